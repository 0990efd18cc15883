/*
 * Builds a ZxpDevice from a connection and takes from it the printer link, helpers, job variables,
 * settings and job control objects, storing them in fields inherited from ZebraCardPrinterA, then
 * builds a ZxpJob from those same pieces. The constructor and setConnection repeat this wiring, so
 * every part comes from one device. The getters cast deviceUtil to ZxpDevice on each call, which
 * holds because both assignments here store a ZxpDevice.
 */
package com.zebra.sdk.zxp.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.printer.internal.ZebraCardPrinterA;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.device.internal.ZxpDevice;
import com.zebra.sdk.zxp.job.internal.ZxpJob;
import com.zebra.sdk.zxp.job.internal.ZxpJobVariables;

/**
 * Calls the methods in the internal layer of the ZXP drivers.
 */
public class ZxpZebraPrinter extends ZebraCardPrinterA {
	/**
	 * Constructor which uses the specified Connection object to construct a
	 * ZxpZebraPrinter.
	 * 
	 * @param connection
	 *            - a Connection object to a printer
	 */
	public ZxpZebraPrinter(Connection connection) throws ConnectionException {
		// The base constructor runs first; deviceUtil and the util fields are then set from a new
		// ZxpDevice.
		super(connection);

		this.deviceUtil = new ZxpDevice(connection);
		ZXPPrn zxpPrn = ((ZxpDevice) this.deviceUtil).getZxpPrinter();
		Helpers helpers = ((ZxpDevice) this.deviceUtil).getHelpers();
		ZxpJobVariables jobVariables = ((ZxpDevice) this.deviceUtil).getJobVariables();

		this.settingsUtil = ((ZxpDevice) this.deviceUtil).getSettings();
		this.jobControlUtil = ((ZxpDevice) this.deviceUtil).getJobControlSettings();
		// The job shares the exact printer link, helpers, job variables and job control instances
		// the device handed out.
		this.jobUtil = new ZxpJob(connection, zxpPrn, helpers, jobVariables, this.jobControlUtil);
	}

	public Helpers getHelpers() {
		return ((ZxpDevice) this.deviceUtil).getHelpers();
	}

	public JobControlProvider getJobControlSettings() {
		return ((ZxpDevice) this.deviceUtil).getJobControlSettings();
	}

	public ZxpJobVariables getJobVariables() {
		return ((ZxpDevice) this.deviceUtil).getJobVariables();
	}

	public SettingsProvider getSettings() {
		return ((ZxpDevice) this.deviceUtil).getSettings();
	}

	public ZXPPrn getZxpPrinter() {
		return ((ZxpDevice) this.deviceUtil).getZxpPrinter();
	}
	
	public boolean isJobThreadRunning() {
		// The cast holds because jobUtil is assigned a ZxpJob in both the constructor and
		// setConnection.
		return ((ZxpJob) this.jobUtil).isJobThreadRunning();
	}

	@Override
	public void setConnection(Connection connection) throws ConnectionException {
		// The connection is stored first so the new ZxpDevice and ZxpJob below are both built on
		// it.
		this.connection = connection;
		this.deviceUtil = new ZxpDevice(this.connection);
		ZXPPrn zxpPrinter = ((ZxpDevice) this.deviceUtil).getZxpPrinter();
		Helpers helpers = ((ZxpDevice) this.deviceUtil).getHelpers();
		ZxpJobVariables jobVariables = ((ZxpDevice) this.deviceUtil).getJobVariables();

		this.settingsUtil = ((ZxpDevice) this.deviceUtil).getSettings();
		this.jobControlUtil = ((ZxpDevice) this.deviceUtil).getJobControlSettings();
		this.jobUtil = new ZxpJob(this.connection, zxpPrinter, helpers, jobVariables, this.jobControlUtil);
	}
}
