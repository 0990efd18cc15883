package com.obderix.sdk;

/**
 * Automatically locks error management on software,
 * and unlock to hardware at end of scope
 */
public class ErrorManagementLocker implements AutoCloseable {
    private Connection _co;
    private ErrorManagement _em;

    /**
     * Only a successfully read PRINTER mode is switched to SOFTWARE; any other mode or a failed
     * read leaves the setting alone.
     */
    public ErrorManagementLocker(Connection co) {
        _co = co;
        _em = co.getErrorManagement();
        if (_co.getLastError() == ReturnCode.OK && _em == ErrorManagement.PRINTER)
            _co.setErrorManagement(ErrorManagement.SOFTWARE);
    }

    @Override
    public void close() {
        // Mirrors the constructor: PRINTER is written back only when it was the starting mode.
        if (_em == ErrorManagement.PRINTER)
            _co.setErrorManagement(_em);
    }
}
