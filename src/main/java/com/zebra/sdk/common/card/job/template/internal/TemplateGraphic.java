package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An image on a template: its file name or data as the element text, placement, opacity (0 to 100; 100, fully shown, when not given), rotation (0, 90, 180, 270), and whether its file is deleted once drawn ("true").
 */
@Root(name = "graphic", strict = false)
public class TemplateGraphic extends TemplateObject {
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
    public int opacity = 100;
    @Attribute(required = false)
    public int rotation;
    @Attribute(required = false)
    public String delete;
}
