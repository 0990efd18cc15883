package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Text on a template: the text as the element text, its box and angle, its alignments, colour, and whether it shrinks to fit its box.
 */
@Root(name = "text", strict = false)
public class TemplateText extends TemplateObject {
    @Text(required = false)
    public String value;
    @Attribute(required = false)
    public int xOffset;
    @Attribute(required = false)
    public int yOffset;
    @Attribute(required = false)
    public int width;
    @Attribute(required = false)
    public int height;
    @Attribute(required = false)
    public int angle;
    @Attribute(required = false)
    public String alignment;
    @Attribute(required = false)
    public String verticalAlignment;
    @Attribute(required = false)
    public String color;
    @Attribute(required = false)
    public String shrinkToFit;
}
