/*
 * JNA mapping of the printer system information block filled by the native system-info call. It
 * holds configuration and setting bytes, maximum sizes and start positions for image, text and
 * overlay, a resolution, and revision and serial-number bytes.
 */
package com.obderix.sdk.avansia;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CSystemInfo extends Structure {

    public byte cPrinterID;
    public byte[] btConfiguration = new byte[2];
    public byte btRibbonSetting;
    public byte btRibbonPanel;
    public byte btReserved1;
    public byte btMemoryMode;
    public byte btPrinterSetting;
    public byte btReserved2;
    /**
     * Sizes and positions are signed 16-bit shorts, so a native value above 32767 reads back
     * negative here.
     */
    public short wdMaxHorizontalSizeImage;
    public short wdMaxVirticalSizeImage;
    public short wdMaxHorizontalSizeText;
    public short wdMaxVirticalSizeText;
    public short wdMaxHorizontalSizeOverlay;
    public short wdMaxVirticalSizeOverlay;
    public short wdStartHorizontalPositionImage;
    public short wdStartVirticalPositionImage;
    public short wdStartHorizontalPositionText;
    public short wdStartVirticalPositionText;
    public short wdStartHorizontalPositionOverlay;
    public short wdStartVirticalPositionOverlay;
    public short wdResolution;
    public byte[] acBaseRevision = new byte[4];
    public byte[] acMainRevision = new byte[4];
    public byte[] acSerialNumber = new byte[8];

    @Override
    protected List<String> getFieldOrder() {
        // JNA lays the fields out in this list's order rather than declaration order, so
        // cPrinterID occupies the byte after acSerialNumber. btConfiguration's two bytes and the
        // six single bytes after it fill offsets 0 to 7, so the shorts start at the even offset 8.
        return Arrays.asList("btConfiguration", "btRibbonSetting", "btRibbonPanel", "btReserved1",
                "btMemoryMode", "btPrinterSetting", "btReserved2", "wdMaxHorizontalSizeImage",
                "wdMaxVirticalSizeImage", "wdMaxHorizontalSizeText", "wdMaxVirticalSizeText", "wdMaxHorizontalSizeOverlay",
                "wdMaxVirticalSizeOverlay", "wdStartHorizontalPositionImage", "wdStartVirticalPositionImage",
                "wdStartHorizontalPositionText", "wdStartVirticalPositionText", "wdStartHorizontalPositionOverlay",
                "wdStartVirticalPositionOverlay", "wdResolution", "acBaseRevision", "acMainRevision", "acSerialNumber", "cPrinterID"
        );
    }
}
