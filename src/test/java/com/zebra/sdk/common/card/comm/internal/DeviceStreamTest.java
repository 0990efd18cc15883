package com.zebra.sdk.common.card.comm.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zebra.sdk.comm.CardConnectionReestablisher;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.common.card.enumerations.PrinterType;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class DeviceStreamTest {
    /** A connection whose printer has already sent the given bytes. */
    static class Sent implements Connection {
        final byte[] data;
        int position;
        final ByteArrayOutputStream written = new ByteArrayOutputStream();

        Sent(byte[] data) {
            this.data = data;
        }

        public void open() {
        }

        public void close() {
        }

        public boolean isConnected() {
            return true;
        }

        public void write(byte[] bytes, int offset, int length) {
            written.write(bytes, offset, length);
        }

        public int read(byte[] buffer, int offset, int length) {
            int n = Math.min(length, data.length - position);
            System.arraycopy(data, position, buffer, offset, n);
            position += n;
            return n;
        }

        public int getMaxTimeoutForRead() {
            return 200;
        }

        public void setMaxTimeoutForRead(int timeout) {
        }

        public String getSimpleConnectionName() {
            return "TCP:10.0.0.5:9100";
        }

        public CardConnectionReestablisher getConnectionReestablisher(long thresholdTime) {
            return null;
        }
    }

    private static int read(PrinterType type, byte[] sent, byte[] buf, int length, boolean http) throws Exception {
        return new DeviceStream(new Sent(sent), type).read(buf, length, http);
    }

    @Test
    public void zmotifReadsExactlyWhatIsAsked() throws Exception {
        byte[] sent = new byte[40];
        Arrays.fill(sent, (byte) 7);
        byte[] buf = new byte[64];
        assertEquals(32, read(PrinterType.ZMOTIF, sent, buf, 32, false));
        assertEquals(40, read(PrinterType.ZMOTIF, sent, new byte[64], 64, false));
    }

    @Test
    public void zxpReadsOneAnswerUpToItsAckOrNak() throws Exception {
        byte[] buf = new byte[4096];
        byte[] sent = "OK 1\u0006NEXT\u0006".getBytes("ISO-8859-1");
        assertEquals(5, read(PrinterType.ZXP, sent, buf, buf.length, false));
        assertArrayEquals("OK 1\u0006".getBytes("ISO-8859-1"), Arrays.copyOf(buf, 5));
        assertEquals(3, read(PrinterType.ZXP, "\u001521\u0006".getBytes("ISO-8859-1"), buf, buf.length, false));
        byte[] block = new byte[200];
        block[10] = 0x06 + 1;
        assertEquals(200, read(PrinterType.ZXP, block, buf, buf.length, false));
    }

    @Test
    public void httpReadsTheHeaderUpToItsBlankLine() throws Exception {
        byte[] buf = new byte[1024];
        byte[] sent = "HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\nbody".getBytes("ISO-8859-1");
        int n = read(PrinterType.ZMOTIF, sent, buf, buf.length, true);
        assertTrue(new String(buf, 0, n).endsWith("Content-Length: 4\r\n\r\n"));
        DeviceStream stream = new DeviceStream(new Sent(sent), PrinterType.ZXP);
        assertEquals("ENET", stream.getComType());
        assertEquals("10.0.0.5", stream.getDeviceAddress());
    }
}
