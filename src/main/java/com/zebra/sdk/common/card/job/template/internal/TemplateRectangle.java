/*
 * Binds a rectangle element: its box and thickness as ints, a float corner radius, and its colours
 * as strings. Missing attributes leave 0, 0.0 or null.
 */
package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A rectangle on a template, its corners rounded by radius.
 */
@Root(name = "rectangle", strict = false)
public class TemplateRectangle extends TemplateObject {
    @Attribute(required = false)
    public int xOffset;
    @Attribute(required = false)
    public int yOffset;
    @Attribute(required = false)
    public int width;
    @Attribute(required = false)
    public int height;
    /**
     * A float, so fractional radii such as 2.5 parse, unlike the int fields.
     */
    @Attribute(required = false)
    public float radius;
    @Attribute(required = false)
    public int thickness;
    @Attribute(required = false)
    public String color;
    /**
     * A separate string from the outline colour above.
     */
    @Attribute(required = false)
    public String fillColor;
}
