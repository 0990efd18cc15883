/*
 * Stand-in for a ZMotif card printer (the device at the other end of a connection; not the maker's
 * firmware). It implements com.zebra.sdk.comm.Connection and answers the ZMC1 frames that the SDK
 * sends with the XML that the SDK reads, from plain in-memory state: identity, capabilities,
 * media, settings, jobs and their progress, the card's magnetic tracks, the display, the
 * laminator, the network, reservations, the ribbon panels used, and the security it reports
 * (decrypting job data that the host encrypts with the key it is given).
 */
package stubs.zebra;


import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ZmotifPrinterStub extends StubPrinterConnection {
    // ZMC1 commands, as com.zebra.sdk.zmotif.enumerations.internal.ZMCCmd numbers them
    static final int GET_PRINTER_ID = 1, GET_CAPABILITIES = 2, GET_STATUS = 3, GET_CONFIGURATION = 4,
            SET_CONFIGURATION = 5, START_ACTION = 6, WRITE_DATA = 7, END_ACTION = 8, CANCEL_ACTION = 9,
            CLEAR_ERROR = 10, DEVICE_CONTROL = 11, DISPLAY_MESSAGE = 12, GET_DISPLAY = 13, GET_CAL_LUT = 14,
            GET_DATA = 15, GET_LOG = 16, GET_NONCE = 17, NVM_BACKUP = 18, JOB_CONTROL = 19, REPRINT_LAST = 20,
            DEVICE_RESERVATION = 21, RESET_PRINTER = 22, TEST_PRINT = 23;
    // ZMCGetStatus
    static final int STATUS_GENERAL = 1, STATUS_MEDIA = 2, STATUS_JOB = 3, STATUS_JOB_QUEUE = 4, STATUS_RAM = 5,
            STATUS_FLASH = 6, STATUS_CARD_COUNT = 7, STATUS_SENSORS = 8, STATUS_RESERVATION = 9, STATUS_WIRELESS = 10,
            STATUS_WIRELESS_SCAN = 11, STATUS_RADIO = 12, STATUS_LAMINATOR_UPTIME = 13, STATUS_I2C = 14;
    // ZMCProcessControl
    static final int EJECT = 1, RESUME = 2, RETRY = 3, ABORT_REJECT = 4, ABORT_NO_REJECT = 5, REJECT_FROM_HOME = 6,
            REPOS_CONTACT = 7, RF_ON_NO_MOVE = 8, RESUME_FROM_STANDBY = 9;
    static final int MAGIC = 0x31434D5A;

    /** A job that the printer was sent. */
    public static class Job {
        public int id;
        public String state = "done_ok";
        public int copies = 1;
        public int copiesDone;
        public String position = "none";
        public String magState = "idle";
        public String contactState = "idle";
        public String contactlessState = "idle";
        public String[] tracks = new String[3];
        public int images;
        /** The images as the printer took them, decrypted where the host encrypted them. */
        public final List<byte[]> graphics = new ArrayList<>();
        /** The sides that print, each using a ribbon panel set per card. */
        public int sides;
        public boolean smartCard;
        public boolean magRead;
        public boolean barcodeRead;
        public String destination = "eject";
        public String jobControl = "";
    }

    static final String[] LANGUAGES = {"English", "French", "German", "Spanish", "Italian", "Portuguese", "Chinese", "Japanese"};

    public final Map<String, String> printerId = new LinkedHashMap<>();
    public final Map<String, String> capabilities = new LinkedHashMap<>();
    public final Map<String, String> media = new LinkedHashMap<>();
    public final Map<String, String> configuration = new LinkedHashMap<>();
    public final Map<String, String> sensors = new LinkedHashMap<>();
    public final List<Job> jobs = new ArrayList<>();
    /** The magnetic tracks of the last card encoded. */
    public final String[] cardTracks = new String[3];
    public final Map<Integer, String> display = new LinkedHashMap<>();
    /** Calibration tables loaded, by their CalibrationTable number. */
    public final Map<Integer, String> calibrationTables = new LinkedHashMap<>();
    public String barcode = "0123456789";
    public int alarm;
    /** The security that the printer reports in its answers; with data encryption it decrypts with encryptionKey. */
    public boolean dataEncryption;
    public boolean hostAuthentication;
    public boolean passKey;
    public byte[] encryptionKey;
    public int freeRam = 1048576;
    /** The card type 0 that the printer is loaded with. */
    public String cardDescription = "PVC";
    public int errorCode;
    private int answerError;
    public int cardsDone;
    public int cardsRejected;
    public int cardsInRejectBin;
    public int cardsLaminated;
    public int reservationToken;
    public int firmwareUpdates;
    public boolean standby;
    public String lastTestPrint;

    private int nextJobId = 1;
    private ByteArrayOutputStream jobStream;
    private int jobType;
    private int pendingJobId;
    /** General status reports this many more times that a diagnostic operation is running. */
    private int diagnostic;

    public ZmotifPrinterStub(String name) {
        super(name);
        printerId.put("vendor", "Zebra");
        printerId.put("printer_model", "ZXP Series 7");
        printerId.put("printer_serial", "Z7J000001");
        printerId.put("physical_address", "02:00:00:00:00:01");
        printerId.put("printhead_serial", "PH0001");
        printerId.put("oem_country", "US");
        printerId.put("firmware_version", "V1.0.0");
        printerId.put("hcb_fw_version", "1.0");
        printerId.put("mab_fw_version", "1.0");
        printerId.put("zmotif_version", "1.0");
        printerId.put("fui_fw_version", "1.0");
        printerId.put("flipper_fw_version", "1.0");
        printerId.put("options_fw_version", "1.0");
        printerId.put("sensor_fw_version", "1.0");
        printerId.put("mag_encoder", "iso");
        printerId.put("laminator_fw_version", "1.0");
        printerId.put("lam_mab_fw_version", "1.0");
        printerId.put("laminator_serial", "LAM0001");
        capabilities.put("print_type", "2_side");
        capabilities.put("mag_encoder", "iso");
        capabilities.put("laminator", "present");
        capabilities.put("barcodes.barcode", "code128");
        capabilities.put("device_ports.port1", "usb");
        capabilities.put("device_ports.port2", "wifi");
        capabilities.put("internal_encoder.contact_encoding", "yes");
        capabilities.put("internal_encoder.contactless_encoder", "mifare");
        capabilities.put("internal_encoder.SerialNumber", "ENC0001");
        capabilities.put("mag_stripe", "back");
        capabilities.put("lcd_display_available", "yes");
        media.put("ribbon.description", "ymcko");
        media.put("ribbon.oem_country", "US");
        media.put("ribbon.zebra_part_number", "RIBBON-0001");
        media.put("ribbon.mfg_date", "2026-01-01");
        media.put("ribbon.initial_size", "250");
        media.put("ribbon.panels_remaining", "250");
        media.put("film.description", "film");
        media.put("film.oem_country", "US");
        media.put("film.zebra_part_number", "FILM-0001");
        media.put("film.mfg_date", "2026-01-01");
        media.put("film.initial_size", "500");
        media.put("film.panels_remaining", "500");
        for (String side : new String[] {"top_laminate", "bottom_laminate"}) {
            media.put(side + ".type", "1");
            media.put(side + ".description", "clear patch");
            media.put(side + ".initial_length", "300");
            media.put(side + ".length_remaining", "300");
        }
        sensors.put("sensor_states.card_in_feeder", "yes");
        sensors.put("sensor_states.cover_open", "no");
        sensors.put("sensor_states.ribbon_present", "yes");
        sensors.put("sensor_values.printhead_temperature", "30");
        sensors.put("sensor_values.ribbon_tension", "512");
        String[][] settings = {
                {"ethernet.dhcp", "enabled"}, {"ethernet.ip_address", "127.0.0.1"}, {"ethernet.subnet_mask", "255.0.0.0"},
                {"ethernet.gateway", "127.0.0.1"}, {"ethernet.dns_name", "zmotif"}, {"ethernet.snmp", "enabled"},
                {"physical_address", "02:00:00:00:00:01"},
                {"wireless.radio", "enabled"}, {"wireless.dhcp", "enabled"}, {"wireless.ip_address", "127.0.0.2"},
                {"wireless.subnet_mask", "255.0.0.0"}, {"wireless.gateway", "127.0.0.1"}, {"wireless.snmp", "enabled"},
                {"wireless.ssid", "cards"}, {"wireless.bssid", "00:00:00:00:00:00"}, {"wireless.channel", "6"},
                {"wireless.security", "WPA2"}, {"wireless.crypto", "AES"}, {"wireless.key", ""},
                {"wireless.country", "US"}, {"wireless_physical_address", "02:00:00:00:00:02"},
                {"error_control", "normal"}, {"standby_timeout", "600"}, {"ocp_language.name", "English"},
                {"ocp_language.type", "0"}, {"lcd_contrast", "5"}, {"print_type", "2_side"},
                {"transfer_settings.transfer_type", "DualSided"}, {"cal_luts.active_lut", "0"},
                {"clock.month", "1"}, {"clock.day", "1"}, {"clock.year", "2026"}, {"clock.hour", "0"},
                {"clock.minute", "0"}, {"mech_adjustments.card_mag_x_offset", "0"},
                {"laminator.top.temperature", "150"}, {"laminator.bottom.temperature", "150"},
                {"laminator.speed", "10"}};
        for (String[] setting : settings) {
            configuration.put(setting[0], setting[1]);
        }
        for (String offset : new String[] {"", "lf_", "hf_", "mifare_", "uhf_"}) {
            configuration.put("mech_adjustments.card_smart_card_" + offset + "x_offset", "0");
        }
        for (String panel : new String[] {"helper", "x-resin", "k-resin_front", "uv_front", "k-resin_back", "uv_back",
                "cyan", "magenta", "yellow", "k-dye", "overlay", "inhibit"}) {
            configuration.put("imaging_parameters.user_power_adjustments." + panel, "0");
        }
        for (String zero : new String[] {"mag_start_sentinel_corrections.track1", "mag_start_sentinel_corrections.track2",
                "mag_start_sentinel_corrections.track3", "transfer_settings.transfer_temps.top_single_offset",
                "transfer_settings.transfer_temps.bot_single_offset", "transfer_settings.transfer_temps.top_double_offset",
                "transfer_settings.transfer_temps.bot_double_offset", "lamination.laminate_common.coarse_x_offset",
                "lamination.laminate_common.speed_adjust", "lamination.laminate_common.passthru_speed_adj",
                "lamination.laminate_common.patch_length_adj", "lamination.top_laminate.laminate_control.top_temp_adjust",
                "lamination.top_laminate.laminate_control.top_x_adj_fine_offset",
                "lamination.bottom_laminate.laminate_control.bot_temp_adjust",
                "lamination.bottom_laminate.laminate_control.bot_x_adj_fine_offset"}) {
            configuration.put(zero, "0");
        }
        configuration.put("cleaning_thresholds.pre_warning", "100");
        for (String path : new String[] {"x_direction_card_path", "y_direction_card_path", "transfer_rollers",
                "lam_heated_rollers", "lam_x_direction_card_path"}) {
            configuration.put("cleaning_thresholds." + path, "5000");
        }
        configuration.put("imaging_parameters.printhead_resistance", "1200");
        for (int n = 1; n <= 2; n++) {
            configuration.put("cal_luts.cal_lut[" + n + "].default_name", "Standard " + n);
            configuration.put("cal_luts.cal_lut[" + n + "].current_name", "Standard " + n);
            String card = "cards.card[" + n + "].";
            String[][] values = {{"information.type", Integer.toString(n - 1)}, {"information.description", "Custom " + n},
                    {"information.thickness", "30"}, {"information.mag_stripe", "no"}, {"information.coercivity", "High"},
                    {"information.contact_encode", "no"}, {"information.non_contact_encode", "no"},
                    {"information.zebra_part_number", ""}};
            for (String[] value : values) {
                configuration.put(card + value[0], value[1]);
            }
            for (String temp : new String[] {"top_single", "bot_single", "top_double", "bot_double"}) {
                configuration.put(card + "transfer_temps." + temp, "150");
            }
            for (String speed : new String[] {"input_single", "output_single", "input_double", "output_double",
                    "input_single_uv", "output_single_uv", "input_double_uv", "output_double_uv"}) {
                configuration.put(card + "transfer_speeds." + speed, "1.00");
            }
            for (String adjust : new String[] {"top_temp_adjust", "bot_temp_adjust", "speed_adjust"}) {
                configuration.put(card + "laminator_adjustments." + adjust, "0");
            }
        }
    }

    // ---- Connection ----

    @Override
    protected int take(byte[] bytes) {
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int position = 0;
        while (bytes.length - position >= 16) {
            int dataLength = header.getInt(position + 12);
            if (bytes.length - position < 16 + dataLength) {
                break;
            }
            byte[] frameData = Arrays.copyOfRange(bytes, position + 16, position + 16 + dataLength);
            answer(bytes[position + 4] & 0xFF, bytes[position + 5] & 0xFF, bytes[position + 6] & 0xFF,
                    bytes[position + 7] & 0xFF, header.getInt(position + 8), frameData);
            position += 16 + dataLength;
        }
        return position;
    }

    // ---- the printer ----

    private void answer(int cmd, int sub, int p1, int p2, int param3, byte[] data) {
        String xml = null;
        byte[] raw = null;
        switch (cmd) {
            case GET_PRINTER_ID:
                xml = toXml("printer_id", printerId);
                break;
            case GET_CAPABILITIES:
                xml = sub == 0 ? toXml("capabilities", capabilities) : cards();
                break;
            case GET_STATUS:
                xml = status(sub, data);
                break;
            case GET_CONFIGURATION:
                xml = toXml("configuration", configuration);
                break;
            case SET_CONFIGURATION:
                Map<String, String> values = leaves(text(data));
                // A custom card is known by its type: type 0 is cards.card[1], type 1 cards.card[2].
                String card = values.containsKey("cards.card.information.type")
                        ? "cards.card[" + (Integer.parseInt(values.get("cards.card.information.type")) + 1) + "]." : "cards.card.";
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    configuration.put(entry.getKey().replace("cards.card.", card), entry.getValue());
                    // The display language is one setting, by its number or its name.
                    if (entry.getKey().equals("ocp_language.type")) {
                        configuration.put("ocp_language.name", LANGUAGES[Integer.parseInt(entry.getValue())]);
                    } else if (entry.getKey().equals("ocp_language.name")) {
                        configuration.put("ocp_language.type", Integer.toString(Arrays.asList(LANGUAGES).indexOf(entry.getValue())));
                    }
                }
                break;
            case START_ACTION:
                ByteBuffer start = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                jobType = start.getInt(0);
                jobStream = new ByteArrayOutputStream();
                pendingJobId = nextJobId++;
                raw = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(pendingJobId).array();
                break;
            case WRITE_DATA:
                if (jobStream != null) {
                    jobStream.write(data, 0, data.length);
                }
                if (p1 != 1) {
                    return;
                }
                break;
            case END_ACTION:
                endJob();
                break;
            case CANCEL_ACTION:
                for (Job job : jobs) {
                    if ((sub == 0 || job.id == param3) && !job.state.startsWith("done")) {
                        job.state = "cancelled_by_user";
                    }
                }
                break;
            case CLEAR_ERROR:
                errorCode = 0;
                alarm = 0;
                break;
            case DEVICE_CONTROL:
                deviceControl(text(data));
                break;
            case DISPLAY_MESSAGE:
                display.clear();
                try {
                    for (Node node : DocumentHelper.parseText(text(data)).selectNodes("//text")) {
                        Element line = (Element) node;
                        display.put(Integer.parseInt(line.attributeValue("line", Integer.toString(display.size() + 1))), line.getText());
                    }
                } catch (Exception e) {
                    // not XML: nothing to show
                }
                break;
            case GET_DISPLAY:
                StringBuilder ocp = new StringBuilder("<ocp><displayed_message>");
                for (Map.Entry<Integer, String> line : display.entrySet()) {
                    ocp.append("<text line=\"").append(line.getKey()).append("\">").append(escape(line.getValue())).append("</text>");
                }
                xml = ocp.append("</displayed_message></ocp>").toString();
                break;
            case GET_CAL_LUT:
                xml = calibrationTables.getOrDefault(sub, "<cal_lut table=\"" + sub + "\"><entry>0</entry></cal_lut>");
                break;
            case GET_DATA:
                xml = getData();
                break;
            case GET_LOG:
                xml = "<log type=\"" + sub + "\"><entry>" + jobs.size() + " jobs</entry></log>";
                break;
            case GET_NONCE:
                // The same nonce comes back on every call here, unlike a physical printer, whose
                // nonce changes from one request to the next.
                xml = "<get_nonce><nonce>0x0123456789ABCDEF</nonce></get_nonce>";
                break;
            case NVM_BACKUP:
                break;
            case JOB_CONTROL:
                processControl(sub);
                break;
            case REPRINT_LAST:
                if (!jobs.isEmpty()) {
                    Job last = jobs.get(jobs.size() - 1);
                    Job reprint = copy(last);
                    reprint.copies = Math.max(1, p1);
                    reprint.copiesDone = reprint.copies;
                    jobs.add(reprint);
                    cardsDone += reprint.copies;
                    useRibbon(reprint);
                }
                break;
            case DEVICE_RESERVATION:
                reservationToken = sub == 3 ? 0 : 0x5A5A;
                break;
            case RESET_PRINTER:
                jobs.clear();
                errorCode = 0;
                alarm = 0;
                break;
            case TEST_PRINT:
                lastTestPrint = "type " + sub;
                cardsDone += p2;
                break;
            default:
                errorCode = 3003;
                break;
        }
        respond(cmd, sub, p1, p2, param3, raw != null ? raw : xml == null ? new byte[0] : xml.getBytes(StandardCharsets.ISO_8859_1));
    }

    private void respond(int cmd, int sub, int p1, int p2, int param3, byte[] data) {
        ByteBuffer header = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(MAGIC);
        header.putInt(cmd | sub << 8 | p1 << 16 | p2 << 24);
        header.putInt(param3);
        int error = answerError != 0 ? answerError : errorCode;
        answerError = 0;
        header.put((byte) ((error != 0 ? 0x20 : 0) | (passKey ? 0x10 : 0) | (dataEncryption ? 0x40 : 0)
                | (hostAuthentication ? 0x80 : 0)));
        header.putShort((short) error);
        header.put((byte) 0);
        header.putInt(reservationToken);
        header.put((byte) 0x03); // the clock is set, and there is one
        header.put((byte) 0);
        header.putShort((short) alarm);
        header.putInt(cmd == DEVICE_RESERVATION ? reservationToken : 0);
        header.putInt(data.length);
        byte[] response = new byte[32 + data.length];
        System.arraycopy(header.array(), 0, response, 0, 32);
        System.arraycopy(data, 0, response, 32, data.length);
        queue(response);
    }

    private String status(int type, byte[] data) {
        Map<String, String> status = new LinkedHashMap<>();
        switch (type) {
            case STATUS_GENERAL:
                int active = 0;
                int done = 0;
                for (Job job : jobs) {
                    if (job.state.startsWith("done")) {
                        done++;
                    } else if (!job.state.startsWith("cancelled")) {
                        active++;
                    }
                }
                String state = errorCode != 0 ? "error" : standby ? "standby" : active > 0 ? "busy" : "idle";
                if (diagnostic > 0) {
                    diagnostic--;
                    state = "diagnostic_mode";
                }
                status.put("printer_state", state);
                status.put("alarms", "0x" + Integer.toHexString(alarm));
                status.put("error", Integer.toString(errorCode));
                status.put("printer_lock", "unlocked");
                status.put("failed_fw_loads", "0");
                status.put("mempool_block_avail", "100");
                status.put("num_jobs_receiving_or_pending", "0");
                status.put("num_jobs_inprogress", Integer.toString(active));
                status.put("num_jobs_done_ok", Integer.toString(done));
                status.put("num_jobs_done_error", "0");
                status.put("num_jobs_cancelled", Integer.toString(jobs.size() - active - done));
                status.put("num_jobs_total", Integer.toString(jobs.size()));
                status.put("action_id_next", Integer.toString(nextJobId));
                status.put("laminator_state", "idle");
                return toXml("status", single("get_general_status", status));
            case STATUS_MEDIA:
                return toXml("media", media);
            case STATUS_JOB:
                Job job = job(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt());
                if (job == null) {
                    // A job the printer doesn't know: the answer's header carries the error.
                    answerError = 1005;
                    return "";
                } else {
                    status.put("status_printing.print_state", job.state);
                    status.put("status_printing.error_code", "0");
                    status.put("status_printing.copies_done", Integer.toString(job.copiesDone));
                    status.put("status_printing.copies_total_specified", Integer.toString(job.copies));
                    status.put("status_printing.position_in_transport", job.position);
                    status.put("status_mag.mag_state", job.magState);
                    status.put("status_contact.contact_state", job.contactState);
                    status.put("status_contactless.contactless_state", job.contactlessState);
                }
                status.put("ready_for_next_job", job == null || !job.state.equals("at_station") ? "yes" : "no");
                return toXml("job_status", status);
            case STATUS_JOB_QUEUE:
                StringBuilder list = new StringBuilder("<jobs><get_job_list>");
                for (Job each : jobs) {
                    list.append("<job><action_id>").append(each.id).append("</action_id><print_state>")
                            .append(each.state).append("</print_state></job>");
                }
                return list.append("</get_job_list></jobs>").toString();
            case STATUS_RAM:
                return "<memory><get_free_ram><bytes_free>" + freeRam + "</bytes_free></get_free_ram></memory>";
            case STATUS_FLASH:
                // Free flash is a fixed figure here rather than one measured on the device.
                return "<memory><get_free_flash><bytes_free>8388608</bytes_free></get_free_flash></memory>";
            case STATUS_CARD_COUNT:
                status.put("total_cards_done", Integer.toString(cardsDone));
                status.put("total_cards_rejected", Integer.toString(cardsRejected));
                status.put("num_cards_in_reject_bin", Integer.toString(cardsInRejectBin));
                status.put("laminator_cards_laminated", Integer.toString(cardsLaminated));
                status.put("laminator_cards_processed", Integer.toString(cardsLaminated));
                return toXml("card_count", status);
            case STATUS_SENSORS:
                return toXml("sensors", sensors);
            case STATUS_RESERVATION:
                status.put("token", Integer.toString(reservationToken));
                return toXml("reservation", status);
            case STATUS_WIRELESS:
            case STATUS_RADIO:
                status.put("radio", configuration.get("wireless.radio"));
                status.put("ssid", configuration.get("wireless.ssid"));
                // Signal strength is a fixed figure here rather than one measured from the radio.
                status.put("signal_strength", "80");
                return toXml("wireless", status);
            case STATUS_WIRELESS_SCAN:
                // The scan lists only the configured network, with fixed channel and signal
                // values, whereas a physical scan lists the access points actually in range.
                return "<AccessPoints><AccessPoint><SSID>" + escape(configuration.get("wireless.ssid")) + "</SSID><BSSID>00:00:00:00:00:01</BSSID><Selected>yes</Selected>"
                        + "<Channel>6</Channel><Privacy>1</Privacy><SignalStrength>80</SignalStrength>"
                        + "<Infrastructure>true</Infrastructure><Security>WPA2</Security><Encryption>AES</Encryption>"
                        + "<MaxDataRate>54</MaxDataRate></AccessPoint></AccessPoints>";
            case STATUS_LAMINATOR_UPTIME:
                // The laminator's uptime is a fixed figure here and never grows.
                status.put("uptime", "100");
                return toXml("laminator", status);
            default:
                status.put("errors", "0");
                return toXml("status", status);
        }
    }

    private static Map<String, String> single(String prefix, Map<String, String> values) {
        Map<String, String> nested = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            nested.put(prefix + "." + entry.getKey(), entry.getValue());
        }
        return nested;
    }

    private String cards() {
        return "<media><cards><card><information><type>0</type><description>" + escape(cardDescription) + "</description><thickness>30</thickness>"
                + "<zebra_part_number>CARD-0001</zebra_part_number><mag_stripe>yes</mag_stripe>"
                + "<coercivity>High</coercivity><contact_encode>yes</contact_encode><non_contact_encode>yes</non_contact_encode></information></card></cards></media>";
    }

    private Job job(int id) {
        for (Job job : jobs) {
            if (job.id == id) {
                return job;
            }
        }
        return null;
    }

    private Job copy(Job job) {
        Job copy = new Job();
        copy.id = nextJobId++;
        copy.tracks = job.tracks.clone();
        copy.images = job.images;
        copy.sides = job.sides;
        return copy;
    }

    /** A job's stream arrived whole: its job control says what the card gets. */
    private void endJob() {
        if (jobStream == null) {
            return;
        }
        byte[] stream = jobStream.toByteArray();
        jobStream = null;
        Job job = new Job();
        job.id = pendingJobId;
        jobs.add(job);
        if (jobType == 2) {
            // The firmware in the stream is not installed here: only the reported version counts
            // up, and the next open() fails once, as a rebooting printer would.
            firmwareUpdates++;
            printerId.put("firmware_version", "V1.0." + firmwareUpdates);
            display.clear();
            display.put(2, "Firmware update complete");
            restart();
            return;
        }
        if (jobType == 3) {
            // A calibration table: it becomes the installed table of the active pair.
            String table = new String(stream, 32, stream.length - 32, StandardCharsets.ISO_8859_1);
            calibrationTables.put(Integer.parseInt(configuration.get("cal_luts.active_lut")) < 2 ? 1 : 3, table);
            return;
        }
        if (jobType != 1) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN);
        int position = 16;
        while (position + 16 <= stream.length) {
            int type = buffer.getInt(position + 4);
            int length = buffer.getInt(position + 12);
            byte[] data = plain(Arrays.copyOfRange(stream, position + 16, position + 16 + length), type == 0x4C54434A);
            if (type == 0x4C54434A) {
                jobControl(job, new String(data, StandardCharsets.ISO_8859_1));
            } else {
                job.images++;
                job.graphics.add(data);
            }
            position += 16 + length;
        }
        if (job.smartCard) {
            job.state = "at_station";
            job.position = "station";
            job.contactState = "at_station";
            job.contactlessState = "at_station";
        } else {
            // The job is done at once here, every copy counted and ejected, whereas a physical
            // printer takes time to move and print each card.
            finish(job);
        }
    }

    private void jobControl(Job job, String xml) {
        job.jobControl = xml;
        try {
            Document document = DocumentHelper.parseText(xml);
            for (Node node : document.selectNodes("//card")) {
                Element card = (Element) node;
                String copies = card.attributeValue("copies");
                if (copies != null) {
                    job.copies = Integer.parseInt(copies);
                }
                if (card.attributeValue("destination") != null) {
                    job.destination = card.attributeValue("destination");
                }
                job.magRead = "mag".equals(card.attributeValue("read"));
                job.barcodeRead = "barcode".equals(card.attributeValue("read"));
            }
            for (Node node : document.selectNodes("//magdata//track")) {
                Element track = (Element) node;
                int number = Integer.parseInt(track.attributeValue("number"));
                if (number >= 1 && number <= 3 && !track.getText().isEmpty()) {
                    job.tracks[number - 1] = track.getText();
                }
            }
            // A job that neither prints, encodes a stripe nor reads (a smart card job, or one that
            // only positions the card) stops the card at the encoder until the host resumes it.
            job.sides = document.selectNodes("//side[print]").size();
            job.smartCard = document.selectNodes("//print").isEmpty() && document.selectNodes("//magdata").isEmpty()
                    && !job.magRead && !job.barcodeRead;
        } catch (Exception e) {
            job.state = "done_error";
        }
    }

    private void finish(Job job) {
        if (job.state.startsWith("cancelled") || job.state.equals("done_error")) {
            return;
        }
        job.state = "done_ok";
        job.position = "eject";
        job.copiesDone = job.copies;
        cardsDone += job.copies;
        useRibbon(job);
        if (job.destination.startsWith("lam")) {
            cardsLaminated += job.copies;
        }
        boolean encoded = false;
        for (int i = 0; i < 3; i++) {
            encoded |= job.tracks[i] != null;
        }
        if (encoded) {
            System.arraycopy(job.tracks, 0, cardTracks, 0, 3);
            job.magState = "done_ok";
        }
    }

    private void useRibbon(Job job) {
        int remaining = Integer.parseInt(media.get("ribbon.panels_remaining")) - job.sides * job.copies;
        media.put("ribbon.panels_remaining", Integer.toString(Math.max(0, remaining)));
    }

    /**
     * Job data as the host meant it: an encrypting host sends the IV, then AES-CBC of the data.
     * The decrypted data is kept when it reads as expected (XML, or an image's own header), else
     * the data is taken as sent.
     */
    private byte[] plain(byte[] data, boolean jobControl) {
        if (!dataEncryption || encryptionKey == null || data.length < 32) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptionKey, "AES"), new IvParameterSpec(data, 0, 16));
            byte[] plain = cipher.doFinal(data, 16, data.length - 16);
            if (jobControl) {
                DocumentHelper.parseText(new String(plain, StandardCharsets.ISO_8859_1));
                return plain;
            }
            if (plain.length > 1 && ((plain[0] == 'B' && plain[1] == 'M') || (plain[0] == (byte) 0x89 && plain[1] == 'P')
                    || (plain[0] == (byte) 0xFF && plain[1] == (byte) 0xD8))) {
                return plain;
            }
        } catch (GeneralSecurityException | DocumentException e) {
            // not this key's data: taken as sent
        }
        return data;
    }

    private void processControl(int action) {
        Job current = null;
        for (Job job : jobs) {
            if (job.state.equals("at_station")) {
                current = job;
            }
        }
        switch (action) {
            case RESUME:
            case EJECT:
                if (current != null) {
                    current.contactState = "done_ok";
                    current.contactlessState = "done_ok";
                    finish(current);
                }
                break;
            case ABORT_REJECT:
            case REJECT_FROM_HOME:
                if (current != null) {
                    current.state = "cancelled_by_user";
                }
                cardsRejected++;
                cardsInRejectBin++;
                break;
            case ABORT_NO_REJECT:
                if (current != null) {
                    current.state = "cancelled_by_user";
                }
                break;
            case RESUME_FROM_STANDBY:
                standby = false;
                break;
            default:
                break;
        }
    }

    private String getData() {
        Job last = null;
        for (Job job : jobs) {
            if (job.magRead || job.barcodeRead) {
                last = job;
            }
        }
        if (last == null && !jobs.isEmpty()) {
            last = jobs.get(jobs.size() - 1);
        }
        int id = last == null ? 0 : last.id;
        StringBuilder xml = new StringBuilder("<get_data><data action_id=\"" + id + "\"><mag>");
        for (int i = 0; i < 3; i++) {
            if (cardTracks[i] != null) {
                xml.append("<track").append(i + 1).append(">").append(escape(cardTracks[i])).append("</track").append(i + 1).append(">");
            }
        }
        xml.append("</mag><barcode type=\"0x04\">").append(escape(barcode)).append("</barcode></data></get_data>");
        return xml.toString();
    }

    private void deviceControl(String xml) {
        Map<String, String> command = leaves(xml);
        if (command.containsKey("reject_bin")) {
            cardsInRejectBin = 0;
        } else if (command.containsKey("test_print")) {
            lastTestPrint = command.get("test_print");
            cardsDone++;
        } else if (command.containsKey("laminator") || command.containsKey("clean")) {
            if ("default".equals(command.get("laminator"))) {
                configuration.put("laminator.top.temperature", "150");
                configuration.put("laminator.bottom.temperature", "150");
            }
            diagnostic = 1;
        }
    }

    /** The leaf elements of an XML document, keyed by their path below the root. */
    static Map<String, String> leaves(String xml) {
        Map<String, String> values = new LinkedHashMap<>();
        try {
            walk(DocumentHelper.parseText(xml).getRootElement(), "", values);
        } catch (Exception e) {
            // not XML: nothing to read
        }
        return values;
    }

    private static void walk(Element element, String prefix, Map<String, String> values) {
        for (Element child : element.elements()) {
            // Repeated elements are told apart by their number, as in cards.card[2].
            List<Element> same = element.elements(child.getName());
            String name = same.size() > 1 ? child.getName() + "[" + (same.indexOf(child) + 1) + "]" : child.getName();
            String key = prefix.isEmpty() ? name : prefix + "." + name;
            if (child.elements().isEmpty()) {
                values.put(key, child.getTextTrim());
            } else {
                walk(child, key, values);
            }
        }
    }

    /** An XML document with an element for each dotted key. */
    static String toXml(String root, Map<String, String> values) {
        Document document = DocumentHelper.createDocument();
        Element top = document.addElement(root);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Element element = top;
            for (String part : entry.getKey().split("\\.")) {
                // name[N] is the Nth element of that name.
                String name = part.replaceAll("\\[\\d+\\]$", "");
                int number = name.equals(part) ? 1 : Integer.parseInt(part.substring(name.length() + 1, part.length() - 1));
                while (element.elements(name).size() < number) {
                    element.addElement(name);
                }
                element = element.elements(name).get(number - 1);
            }
            element.setText(entry.getValue() == null ? "" : entry.getValue());
        }
        return document.asXML();
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1).trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
