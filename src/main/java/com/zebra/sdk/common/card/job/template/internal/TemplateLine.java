/*
 * Binds a line element: its end points and thickness as ints and its colour as a string. Missing
 * attributes leave 0 or null.
 */
package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A line on a template, from (x1, y1) to (x2, y2).
 */
@Root(name = "line", strict = false)
public class TemplateLine extends TemplateObject {
    /**
     * The first end point, x1 and y1, is 0,0 when its attributes are missing.
     */
    @Attribute(required = false)
    public int x1;
    @Attribute(required = false)
    public int y1;
    @Attribute(required = false)
    public int x2;
    @Attribute(required = false)
    public int y2;
    @Attribute(required = false)
    public int thickness;
    @Attribute(required = false)
    public String color;
}
