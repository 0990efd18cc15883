package com.zebra.sdk.zmotif.comm.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCGetStatus;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCJobType;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * The ZMotif commands as the SDK's parts call them, over ZMCBase's frames, with the graphics of
 * the job being built and the job's sending.
 * <p>
 * A print job travels as one stream of 16-byte data headers ("ZBR1", then the data type, a
 * parameter and the data length, little-endian) each followed by its data: a message header
 * ("ZMCM", the job type, the stream's length), the job control XML ("JCTL"), and each image
 * ("GRPH", its reference). A calibration table goes in a message header and one data header;
 * firmware goes as it is.
 */
public class ZMTPrn extends ZMCBase {
    static final int HEADER_ID = 0x3152425A;
    static final int MESSAGE = 0x4D434D5A;
    static final int JOB_CONTROL = 0x4C54434A;
    static final int GRAPHIC = 0x48505247;
    static final int READ_MAG_TIMEOUT = 30000;
    static final int BARCODE_TIMEOUT = 30000;

    /** One image of the job being built, as the job control XML refers to it. */
    public class GraphicsData {
        public int reference;
        public CardSide side;
        public PrintType printType;
        public int xOffset;
        public int yOffset;
        public int imgOpacity;
        public int fillColor;
        public short placement;
        public boolean overprint;
        public GraphicType graphicType;
        public int preheat;
        public int imageSize;
        public byte[] imageData;
    }

    public Map<Integer, GraphicsData> grData = new HashMap<>();
    private int graphicsObjectCount;
    private int graphicsClearedFlag = 1;
    private int reservationToken;
    private byte[] printerId;
    private CommandHelperUtil helpers;
    private ZmotifJobVariables jobVariables;

    public ZMTPrn(DeviceIO devIO) {
        super(devIO);
    }

    public void setHelpers(CommandHelperUtil helpers) {
        this.helpers = helpers;
    }

    public void setJobVariables(ZmotifJobVariables jobVariables) {
        this.jobVariables = jobVariables;
    }

    public void initGraphicsData() {
        if (grData == null) {
            grData = new HashMap<>();
        }
    }

    public void clearGraphicsData() {
        grData.clear();
        graphicsObjectCount = 0;
    }

    public int getGraphicsObjectCount() {
        return graphicsObjectCount;
    }

    public void setGraphicsObjectCount(int count) {
        graphicsObjectCount = count;
    }

    public int getGraphicsClearedFlag() {
        return graphicsClearedFlag;
    }

    public void setGraphicsClearedFlag(int flag) {
        graphicsClearedFlag = flag;
    }

    public int getReservationToken() {
        return reservationToken;
    }

    public void setReservationToken(int token) {
        reservationToken = token;
    }

    public int getReadMagTimeout() {
        return READ_MAG_TIMEOUT;
    }

    public int getBarcodeTimeout() {
        return BARCODE_TIMEOUT;
    }

    public void closeSocket() {
        devIO.close();
    }

    /** Status of the given type; id names the job for a job status. */
    public void getStatus(int id, int statusType, byte[] readBuffer, int readBufferLen, Response response, CardError cardErr)
            throws ConnectionException {
        byte[] data = statusType == ZMCGetStatus.zZMCJobStatus.getValue() ? littleEndian(id) : null;
        getStatus(statusType, data, data == null ? 0 : data.length, readBuffer, readBufferLen, response, cardErr);
    }

    public void cancelAction(int actionId, int cancelType, Response response, CardError cardErr) throws ConnectionException {
        cancelAction(cancelType, actionId, null, response, cardErr);
    }

    public void clearError(Response response, CardError cardErr) throws ConnectionException {
        clearError(null, response, cardErr);
    }

    public void deviceControl(byte[] command, Response response, CardError cardErr) throws ConnectionException {
        deviceControl(command, command.length, null, response, cardErr);
    }

    public void displayOCPMessage(byte[] message, Response response, CardError cardErr) throws ConnectionException {
        displayOCPMessage(message, null, response, cardErr);
    }

    public void getData(int forJobInit, byte[] buffer, Response response, CardError cardErr) throws ConnectionException {
        getData(forJobInit, buffer, buffer.length, response, cardErr);
    }

    public void getLog(int logType, boolean force, byte[] buffer, Response response, CardError cardErr) throws ConnectionException {
        getLog(logType, force ? 1 : 0, buffer, response, cardErr);
    }

    public void getNonce(int encryptionType, byte[] buffer, Response response, CardError cardErr) throws ConnectionException {
        getNonce(encryptionType, buffer, buffer.length, response, cardErr);
    }

    /** The printer's ID; the copy from the last query serves unless fromPrinter asks again. */
    public void getPrinterID(byte[] buffer, int length, Response response, CardError cardErr, boolean fromPrinter)
            throws ConnectionException {
        if (fromPrinter || printerId == null) {
            getPrinterID(buffer, length, response, cardErr);
            if (cardErr.getID() == 0) {
                printerId = new byte[Math.min(response.dataLength, length)];
                System.arraycopy(buffer, 0, printerId, 0, printerId.length);
            }
        } else {
            System.arraycopy(printerId, 0, buffer, 0, Math.min(printerId.length, length));
            response.dataLength = printerId.length;
        }
    }

    public void processControlCmd(int action, Response response, CardError cardErr) throws ConnectionException {
        processControl(action, null, response, cardErr);
    }

    public void reprint(int copies, Response response, CardError cardErr) throws ConnectionException {
        reprintLast(copies, null, response, cardErr);
    }

    public void reset(int resetType, Response response, CardError cardErr) throws ConnectionException {
        reset(resetType, null, response, cardErr);
    }

    public void setConfiguration(byte[] settings, int length, Response response, CardError cardErr) throws ConnectionException {
        setConfiguration(settings, length, null, response, cardErr);
    }

    public void testPrint(byte testPrintType, int copies, boolean dryRun, Response response, CardError cardErr)
            throws ConnectionException {
        testPrint(testPrintType, dryRun ? 1 : 0, copies, 0, null, response, cardErr);
    }

    /** Reserves or releases the printer; the token of a granted reservation is kept. */
    public void deviceReservation(int token, int action, Response response, CardError cardErr) throws ConnectionException {
        reserveDevice(token, action, null, response, cardErr);
        if (cardErr.getID() == 0) {
            reservationToken = response.reservationToken;
        }
    }

    public int sendJob(int jobLength, ZMCJobType jobType, byte[] data, CardError cardErr) throws ConnectionException {
        return sendJob(jobLength, jobType, data, cardErr, null);
    }

    /**
     * Sends a job of jobLength bytes and answers the ID that the printer gives it, 0 on an error.
     * A print job's length counts its headers, job control and images, as ZmotifJob sizes them; a
     * calibration table's counts its two headers (32 bytes) and the table.
     */
    public int sendJob(int jobLength, ZMCJobType jobType, byte[] data, CardError cardErr, ProgressMonitor progressMonitor)
            throws ConnectionException {
        byte[] stream = jobType == ZMCJobType.zZMCUpgradeFirmware ? data : printStream(jobLength, jobType, data);
        if (stream.length != jobLength) {
            cardErr.ERRSET_ID(ZebraCardErrors.SDK_INVALID_DATA_STRUCTURE);
            return 0;
        }
        Response response = new Response();
        byte[] jobId = new byte[4];
        ByteBuffer start = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        start.putInt(jobType.getValue()).putInt(jobLength);
        startAction(jobId.length, start.array(), 8, jobId, response, cardErr);
        if (cardErr.getID() != 0) {
            return 0;
        }
        writeData((byte) 1, stream, stream.length, null, response, cardErr, progressMonitor);
        if (cardErr.getID() != 0) {
            return 0;
        }
        endAction(null, response, cardErr);
        return cardErr.getID() == 0 ? ByteBuffer.wrap(jobId).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0;
    }

    private byte[] printStream(int jobLength, ZMCJobType jobType, byte[] jobControl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        header(out, MESSAGE, jobType.getValue(), jobLength);
        header(out, JOB_CONTROL, 0, jobControl.length);
        out.write(jobControl, 0, jobControl.length);
        for (int i = 0; jobType == ZMCJobType.zZMCPrint && i < graphicsObjectCount; i++) {
            GraphicsData graphic = grData.get(i);
            if (graphic != null && graphic.graphicType != GraphicType.NA && graphic.imageData != null) {
                header(out, GRAPHIC, graphic.reference, graphic.imageSize);
                out.write(graphic.imageData, 0, graphic.imageSize);
            }
        }
        return out.toByteArray();
    }

    private static void header(ByteArrayOutputStream out, int type, int parameter, int length) {
        ByteBuffer header = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(HEADER_ID).putInt(type).putInt(parameter).putInt(length);
        out.write(header.array(), 0, 16);
    }

    private static byte[] littleEndian(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
