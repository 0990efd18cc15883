/*
 * Binds an ellipse element: its box and thickness as ints and its colours as strings. Attributes
 * it does not know are skipped, and missing ones leave 0 or null.
 */
package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An ellipse on a template, in its box.
 */
@Root(name = "ellipse", strict = false)
public class TemplateEllipse extends TemplateObject {
    /**
     * The offsets, width and height give the box that holds the ellipse.
     */
    @Attribute(required = false)
    public int xOffset;
    @Attribute(required = false)
    public int yOffset;
    @Attribute(required = false)
    public int width;
    @Attribute(required = false)
    public int height;
    @Attribute(required = false)
    public int thickness;
    @Attribute(required = false)
    public String color;
    @Attribute(required = false)
    public String fillColor;
}
