/*
 * Copies a native network device record into plain Java fields once, in the constructor, so later
 * changes to the native structure do not show through the getters. Strings are cut at their first
 * NUL by Native.toString, and the DHCP flag is widened as unsigned before its non-zero test.
 */
package com.obderix.sdk;

import com.obderix.sdk.internal.CNetDevice;
import com.sun.jna.Native;

/** Printer information gathered in the local network */
public class NetDevice {
    private int _version;
    private int _pid;
    private String _productName;
    private String _serialNumber;
    private String _hostName;
    private String _ip;
    private boolean _isDhcpEnabled;
    private int _oem;

    public NetDevice(CNetDevice netDevice) {
        _version = netDevice.version;
        _pid = netDevice.pid;
        _productName = Native.toString(netDevice.productName);
        _serialNumber = Native.toString(netDevice.serialNumber);
        _hostName = Native.toString(netDevice.hostName);
        _ip = Native.toString(netDevice.ip);
        // Byte.toUnsignedInt turns any non-zero byte, including 0x80 to 0xFF, into a positive int,
        // so all of them read as true; only 0 gives false.
        _isDhcpEnabled = Byte.toUnsignedInt(netDevice.isDhcpEnabled) != 0;
        _oem = netDevice.oem;
    }

    public int getVersion() {
        return _version;
    }

    public int getPid() {
        return _pid;
    }

    public String getProductName() {
        return _productName;
    }

    public String getSerialNumber() {
        return _serialNumber;
    }

    public String getHostName() {
        return _hostName;
    }

    public String getIp() {
        return _ip;
    }

    public boolean isDhcpEnabled() {
        return _isDhcpEnabled;
    }

    public int getOem() {
        return _oem;
    }
}
