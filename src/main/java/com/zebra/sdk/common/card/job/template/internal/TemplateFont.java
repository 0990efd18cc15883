package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A font that a template's objects use by its id; bold, italic and underline are "yes" or "true".
 */
@Root(name = "font", strict = false)
public class TemplateFont {
    @Attribute(required = false)
    public int id;
    @Attribute(required = false)
    public String name;
    @Attribute(required = false)
    public int size;
    @Attribute(required = false)
    public String bold;
    @Attribute(required = false)
    public String italic;
    @Attribute(required = false)
    public String underline;
}
