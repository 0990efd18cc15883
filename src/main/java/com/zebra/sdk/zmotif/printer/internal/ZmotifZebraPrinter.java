package com.zebra.sdk.zmotif.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.printer.internal.ZebraCardPrinterA;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.device.internal.ZmotifDevice;
import com.zebra.sdk.zmotif.job.internal.ZmotifJob;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;
import com.zebra.sdk.zmotif.xml.internal.XmlJobControl;

/**
 * Internal implementation of a Zmotif card printer.
 */
public class ZmotifZebraPrinter extends ZebraCardPrinterA {

    /**  This constructs a ZmotifZebraPrinter instance.
     *
     * @param connection - Connection from which to build the ZmotifZebraPrinter instance.
     * @throws ConnectionException - If an issue occurs while communicating with the printer.
     */
    public ZmotifZebraPrinter(Connection connection) throws ConnectionException {
        super(connection);

        //initialize Device
        this.deviceUtil = new ZmotifDevice(connection);

        // Every other part is taken from this device. The casts hold because deviceUtil has just
        // been given a ZmotifDevice.
        ZMTPrn zmtPrinter = ((ZmotifDevice)this.deviceUtil).getZmtPrinter();
        CommandHelperUtil helper = ((ZmotifDevice)this.deviceUtil).getHelpers();
        this.settingsUtil = ((ZmotifDevice)this.deviceUtil).getSettings();
        // Assigned before the job is built, because the job receives it.
        this.jobControlUtil = ((ZmotifDevice)this.deviceUtil).getJobControlSettings();
        this.jobUtil = new ZmotifJob(connection, zmtPrinter, helper, this.jobControlUtil);
    }

    /**  This returns an instance of the ZMTPrn class
     *
     * @return ZMTPrn instance.
     */
    public ZMTPrn getZmtPrinter() {
        // The current device is read on each call, so after setConnection these getters return the
        // new device's parts.
        return ((ZmotifDevice)this.deviceUtil).getZmtPrinter();
    }

    /**  This returns an instance of the CommandHelperUtil class
     *
     * @return CommandHelperUtil instance.
     */
    public CommandHelperUtil getHelpers() {
        return ((ZmotifDevice)this.deviceUtil).getHelpers();
    }

    /**  This returns an instance of the XmlJobControl class
     *
     * @return XmlJobControl instance.
     */
    public XmlJobControl getXmlJobControl() {
        return ((ZmotifDevice)this.deviceUtil).getXmlJobControl();
    }

    /**  This returns an instance of the JobControlProvider class
     *
     * @return JobControlProvider instance.
     */
    public JobControlProvider getJobControlSettings() {
        return ((ZmotifDevice)this.deviceUtil).getJobControlSettings();
    }

    /**  This returns an instance of the ZmotifJobVariables class
     *
     * @return ZmotifJobVariables instance.
     */
    public ZmotifJobVariables getJobVariables() {
        return ((ZmotifDevice)this.deviceUtil).getJobVariables();
    }

    /**  This returns an instance of the SettingsProvider class
     *
     * @return SettingsProvider instance.
     */
    public SettingsProvider getSettings() {
        return ((ZmotifDevice)this.deviceUtil).getSettings();
    }

    @Override
    public void setConnection(Connection connection) throws ConnectionException {
        // Set before the device is built, so that both the device and the job use the new
        // connection.
        this.connection = connection;
        // Repeats the constructor's steps. Replacing all four fields leaves none of them tied to
        // the old connection.
        this.deviceUtil = new ZmotifDevice(this.connection);

        ZMTPrn zmtPrinter = ((ZmotifDevice)this.deviceUtil).getZmtPrinter();
        CommandHelperUtil helper = ((ZmotifDevice)this.deviceUtil).getHelpers();
        this.settingsUtil = ((ZmotifDevice)this.deviceUtil).getSettings();
        this.jobControlUtil = ((ZmotifDevice)this.deviceUtil).getJobControlSettings();
        this.jobUtil = new ZmotifJob(this.connection, zmtPrinter, helper, this.jobControlUtil);
    }

}
