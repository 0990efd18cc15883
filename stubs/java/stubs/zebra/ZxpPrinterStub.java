/*
 * Stand-in for a ZXP card printer (the device at the other end of a connection; not the maker's
 * firmware). It implements com.zebra.sdk.comm.Connection and answers the EPCL commands that the
 * SDK sends (ESC, the command and its parameters, CR) with text ended by ACK (0x06), a NAK (0x15)
 * and a two-digit error code, or a binary block, from plain in-memory state.
 */
package stubs.zebra;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZxpPrinterStub extends StubPrinterConnection {
    static final char ESC = 0x1B, ACK = 0x06, NAK = 0x15;
    /** A graphics command: ESC GS, the panel, 32, x, y, width and height; a panel's data and CR follow it. */
    static final Pattern GRAPHICS_HEADER = Pattern.compile("\u001bGS \\d+ \\d+ \\d+ \\d+ \\d+ \\d+ ");
    static final int PANEL_BYTES = 786432;
    /** The offsets that ?DI reports from byte 8 on: x and y of each side, end of print, smart card. */
    static final String[] OFFSETS = {"+O", "+OB", "+OY", "+OYB", "+EC", "+OS"};

    /** Every command received, in order, without its ESC and CR. */
    public final List<String> commands = new ArrayList<>();
    /** The panel images received after each GS command, in order. */
    public final List<byte[]> images = new ArrayList<>();
    public String model = "ZXP32";
    public String serial = "Z3B000001";
    public String firmware = "V1.0.0";
    public int cardsPrinted;
    public int panelsPrinted;
    public int ribbonType = 2;
    public int panelsRemaining = 200;
    public int ribbonSize = 200;
    public int alarm;
    public int monochromeBias;
    /** Firmware files received whole, their checksum matching. */
    public int firmwareUpdates;
    public String lcdText = "READY";
    /** ?STAT's fields: main door open, feeder door open, ribbon (1 invalid, 2 out, 3 low), card prefeed, device error. */
    public final int[] status = new int[5];
    /** The magnetic tracks of the card in the printer, by track number, and the buffers that the next encode writes. */
    public final Map<Integer, String> tracks = new LinkedHashMap<>();
    private final Map<Integer, String> trackBuffers = new LinkedHashMap<>();
    /** Values that the printer reads back, by the command that queries (and, with a value, sets) them. */
    public final Map<String, String> values = new LinkedHashMap<>();
    public String ipAddress = "127.0.0.1";
    public String subnetMask = "255.0.0.0";
    public String gateway = "127.0.0.1";
    public boolean dhcp;

    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int imageLeft;
    private String pendingAnswer;
    private boolean resetting;
    private boolean cardPrinted;
    private boolean firmwareBlock;

    public ZxpPrinterStub(String name) {
        super(name);
        values.put("+CLCD", "5");
        values.put("+BLCD", "5");
        values.put("CLNCARD", "5000");
        values.put("&SO", "0");
        values.put("&CQ", "10");
        values.put("&CSI 1", "0");
        values.put("&CSI 2", "0");
        values.put("&CSI 3", "0");
        values.put("%SCMSN", "SC000001");
        values.put("+OPTION", "8");
        values.put("!V 20", "1");
        values.put("!V 23", "0");
        values.put("&C", "1");
        values.put("&N", "1");
        values.put("!L", "045 128 000 24,0 100 110 120 130 140");
        // Adjustments that ?DI and ?XS report: offsets, end of print, smart-card offset, head resistance, ATM, prefeed.
        for (String offset : OFFSETS) {
            values.put(offset, "0");
        }
        values.put("ATM", "0");
        values.put("+PRF", "0");
        values.put("!R", "1200");
    }

    @Override
    protected int take(byte[] bytes) {
        int position = 0;
        while (position < bytes.length) {
            if (imageLeft > 0) {
                int n = Math.min(imageLeft, bytes.length - position);
                image.write(bytes, position, n);
                position += n;
                imageLeft -= n;
                if (imageLeft == 0 && !firmwareBlock) {
                    images.add(image.toByteArray());
                }
                continue;
            }
            if (firmwareBlock) {
                // The firmware's XOR checksum and a CR follow its data.
                byte checksum = 0;
                for (byte b : image.toByteArray()) {
                    checksum ^= b;
                }
                if (bytes[position] == checksum) {
                    firmwareUpdates++;
                    firmware = "V1.0." + firmwareUpdates;
                    restart();
                }
                firmwareBlock = false;
                position++;
                continue;
            }
            String text = new String(bytes, position, bytes.length - position, StandardCharsets.ISO_8859_1);
            if (text.startsWith(ESC + "DC ") && text.length() >= 8) {
                commands.add("DC");
                image.reset();
                imageLeft = ByteBuffer.wrap(bytes, position + 4, 4).getInt();
                firmwareBlock = true;
                position += 8;
                continue;
            }
            Matcher header = GRAPHICS_HEADER.matcher(text);
            if (header.lookingAt()) {
                commands.add(header.group().substring(1).trim());
                pendingAnswer = "" + ACK;
                image.reset();
                imageLeft = PANEL_BYTES;
                position += header.end();
                continue;
            }
            int end = text.indexOf('\r');
            if (end < 0) {
                break;
            }
            position += end + 1;
            String command = text.startsWith(String.valueOf(ESC)) ? text.substring(1, end) : text.substring(0, end);
            if (command.isEmpty()) {
                continue;
            }
            if (command.equals("E 2")) {
                // E 2 asks for the result of the commands sent before it; a printer that resets answers none.
                if (!resetting) {
                    String answer = pendingAnswer != null ? pendingAnswer : status[4] > 0 ? fault() : "" + ACK;
                    queue(answer.getBytes(StandardCharsets.ISO_8859_1));
                }
                resetting = false;
                pendingAnswer = null;
                continue;
            }
            commands.add(command);
            pendingAnswer = answer(command);
        }
        return position;
    }

    private String answer(String command) {
        String word = command.split(" ", 2)[0];
        String[] parts = command.split(" ");
        if (status[4] > 0 && word.matches("MI|MS|I|IS|IV|&E\\*")) {
            return fault();
        }
        switch (word) {
            case "?DI":
                return deviceInfo();
            case "?XS":
                return extendedStatus();
            case "$WIP":
                return "IP:" + ipAddress + " M:" + subnetMask + " G:" + gateway + " DHCP:"
                        + (dhcp ? "enabled" : "disabled") + " MAC:02:00:00:00:00:03 " + ACK;
            case "?STAT":
                StringBuilder fields = new StringBuilder();
                for (int field : status) {
                    fields.append(fields.length() > 0 ? " " : "").append(field);
                }
                return fields.toString() + ACK;
            case "&R":
                trackBuffers.clear();
                return "" + ACK;
            case "&B":
                trackBuffers.put(Integer.parseInt(parts[1]), command.substring(5));
                return "" + ACK;
            case "&E*":
                tracks.putAll(trackBuffers);
                return "" + ACK;
            case "I":
            case "IS":
            case "IV":
                panelsPrinted++;
                panelsRemaining--;
                cardPrinted = true;
                return "" + ACK;
            case "ME":
                if (cardPrinted) {
                    cardsPrinted++;
                }
                cardPrinted = false;
                return "" + ACK;
            case "R":
            case "RESET":
                resetting = true;
                trackBuffers.clear();
                return null;
            case "+DISP":
                lcdText = command.split(" ", 5)[4];
                return "" + ACK;
            case "DMSG":
                lcdText = "READY";
                return "" + ACK;
            case "+MONO":
                if (parts.length > 1) {
                    monochromeBias = Integer.parseInt(parts[1]);
                }
                return monochromeBias + "" + ACK;
            case "!V":
                return parts.length > 1 && parts[1].equals("22") ? values.get("&N") + ACK : values.getOrDefault(command, "") + ACK;
            case "VK":
                // Sensor states, active-low doors: bit 0 the main door closed, bit 6 the feeder door closed.
                int states = (status[0] == 0 ? 1 : 0) | (status[1] == 0 ? 64 : 0) | 512;
                return "ST " + String.format("%12s", Integer.toBinaryString(states)).replace(' ', '0') + ACK;
            case "&L":
                String track = tracks.get(Integer.parseInt(parts[1]));
                return track == null || track.isEmpty() ? NAK + "45" : track + ACK;
            default:
                if (values.containsKey(command)) {
                    return values.get(command) + ACK;
                }
                String key = parts.length > 2 && values.containsKey(word + " " + parts[1]) ? word + " " + parts[1] : word;
                if (values.containsKey(key) && parts.length > 1) {
                    values.put(key, command.substring(key.length() + 1));
                }
                return "" + ACK;
        }
    }

    /** A NAK with the device error that ?STAT reports: the card does not move until it is cleared. */
    private String fault() {
        return NAK + String.format("%02d", status[4]);
    }

    private static void text(byte[] block, int offset, int length, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytes, 0, block, offset, Math.min(bytes.length, length));
    }

    /** ?DI: the printer's identity and adjustments, a 184-byte block. */
    private String deviceInfo() {
        byte[] block = new byte[184];
        ByteBuffer buffer = ByteBuffer.wrap(block);
        block[4] = 1;
        block[5] = 0;
        block[6] = (byte) monochromeBias;
        for (int i = 0; i < OFFSETS.length; i++) {
            buffer.putShort(8 + 2 * i, Short.parseShort(values.get(OFFSETS[i]).trim()));
        }
        buffer.putShort(20, (short) (0x0001 | 0x0008));
        buffer.putShort(22, (short) 0x0002);
        buffer.putShort(24, Short.parseShort(values.get("!R").trim()));
        block[26] = Byte.parseByte(values.get("&C").trim());
        block[27] = Byte.parseByte(values.get("&N").trim());
        text(block, 28, 4, "US");
        text(block, 32, 16, model);
        text(block, 56, 16, firmware);
        text(block, 72, 32, "Stand-in Printers");
        text(block, 104, 16, serial);
        text(block, 120, 16, "PH000001");
        return new String(block, StandardCharsets.ISO_8859_1);
    }

    /** ?XS: the printer's state, counters and ribbon, a 128-byte block. */
    private String extendedStatus() {
        byte[] block = new byte[128];
        ByteBuffer buffer = ByteBuffer.wrap(block);
        block[7] = Byte.parseByte(values.get("+PRF").trim());
        block[8] = Byte.parseByte(values.get("ATM").trim());
        block[9] = (byte) ribbonType;
        block[12] = (byte) alarm;
        buffer.putShort(16, (short) panelsRemaining);
        buffer.putShort(18, (short) ribbonSize);
        buffer.putInt(24, cardsPrinted);
        buffer.putInt(28, panelsPrinted);
        text(block, 32, 4, "US");
        text(block, 36, 35, lcdText);
        return new String(block, StandardCharsets.ISO_8859_1);
    }
}
