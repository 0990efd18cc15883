/*
 * Printer identity, versions and option flags that native code fills in through JNA. The
 * FieldOrder list sets the memory order, and each byte array is laid out inline at its fixed size,
 * so sizes and order must match the native struct exactly or every later field is read from the
 * wrong offset.
 */
package com.obderix.sdk.internal;

import com.sun.jna.Structure;

/**
 * JNA structure mapping.
 */
@Structure.FieldOrder({"name", "type", "mark", "markName", "model", "modelName", "modelId", "fwVersion",
    "serialNumber", "printHeadKitNumber", "zone", "hasFlip", "hasEthernet", "hasWifi", "hasLaminator",
    "hasLaminator2", "hasMagEnc", "hasJisMagEnc", "hasSmartEnc", "hasContactLessEnc", "hasLcd",
    "hasKineclipse", "hasLock", "hasScanner", "insertionCaps", "ejectionCaps", "rejectionCaps",
    "lcdFwVersion", "lcdGraphVersion", "scannerFwVersion"})
public class CPPrinterInfo extends Structure {

  public byte[] name = new byte[128];
  public int type;
  public int mark;
  public byte[] markName = new byte[32];
  public int model;
  public byte[] modelName = new byte[64];
  public int modelId;
  public byte[] fwVersion = new byte[32];
  public byte[] serialNumber = new byte[32];
  public byte[] printHeadKitNumber = new byte[32];
  public byte[] zone = new byte[8];
  // Each option flag is a single byte, not a Java boolean, matching its native size.
  public byte hasFlip;
  public byte hasEthernet;
  public byte hasWifi;
  public byte hasLaminator;
  public byte hasLaminator2;
  public byte hasMagEnc;
  public byte hasJisMagEnc;
  public byte hasSmartEnc;
  public byte hasContactLessEnc;
  public byte hasLcd;
  public byte hasKineclipse;
  public byte hasLock;
  public byte hasScanner;
  public int insertionCaps;
  public int ejectionCaps;
  public int rejectionCaps;
  public byte[] lcdFwVersion = new byte[32];
  public byte[] lcdGraphVersion = new byte[32];
  public byte[] scannerFwVersion = new byte[32];
}
