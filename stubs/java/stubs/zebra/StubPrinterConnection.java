/*
 * The connection side that the stand-in printers share (not the maker's code): what the SDK
 * writes gathers until the printer has taken it as whole commands, and the printer's answers
 * queue until the SDK reads them.
 */
package stubs.zebra;

import com.zebra.sdk.comm.CardConnectionReestablisher;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.io.ByteArrayOutputStream;

abstract class StubPrinterConnection implements Connection {
    private final String name;
    private boolean open;
    private boolean restarting;
    private int readTimeout = 5000;
    private final ByteArrayOutputStream in = new ByteArrayOutputStream();
    private byte[] out = new byte[0];
    private int outPosition;

    StubPrinterConnection(String name) {
        this.name = name;
    }

    /** Takes the whole commands at the start of the bytes written so far; answers how many bytes it took. */
    protected abstract int take(byte[] bytes);

    /** Queues an answer for the SDK to read. */
    protected synchronized void queue(byte[] response) {
        byte[] pending = new byte[out.length - outPosition + response.length];
        System.arraycopy(out, outPosition, pending, 0, out.length - outPosition);
        System.arraycopy(response, 0, pending, out.length - outPosition, response.length);
        out = pending;
        outPosition = 0;
    }

    /** The printer restarts, as after a firmware update: it refuses the next open() and is back after that. */
    protected void restart() {
        restarting = true;
    }

    @Override
    public void open() throws ConnectionException {
        if (restarting) {
            restarting = false;
            open = false;
            throw new ConnectionException("The printer is restarting");
        }
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean isConnected() {
        return open;
    }

    @Override
    public synchronized void write(byte[] data, int offset, int length) throws ConnectionException {
        if (!open) {
            throw new ConnectionException("The connection is not open");
        }
        in.write(data, offset, length);
        byte[] bytes = in.toByteArray();
        int taken = take(bytes);
        in.reset();
        in.write(bytes, taken, bytes.length - taken);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) {
        int n = Math.min(length, out.length - outPosition);
        System.arraycopy(out, outPosition, buffer, offset, n);
        outPosition += n;
        return n;
    }

    @Override
    public int getMaxTimeoutForRead() {
        return readTimeout;
    }

    @Override
    public void setMaxTimeoutForRead(int timeout) {
        readTimeout = timeout;
    }

    @Override
    public String getSimpleConnectionName() {
        return "USB:" + name;
    }

    @Override
    public String toString() {
        return getSimpleConnectionName();
    }

    /** The printer restarts at once and is back when asked. */
    @Override
    public CardConnectionReestablisher getConnectionReestablisher(long thresholdTime) {
        return handler -> handler.progressUpdate("Printer online", 100);
    }
}
