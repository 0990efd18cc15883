/*
 * Maps one network device record as the native library lays it out, with fixed-size byte arrays
 * for its text fields.
 */
package com.obderix.sdk.internal;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * JNA structure mapping.
 */
@Structure.FieldOrder({"version", "pid", "productName", "serialNumber", "hostName", "ip", "isDhcpEnabled", "oem"})
public class CNetDevice extends Structure {

  public int version;
  public int pid;
  public byte[] productName = new byte[128];
  public byte[] serialNumber = new byte[128];
  public byte[] hostName = new byte[32];
  public byte[] ip = new byte[32];
  public byte isDhcpEnabled;
  public int oem;

  public CNetDevice() {}

  // Overlays the structure on existing native memory. The fields keep their Java defaults until
  // read() is called.
  public CNetDevice(Pointer value) {
    super(value);
  }

  // Tag subclass that makes JNA treat this structure as a pointer where it is used as a field.
  public static class ByReference extends CNetDevice implements Structure.ByReference {}
}
