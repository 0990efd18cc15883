package com.zebra.sdk.common.card.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.enumerations.PrinterType;

/**
 * All byte I/O with a printer over a Connection, with the read rules of each family:
 * <ul>
 * <li>ZMotif: a read takes exactly the bytes asked for (the 32-byte answer header, then the data
 * length that it announces), waiting for them up to the read timeout;</li>
 * <li>ZXP: a read takes one EPCL answer, up to and with its ACK (0x06), or a NAK (0x15) with its
 * two-digit error code; a binary block (one that holds bytes other than text), which ends in
 * neither, is taken once no more bytes follow it, whatever bytes it holds; a read of a known
 * length stops there;</li>
 * <li>HTTP (either family): the answer's header, up to its blank line.</li>
 * </ul>
 */
public class DeviceStream implements DeviceIO {
    static final byte ACK = 0x06;
    static final byte NAK = 0x15;
    /** How long a ZXP binary block may pause before it counts as complete. */
    static final int QUIET_MS = 50;

    private final Connection connection;
    private final PrinterType type;
    private int readTimeout;

    public DeviceStream(Connection connection, PrinterType type) {
        this.connection = connection;
        this.type = type;
        this.readTimeout = connection.getMaxTimeoutForRead();
    }

    @Override
    public boolean open() {
        try {
            if (!connection.isConnected()) {
                connection.open();
            }
            return true;
        } catch (ConnectionException e) {
            return false;
        }
    }

    @Override
    public void close() {
        try {
            connection.close();
        } catch (ConnectionException e) {
            // already closed
        }
    }

    @Override
    public boolean isOpen() {
        return connection.isConnected();
    }

    @Override
    public String getComType() {
        return connection.getSimpleConnectionName().startsWith("TCP") ? "ENET" : "USB";
    }

    @Override
    public String getDeviceAddress() {
        String name = connection.getSimpleConnectionName();
        String[] parts = name.split(":");
        return parts.length > 1 ? parts[1] : name;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    @Override
    public boolean write(byte[] data, int length) {
        try {
            connection.write(data, 0, length);
            return true;
        } catch (ConnectionException e) {
            return false;
        }
    }

    @Override
    public int read(byte[] buf, int length, boolean isHttp) throws ConnectionException {
        long deadline = System.currentTimeMillis() + readTimeout;
        long lastByte = 0;
        int count = 0;
        while (count < length) {
            int n = connection.read(buf, count, isHttp || type == PrinterType.ZXP ? 1 : length - count);
            if (n > 0) {
                count += n;
                lastByte = System.currentTimeMillis();
                if (isComplete(buf, count, length, isHttp)) {
                    break;
                }
                continue;
            }
            long now = System.currentTimeMillis();
            if (now > deadline || (type == PrinterType.ZXP && !isHttp && count > 0 && now - lastByte > QUIET_MS)) {
                break;
            }
            Thread.yield();
        }
        return count;
    }

    private boolean isComplete(byte[] buf, int count, int length, boolean isHttp) {
        if (isHttp) {
            return count >= 4 && buf[count - 4] == '\r' && buf[count - 3] == '\n'
                    && buf[count - 2] == '\r' && buf[count - 1] == '\n';
        }
        if (type == PrinterType.ZMOTIF) {
            return count == length;
        }
        return (buf[count - 1] == ACK && isText(buf, count - 1))
                || (buf[0] == NAK && count == 3 && isDigit(buf[1]) && isDigit(buf[2]));
    }

    private static boolean isDigit(byte b) {
        return b >= '0' && b <= '9';
    }

    /** Whether the bytes before an ACK are an EPCL text answer; a 0x06 inside a binary block is data. */
    private static boolean isText(byte[] buf, int count) {
        for (int i = 0; i < count; i++) {
            if ((buf[i] & 0xFF) < 0x20 && buf[i] != '\r' && buf[i] != '\n' && buf[i] != '\t') {
                return false;
            }
        }
        return true;
    }
}
