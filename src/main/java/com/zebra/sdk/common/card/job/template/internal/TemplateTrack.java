package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A magnetic track of a template: its number (1 to 3), data format, and data as the element text.
 */
@Root(name = "track", strict = false)
public class TemplateTrack {
    @Attribute(required = false)
    public int trackNumber;
    @Attribute(required = false)
    public String format;
    @Text(required = false)
    public String value;
}
