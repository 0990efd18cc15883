package com.zebra.sdk.common.card.template.internal;

/**
 * The barcode types that are supported by the template.
 */
public enum TemplateBarcodeType {

    /**
     * The code 39 format barcode.
     */
    code39,

    /**
     * The code 128 format barcode.
     */
    code128,

    /**
     * The EAN8 format barcode.
     */
    ean8,

    /**
     * The EAN13 format barcode.
     */
    ean13,

    /**
     * The PDF417 format barcode.
     */
    pdf417,

    /**
     * The QRCode format barcode.
     */
    qrcode
}
