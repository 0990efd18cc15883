/*
 * Holds the three magnetic stripe tracks exchanged with the native mag calls. Typed accessors
 * convert the raw int fields to and from MagCoercivity, MagFormat and ReturnCode.
 */
package com.obderix.sdk.internal;

import com.obderix.sdk.MagCoercivity;
import com.obderix.sdk.MagFormat;
import com.obderix.sdk.ReturnCode;
import com.sun.jna.Native;
import com.sun.jna.Structure;

/**
 * JNA structure mapping.
 */
@Structure.FieldOrder({"track1", "track2", "track3", "formats", "coercivity", "results", "encode"})
public class CMagTracks extends Structure {

  // Each track is a fixed 256-byte buffer. The sizes and the FieldOrder must match the native
  // layout, and changing either shifts every later field.
  public byte[] track1 = new byte[256];
  public byte[] track2 = new byte[256];
  public byte[] track3 = new byte[256];
  public int[] formats = new int[3];
  public int coercivity;
  public int[] results = new int[3];
  public byte[] encode = new byte[3];

  public MagCoercivity getCoercivity() {

    return MagCoercivity.fromValue(this.coercivity);
  }

  // Changes to fields reach native memory only when JNA writes the structure, which happens
  // automatically when it is passed to a call.
  public void setCoercivity(MagCoercivity coercivity) {

    this.coercivity = coercivity.getValue();
  }

  // index runs from 0 to 2. Outside that range, the array access here and in setFormat and
  // getResult throws, while getData returns null.
  public MagFormat getFormat(int index) {

    return MagFormat.fromValue(this.formats[index]);
  }

  public void setFormat(int index, MagFormat format) {

    this.formats[index] = format.getValue();
  }

  // Native.toString stops at the first zero byte, so a buffer with no zero yields all 256 bytes.
  public String getData(int index) {

    switch (index) {
      case 0:
        return Native.toString(this.track1);
      case 1:
        return Native.toString(this.track2);
      case 2:
        return Native.toString(this.track3);
      default:
        return null;
    }
  }

  public ReturnCode getResult(int index) {

    return ReturnCode.fromValue(this.results[index]);
  }
}
