/*
 * Mirrors a native device record for JNA, which lays the fields out in FieldOrder's order, so any
 * renaming or reordering changes the memory they map.
 */
package com.obderix.sdk.internal;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * JNA structure mapping.
 */
@Structure.FieldOrder({"id", "name", "displayName", "uri", "mark", "model", "isSupervised", "isOnline", "driverVersion"})
public class CDevice extends Structure {

  // Each array's length is part of the native layout, and changing one shifts every later field.
  public byte[] id = new byte[256];
  public byte[] name = new byte[256];
  public byte[] displayName = new byte[256];
  public byte[] uri = new byte[512];
  public int mark;
  public int model;
  public byte isSupervised;
  public byte isOnline;
  public byte[] driverVersion = new byte[32];

  public CDevice() {}

  // Lays the structure over native memory that already exists at value instead of allocating its
  // own.
  public CDevice(Pointer value) {
    super(value);
  }
}
