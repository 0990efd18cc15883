/*
 * Binds a print_type element: three string attributes and its graphic, text, barcode, line,
 * rectangle and ellipse children, gathered into one list for each kind. A separate unbound
 * PrintType enum goes with it.
 */
package com.zebra.sdk.common.card.job.template.internal;

import com.zebra.sdk.common.card.enumerations.PrintType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * One panel of a template side: its print type ("color", "mono", "overlay", ...), fill and
 * preheat, and the objects drawn on it, a list of each kind.
 */
@Root(name = "print_type", strict = false)
public class TemplatePrintType {
    @Attribute(required = false)
    public String type;
    @Attribute(required = false)
    public String fill;
    @Attribute(required = false)
    public String preheat;
    /**
     * Each list is inline, so its elements sit straight under print_type. A kind with no elements
     * leaves its list null instead of empty.
     */
    @ElementList(inline = true, entry = "graphic", required = false)
    public List<TemplateGraphic> graphicData;

    @ElementList(inline = true, entry = "text", required = false)
    public List<TemplateText> textData;

    @ElementList(inline = true, entry = "barcode", required = false)
    public List<TemplateBarcode> barcodeData;

    @ElementList(inline = true, entry = "line", required = false)
    public List<TemplateLine> lineData;

    @ElementList(inline = true, entry = "rectangle", required = false)
    public List<TemplateRectangle> rectangleData;

    @ElementList(inline = true, entry = "ellipse", required = false)
    public List<TemplateEllipse> ellipseData;

    /**
     * Not annotated, so parsing the XML leaves it null until setPrintType is called. It is kept
     * apart from the type string above.
     */
    private PrintType printType;

    public PrintType getPrintType() {
        return printType;
    }

    public void setPrintType(PrintType printType) {
        this.printType = printType;
    }
}
