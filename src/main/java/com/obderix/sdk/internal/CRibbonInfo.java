/*
 * Ribbon description, counters and identifiers filled by native code through JNA; text fields are
 * fixed-size inline byte arrays, so a changed size shifts every field after it.
 */
package com.obderix.sdk.internal;

import com.sun.jna.Structure;

/**
 * JNA structure mapping.
 */
@Structure.FieldOrder({"description", "zone", "type", "capacity", "remaining", "progress", "productCode",
    "batchNumber", "buildAt", "serialNumber", "internalCode"})
public class CRibbonInfo extends Structure {

  public byte[] description = new byte[64];
  public byte[] zone = new byte[8];
  public int type;
  public int capacity;
  public int remaining;
  public int progress;
  public byte[] productCode = new byte[32];
  public int batchNumber;
  public byte[] buildAt = new byte[32];
  public byte[] serialNumber = new byte[32];
  public byte[] internalCode = new byte[32];
}
