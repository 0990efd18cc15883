package com.zebra.sdk.common.card.job.template.internal;

import com.zebra.sdk.common.card.enumerations.PrintType;

import org.simpleframework.xml.Attribute;

/**
 * An object drawn on a template side: its drawing order (0 draws it before the ordered ones), the
 * font it uses, and the print type of the panel that it is on.
 */
public class TemplateObject {
    @Attribute(name = "order", required = false)
    protected int orderId;

    @Attribute(name = "font_id", required = false)
    protected int fontId;

    private PrintType printType;

    public int getOrderId() {
        return orderId;
    }

    public int getFontId() {
        return fontId;
    }

    public PrintType getPrintType() {
        return printType;
    }

    public void setPrintType(PrintType printType) {
        this.printType = printType;
    }
}
