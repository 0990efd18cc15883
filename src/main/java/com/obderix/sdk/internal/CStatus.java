/*
 * Mirrors the native status block in the order shown: four int flag words, four extension words
 * and a short session value.
 */
package com.obderix.sdk.internal;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * JNA structure mapping.
 */
@Structure.FieldOrder({"config", "information", "warning", "error", "exts", "session"})
public class CStatus extends Structure {

  public int config = 0;
  public int information = 0;
  public int warning = 0;
  public int error = 0;
  public int[] exts = new int[4];
  public short session;

  public CStatus() {}
  
  // Wraps existing native memory without reading it; call read() before using the fields.
  public CStatus(Pointer value) {
    super(value);
  }
}
