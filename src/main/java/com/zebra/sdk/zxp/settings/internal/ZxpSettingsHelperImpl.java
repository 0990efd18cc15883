package com.zebra.sdk.zxp.settings.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.containers.MagneticEncoderOffsetInfo;
import com.zebra.sdk.common.card.containers.NetworkInfo;
import com.zebra.sdk.common.card.containers.ParameterInfo;
import com.zebra.sdk.common.card.enumerations.ATMMode;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.printer.internal.ZxpZebraPrinter;
import com.zebra.sdk.zxp.settings.SettingsHelperUtilZxp;

import java.util.HashMap;

/**
 * The Class ZxpSettingsHelperImpl. Provides convenience methods for getting and setting printer settings.
 */
public class ZxpSettingsHelperImpl implements SettingsHelperUtilZxp {
	private Helpers helpers = null;
	private SettingsProvider settings = null;
	private ZebraCardPrinter printer = null;
	private final Connection connection;

	private MutexLock atomicOperationLock = null;
	private MutexLock symbolicLock = null;
	
    /***
     * Constructor
     * @param printer ZebraCardPrinter used to issue commands
     */
	public ZxpSettingsHelperImpl(ZebraCardPrinter printer) {
		// Throws ClassCastException when the printer is not a ZxpZebraPrinter, because the helpers
		// and settings come from that type.
		super();
		this.printer = printer;
		connection = this.printer.getConnection();

		ZxpZebraPrinter internalPrinter = (ZxpZebraPrinter) printer;
		helpers = internalPrinter.getHelpers();
		settings = internalPrinter.getSettings();
	}

	private void ATOMIC_OPERATION() throws ConnectionException {
		// Keyed by the simple connection name, so helpers on the same connection contend for the
		// same lock.
		atomicOperationLock = new MutexLock("Global_ZXP3-AtomicOperation-" + connection.getSimpleConnectionName());
	}

	private void SYMBOLIC_LOCK() throws ConnectionException {
		// Keyed by connection.toString(), which differs from the key used for the atomic-operation
		// lock.
		symbolicLock = new MutexLock("Global_ZXP3-Mutex-" + connection.toString());
	}

	private void releaseMutexLocks() throws ConnectionException {
		// The null checks let this run from a finally block even when lockMutexes stopped partway.
		// Nulling each field makes a second call do nothing.
		if (symbolicLock != null) {
			symbolicLock.unlock();
			symbolicLock = null;
		}

		if (atomicOperationLock != null) {
			atomicOperationLock.unlock();
			atomicOperationLock = null;
		}
	}

	/**
	 * Gets the ATM mode
	 * 
	 * @return the current ATM mode on the printer
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no setting handler exists
	 */
    public ATMMode getATMMode() throws ConnectionException, SettingsException {
        try {
            // A non-numeric value fails here and is rethrown below as a SettingsException that
            // keeps the cause.
            int atmValue = Integer.parseInt(printer.getSettingValue("card.atm_mode"));
            return ATMMode.fromInteger(atmValue);
        } catch (ZebraIllegalArgumentException e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        } catch (NumberFormatException e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }
    }

