/*
 * Wraps a native scanning library behind an object bound to one Connection, whose context pointer
 * is fetched again on every call. Each instance method first resets _lastError to EUNDEFINED and
 * calls the library only when the context is non-null. It stores the native result, converted by
 * ReturnCode.fromValue, and reports success as a boolean, a value or null. getLastError then reads
 * that stored code. Image calls pass the integer value of a ScanImage side, and option calls pass
 * that of a ScanOption.
 */
package com.obderix.sdk;

import com.obderix.sdk.internal.CLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.Arrays;

public class ScanSession {
    /**
     * Static and independent of any session; true only when the native call returns exactly 0.
     */
    public static boolean setLibraryPath(String path)    {
        return CLibrary.INSTANCE.obderix_scan_set_library_path(path) == 0;
    }

    public static String getLibraryPath()    {
        return CLibrary.INSTANCE.obderix_scan_get_library_path();
    }

    private Connection _connection;
    /**
     * Holds the result of the most recent call and is overwritten by every instance method, so
     * read it before making the next call.
     */
    private ReturnCode _lastError;

    public ScanSession(Connection connection)
    {
        _connection = connection;
        _lastError = ReturnCode.OK;

        // Throws before init, so a null connection never reaches getContext.
        if (_connection == null)
            throw new RuntimeException ("connection argument mustn't be null.");

        // The boolean from init is discarded; callers learn whether initialization worked only
        // through getLastError right after construction.
        init ();
    }

    public boolean init()
    {
        boolean bRet = false;
        Pointer context = _connection.getContext();

        // Reset first so that a null context leaves EUNDEFINED instead of the previous call's
        // code.
        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_scan_init(context));
            bRet = (_lastError == ReturnCode.OK);

       }

        return bRet;
    }

    public ReturnCode getLastError()
    {
        return _lastError;
    }

    /**
     * Returns null, not 0, when the context is null or the native call fails; the 0 the reference
     * starts with is never handed back on failure.
     */
    public Integer getOption(ScanOption option)    {
        Integer retVal = null;
        Pointer context = _connection.getContext();

        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            IntByReference pValue = new IntByReference(0);

            _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_scan_get_option(context, option.getValue(), pValue));

            if (_lastError == ReturnCode.OK)
                retVal = pValue.getValue();
        }

        return retVal;
    }

    public boolean setOption(ScanOption option, int value)    {
        boolean retVal = false;
        Pointer context = _connection.getContext();

        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_scan_set_option(context, option.getValue(), value));

            retVal = (_lastError == ReturnCode.OK);
        }

        return retVal;
    }

    public String sendCommand(String strCommand)    {
        // Caps the reply at 1024 bytes.
        return sendCommand(strCommand, 1024);
    }

    public String sendCommand(String strCommand, int responseMaxSize)    {
        // Encodes with the platform default charset, and the reply is decoded with that same
        // charset.
        byte[] buffer = sendCommand(strCommand.getBytes(), responseMaxSize);

        return (buffer != null) ? (new String(buffer, 0, buffer.length)): null;
    }

    public byte[] sendCommand(byte[] commandBuffer, int responseMaxSize)    {
        byte[] buffer = null;
        Pointer context = _connection.getContext();

        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            // The native call is given responseMaxSize as the capacity of this array.
            byte[] response = new byte[responseMaxSize];

            // A positive return value is the number of bytes received
            int nRet = CLibrary.INSTANCE.obderix_scan_command(context, commandBuffer, commandBuffer.length, response, responseMaxSize);

            _lastError = ReturnCode.fromValue(nRet);

            // Only a positive count yields data: a 12-byte reply returns response[0..11], while
            // zero or a negative code returns null.
            if (nRet > 0)   {
                buffer = Arrays.copyOfRange(response, 0, nRet);
            }
        }

        return buffer;
    }

    public boolean acquire()    {
        boolean retVal = false;
        Pointer context = _connection.getContext();

        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_scan_acquire(context));

            retVal = (_lastError == ReturnCode.OK);
       }

        return retVal;
    }

    public byte[] getImage(ScanImage side)    {
        byte[] retVal = null;
        Pointer context = _connection.getContext();

        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            // Sizing handshake: the first call passes a null buffer so that the library fills only
            // pSize.
            IntByReference pSize = new IntByReference(0);

            // First call only queries the image size
            int nRet = CLibrary.INSTANCE.obderix_scan_get_image(context, side.getValue(), null, pSize);

            _lastError = ReturnCode.fromValue(nRet);

            // Continues only on a zero return; if pSize reports 4096, a 4096-byte array is
            // allocated and the second call fills it.
            if (nRet == 0)    {
                byte[] buffer = new byte[pSize.getValue()];

                _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_scan_get_image(context, side.getValue(), buffer, pSize));
                
                // If the second call fails, the buffer is dropped and null is returned.
                if (_lastError == ReturnCode.OK) {
                    retVal = buffer;
                }
            }
        }

        return retVal;
    }

    /**
     * The library writes the file itself at path; no image bytes pass through Java here.
     */
    public boolean saveImage(ScanImage side, String path) {
        boolean retVal = false;
        Pointer context = _connection.getContext();

        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_scan_save_image(context, side.getValue(), path));
            retVal = (_lastError == ReturnCode.OK);
        }

        return retVal;
    }

    /**
     * firmwareName is passed to the native call unchanged.
     */
    public boolean firmwareUpdate(String firmwareName)   {
        boolean retVal = false;
        Pointer context = _connection.getContext();

        _lastError = ReturnCode.EUNDEFINED;

        if (context != null) {
            _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_scan_firmware_update(context, firmwareName));
            retVal = (_lastError == ReturnCode.OK);
        }

        return retVal;
    }
}
