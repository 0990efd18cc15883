package com.zebra.sdk.zmotif.comm.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.enumerations.CalibrationTable;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.zxp.common.internal.Common;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCancelType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCapabilities;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCmd;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCGetStatus;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCGraphicsType;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sends commands to a card printer through DeviceIO and turns each reply into a Response plus a
 * CardError. isPort80Active, maxPacketSize and httpPort are static, so setting them through one
 * instance affects all instances.
 */
public class ZMCBase {
    static ZMTError zmtErr = new ZMTError();

    static short httpPort = 80;
    protected static boolean isPort80Active = false;
    /**
     * 64 * 1024 = 65536 bytes per write chunk by default.
     */
    public static int maxPacketSize = 64 * 1024;
    /**
     * Copied from the static size when the instance is created, and refreshed only by this
     * instance's setMaxPacketSize.
     */
    private int MAX_WRITE_SIZE = maxPacketSize;
    /**
     * One buffer per instance: each job method fills it through buildZMJCmdHdr and nulls it after
     * its write.
     */
    private byte[] zmjCmdBuffer = null;
    private AlarmHandler alarmHandler = null;

    DeviceIO devIO;

    protected ZMCBase(DeviceIO devIO) {
        this.devIO = devIO;
    }

    /**
     * Joins two bytes little-endian into a signed short, then widens it to int. Example: LSB 0x34,
     * MSB 0x12 gives 0x1234. An MSB of 0x80 or more gives a negative int.
     */
    private int MAKE_ERR(byte LSB, byte MSB) {
        byte[] bytes = {LSB, MSB};
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    /**
     * Lays out the 16-byte command header. Bytes 0-3 are magicNumber, then cmd, subCmd, param1 and
     * param2, then param3 at 8-11 and dataLen at 12-15. ByteBuffer writes the ints big-endian, so
     * sendCmd passes them through Common.swapInt first.
     */
    private byte[] buildCmdHeader(CmdHdr cmdHdr) {
        byte[] data = new byte[16];
        final int size = 4;
        int offset = 0;
        byte[] tmp = new byte[size];

        tmp = ByteBuffer.allocate(4).putInt(cmdHdr.magicNumber).array();
        System.arraycopy(tmp, 0, data, offset, size);
        offset += 4;
        data[offset++] = cmdHdr.cmd;
        data[offset++] = cmdHdr.subCmd;
        data[offset++] = cmdHdr.param1;
        data[offset++] = cmdHdr.param2;

        tmp = ByteBuffer.allocate(4).putInt(cmdHdr.param3).array();
        System.arraycopy(tmp, 0, data, offset, size);
        offset += 4;

        tmp = ByteBuffer.allocate(4).putInt(cmdHdr.dataLen).array();
        System.arraycopy(tmp, 0, data, offset, size);

        return data;
    }

    //builds a generic http command from the command data that is passed in
    private String buildHttpCmd(byte cmd, byte subCmd, byte[] writeData,
                                final long writeLen) throws URISyntaxException {
        String filename = "";
        String path = "/";

        if (cmd == (byte) ZMCCmd.zZMCCmdGetStatus.getValue()) {
            if (subCmd == (byte) ZMCGetStatus.zZMCReservationStatus.getValue()) {
                filename = "ZmcHeader.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCJobStatus.getValue()) {
                filename = "JobStatus.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCJobQueue.getValue()) {
                filename = "JobList.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCGeneral.getValue()) {
                filename = "Status.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCMediaStatus.getValue()) {
                filename = "Media.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCRAMSpace.getValue()) {
                filename = "FreeRam.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCFlashSpace.getValue()) {
                filename = "FreeFlash.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCCardImpCount.getValue()) {
                filename = "CardCOunt.xml";
            } else if (subCmd == (byte) ZMCGetStatus.zZMCSensorStatus.getValue()) {
                filename = "Sensors.xml";
            }
        } else if (cmd == (byte) ZMCCmd.zZMCCmdGetCapabilities.getValue()) {
            if (subCmd == (byte) ZMCCapabilities.zZMCStandard.getValue()) {
                filename = "Capabiltities.xml";
            } else {
                filename = "AllMedia.xml";
            }
        } else if (cmd == (byte) ZMCCmd.zZMCCmdGetConfiguration.getValue()) {
            filename = "Config.xml";
        } else if (cmd == (byte) ZMCCmd.zZMCCmdGetPrinterID.getValue()) {
            filename = "PrinterId.xml";
        }

        path = path.concat(filename);

        String httpReq = "";
        if (cmd == (byte) ZMCCmd.zZMCCmdGetStatus.getValue() && subCmd == (byte) ZMCGetStatus.zZMCJobStatus.getValue()) {
            httpReq = "POST ";
        } else {
            httpReq = "GET ";
        }

        httpReq = httpReq.concat(path).concat(" HTTP/1.1\r\n");
        httpReq = httpReq.concat("Host: ").concat(devIO.getDeviceAddress()).concat("\r\n");

        // for status command data we need to add header content-length and data to the command
        String data = "";
        if (cmd == (byte) ZMCCmd.zZMCCmdGetStatus.getValue() && subCmd == (byte) ZMCGetStatus.zZMCJobStatus.getValue()) {
            int actionId = ByteBuffer.wrap(writeData).order(ByteOrder.LITTLE_ENDIAN).getInt();
            data = String.format("ActionId=%d", actionId);
            // The body is ASCII digits, so the character count equals the byte count. Example:
            // action ID 7 gives "ActionId=7" and Content-Length: 10.
            httpReq = httpReq.concat("Content-Length: ").concat(String.format("%d\r\n", data.length()));
        }

        // The blank line ends the headers; the body, if any, follows it.
        httpReq = httpReq.concat("\r\n");

        //append data
        if (!data.isEmpty()) {
            httpReq = httpReq.concat(data);
        }

        return httpReq;
    }

    // buildRespHeader: copy the buffer into the response header structure
    //  passed as arguments.

    private void buildRespHeader(byte[] tmpBuff, DevRespHdr devRespHdrType) {
        int index = 0;

        final int size = 4;
        byte[] tmp = new byte[size];

        System.arraycopy(tmpBuff, 0, tmp, 0, size);
        devRespHdrType.magicNumber = ByteBuffer.wrap(tmp).order(ByteOrder.LITTLE_ENDIAN).getInt();
        index += 4;

        System.arraycopy(tmpBuff, index, tmp, 0, size);
        devRespHdrType.cmdEcho = ByteBuffer.wrap(tmp).order(ByteOrder.LITTLE_ENDIAN).getInt();
        index += 4;

        System.arraycopy(tmpBuff, index, tmp, 0, size);
        devRespHdrType.param3Echo = ByteBuffer.wrap(tmp).order(ByteOrder.LITTLE_ENDIAN).getInt();
        index += 4;

        // Each flag is stored as 0 or 1, bit 0 through bit 7 in field order.
        devRespHdrType.busyExecuting = (byte)((tmpBuff[index] & 0x01) == 0x01 ? 1 : 0);
        devRespHdrType.initializing = (byte)((tmpBuff[index] & 0x02) == 0x02 ? 1 : 0);
        devRespHdrType.canceling = (byte)((tmpBuff[index] & 0x04) == 0x04 ? 1 : 0);
        devRespHdrType.offline = (byte)((tmpBuff[index] & 0x08) == 0x08 ? 1 : 0);
        devRespHdrType.passkeyActive = (byte)((tmpBuff[index] & 0x10) == 0x10 ? 1 : 0);
        devRespHdrType.errorCondition = (byte)((tmpBuff[index] & 0x20) == 0x20 ? 1 : 0);
        devRespHdrType.dataEncryption = (byte)((tmpBuff[index] & 0x40) == 0x40 ? 1 : 0);
        devRespHdrType.hostAuthInEffect = (byte)((tmpBuff[index] & 0x80) == 0x80 ? 1 : 0);
        index++;

        devRespHdrType.errorCodeLSB = tmpBuff[index++];
        devRespHdrType.errorCodeMSB = tmpBuff[index++];
        devRespHdrType.recoveryMode = tmpBuff[index++];

        System.arraycopy(tmpBuff, index, tmp, 0, size);
        devRespHdrType.reservationToken = ByteBuffer.wrap(tmp).order(ByteOrder.LITTLE_ENDIAN).getInt();
        index += 4;

        devRespHdrType.timeSet = (byte)((tmpBuff[index] & 0x01) == 0x01 ? 1 : 0);
        devRespHdrType.hasClock = (byte)((tmpBuff[index] & 0x02) == 0x02 ? 1 : 0);
        devRespHdrType.uhfConnected = (byte)((tmpBuff[index] & 0x04) == 0x04 ? 1 : 0);
        devRespHdrType.barcodeDataAvailable = (byte)((tmpBuff[index] & 0x08) == 0x08 ? 1 : 0);
        index++;

        devRespHdrType.tbd2 = tmpBuff[index++];

        devRespHdrType.alarmCodeLSB = tmpBuff[index++];
        devRespHdrType.alarmCodeMSB = tmpBuff[index++];

        System.arraycopy(tmpBuff, index, tmp, 0, size);
        devRespHdrType.additionalInfo = ByteBuffer.wrap(tmp).order(ByteOrder.LITTLE_ENDIAN).getInt();
        index += 4;

        System.arraycopy(tmpBuff, index, tmp, 0, size);
        devRespHdrType.dataLength = ByteBuffer.wrap(tmp).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    // builds the data header for job processor commands into zmjCmdBuffer

    private int buildZMJCmdHdr(final int dataType, final int imageDimensions, byte[] data, final int dataLength) {
        final int headerLen = 16;
        final int dataTypeIdentifier = 0x3152425A;
        int index = 0;
        final int size = 4;

        byte[] tmp = new byte[size];

        zmjCmdBuffer = new byte[headerLen + dataLength];

        tmp = ByteBuffer.allocate(4).putInt(Common.swapInt(dataTypeIdentifier)).array();
        System.arraycopy(tmp, 0, zmjCmdBuffer, index, size);
        index += size;

        tmp = ByteBuffer.allocate(4).putInt(dataType).array();
        System.arraycopy(tmp, 0, zmjCmdBuffer, index, size);
        index += size;

        tmp = ByteBuffer.allocate(4).putInt(imageDimensions).array();
        System.arraycopy(tmp, 0, zmjCmdBuffer, index, size);
        index += size;

        tmp = ByteBuffer.allocate(4).putInt(Common.swapInt(dataLength)).array();
        System.arraycopy(tmp, 0, zmjCmdBuffer, index, size);
        index += size;

        if (dataLength > 0)
            System.arraycopy(data, 0, zmjCmdBuffer, index, dataLength);

        return headerLen + dataLength;
    }

    /**
     * Copies the parsed header into Response. A nonzero error code is also recorded on the card
     * error.
     */
    private void convertDeviceResponse(DevRespHdr devRespHdr, Response response, CardError zmtErr) {
        int errorCode = 0;
        errorCode = MAKE_ERR(devRespHdr.errorCodeLSB, devRespHdr.errorCodeMSB);
        if (errorCode != 0)
            zmtErr.ERRSET_ID(errorCode);

        int ret_int = 0;
        ret_int = MAKE_ERR(devRespHdr.alarmCodeLSB, devRespHdr.alarmCodeMSB);
        // Masks away the sign extension from MAKE_ERR. Example: MSB 0x80, LSB 0xFF gives 0x80FF,
        // not a negative value. The error code is not masked, so codes with the high bit set stay
        // negative.
        ret_int &= 0xFFFF;

        response.dataLength = devRespHdr.dataLength;
        response.errorCode = errorCode;
        response.recoveryMode = devRespHdr.recoveryMode;
        response.reservationToken = devRespHdr.reservationToken;
        response.alarmCode = ret_int;
        response.busyExecutingFlag = (devRespHdr.busyExecuting != 0);
        response.initializingFlag = (devRespHdr.initializing != 0);
        response.cancelingFlag = (devRespHdr.canceling != 0);
        response.offline = (devRespHdr.offline != 0);
        response.passKeyActive = (devRespHdr.passkeyActive != 0);
        response.errorConditionFlag = (devRespHdr.errorCondition != 0);
        response.hostAuthenticationActive = (devRespHdr.hostAuthInEffect != 0);
        response.dataEncryptionActive = (devRespHdr.dataEncryption != 0);
        response.additionalInfo = devRespHdr.additionalInfo;
        response.hasClock = (devRespHdr.hasClock != 0);
        response.timeAlreadySet = (devRespHdr.timeSet != 0);
        response.uhfConnected = (devRespHdr.uhfConnected != 0);
        response.barcodeDataAvailable = (devRespHdr.barcodeDataAvailable != 0);
    }

    /**
     * Only these GetStatus subcommands may be sent over port 80. Every other command uses the
     * binary port.
     */
    private boolean isHttpCmd(byte cmd, byte subcmd) {
        if (cmd == (byte) ZMCCmd.zZMCCmdGetStatus.getValue() &&
                (subcmd == (byte) ZMCGetStatus.zZMCReservationStatus.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCJobStatus.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCGeneral.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCJobQueue.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCMediaStatus.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCRAMSpace.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCFlashSpace.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCCardImpCount.getValue()
                        || subcmd == (byte) ZMCGetStatus.zZMCSensorStatus.getValue())
        ) {
            return true;
        }

        return false;
    }

    /**
     * Fills the response header from the lowercased HTTP headers. A header that is missing leaves
     * its value 0, so its fields are set to 0 rather than kept. indexOf finds the first match
     * anywhere in the text read, not only at a line start. A value that is not a plain decimal
     * integer makes parseInt throw, and a header with no following CRLF makes substring throw.
     * Both reach sendCmdAndReadBuffer, which wraps them in ConnectionException.
     */
    private void parseHttpHeaderData(String input, DevRespHdr devRespHdr) {
        String[] headerNames = new String[]{
                "zmccmd: ",
                "zmcsubcmd: ",
                "zmcflagbits: ",
                "zmcerrorcode: ",
                "zmcprintererror: ",
                "zmchosttoken: ",
                "content-length: "
        };

        short cmd = 0;
        short subcmd = 0;
        for (int i = 0; i < headerNames.length; i++) {
            String headerName = headerNames[i];

            int index = input.indexOf(headerName);
            int value = 0;
            if (index != -1) {
                int endIndex = input.indexOf("\r\n", index);
                String strValue = input.substring(index + headerName.length(), endIndex);
                value = Integer.parseInt(strValue);
            }

            byte[] encodedValue = new byte[2];
            switch (i) {
                case 0: //"zmccmd: "
                    cmd = (short) value;
                    break;
                // cmd is always parsed before subcmd because of the array order. cmdEcho packs cmd
                // in the low byte and subcmd in the high byte. Example: cmd 3, subcmd 5 gives
                // 0x0503. This matches verifyResponseData, whose param1 and param2 are 0 on the
                // HTTP path.
                case 1: //"zmcsubcmd: "
                    encodedValue[0] = (byte) cmd;
                    subcmd = (short) value;
                    encodedValue[1] = (byte) subcmd;

                    devRespHdr.cmdEcho = ByteBuffer.wrap(encodedValue).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    break;
                case 2: // "zmcflagbits: "
                    devRespHdr.busyExecuting = (byte)((value & 0x01) == 0x01 ? 1 : 0);
                    devRespHdr.initializing = (byte)((value & 0x02) == 0x02 ? 1 : 0);
                    devRespHdr.canceling = (byte)((value & 0x04) == 0x04 ? 1 : 0);
                    devRespHdr.offline = (byte)((value & 0x08) == 0x08 ? 1 : 0);
                    devRespHdr.passkeyActive = (byte)((value & 0x10) == 0x10 ? 1 : 0);
                    devRespHdr.errorCondition = (byte)((value & 0x20) == 0x20 ? 1 : 0);
                    devRespHdr.dataEncryption = (byte)((value & 0x40) == 0x40 ? 1 : 0);
                    devRespHdr.hostAuthInEffect = (byte)((value & 0x80) == 0x80 ? 1 : 0);
                    break;
                case 3: //"zmcerrorcode: "
                    // Only the low 16 bits are kept. Example: 0x1234 gives MSB 0x12 and LSB 0x34.
                    devRespHdr.errorCodeMSB = (byte) ((value & 0xFF00) >> 8);
                    devRespHdr.errorCodeLSB = (byte) (value & 0x00FF);
                    break;
                case 4: //"zmcprintererror: "
                    devRespHdr.alarmCodeMSB = (byte) ((value & 0xFF00) >> 8);
                    devRespHdr.alarmCodeLSB = (byte) (value & 0x00FF);
                    break;
                case 5: //"zmchosttoken: "
                    devRespHdr.reservationToken = value;
                    break;
                case 6: //"content-length: "
                    devRespHdr.dataLength = value;
                    break;
                default:
                    break;
            }
        }
    }

    // reads length bytes from the device into buf; returns false if nothing was read or an error occurred
    private boolean read(byte[]buf, long length, CardError cardErr) {
        return read(buf, length, cardErr, false);
    }

    /**
     * A non-positive length reads nothing and returns true. Any positive count from devIO.read
     * counts as success, even if fewer than length bytes arrived. An exception is recorded as
     * 0xFFFF only if no error was already set.
     */
    private boolean read(byte[]buf, long length, CardError cardErr, boolean isHttpPort) {
        boolean ret = true;

        if (length > 0) {
            try {
                if (devIO.read(buf, (int)length, isHttpPort) <= 0)
                    ret = false;
            } catch (Exception e) {
                if (cardErr.getID() == 0) {
                    cardErr.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
                }
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Reads back the response header.
     *
     * @param devRespHdr Structure to populate with response header data.
     * @param cardErr Card error for results checking.
     * @param isHttpPort whether the response is read as an HTTP response
     */
    private boolean readRespHdr(DevRespHdr devRespHdr, CardError cardErr, boolean isHttpPort) {
        boolean ret = true;
        final int LEN_OF_DEVHEADER = 32;
        byte[] pRespHdr = new byte[LEN_OF_DEVHEADER];
        byte[] pHttpRespHdr = new byte[1024];


        if (!isHttpPort) {
            ret = read(pRespHdr, LEN_OF_DEVHEADER, cardErr);
        } else {
            // *** Pass the isHttpPort flag so the device layer reads an HTTP response.
            ret = read(pHttpRespHdr, 1024, cardErr, isHttpPort);
        }

        if (ret) {
            if (isHttpPort) {
                String strResp = new String(pHttpRespHdr).toLowerCase();

                int okIndex = strResp.indexOf("ok");
                parseHttpHeaderData(strResp, devRespHdr);
                // HTTP replies carry no magic number, so the expected one is set here to let
                // verifyResponseData pass.
                devRespHdr.magicNumber = 0x31434D5A;
                if (okIndex == -1) {
                    ret = false;
                }
            } else {
                buildRespHeader(pRespHdr, devRespHdr);
            }
        } else {
            // *** No data was received from the printer
            devRespHdr.dataLength = 0;
        }

        return ret;
    }

    private boolean readResponseHeader(DevRespHdr devRespHdr, CardError cardErr) {
        return readResponseHeader(devRespHdr, cardErr, false);
    }

    private boolean readResponseHeader(DevRespHdr devRespHdr, CardError cardErr, boolean isHttpPort) {
        return readRespHdr(devRespHdr, cardErr, isHttpPort);
    }

    /**
     * Writes one binary command: a 16-byte header, then any payload in chunks of MAX_WRITE_SIZE,
     * then reads the 32-byte response header if one is expected. Each chunk is copied from
     * writeData, so writeData must hold at least writeDataLen bytes. A failed write sets 0xFDEC.
     * Any exception is recorded as 0xFFFF unless an error is already set.
     */
    private void sendCmd(byte cmd, byte subCmd, byte param1, byte param2, int param3,
                         byte[] writeData, int writeDataLen,
                         Response response, CardError cardErr, ProgressMonitor progressMonitor
    ) {
        int idx = 0;
        CmdHdr cmdHdr = new CmdHdr();
        DevRespHdr devRespHdr = new DevRespHdr();
        boolean readResponse = true;
        boolean responseRead = false;

        cardErr.setID(0);
        try {

            cmdHdr.magicNumber = Common.swapInt(0x31434D5A);
            cmdHdr.cmd = cmd;
            cmdHdr.subCmd = subCmd;
            cmdHdr.param1 = param1;
            cmdHdr.param2 = param2;
            cmdHdr.param3 = Common.swapInt(param3);
            cmdHdr.dataLen = Common.swapInt(writeDataLen);

            // WriteData with param1 other than 1 gets no response header. For WriteData, param1 is
            // the film byte, so only film 1 reads a reply, and Response is left untouched
            // otherwise.
            if (!(cmdHdr.cmd == (byte) ZMCCmd.zZMCCmdWriteData.getValue() && cmdHdr.param1 != 1))
                readResponse = true;
            else
                readResponse = false;

            byte[] cmdHdrBuf = buildCmdHeader(cmdHdr);

            boolean bSuccess = devIO.write(cmdHdrBuf, cmdHdrBuf.length);
            if (bSuccess) {
                int length  = 0;

                if (writeDataLen > 0) {

                    length = MAX_WRITE_SIZE;
                    ByteBuffer allocated = ByteBuffer.allocate(length);
                    int remaining = writeDataLen;
                    // idx counts full chunks, so each chunk starts at idx * length. The last
                    // partial chunk sets length to remaining, which ends the loop. Example: 150000
                    // bytes with 65536-byte chunks are sent as 65536, 65536 and 18928, with
                    // progress reported as 65536, 131072 and 150000 of 150000.
                    while (remaining > 0) {
                        ((Buffer) allocated).clear();
                        if (remaining >= length) {
                            allocated.put(writeData, idx * length, length);
                            idx++;
                        } else {
                            allocated.put(writeData, idx * length, remaining);
                            length = remaining;
                        }

                        // Only the first length bytes of the reused buffer are passed, so stale
                        // bytes after a short last chunk are not sent.
                        bSuccess = devIO.write(allocated.array(), length);

                        if (bSuccess) {
                            remaining -= length;
                            if (progressMonitor != null)
                                progressMonitor.updateProgress(writeDataLen - remaining, writeDataLen);
                        } else {
                            break;
                        }
                    }
                }
            }

            if (!bSuccess) {
                cardErr.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_RESPONDING);
            } else if (readResponse) {
                responseRead = readResponseHeader(devRespHdr, cardErr);
            }

            // Magic and echo checks and alarm notification run only when nothing failed earlier. A
            // response that was expected but not read sets 0xFDEC.
            if (cardErr.getID() == 0) {
                if (readResponse && responseRead) {
                    verifyResponseData(cmdHdr, devRespHdr, response, cardErr);
                    notifyAlarmHandler(response.alarmCode);
                } else if (readResponse)
                    cardErr.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_RESPONDING);
            }
        } catch (Exception e) {
            if (cardErr.getID() == 0) {
                cardErr.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends a port 80 status request. The CmdHdr is never written to the wire and exists only for
     * the echo and magic checks in verifyResponseData. Exceptions propagate to the caller.
     */
    private void sendCmd(byte httpCmd, byte cmd, byte[] param, int param_len, Response response, CardError cardErr) throws URISyntaxException, UnsupportedEncodingException, ConnectionException {
        CmdHdr cmdHdr = new CmdHdr();
        DevRespHdr devRespHdr = new DevRespHdr();
        cardErr.setID(0);

        cmdHdr.magicNumber = Common.swapInt(0x31434D5A);
        cmdHdr.cmd = httpCmd;
        cmdHdr.subCmd = cmd;
        cmdHdr.param1 = 0;
        cmdHdr.param2 = 0;
        cmdHdr.param3 = 0;

        String cmdStr = buildHttpCmd(httpCmd, cmd, param, param_len);
        byte[] cmdData = cmdStr.getBytes("ISO-8859-1");
        // ISO-8859-1 encodes one byte per character, so the string length equals the byte count.
        boolean bSuccess = devIO.write(cmdData, cmdStr.length());

        if (!bSuccess || !readResponseHeader(devRespHdr, cardErr, true)) {
            cardErr.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_RESPONDING);
        } else {
            verifyResponseData(cmdHdr, devRespHdr, response, cardErr);
            notifyAlarmHandler(response.alarmCode);
        }
    }

    private void sendCmdAndReadBuffer(byte cmd, byte subCmd, byte param1, byte param2, int readBufferLength,
                                      byte[] writeData, int writeDataLen, byte[] readBuffer,
                                      Response response, CardError cardErr) throws ConnectionException {
        sendCmdAndReadBuffer(cmd, subCmd, param1, param2, readBufferLength, writeData, writeDataLen, readBuffer,
                response, cardErr, (ProgressMonitor) null);
    }

    /**
     * Entry point for every public command. On ENET it decides between port 80 and the binary port
     * and opens the connection. Other comm types go straight to the binary path without open.
     * readBufferLength is both the header's param3 and the largest payload accepted into
     * readBuffer.
     */
    private void sendCmdAndReadBuffer(byte cmd, byte subCmd, byte param1, byte param2, int readBufferLength,
                                      byte[] writeData, int writeDataLen, byte[] readBuffer,
                                      Response response, CardError cardErr, ProgressMonitor progressMonitor) throws ConnectionException {
        boolean bIsEnet;

        bIsEnet = devIO.getComType().contentEquals("ENET");

        boolean sendCmd = true;
        boolean httpCmd = false;

        // For ENET devices: if usePort80 was called and the command is valid for port 80, execute
        // the command over that port, otherwise use the default port.
        if (bIsEnet) {
            sendCmd = true;
            httpCmd = false;
            // Port 80 is used only when usePort80(true) was called and the command is a GetStatus
            // subcommand accepted by isHttpCmd.
            if (isPort80Active && isHttpCmd(cmd, subCmd)) {
                sendCmd = false;
                httpCmd = true;
            }

            // Open the port if it is closed.
            if (!devIO.open()) {
                // Failed to open the port
                cardErr.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_AVAILABLE);
            }
        }

        if (cardErr.getID() == 0) {
            if (httpCmd) {
                try {
                    sendCmd(cmd, subCmd, writeData, writeDataLen, response, cardErr);
                } catch (Exception e) {
                    throw new ConnectionException(e.getLocalizedMessage(), e);
                }

                // On the following errors -- close the port, re-open it and resend over the default port
                if (cardErr.getID() == ZebraCardErrors.SDK_DEVICE_NOT_AVAILABLE || cardErr.getID() == ZebraCardErrors.SDK_DEVICE_NOT_RESPONDING || cardErr.getID() == ZebraCardErrors.SDK_INSUFFICIENT_DATA_RCVD || cardErr.getID() == ZebraCardErrors.ZMJ_INVALID_CMD) {
                    devIO.close();
                    devIO.open();
                    sendCmd = true;
                }
            }

            if (sendCmd)
                sendCmd(cmd, subCmd, param1, param2, readBufferLength, writeData, writeDataLen, response, cardErr, progressMonitor);

            // The payload read depends only on response.dataLength and not on cardErr. A payload
            // larger than readBufferLength is not read and sets 0xFDF4 unless another error is
            // already set.
            if (response.dataLength > 0) {
                if (response.dataLength <= readBufferLength) {
                    read(readBuffer, response.dataLength, cardErr);
                } else    if (cardErr.getID() == 0)
                    cardErr.ERRSET_ID(ZebraCardErrors.SDK_BUFFER_OVERFLOW);
            }
        }
    }

    private void setMaxWriteSize() {
        MAX_WRITE_SIZE = maxPacketSize;
    }

    /**
     * A response whose magic number differs from the command's sets 0xFDED. An echo that does not
     * equal the little-endian packing of cmd, subCmd, param1 and param2 sets 0xFDEE. Example: cmd
     * 0x10, subCmd 0x02 and zero params must echo 0x00000210. Response is filled in either way.
     */
    private void verifyResponseData(CmdHdr cmdHdr, DevRespHdr devRespHdr, Response response, CardError cardErr) {
        if (devRespHdr.magicNumber != 0x31434D5A)
            cardErr.ERRSET_ID(ZebraCardErrors.SDK_INVALID_CMD_SIGNATURE);
        else {
            byte[] ints = {cmdHdr.cmd, cmdHdr.subCmd, cmdHdr.param1, cmdHdr.param2};
            int value  = ByteBuffer.wrap(ints).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (devRespHdr.cmdEcho != value)
                cardErr.ERRSET_ID(ZebraCardErrors.SDK_INVALID_CMD_ECHO);
        }
        convertDeviceResponse(devRespHdr, response, cardErr);
    }

    /**
     * Starts a new job in the device
     *
     * @param usePngZip indicates whether or not to use PNG format
     * @param fw the desired image width in pixels
     * @param fh the desired image height in pixels
     * @param strParams the affect card parameters
     * @param infoLen the parameter length
     * @param addBuffAttr additional data buffer to store returned results
     * @param response the object to save the response from the device
     * @param cardErr the object to save any errors that occur
     */
    public void beginJob(boolean usePngZip, short fw, short fh, byte[] strParams, int infoLen,
                         byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.clear();

        // fw goes in the upper 16 bits and fh in the lower, each passed through Common.swapShort.
        int imageDimensions =
                Common.swapShort(fw);
        imageDimensions = imageDimensions << 16;
        imageDimensions |=
                Common.swapShort(fh) & 0xFFFF;

        int cmdLen = buildZMJCmdHdr(0x42474A42, imageDimensions, strParams, strParams.length);

        boolean bEnetType = false;

        bEnetType = (devIO.getComType().contentEquals("ENET")) ? false:true;
        // usePngZip true sends film 1, the only WriteData value for which a response header is
        // read back. strParams must not be null.
        writeData((byte)(usePngZip?1:0), zmjCmdBuffer, cmdLen, addBuffAttr, response, cardErr, bEnetType);

        //clean up
        zmjCmdBuffer = null;
    }
    /**
     * Cancels any processed (running or paused).
     *
     * @param nCancelType cancel type
     * @param specifierLen value sent with the command when cancelling by action ID
     * @param specifier data buffer to store returned results
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void cancelAction(int nCancelType ,int specifierLen, byte[] specifier,
                             Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);

        // Only an action ID cancel accepts a payload of up to specifierLen bytes. Other cancel
        // types pass 0, so a reply announcing a payload sets 0xFDF4.
        if (nCancelType == ZMCCancelType.ActionID.getValue())
            sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdCancelAction.getValue(), (byte)nCancelType, (byte)0, (byte)0,
                    specifierLen, null, 0, specifier, response, cardErr);
        else
            sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdCancelAction.getValue(), (byte)nCancelType, (byte)0, (byte)0,
                    0, null, 0, specifier, response, cardErr);

    }
    /**
     * Clears printer from error status.
     *
     * @param addBuffAttr additional data buffer to store returned results
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void clearError(byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException {
        cardErr.setID(0);
        // readBufferLength is 0, so a reply announcing a payload sets 0xFDF4 instead of filling
        // addBuffAttr.
        sendCmdAndReadBuffer((byte) ZMCCmd.zZMCCmdClearError.getValue(), (byte) 0, (byte) 0, (byte) 0,
                0, null, 0, addBuffAttr, response, cardErr);
    }

    /**
     * Executes direct commands on USB or ENET driver
     * @param sendBuffer data that will be sent to the printer
     * @param sendBufferLength parameter length
     * @param addBuffAttr additional data buffer to store returned results
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void deviceControl(byte[] sendBuffer, int sendBufferLength, byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdDeviceControl.getValue(), (byte)0, (byte)0, (byte)0,
                0, sendBuffer, sendBufferLength, addBuffAttr, response, cardErr);
    }
    /**
     * Updates the OCP (Operator Control Panel)
     *
     * @param strMessage OCP message
     * @param dataBlock data buffer to store returned results
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void displayOCPMessage(byte[] strMessage, byte[] dataBlock, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdDisplayMessage.getValue(), (byte)0, (byte)0, (byte)0, 0,
                strMessage, strMessage.length, dataBlock, response, cardErr);
    }
    /**
     * Ends the active action.
     *
     * @param dataBlock data buffer to store returned results
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void endAction(byte[] dataBlock, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.clear();
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdEndAction.getValue(), (byte)0, (byte)0, (byte)0, 0,
                null, 0, dataBlock, response, cardErr);
    }
    /**
     * Ends or completes the active job.
     *
     * @param usePngZip indicates whether or not to use PNG format
     * @param dataBlock data request after job ended
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void endJob(byte usePngZip, byte[] dataBlock, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.clear();

        int cmdLen = buildZMJCmdHdr(0x454E4A42, 0, null, 0);
        boolean bEnetType = (devIO.getComType().contentEquals("ENET")) ? false:true;
        writeData(usePngZip, zmjCmdBuffer, cmdLen, dataBlock, response, cardErr, bEnetType);

        //clean up
        zmjCmdBuffer = null;
    }
    /**
     * Gets the specified calibration data.
     *
     * @param tableType specifies the calibration table from which to read data.
     * @param addBuffAttr additional data buffer to store returned results
     * @param addBuffSize size of the buffer
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void getCalibrationLutData(CalibrationTable tableType,
                                      byte[] addBuffAttr, int addBuffSize, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetCalLUTData.getValue(), (byte)tableType.getValue(), (byte)0, (byte)0,
                addBuffSize, null, 0, addBuffAttr, response, cardErr);
    }
    /**
     * Gets the media capabilities.
     *
     * @param capType  specifies the media type
     * @param addBuffAttr additional data buffer to store returned results
     * @param addBuffSize size of the buffer
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void getCapabilities(int capType, byte[] addBuffAttr, int addBuffSize, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetCapabilities.getValue(), (byte)capType, (byte)0, (byte)0,
                addBuffSize, null, 0, addBuffAttr, response, cardErr);
    }
    /**
     * Gets the printer's configuration information.
     *
     * @param addBuffAttr additional data buffer to store returned results
     * @param addBuffSize size of the buffer
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void getConfiguration(byte[] addBuffAttr, int addBuffSize, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetConfiguration.getValue(), (byte)0, (byte)0, (byte)0,
                addBuffSize, null, 0, addBuffAttr, response, cardErr);
    }
    /**
     * Gets print head or job specific data.
     *
     * @param forJobInit print head data if "true"
     * @param addBuffAttr additional data buffer to store returned results
     * @param addBuffSize size of the buffer
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void getData(int forJobInit, byte[] addBuffAttr, int addBuffSize, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetData.getValue(), (byte)0, (byte)forJobInit, (byte)0,
                addBuffSize, null, 0, addBuffAttr, response, cardErr);
    }
    /**
     * Gets the specified log data from the device.
     *
     * @param subCmd log command
     * @param addBuffAttr additional data buffer to store returned results
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void getLog(int subCmd, int force, byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        // The whole buffer length serves as param3 and as the payload limit. force travels in
        // param1.
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetLog.getValue(), (byte)subCmd, (byte)force, (byte)0,
                addBuffAttr.length, null, 0, addBuffAttr, response, cardErr);
    }
    /**
     * Gets a random challenge string (nonce).
     *
     * @param encryptionType type of encryption to be used
     * @param addBuffAttr additional data buffer to store returned results
     * @param addBuffSize size of the buffer
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void getNonce(int encryptionType, byte[] addBuffAttr, int addBuffSize, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetNONCE.getValue(), (byte)encryptionType, (byte)0, (byte)0,
                addBuffSize, null, 0, addBuffAttr, response, cardErr);
    }
    /**
     * Gets the current OCP (Operator Control Panel) message.
     *
     * @param addBuffAttr data buffer to store returned results
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void getOCPDisplay(byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetDisplay.getValue(), (byte)0, (byte)0, (byte)0,
                addBuffAttr.length, null, 0, addBuffAttr, response, cardErr);
    }
    /**
     * Gets the printer ID.
     *
     * @param dataBuff additional data buffer to store returned results
     * @param dataBuffLen size of the buffer
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void getPrinterID(byte[] dataBuff, int dataBuffLen, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetPrinterID.getValue(), (byte)0, (byte)0, (byte)0,
                dataBuffLen, null, 0, dataBuff, response, cardErr);
    }
    /**
     * Gets the current printer status information.
     *
     * @param statusType status type being requested
     * @param writeData data to be sent to the device
     * @param writeDataLen size of the buffer
     * @param readBuffer data buffer to store returned results
     * @param readBufferLen size of data requested
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void getStatus(int statusType, byte[] writeData, int writeDataLen, byte[] readBuffer,
                          int readBufferLen, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdGetStatus.getValue(), (byte)statusType, (byte)0, (byte)0,
                readBufferLen, writeData, writeDataLen, readBuffer, response, cardErr);
    }
    // notifyAlarmHandler - Notifies the AlarmHandler when an alarm condition occurs. The alarm handler
    // interface must be defined and set up before this will ever be called
    void notifyAlarmHandler(int alarm_code) {
        // A zero alarm code never reaches the handler. The handler runs synchronously on the
        // thread that sent the command.
        if (alarm_code != 0) {
            if (alarmHandler != null) {
                alarm_code = (alarm_code & 0xFFFF);
                AlarmInfo aInfo = new AlarmInfo();
                aInfo.value = alarm_code;
                aInfo.description = CommandHelperUtil.getStatusMessageString(alarm_code);
                if (alarmHandler != null)
                    alarmHandler.AlarmEvent(aInfo);
            }
        }
    }
    /**
     * Sends the NVM backup command.
     *
     * @param passkeyType value sent as the command's sub command
     * @param writeData data buffer to store returned results
     * @param writeDataLen size of the buffer
     * @param response object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void nvmBackup(int passkeyType, byte[] writeData, int writeDataLen, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        // Nothing is sent as payload. writeData receives the reply and writeDataLen bounds it.
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdNVMBackup.getValue(), (byte)passkeyType, (byte)0, (byte)0,
                writeDataLen, null, 0, writeData, response, cardErr);
    }
    /**
     * Controls the current print job.
     *
     * @param action control type
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void processControl(int action, byte[] dataBlock, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdJobControl.getValue(), (byte)action, (byte)0, (byte)0,
                0, null, 0, dataBlock, response, cardErr);
    }
    /**
     * Reprints the last card job.
     *
     * @param cardSide side of card - front, back
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void reprintLast(int cardSide, byte[] dataBlock, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdReprintLast.getValue(), (byte)0, (byte)cardSide, (byte)0,
                0, null, 0, dataBlock, response, cardErr);
    }
    /**
     * Gets the current reservation information, or makes or removes a reservation.
     *
     * @param resToken current reservation
     * @param reservationAction reservation action
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void reserveDevice(int resToken, int reservationAction, byte[] dataBlock, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        // resToken is sent as param3 and also limits the payload accepted into dataBlock.
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdDeviceReservation.getValue(), (byte)reservationAction, (byte)0,
                (byte)0, resToken, null, 0, dataBlock, response, cardErr);
    }
    /**
     * Resets the printer
     *
     * @param resetType type of reset to be used
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void reset(int resetType, byte[] dataBlock, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdResetPrinter.getValue(), (byte)resetType, (byte)0, (byte)0, 0,
                null, 0, dataBlock, response, cardErr);
    }
    /**
     * Sends image to printer job
     *
     * @param usePngZip specifies PNG flag
     * @param fw width of image
     * @param fh height of image
     * @param imageType type of image being sent - bitpmap. escode
     * @param strParams the affect card parameters
     * @param addBuffAttr	additional data buffer to store returned results
     * @param response	object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void sendGraphics(byte usePngZip, short fw, short fh, int imageType,
                             byte[] strParams, byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException {

        cardErr.clear();
        // fw and fh each pass through Common.swapShort twice here. fh goes in the upper 16 bits
        // and fw in the lower, the reverse of beginJob.
        fw = Common.swapShort(fw);
        fh = Common.swapShort(fh);

        int imageDimensions =
                Common.swapShort(fh);
        imageDimensions = imageDimensions << 16;
        imageDimensions |=
                Common.swapShort(fw);

        // Non-bitmap image types send data type 0.
        int dataType = 0x00;
        if (imageType == ZMCGraphicsType.zZMCBitmap.getValue()) {
            dataType = 0x42544D50;
        }

        int cmdLen = buildZMJCmdHdr(dataType, imageDimensions, strParams, strParams.length);
        boolean bEnetType = (devIO.getComType().contentEquals("ENET")) ? false:true;
        writeData(usePngZip, zmjCmdBuffer, cmdLen, addBuffAttr, response, cardErr, bEnetType);
        //clean up
        zmjCmdBuffer = null;
    }
    /**
     * Specifies the callback method to handle the alarm conditions.
     *
     * @param alarmHandler object to receive the alarms
     */
    public void setAlarmHandler(AlarmHandler alarmHandler) {
        this.alarmHandler = alarmHandler;
    }
    /**
     * Sets card parameters
     *
     * @param strParams the affect card parameters
     * @param infoLen the parameter length
     * @param addBuffAttr	additional data buffer to store returned results
     * @param response	object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void setConfiguration(byte[] strParams, int infoLen, byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdSetConfiguration.getValue(), (byte)0, (byte)0, (byte)0, 0, strParams, infoLen,
                addBuffAttr, response, cardErr);
    }
    /**
     * Sets the http port value.
     *
     * @param port http port
     */
    public void setHttpPort(short port) {
        // httpPort is static, so this changes it for every instance.
        this.httpPort = port;
    }
    /**
     * Sets the maximum packet size, this is the blocking size that blocks of data will be broken into for
     * the write operation: if the packet size is less than the data size to be written, then the data
     * is broken up by maxPacketSize
     *
     * @param size value of max packet size in bytes
     */
    protected void setMaxPacketSize(int size) {
        // size must be positive; with 0 the chunk loop in sendCmd never reduces its remaining
        // count. Only this instance's MAX_WRITE_SIZE is refreshed here.
        this.maxPacketSize = size;
        setMaxWriteSize();
    }
    /**
     * Starts a new action on the device.
     *
     * @param inData_len size of the returned results buffer
     * @param startData data to be sent to the printer
     * @param startData_len size of the data to be sent
     * @param inData data buffer to store returned results
     * @param response object that will be filled in with status information from device
     * @param cardErr object to hold any error that occur
     */
    public void startAction(int inData_len, byte[] startData, int startData_len, byte[] inData,
                            Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.clear();

        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdStartAction.getValue(), (byte)0, (byte)0, (byte)0,
                inData_len, startData, startData_len, inData, response, cardErr);

    }
    /**
     * Prints the specified test print.
     *
     * @param testPrintType type of test print
     * @param highDensity specifies the print density
     * @param duplicateCount number of repeats
     * @param addBuffSize size of the buffer
     * @param addBuffAttr additional data buffer to store returned results
     * @param response	object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     */
    public void testPrint(byte testPrintType, int highDensity, int duplicateCount, int addBuffSize,
                          byte[] addBuffAttr, Response response, CardError cardErr) throws ConnectionException
    {
        cardErr.setID(0);
        // highDensity and duplicateCount keep only their low 8 bits. Example: 300 is sent as 44.
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdTestPrint.getValue(), testPrintType, (byte)highDensity,
                (byte)duplicateCount, addBuffSize, null, 0, addBuffAttr, response ,cardErr);
    }
    /**
     * Toggles http port enabled flag - this is for the driver support to enable port 80.
     *
     * @param flagVal port enable flag
     */
    public void usePort80(boolean flagVal) {
        // Static flag shared by all instances. It applies only to ENET and only to the GetStatus
        // subcommands accepted by isHttpCmd.
        isPort80Active = flagVal;
    }
    /**
     * Writes the specified data  the device.
     *
     * @param film specifies the film type after the writeData completes (not used by command, but set by the driver)
     * @param strParams contains the data to be sent to the printer
     * @param infoLen number of bytes to write to the printer
     * @param addBuffAttr additional data buffer to store returned results
     * @param response	object that will be filled in with status
     * information from device
     * @param cardErr object to hold any error that occur
     * @param progressMonitor optional monitor notified of write progress
     */
    public void writeData(final byte film, final byte[] strParams, final int infoLen, byte[] addBuffAttr,
                          Response response, CardError cardErr, ProgressMonitor progressMonitor) throws ConnectionException
    {
        cardErr.clear();
        // film travels in param1. A response header is read back only when film is 1.
        sendCmdAndReadBuffer((byte)ZMCCmd.zZMCCmdWriteData.getValue(), (byte)0, film, (byte)0, 0, strParams, infoLen,
                addBuffAttr, response, cardErr, progressMonitor);
    }
    public void writeData(final byte film, final byte[] strParams, final int infoLen, byte[] addBuffAttr,
                          Response response, CardError cardErr, boolean bEnetType) throws ConnectionException
    {
        cardErr.clear();

        // Same command as the overload above, without progress reporting.
        sendCmdAndReadBuffer((byte) ZMCCmd.zZMCCmdWriteData.getValue(), (byte) 0, film, (byte) 0, 0, strParams, infoLen,
                addBuffAttr, response, cardErr);

    }
    /**
     * Filled by convertDeviceResponse from either the binary or the HTTP response header.
     */
    public static class Response {
        public int alarmCode;
        public int dataLength;
        public boolean dataEncryptionActive;
        public int errorCode;
        public int additionalInfo;
        public int reservationToken;
        public boolean hasClock;
        public boolean timeAlreadySet;
        public boolean hostAuthenticationActive;
        public boolean passKeyActive;
        byte recoveryMode;
        boolean uhfConnected;
        boolean busyExecutingFlag;
        boolean initializingFlag;
        boolean cancelingFlag;
        boolean offline;
        boolean errorConditionFlag;
        boolean barcodeDataAvailable;
    }
    /**
     * Parsed response header. Flag fields hold 0 or 1, and error and alarm codes are kept as
     * separate low and high bytes.
     */
    private class DevRespHdr {
        int magicNumber;
        int cmdEcho;
        int param3Echo;
        byte busyExecuting;
        byte initializing;
        byte canceling;
        byte offline;
        byte passkeyActive;
        byte errorCondition;
        byte dataEncryption;
        byte hostAuthInEffect;
        byte errorCodeLSB;
        byte errorCodeMSB;
        byte recoveryMode;
        int reservationToken;
        byte timeSet;
        byte hasClock;
        byte uhfConnected;
        byte barcodeDataAvailable;
        byte tbd2;
        byte alarmCodeLSB;
        byte alarmCodeMSB;
        int additionalInfo;
        int dataLength;
    }
    /**
     * Command header fields in the order buildCmdHeader writes them. Multi-byte fields hold
     * already swapped values.
     */
    private class CmdHdr {
        int magicNumber;
        byte cmd;
        byte subCmd;
        byte param1;
        byte param2;
        int param3;
        int dataLen;
    }
}