	/**
	 * Gets the end card offset parameters
	 * 
	 * @return a ParameterInfo object containing end card offset parameters
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
	public ParameterInfo getEndCardOffset() throws ConnectionException, SettingsException {
		CardError ce = new CardError("getEndCardOffset");
		ParameterInfo value = new ParameterInfo();
		try {
			// Locking happens inside the try, so any lock that was taken is released in finally
			// even if the other lock or the open fails.
			lockMutexes();
			connection.open();
			String setting = "mech_adjustments.card_end_of_print";
			Setting s = ((ZxpSettings) settings).getSettingById(setting, ce);

			Utilities.settingToParameterInfo(value, s);
		} finally {
			// Runs even when open was never reached, and closes the connection after every read.
			connection.close();
			releaseMutexLocks();
		}

		return value;
	}

	/**
	 * Gets the current printhead resistance
	 * 
	 * @return a ParameterInfo object containing resistance values, max and min
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
	public ParameterInfo getHeadResistance() throws ConnectionException, SettingsException {
		CardError ce = new CardError("getHeadResistance");
		ParameterInfo value = new ParameterInfo();
		try {
			lockMutexes();
			connection.open();
			String setting = "imaging_parameters.printhead_resistance";
			Setting s = ((ZxpSettings) settings).getSettingById(setting, ce);

			Utilities.settingToParameterInfo(value, s);
		} finally {
			connection.close();
			releaseMutexLocks();
		}

		return value;
	}

	/**
	 * Gets the magnetic encoder offsets
	 * 
	 * @return a MagneticEncoderOffsetInfo object containing encoder offset
	 *         ranges
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 * @throws ZebraCardException
	 *             the magnetic encoder check failed
	 */
	public MagneticEncoderOffsetInfo getMagneticEncoderOffsets() throws ConnectionException, SettingsException,
			ZebraCardException {
		CardError ce = new CardError("getMagneticEncoderOffsets");
		MagneticEncoderOffsetInfo value = new MagneticEncoderOffsetInfo();
		// Filled with exactly three entries, Track1 to Track3, only after the encoder check
		// passes.
		value.startSentinel = new HashMap<>();
		
		try {
			lockMutexes();
			connection.open();
			// Must run before any mag setting is read. When it fails, a ZebraCardException ends
			// the call before any offsets are read.
			helpers.checkForMag(ce);
			value.xOffset = new ParameterInfo();
			String setting = "mech_adjustments.card_mag_x_offset";
			Setting s = ((ZxpSettings) settings).getSettingById(setting, ce);
			Utilities.settingToParameterInfo(value.xOffset, s);

			ParameterInfo trackPi = new ParameterInfo();
			Setting trackSetting = ((ZxpSettings) settings).getSettingById("mag_start_sentinel_corrections.track1", ce);
			// settingToParameterInfo returns the object it filled, so that object becomes the map
			// value.
			value.startSentinel.put(TrackNumber.Track1, Utilities.settingToParameterInfo(trackPi, trackSetting));

			// A fresh ParameterInfo for each track keeps the map entries from sharing one object.
			trackPi = new ParameterInfo();
			trackSetting = ((ZxpSettings) settings).getSettingById("mag_start_sentinel_corrections.track2", ce);
			value.startSentinel.put(TrackNumber.Track2, Utilities.settingToParameterInfo(trackPi, trackSetting));

			trackPi = new ParameterInfo();
			trackSetting = ((ZxpSettings) settings).getSettingById("mag_start_sentinel_corrections.track3", ce);
			value.startSentinel.put(TrackNumber.Track3, Utilities.settingToParameterInfo(trackPi, trackSetting));

		} finally {
			connection.close();
			releaseMutexLocks();
		}
		return value;
	}

	/**
	 * Gets the current monochrome bias
	 * 
	 * @return a ParameterInfo object containing bias values, max and min
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
	public ParameterInfo getMonochromeBias() throws ConnectionException, SettingsException {
		CardError ce = new CardError("getMonochromeBias");
		ParameterInfo value = new ParameterInfo();
		try {
			lockMutexes();
			connection.open();
			String setting = "imaging_parameters.monochrome_bias";
			Setting s = ((ZxpSettings) settings).getSettingById(setting, ce);

			Utilities.settingToParameterInfo(value, s);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
		return value;
	}

    /**
     * Gets the current network settings from the printer.
     * 
     * @return a NetworkInfo object.
     * 
     * @throws SettingsException if no such setting exists for the printer.
     */
	public NetworkInfo getNetworkParameters() throws SettingsException {
	    NetworkInfo networkInfo = new NetworkInfo();
	    
	    // Unlike the other getters, this neither takes the mutexes nor opens the connection.
	    NetworkParametersUtil.populateNetworkInfo(networkInfo, ((ZxpSettings)settings).getAllSettings());
	    
	    return networkInfo;
	}
	
