/*
 * Seven printer model constants, taken by setPrinterModel and applyMonoConversion.
 */
package com.zebra.sdk.common.card.graphics.enumerations;

public enum PrinterModel {
    ZXPSeries1,
    ZXPSeries3,
    ZXPSeries7,
    ZXPSeries8,
    ZXPSeries9,
    ZC100,
    ZC300;
}
