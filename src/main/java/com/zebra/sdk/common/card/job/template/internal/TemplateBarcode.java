/*
 * Binds a barcode element of template XML to public fields through Simple XML. strict = false
 * skips attributes it does not know. Every member is optional, so a missing one keeps its default:
 * null for strings and 0 for ints.
 */
package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A barcode on a template: its data as the element text, its symbology (code), placement, size, rotation, and the options of its symbology.
 */
@Root(name = "barcode", strict = false)
public class TemplateBarcode extends TemplateObject {
    /**
     * Holds the barcode data, or null when the element has no text. The order and font_id
     * attributes come from TemplateObject.
     */
    @Text(required = false)
    public String value;
    @Attribute(required = false)
    public String code;
    @Attribute(required = false)
    public int xOffset;
    @Attribute(required = false)
    public int yOffset;
    /**
     * Width and height are kept as strings, unlike the int offsets, so their text stays as written
     * in the XML.
     */
    @Attribute(required = false)
    public String width;
    @Attribute(required = false)
    public String height;
    @Attribute(required = false)
    public int rotation;
    @Attribute(required = false)
    public String showText;
    /**
     * From here to the end, every option is kept as the raw attribute string.
     */
    @Attribute(required = false)
    public String encodingName;
    @Attribute(required = false)
    public String quietZoneWidth;
    @Attribute(required = false)
    public String minRows;
    @Attribute(required = false)
    public String rows;
    @Attribute(required = false)
    public String minColumns;
    @Attribute(required = false)
    public String columns;
    @Attribute(required = false)
    public String compact;
    @Attribute(required = false)
    public String compactionMode;
    @Attribute(required = false)
    public String correctionLevel;
    @Attribute(required = false)
    public String errorCorrectionLevel;
    @Attribute(required = false)
    public String version;
}