	/**
	 * Gets the current X offset correction for the provided side
	 * 
	 * @param side
	 *            the card side for which to make the X correction
	 * @return a ParameterInfo object containing X offset values, max and min
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
	public ParameterInfo getXOffset(CardSide side) throws ConnectionException, SettingsException {
		CardError ce = new CardError("getXOffset");
		ParameterInfo value = new ParameterInfo();
		try {
			lockMutexes();
			connection.open();
			// Any side other than Front, including null, selects the back setting.
			String settingName = side == CardSide.Front ? "mech_adjustments.card_x_offset_front"
					: "mech_adjustments.card_x_offset_back";

			Utilities.settingToParameterInfo(value, ((ZxpSettings) settings).getSettingById(settingName, ce));
		} finally {
			connection.close();
			releaseMutexLocks();
		}
		return value;
	}

	/**
	 * Gets the current Y offset correction for the provided side
	 * 
	 * @param side
	 *            the card side for which to make the Y correction
	 * @return a ParameterInfo object containing Y offset values, max and min
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
	public ParameterInfo getYOffset(CardSide side) throws ConnectionException, SettingsException {
		CardError ce = new CardError("getYOffset");
		ParameterInfo value = new ParameterInfo();
		try {
			lockMutexes();
			connection.open();
			String settingName = side == CardSide.Front ? "mech_adjustments.card_y_offset_front"
					: "mech_adjustments.card_y_offset_back";

			Utilities.settingToParameterInfo(value, ((ZxpSettings) settings).getSettingById(settingName, ce));
		} finally {
			connection.close();
			releaseMutexLocks();
		}
		return value;
	}
	
	/**
	 * Gets the state of card prefeed on the printer
	 * 
	 * @return Returns false if card prefeed is off, and true otherwise
	 * @throws ConnectionException
	 *             an error has occurred communicating with the printer
	 * @throws SettingsException
	 *             no setting handler exists
	 */
	public boolean isCardPrefeed() throws ConnectionException, SettingsException {
	    try {
	        // Only an exact "1" counts as on. Any other value reads as false.
	        return printer.getSettingValue("card.prefeed_mode").equals("1");
        } catch (ZebraIllegalArgumentException e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
	}
	
	void lockMutexes() throws ConnectionException {
		/*
		 * Lock order: SYMBOLIC_LOCK first, ATOMIC_OPERATION second.
		 */
		SYMBOLIC_LOCK();
		// Each call builds new lock objects in the fields, and releaseMutexLocks later unlocks and
		// clears them. Because the fields live on the instance, overlapping calls on one helper
		// share them.
		ATOMIC_OPERATION();
	}
	
    /**
     * Sets the ATM mode
     * 
     * @param mode
     *            new ATM mode
     * @throws SettingsException
     *             no such setting exists for the printer
     */
    public void setATMMode(ATMMode mode) throws SettingsException {
        // Setters take no mutex, open no connection and do no range check here. The value goes out
        // as a decimal string.
        printer.setSetting("card.atm_mode", Integer.toString(mode.getValue()));
    }
	
    /**
     * Sets on or off card prefeed
     * 
     * @param on
     *            turn card prefeed on or off
     * @throws SettingsException
     *             no such setting exists for the printer
     */
	public void setCardPrefeed(boolean on) throws SettingsException {
	    // Writes "1" or "0", the same values isCardPrefeed reads back.
	    printer.setSetting("card.prefeed_mode", on ? "1" : "0");
	}

	/**
	 * Sets the end card offset
	 * 
	 * @param offset
	 *            new offset value
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
	public void setEndCardOffset(int offset) throws SettingsException {
		// Sent as decimal text, so -5 becomes "-5".
		printer.setSetting("mech_adjustments.card_end_of_print", Integer.toString(offset));
	}

	/**
	 * Sets the background monochrome bias
	 * 
	 * @param bias
	 *            new bias value
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
	public void setMonochromeBias(int bias) throws SettingsException {
		printer.setSetting("imaging_parameters.monochrome_bias", Integer.toString(bias));
	}

	/**
	 * Sets the X offset correction for the provided side
	 * 
	 * @param side
	 *            the card side for which to make the X correction
	 * @param offset
	 *            the new X offset value
	 * @throws SettingsException
	 *             no such setting exists for the printer
	 */
    public void setXOffset(CardSide side, int offset) throws SettingsException {
        // Same side mapping as getXOffset: anything but Front, null included, writes the back
        // setting.
        String settingName = side == CardSide.Front ? "mech_adjustments.card_x_offset_front"
                : "mech_adjustments.card_x_offset_back";

        printer.setSetting(settingName, Integer.toString(offset));
    }

    /**
     * Sets the Y offset correction for the provided side
     * 
     * @param side
     *            the card side for which to make the Y correction
     * @param offset
     *            the new Y offset value
     * @throws SettingsException
     *             no such setting exists for the printer
     */
    public void setYOffset(CardSide side, int offset) throws SettingsException {
        // Same side mapping as getYOffset: anything but Front, null included, writes the back
        // setting.
        String settingName = side == CardSide.Front ? "mech_adjustments.card_y_offset_front"
                : "mech_adjustments.card_y_offset_back";

        printer.setSetting(settingName, Integer.toString(offset));
    }
}
