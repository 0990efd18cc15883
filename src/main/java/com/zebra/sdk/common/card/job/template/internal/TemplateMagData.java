/*
 * Binds a side's mag_data element: three string attributes and the track children that sit under
 * it.
 */
package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A template side's magnetic encoding: encoding format, coercivity, verification, and tracks.
 */
@Root(name = "mag_data", strict = false)
public class TemplateMagData {
    @Attribute(required = false)
    public String format;
    @Attribute(required = false)
    public String coercivity;
    @Attribute(required = false)
    public String verify;
    /**
     * inline = true reads track elements placed straight under mag_data with no wrapper element.
     * With none present, trackData stays null instead of becoming an empty list.
     */
    @ElementList(inline = true, entry = "track", required = false)
    public List<TemplateTrack> trackData;
}
