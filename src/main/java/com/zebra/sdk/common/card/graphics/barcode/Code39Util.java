package com.zebra.sdk.common.card.graphics.barcode;



/**
 * A Code 39 barcode, with its Code 39 options.
 */
public interface Code39Util extends BarcodeUtil {
    void setDisplayStartStopChars(boolean enable);
}
