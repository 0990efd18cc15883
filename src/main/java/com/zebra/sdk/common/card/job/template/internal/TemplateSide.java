package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A side of a template card ("front" or "back"): how it prints, its panels, and its magnetic data.
 */
@Root(name = "side", strict = false)
public class TemplateSide {
    @Attribute(required = false)
    public String name;
    @Attribute(required = false)
    public String orientation;
    @Attribute(required = false)
    public String rotation;
    @Attribute(required = false)
    public String sharpness;
    @Attribute(required = false)
    public String kMode;
    @ElementList(inline = true, entry = "print_type", required = false)
    public List<TemplatePrintType> printTypes;

    @Element(name = "mag_data", required = false)
    public TemplateMagData magData;
}
