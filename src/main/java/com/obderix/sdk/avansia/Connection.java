/*
 * Adds printer-specific commands to the shared connection. Each method calls one native function
 * with the inherited context, stores the mapped return code in _lastError and reports success when
 * that code equals ReturnCode.OK. Callers read _lastError to learn why a call returned false or
 * null.
 */
package com.obderix.sdk.avansia;

import com.obderix.sdk.AbstractConnection;
import com.obderix.sdk.Device;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.internal.CLibrary;

public class Connection extends AbstractConnection {

    public Connection() {
        super();
    }

    public Connection(Device device) {
        super(device);
    }

    public Connection(String deviceName) {
        super(deviceName);
    }

    public boolean hardwareReset() {
        // A two-byte output buffer the native call requires; its contents are discarded after the
        // call.
        byte[] resource = new byte[2];
        _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.avansia_hw_reset(_context, 0, resource));
        return _lastError == ReturnCode.OK;
    }

    public boolean pressSetButton() {
        _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.avansia_press_set_button(_context));
        return _lastError == ReturnCode.OK;
    }

    public boolean moveCardIcEncoder(IcEncoder action) {
        // A null action throws NullPointerException before the native call, leaving _lastError
        // unchanged.
        _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.avansia_move_card_ic_encoder(_context, action.getValue()));
        return _lastError == ReturnCode.OK;
    }

    public boolean notifyIcEncoder(boolean enable) {
        // The boolean is sent as a byte: true as 1, false as 0.
        _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.avansia_notify_ic_encoder(_context, enable ? (byte) 0x01 : (byte) 0x00));
        return _lastError == ReturnCode.OK;
    }

    public boolean setCardSide(CardSide cardSide) {
        _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.avansia_set_card_side(_context, cardSide.getValue()));
        return _lastError == ReturnCode.OK;
    }

    public CStatus getStatus() {
        CStatus status = new CStatus();
        _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.avansia_status(_context, status));
        // Returns null for any code other than OK, so callers must check for null and then read
        // the last error.
        return _lastError == ReturnCode.OK ? status : null;
    }

    public CSystemInfo getSystemInfo() {
        CSystemInfo info = new CSystemInfo();
        _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.avansia_get_printer_system_info(_context, info));
        return _lastError == ReturnCode.OK ? info : null;
    }
}
