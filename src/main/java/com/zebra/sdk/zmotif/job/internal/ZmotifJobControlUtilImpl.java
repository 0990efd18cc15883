/*
 * Reads and writes card printer job settings (card handling, image tuning, magnetic stripe
 * encoding, smart card stations and encryption keys) by turning typed values into string settings
 * under keys such as "mag.track1.bits" or "image.front.rotation", and parsing them back. Most
 * getters and setters are a single call to the printer's job setting store, using parseInt,
 * valueOf or fromString on the way out and toString on the way in. Methods that must query the
 * printer itself (resolving a card type, reading the printer model) first build the two named
 * mutex locks and open the connection, then close the connection and release the locks in a
 * finally block. The supported card type list is cached in the shared job variables object, so it
 * is fetched from the printer only while that cache is empty.
 */
package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.JobConfigInfo;
import com.zebra.sdk.common.card.containers.MagConfigInfo;
import com.zebra.sdk.common.card.containers.MagSentinel;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataCharParity;
import com.zebra.sdk.common.card.enumerations.DataFormat;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.ImageRotation;
import com.zebra.sdk.common.card.enumerations.KOptimizationType;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.SharpeningLevel;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.job.JobControlHelperUtilZmotif;
import com.zebra.sdk.zmotif.printer.internal.ZmotifZebraPrinter;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ZMotif implementation of the job control helper utility.
 */
public class ZmotifJobControlUtilImpl implements JobControlHelperUtilZmotif {
	
	private static final boolean IGNORE_ALARMS = true;

	/**
	 * Command helper taken from the printer; used to ask the printer for card types, device info
	 * and series checks.
	 */
	private CommandHelperUtil helpers = null;
	/**
	 * Connection taken from the printer; opened and closed around each method that talks to the
	 * device, and its names feed the two mutex names.
	 */
	private Connection connection = null;
	/**
	 * Job control store taken from the printer; cast to ZmotifJobControl when several values are
	 * written at once or a value is written by id.
	 */
	private JobControlProvider jobSettings = null;
	/**
	 * Shared job variables holding the cached card type names and entries, the encryption flags
	 * and the keys set here.
	 */
	private ZmotifJobVariables jobVariables = null;
	/**
	 * Atomic operation lock; null except between lockMutexes and releaseMutexLocks.
	 */
	private MutexLock atomic = null;
	/**
	 * Symbolic lock; null except between lockMutexes and releaseMutexLocks.
	 */
	private MutexLock atomic1 = null;
	private ZebraCardPrinter printer;
	
	/**
	 * Instance constructor
	 * @param printer The calling printer object
	 */
	public ZmotifJobControlUtilImpl(ZebraCardPrinter printer) {
		this.printer = printer;

		// The helpers, job control settings and job variables are the objects the printer hands
		// back, so the card type cache filled here is the one the printer's own object holds. The
		// cast requires the printer to be a ZmotifZebraPrinter and throws ClassCastException
		// otherwise.
		connection = printer.getConnection();
		ZmotifZebraPrinter zPrinter = (ZmotifZebraPrinter)printer;
		helpers = zPrinter.getHelpers();
		jobSettings = zPrinter.getJobControlSettings();
		jobVariables = zPrinter.getJobVariables();
	}
	
	/**
	 * Create an atomic operation mutex for this connection.
	 * 
	 * @throws ConnectionException If unable to create the atomic operation mutex
	 */
	private void ATOMIC_OPERATION() throws ConnectionException {
		// The lock name ends with the connection's simple name, so two instances whose connections
		// report the same simple name build the same lock name.
		atomic = new MutexLock("Global_ZXP-AtomicOperation-" + connection.getSimpleConnectionName());
	}

	/**
	 * Create a symbolic lock mutex for this printer.
	 * 
	 * @throws ConnectionException If unable to create the printer symbolic lock mutex.
	 */
	private void SYMBOLIC_LOCK() throws ConnectionException {
		// Unlike the atomic lock, this name is built from connection.toString(), so the two locks
		// are keyed by different strings for the same connection.
		atomic1 = new MutexLock("Global_ZXP-Mutex-" + connection.toString());
	}

	/**
	 * Build the raw setting data for mag bits per character
	 * @param track Track number enumeration (1-3)
	 * @param bitsPerChar bits per character value to set for track 
	 * @param sets  a reference to the HashMap containing the mag card configuration to be applied
	 */
	private void buildMagBitsPerCharacterMap(TrackNumber track, Integer bitsPerChar, Map<String, String> sets) {
		// Maps the track enum to its key segment; for example Track2 with 7 produces
		// "mag.track2.bits" = "7".
		String trackName = "";
		
		switch (track) {
		case Track1:
			trackName = "track1"; 
			break;
		case Track2: 
			trackName = "track2"; 
			break;
		case Track3:
			trackName = "track3"; 
			break;
		}
		
		// A null value adds no entry, so a caller's map entry with a null value leaves that
		// track's setting untouched.
		if (bitsPerChar != null) {
			sets.put("mag."+trackName+".bits", Integer.toString(bitsPerChar));
		}
	}
	
	/**
	 * Build the raw setting data for mag data parity
	 * @param track Track number enumeration (1-3)
	 * @param parity parity setting for track
	 * @param sets a reference to the HashMap containing the mag card configuration to be applied
	 */
	private void buildMagDataParityMap(TrackNumber track, DataCharParity parity, Map<String, String> sets) {
		// Same track-to-segment mapping as the bits builder; Track1 with a parity value produces
		// the key "mag.track1.parity" holding that value's toString.
		String trackName = "";
		
		switch (track) {
		case Track1: 
			trackName = "track1"; 
			break;
		case Track2: 
			trackName = "track2"; 
			break;
		case Track3:
			trackName = "track3"; 
			break;
		}
		
		// A null parity is skipped rather than written as text.
		if (parity != null) {
			sets.put("mag."+trackName+".parity", parity.toString());
		}
	}
	
	/**
	 * Build the raw setting data for mag density
	 * @param track Track number enumeration (1-3)
	 * @param density Density setting for track
	 * @param sets  a reference to the HashMap containing the mag card configuration to be applied
	 */
	private void buildMagDensity(TrackNumber track, Integer density, Map<String, String> sets) {
		// Same mapping again, producing keys such as "mag.track3.density".
		String trackName = "";
		
		switch (track) {
		case Track1: 
			trackName = "track1"; 
			break;
		case Track2: 
			trackName = "track2"; 
			break;
		case Track3:
			trackName = "track3";
			break;
		}
		
		// A null density adds no entry, leaving the stored density for that track as it was.
		if (density != null) {
			sets.put("mag."+trackName+".density", density.toString());
		}
	}
	
	/**
	 * Build the raw setting data for mag sentinel
	 * @param track Track number enumeration (1-3)
	 * @param sentinel MagSentinel object containing individual sentinel values
	 * @param sets a reference to the HashMap containing the mag card configuration to be applied
	 */
	private void buildMagSentinelMap(TrackNumber track, MagSentinel sentinel, Map<String, String> sets) {
		// Each of the three sentinel parts is optional and becomes its own key under
		// "mag.trackN.sentinel.".
		String trackName = "";
		
		switch (track) {
		case Track1: 
			trackName = "track1"; 
			break;
		case Track2: 
			trackName = "track2"; 
			break;
		case Track3: 
			trackName = "track3"; 
			break;
		}
		
		if (sentinel.format != null) {
			sets.put("mag."+trackName+".sentinel.format", sentinel.format.toString());
		}
		
		// Empty strings are treated like null for start and end, so an empty value never reaches
		// the settings map through this path.
		if ((sentinel.start != null) && !sentinel.start.isEmpty()) {
			sets.put("mag."+trackName+".sentinel.start", sentinel.start);
		}
		
		if ((sentinel.end != null) && !sentinel.end.isEmpty()) {
			sets.put("mag."+trackName+".sentinel.end", sentinel.end);
		}
	}

	/**
	 * Unlock/release global atomic operation/symbolic mutexes if they are locked
	 */
	private void releaseMutexLocks() throws ConnectionException {
		// Checks each field for null, so finally blocks can call this even when lockMutexes never
		// ran, as happens in getCardType when parsing fails first. Clearing the fields makes a
		// second call do nothing.
		if (atomic1 != null) {
			atomic1.unlock();
			atomic1 = null;
		}
		if (atomic != null) {
			atomic.unlock();
			atomic = null;
		}
	}
	
	/**
	 * Set the card type for job setting purposes
	 * @param type Card type index (user readable)
	 * @param errH CardError object for error handling
	 * @return Returns the card type index (non-user readable) value for CPL purposes
	 */
	private int setCardType(String type, CardError errH)
			throws ConnectionException, SettingsException, ZebraCardException, ZebraIllegalArgumentException {
		// Stays 2 when the printer reports no card type support, so callers still get a number to
		// store in "card.type".
		int cardType = 2; // Default when card types are not supported
		try {
			if (helpers.supportsCardTypes(errH)) {
				ZMCBase.Response resp = new ZMCBase.Response();
				
				// The cached list is loaded from the printer only once; checkForError turns a
				// failed fetch into an exception before any lookup runs.
				if (jobVariables.cardValues.isEmpty()) // The list has not been loaded
				{
					helpers.getCardTypes(resp, errH); // This will populate the supported card list
					CommandHelperUtil.checkForError(errH, resp, true);
				}
				
				// A leading digit selects lookup by number, anything else by name; "3" calls the
				// integer overload with 3, while "12abc" reaches parseInt and its
				// NumberFormatException is rethrown as a SettingsException.
				if (Character.isDigit(type.charAt(0))) {
					cardType = helpers.setCardType(Integer.parseInt(type), errH);
				}
				else {
					cardType = helpers.setCardType(type, errH);
				}
				
				// Any non-zero error id left by the lookup becomes a ZebraCardException whose text
				// comes from the ZMTError message map.
				if (errH.getID() != 0) {
					throw new ZebraCardException(errH.getID(), ZMTError.errorMap.get(errH.getID()));
				}
			}

			return cardType;
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void encryptGraphicsData(boolean shouldEncrypt) {
		// Only records the choice in the shared job variables; nothing is sent to the printer
		// here.
		jobVariables.shouldEncryptGraphicsData(shouldEncrypt);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void encryptJobControlData(boolean shouldEncrypt) {
		jobVariables.shouldEncryptJobControlData(shouldEncrypt);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CardDestination getCardDestination() throws SettingsException {
		CardDestination returnVal = null;

		// The stored text must match a CardDestination constant name exactly, since valueOf is
		// case-sensitive.
		String dest = printer.getJobSettingValue("card.destination");
		returnVal = CardDestination.valueOf(dest);

		return returnVal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CardSource getCardSource() throws SettingsException {
		String src = printer.getJobSettingValue("card.source");
		return CardSource.fromString(src);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCardThickness() throws SettingsException {
		try {
			// A non-numeric stored thickness is reported as a SettingsException rather than a
			// NumberFormatException.
			return Integer.parseInt(printer.getJobSettingValue("card.thickness"));
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCardType() throws ConnectionException, SettingsException, ZebraCardException {
		// Returned as "Unknown" when the stored index has no matching cached entry.
		CardError errH = new CardError("getCardType");
		String cardType = "Unknown";

		try {
			// Parsed before the locks are built or the connection opened; if parsing fails the
			// finally block still runs and releaseMutexLocks finds no locks to release.
			int type = Integer.parseInt(printer.getJobSettingValue("card.type"));

			lockMutexes();
			connection.open();
			
			// Fills the shared cache on first use, so later getCardType and setCardType calls skip
			// this round trip.
			if (jobVariables.cardValues.isEmpty()) // The list has not been loaded
			{
				ZMCBase.Response resp = new ZMCBase.Response();
				helpers.getCardTypes(resp, errH); // This will populate the supported card list
				CommandHelperUtil.checkForError(errH, resp, true);
			}
			
			// Guards against indexes past the list: with 4 cached names, type 3 passes since 3 + 1
			// <= 4, but type 4 does not and "Unknown" is returned.
			if (type + 1 <= jobVariables.cardValues.size()) {
				for (int x = 0; x < jobVariables.cardValues.size(); x++) {
					// Matches on each entry's type field, not its position, and returns the name
					// stored at the same index in cardValues.
					if (jobVariables.availableCards[x].type == type) {
						cardType = jobVariables.cardValues.get(x);
						break;
					}
				}
			}
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} 
		finally {
			connection.close();
			releaseMutexLocks();
		}
		
		return cardType;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColorPreheatLevel() throws SettingsException {
		// Null or empty stored text yields level 0 instead of a parse error.
		int level = 0;

		String colorPreheat = printer.getJobSettingValue("image.color_preheat");
		if ((colorPreheat != null) && !colorPreheat.isEmpty()) {
			try {
				level = Integer.parseInt(colorPreheat);
			} catch (NumberFormatException ex) {
				throw new SettingsException(ex.getLocalizedMessage(), ex);
			}
		}

		return level;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumSet<DataSource> getDataSource() throws SettingsException {
		// The stored value is a bit mask; each DataSource whose value shares a bit with it is
		// added, and a mask that matches nothing yields the set holding only None.
		EnumSet<DataSource> data = EnumSet.noneOf(DataSource.class),
							none = EnumSet.of(DataSource.None);
		
		try {
			int bitMask = Integer.parseInt(printer.getJobSettingValue("data_source"));
			for (DataSource ds : DataSource.values()) {
				// For example, a mask formed by OR-ing two sources' values matches both of them
				// and returns a two-element set.
				if ((ds.getValue() & bitMask) != 0) {
					data.add(ds);
				}
			}
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}
		
		// Returns None rather than an empty set, so callers always get at least one element.
		return data.isEmpty() ? none : data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public OrientationType getImageOrientation(CardSide side) throws SettingsException {
		OrientationType orientation;
		// Any side other than Front reads the back orientation key.
		if (side == CardSide.Front) {
			orientation = OrientationType.valueOf(printer.getJobSettingValue("image.front.orientation"));
		} else {
			orientation = OrientationType.valueOf(printer.getJobSettingValue("image.back.orientation"));
		}
		return orientation;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImageRotation getImageRotation(CardSide side) throws SettingsException {		
		try {
			if (side == CardSide.Front) {
				// The stored rotation is an integer, converted with ImageRotation.fromInteger;
				// setImageRotation writes the same integer form.
				return ImageRotation.fromInteger(Integer.parseInt(printer.getJobSettingValue("image.front.rotation")));
			} else {
				return ImageRotation.fromInteger(Integer.parseInt(printer.getJobSettingValue("image.back.rotation")));
			}
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SharpeningLevel getImageSharpening(CardSide side) throws SettingsException {
		SharpeningLevel sharpeningLevel = SharpeningLevel.Normal;

		if (side == CardSide.Front) {
			// Any side other than Front reads the back sharpening key; the stored text must match
			// a SharpeningLevel constant name.
			sharpeningLevel = SharpeningLevel.valueOf(printer.getJobSettingValue("image.front.sharpening"));
		} else {
			sharpeningLevel = SharpeningLevel.valueOf(printer.getJobSettingValue("image.back.sharpening"));
		}

		return sharpeningLevel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public KOptimizationType getKPanelOptimization(CardSide side) throws SettingsException {
		KOptimizationType kOptimizationMode = KOptimizationType.Mixed;
		if (side == CardSide.Front) {
			// Any side other than Front reads the back key; the stored text must match a
			// KOptimizationType constant name.
			kOptimizationMode = KOptimizationType.valueOf(printer.getJobSettingValue("image.front.monochrome_optimization"));
		} else {
			kOptimizationMode = KOptimizationType.valueOf(printer.getJobSettingValue("image.back.monochrome_optimization"));
		}
		return kOptimizationMode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getKPreheatLevel(CardSide side) throws SettingsException {
		int level = 0;
		String kPreheat = null;
		if (side == CardSide.Front) {
			kPreheat = printer.getJobSettingValue("image.front.monochrome_preheat");
		} else {
			kPreheat = printer.getJobSettingValue("image.back.monochrome_preheat");
		}

        // As with color preheat, an empty or null setting means level 0.
        if (kPreheat != null && !kPreheat.isEmpty()) {
            try {
                level = Integer.parseInt(kPreheat);
            } catch (NumberFormatException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }

		return level;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<TrackNumber, Integer> getMagBitsPerCharacter() throws SettingsException {
		Map<TrackNumber, Integer> data = new HashMap<TrackNumber, Integer>();

		try {
			// Each track is parsed in turn; the first unparsable value aborts with a
			// SettingsException and the tracks already read are discarded.
			data.put(TrackNumber.Track1, Integer.parseInt(printer.getJobSettingValue("mag.track1.bits")));
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}
		
		try {
			data.put(TrackNumber.Track2, Integer.parseInt(printer.getJobSettingValue("mag.track2.bits")));
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}
		
		try {
			data.put(TrackNumber.Track3, Integer.parseInt(printer.getJobSettingValue("mag.track3.bits")));
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}

		return data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CoercivityType getMagCoercivity() throws SettingsException {
		return CoercivityType.valueOf(printer.getJobSettingValue("mag.coercivity"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<TrackNumber, DataFormat> getMagDataFormat() throws SettingsException {
		// Fetches all job settings once and looks up the three track keys in that map instead of
		// making three separate reads.
		Map<String, Setting> settings = printer.getAllJobSettings();
		Map<TrackNumber, DataFormat> dataFormats = new HashMap<TrackNumber, DataFormat>();
		dataFormats.put(TrackNumber.Track1, DataFormat.valueOf(settings.get("mag.track1.data_format").getValue()));
		dataFormats.put(TrackNumber.Track2, DataFormat.valueOf(settings.get("mag.track2.data_format").getValue()));
		dataFormats.put(TrackNumber.Track3, DataFormat.valueOf(settings.get("mag.track3.data_format").getValue()));
		return dataFormats;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<TrackNumber, DataCharParity> getMagDataParity() throws SettingsException {
		Map<TrackNumber, DataCharParity> data = new HashMap<TrackNumber, DataCharParity>();

		// Each track's parity is read separately; stored text must match a DataCharParity constant
		// name exactly.
		DataCharParity charParity = DataCharParity.valueOf(printer.getJobSettingValue("mag.track1.parity"));
		data.put(TrackNumber.Track1, charParity);

		charParity = DataCharParity.valueOf(printer.getJobSettingValue("mag.track2.parity"));
		data.put(TrackNumber.Track2, charParity);

		charParity = DataCharParity.valueOf(printer.getJobSettingValue("mag.track3.parity"));
		data.put(TrackNumber.Track3, charParity);

		return data;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CardSide getMagEncodeSide() throws SettingsException {
		return CardSide.valueOf(printer.getJobSettingValue("mag.side"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public MagEncodingType getMagEncodingType() throws SettingsException {
		return MagEncodingType.valueOf(printer.getJobSettingValue("mag.encoding_type"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<TrackNumber, MagSentinel> getMagSentinelFormat() throws SettingsException {
		Map<String, Setting> settings = printer.getAllJobSettings();
		// A fresh MagSentinel is built for each track so the three map entries are distinct
		// objects rather than one shared, overwritten instance.
		MagSentinel sentinel = new MagSentinel();
		Map<TrackNumber, MagSentinel> sentinels = new HashMap<TrackNumber, MagSentinel>();
		
		// The sentinel format is parsed with DataFormat.valueOf, while start and end are returned
		// as the raw stored strings.
		sentinel.format = DataFormat.valueOf(settings.get("mag.track1.sentinel.format").getValue());
		sentinel.start = settings.get("mag.track1.sentinel.start").getValue();
		sentinel.end = settings.get("mag.track1.sentinel.end").getValue();
		sentinels.put(TrackNumber.Track1, sentinel);
		
		sentinel = new MagSentinel();
		sentinel.format = DataFormat.valueOf(settings.get("mag.track2.sentinel.format").getValue());
		sentinel.start = settings.get("mag.track2.sentinel.start").getValue();
		sentinel.end = settings.get("mag.track2.sentinel.end").getValue();
		sentinels.put(TrackNumber.Track2, sentinel);
		
		sentinel = new MagSentinel();
		sentinel.format = DataFormat.valueOf(settings.get("mag.track3.sentinel.format").getValue());
		sentinel.start = settings.get("mag.track3.sentinel.start").getValue();
		sentinel.end = settings.get("mag.track3.sentinel.end").getValue();
		sentinels.put(TrackNumber.Track3, sentinel);

		return sentinels;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<TrackNumber, Integer> getMagTrackDensity() throws SettingsException {
		Map<TrackNumber, Integer> data = new HashMap<TrackNumber, Integer>();

		try {
			// Same per-track parsing as getMagBitsPerCharacter; a bad value on any track aborts
			// the whole read.
			data.put(TrackNumber.Track1, Integer.parseInt(printer.getJobSettingValue("mag.track1.density")));
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}

		try {
			data.put(TrackNumber.Track2, Integer.parseInt(printer.getJobSettingValue("mag.track2.density")));
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}

		try {
			data.put(TrackNumber.Track3, Integer.parseInt(printer.getJobSettingValue("mag.track3.density")));
		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}

		return data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override 
	public PrintOptimizationMode getPrintOptimizationMode() throws SettingsException {
		// Parsed with PrintOptimizationMode.fromString; setPrintOptimizationMode writes the mode's
		// toString.
		String optimizationMode =printer.getJobSettingValue("image.print_optimization");
		return PrintOptimizationMode.fromString(optimizationMode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDeleteAfter() throws SettingsException {
		boolean returnVal = false;

		String dels = printer.getJobSettingValue("delete_after");
		
		// Compared case-sensitively, so a stored "Yes" reads as false here, unlike the reprint and
		// overwrite flags, which ignore case.
		if (dels.equals("yes"))
			returnVal = true;
		
		return returnVal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnableOCPReprint() throws SettingsException {
		// Case-insensitive match; any text other than some casing of "yes" counts as disabled.
		return printer.getJobSettingValue("ocp_reprint").equalsIgnoreCase("yes");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isKPanelOverwrite(CardSide side) throws SettingsException {
		boolean isK = false;

		if (side == CardSide.Front) {
			// Any side other than Front reads the back overwrite key.
			isK = printer.getJobSettingValue("image.front.monochrome_overwrite").equalsIgnoreCase("yes");
		} else {
			isK = printer.getJobSettingValue("image.back.monochrome_overwrite").equalsIgnoreCase("yes");
		}

		return isK;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMagVerification() throws SettingsException {
		boolean verify = false;

		String isVerify = printer.getJobSettingValue("mag.verify");
		// Case-sensitive like isDeleteAfter; only the exact text "yes" enables verification.
		if (isVerify.equals("yes")) {
			verify = true;
		}

		return verify;
	}
	
	
	/**
	 * Lock/create global atomic operation/symbolic mutexes
	 */
	protected void lockMutexes() throws ConnectionException {
		// Builds the symbolic lock first and then the atomic one, replacing whatever the fields
		// held, so every caller pairs this with releaseMutexLocks in a finally block.
		SYMBOLIC_LOCK();
		ATOMIC_OPERATION();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCardDestination(CardDestination dest) throws SettingsException {
		// Stores the enum's toString, which getCardDestination parses back with valueOf.
		printer.setJobSetting("card.destination", dest.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCardSource(CardSource src) throws SettingsException {
		printer.setJobSetting("card.source", src.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCardThickness(int mils) throws SettingsException {
		// Thickness is stored as plain decimal text and read back with parseInt.
		printer.setJobSetting("card.thickness", Integer.toString(mils));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCardType(String type) throws ConnectionException, SettingsException, ZebraCardException {
		// Unlike the private overload, errors here are reported with the CardError's own
		// description.
		CardError errH = new CardError("setCardType");
		int cardType;
		
		try {
            lockMutexes();
            connection.open();
            
			// When the printer reports no card type support nothing is written, so "card.type"
			// keeps its previous value and no exception is raised.
			if (helpers.supportsCardTypes(errH)) {
				ZMCBase.Response resp = new ZMCBase.Response();
                
				if (jobVariables.cardValues.isEmpty()) // The list has not been loaded
				{
					helpers.getCardTypes(resp, errH);  // this will populate the supported card list
					CommandHelperUtil.checkForError(errH, resp, true);
                }
                
				// Same number-or-name choice as the private setCardType; the id the printer
				// resolves, not the caller's text, is what gets stored.
				if (Character.isDigit(type.charAt(0))) {
					cardType = helpers.setCardType(Integer.parseInt(type), errH);
				} else {
					cardType = helpers.setCardType(type, errH);
				}

				if (errH.getID() != 0) {
					throw new ZebraCardException(errH.getID(), errH.getDesc());
				}
                
                // Set the job variable
                ((ZmotifJobControl)jobSettings).setSettingById("card.type", Integer.toString(cardType));
			}

		} catch (NumberFormatException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} 
		finally {
			connection.close();
            releaseMutexLocks();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setColorPreheatLevel(int level) throws SettingsException {
		printer.setJobSetting("image.color_preheat", Integer.toString(level));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataSource(EnumSet<DataSource> dataSource) throws SettingsException {
		// OR-combines the chosen sources; an empty set stores "0", which getDataSource reads back
		// as the set holding only None.
		int bitMask = 0x00;
		for( DataSource ds : dataSource) {
			bitMask |= ds.getValue();
		}
		printer.setJobSetting("data_source", Integer.toString(bitMask));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDeleteAfter(boolean delete) throws SettingsException {
		// Writes lowercase "yes" or "no", the exact forms isDeleteAfter compares against.
		printer.setJobSetting("delete_after", delete ? "yes" : "no");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override 
	public void setEnableOCPReprint(boolean enable) throws SettingsException {
		printer.setJobSetting("ocp_reprint", enable ? "yes" : "no");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEncryptionKey(byte[] keyValue) throws SettingsException {
		// Only a non-null array of exactly 16 bytes reaches the job variables; null and every
		// other length are rejected first.
		if (keyValue == null || keyValue.length != 16) {
			throw new SettingsException("Invalid value, must be 16 hexadecimal bytes.");
		} else {
			jobVariables.setEncryptionKey(keyValue);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setHostAuthenticationKey(byte[] keyValue) throws SettingsException {
		// Same 16-byte rule as the encryption key, checked before anything is stored.
		if (keyValue == null || keyValue.length != 16) {
			throw new SettingsException("Invalid value, must be 16 hexadecimal bytes.");
		} else {
			jobVariables.setHostAuthenticationKey(keyValue);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setImageOrientation(CardSide side, OrientationType image) throws SettingsException {
		// The key is built from the lowercased side name, so Front gives
		// "image.front.orientation", the same key getImageOrientation reads; the lowercasing uses
		// the default locale.
		printer.setJobSetting("image." + side.toString().toLowerCase() + ".orientation", image.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override 
	public void setImageRotation(CardSide side, ImageRotation rotationAngle) throws SettingsException {
		// Stores the rotation's integer value, not its name, matching the fromInteger parse in
		// getImageRotation.
		printer.setJobSetting("image." + side.toString().toLowerCase() + ".rotation", Integer.toString(rotationAngle.getValue()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setImageSharpening(CardSide side, SharpeningLevel image) throws SettingsException {
		// Any side other than Front writes the back sharpening key.
		if (side == CardSide.Front) {
			printer.setJobSetting("image.front.sharpening", image.toString());
		} else {
			printer.setJobSetting("image.back.sharpening", image.toString());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setJobConfiguration(JobConfigInfo cfgInfo) throws ConnectionException, SettingsException, 
																	ZebraCardException, ZebraIllegalArgumentException {
		CardError errH = new CardError("setJobConfiguration");
		
		try {
			// The locks and open connection are needed because the card type is resolved on the
			// printer before any values are stored.
			lockMutexes();
			connection.open();
			
			// LinkedHashMap keeps insertion order, so iterating the values yields card.type first
			// and card.thickness last.
			Map<String, String> values = new LinkedHashMap<String, String>();
			
			// Resolved before any value is collected; if the card type is rejected, the exception
			// leaves the stored job settings unchanged.
			int type = setCardType(cfgInfo.cardType, errH);
			values.put("card.type", Integer.toString(type));
			values.put("card.source", cfgInfo.cardSource.toString());
			values.put("card.destination", cfgInfo.cardDestination.toString());
            
			int bitMask = 0x00;

			// Same OR-combination as setDataSource; an empty set stores "0".
			Iterator<DataSource> iterator = cfgInfo.dataSource.iterator();
            while (iterator.hasNext()) {
                bitMask |= iterator.next().getValue();
            }
			values.put("data_source", Integer.toString(bitMask)); 
			
			// Written as "yes"/"no" so isDeleteAfter reads it back correctly.
			values.put("delete_after", cfgInfo.deleteJob ? "yes" : "no");
			values.put("card.thickness", Integer.toString(cfgInfo.cardThickness));
			
			((ZmotifJobControl)this.jobSettings).setSettingValues(values);
		}
		finally{
			connection.close();
			releaseMutexLocks();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setKPanelOptimization(CardSide side, KOptimizationType setting) throws SettingsException {
		// Any side other than Front writes the back optimization key.
		if (side == CardSide.Front) {
			printer.setJobSetting("image.front.monochrome_optimization", setting.toString());
		}
		else {
			printer.setJobSetting("image.back.monochrome_optimization", setting.toString());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setKPanelOverwrite(CardSide side, boolean enable) throws SettingsException {
		// Any side other than Front writes the back overwrite key, as "yes" or "no".
		if (side == CardSide.Front) {
			printer.setJobSetting("image.front.monochrome_overwrite", enable ? "yes" : "no");
		}
		else {
			printer.setJobSetting("image.back.monochrome_overwrite", enable ? "yes" : "no");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setKPreheatLevel(CardSide side, int level) throws SettingsException {		
		// Any side other than Front writes the back preheat key as decimal text.
		if (side == CardSide.Front) {
			printer.setJobSetting("image.front.monochrome_preheat", Integer.toString(level));
		} else {
			printer.setJobSetting("image.back.monochrome_preheat", Integer.toString(level));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMagBitsPerCharacter(Map<TrackNumber, Integer> bitsPerChar) throws SettingsException, ZebraIllegalArgumentException {
		// Rejects null and empty maps before building any keys.
		if ((bitsPerChar == null) || (bitsPerChar.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [bitsPerChar] value, must contain at least one entry.");
		}
		
		Map<String, String> sets = new HashMap<String, String>();
		
		for (Map.Entry<TrackNumber, Integer> i : bitsPerChar.entrySet()) {
			buildMagBitsPerCharacterMap(i.getKey(), i.getValue(), sets);
		}
		
		// The write is skipped when every entry had a null value and nothing was built.
		if (sets.size() > 0) {
			printer.setJobSettings(sets);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMagCoercivity(CoercivityType magCoercivity) throws SettingsException {
		printer.setJobSetting("mag.coercivity", magCoercivity.toString());
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagConfiguration(MagConfigInfo cfgInfo) throws ConnectionException, SettingsException, 
			ZebraCardException, ZebraIllegalArgumentException {
		CardError errH = new CardError("setMagConfiguration");
		
		try {
			lockMutexes();
			connection.open();
			
			// A null cfgInfo is rejected inside the try, so the connection is still closed and the
			// locks released.
			if (cfgInfo != null) {
				Map<String, String> values = new LinkedHashMap<String, String>();
				
				// The model name is read from the printer, which is why this method opens the
				// connection under the locks.
				String model = helpers.getDeviceInfo(errH).get("printer_model");
				
				// Two specific printer models always get the back side, ignoring cfgInfo.side;
				// other models store the caller's side only when it is non-null.
				if (model.equalsIgnoreCase("ZXP Series 8") || model.equalsIgnoreCase("ZXP Series 9")) {
					values.put("mag.side", CardSide.Back.toString());
				}
				else {
					if (cfgInfo.side != null) {
						values.put("mag.side", cfgInfo.side.toString());
					}
				}
				
				// Each optional field is written only when non-null, leaving the stored value
				// unchanged otherwise.
				if (cfgInfo.coercivity != null) {
					values.put("mag.coercivity", cfgInfo.coercivity.toString());
				}
				
				if (cfgInfo.encodingType != null) {
					values.put("mag.encoding_type", cfgInfo.encodingType.toString());
				}
				
				if (cfgInfo.track1Format != null) {
					values.put("mag.track1.data_format", cfgInfo.track1Format.toString());
				}
				
				if (cfgInfo.track2Format != null) {
					values.put("mag.track2.data_format", cfgInfo.track2Format.toString());
				}
				
				if ( cfgInfo.track3Format != null) {
					values.put("mag.track3.data_format", cfgInfo.track3Format.toString());
				}
				
				// Verification is a primitive flag, so it is always written.
				values.put("mag.verify", cfgInfo.verify ? "yes" : "no");
				
				((ZmotifJobControl)this.jobSettings).setSettingValues(values);
			}
			else {
				throw new ZebraIllegalArgumentException("MagConfigInfo cannot be null.");
			}
		}
		finally{
			connection.close();
			releaseMutexLocks();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagDataFormat(Map<TrackNumber, DataFormat> dataFormat) throws SettingsException, ZebraIllegalArgumentException {
		if ((dataFormat == null) || (dataFormat.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [dataFormat] value, must contain at least one entry.");
		}
		
		// Insertion order is kept, though the source map's own iteration order decides which track
		// comes first.
		Map<String, String> sets = new LinkedHashMap<String, String>();
		
		for (Map.Entry<TrackNumber, DataFormat> i : dataFormat.entrySet()) {
			String key;
			String val;
			
			switch (i.getKey()) {
			case Track1: 
				val = i.getValue().toString();
				key = "mag.track1.data_format"; 
				break;
			case Track2: 
				val = i.getValue().toString();
				key = "mag.track2.data_format"; 
				break;
			case Track3: 
				val = i.getValue().toString();
				key = "mag.track3.data_format"; 
				break;
			default:
				// Any key other than the three tracks is skipped; unlike the parity and density
				// setters, the result is sent without a size check.
				continue;
			}
			
			sets.put(key, val);
		}
		
		printer.setJobSettings(sets);
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagDataParity(Map<TrackNumber, DataCharParity> parity) throws SettingsException, ZebraIllegalArgumentException {
		if ((parity == null) || (parity.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [parity] value, must contain at least one entry.");
		}
		
		Map<String, String> sets = new HashMap<String, String>();
		
		for (Map.Entry<TrackNumber, DataCharParity> i : parity.entrySet()) {
			buildMagDataParityMap(i.getKey(), i.getValue(), sets);
		}
		
		if (sets.size() > 0) {
			printer.setJobSettings(sets);
		}
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagEncodeSide(CardSide side) throws SettingsException {
		printer.setJobSetting("mag.side", side.toString());
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagEncodingType(MagEncodingType type) throws SettingsException {
		printer.setJobSetting("mag.encoding_type", type.toString());
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagEncodingType(Map<TrackNumber, MagEncodingType> type) throws SettingsException, ZebraIllegalArgumentException {
		// Writes per-track keys "mag.trackN.encoding_type", separate from the single
		// "mag.encoding_type" key used by the other overload.
		if ((type == null) || (type.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [type] value, must contain at least one entry.");
		}
		
		Map<String, String> sets = new HashMap<String, String>();
		
		for (Map.Entry<TrackNumber, MagEncodingType> i : type.entrySet()) {
			String key;
			String val;
			switch (i.getKey()) {
			case Track1: 
				val = i.getValue().toString();
				key = "mag.track1.encoding_type"; 
				break;
			case Track2: 
				val = i.getValue().toString();
				key = "mag.track2.encoding_type"; 
				break;
			case Track3: 
				val = i.getValue().toString();
				key = "mag.track3.encoding_type"; 
				break;
			default:
				continue;
			}
			
			sets.put(key, val);
		}
		
		printer.setJobSettings(sets);
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagSentinelFormat(Map<TrackNumber, MagSentinel> format) throws SettingsException, ZebraIllegalArgumentException {
		// Rejects null or empty maps; a track whose sentinel parts are all null or empty
		// contributes no keys.
		if ((format == null) || (format.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [sentinel] value, must contain at least one entry.");
		}
		
		Map<String, String> sets = new HashMap<String, String>();
		
		for (Map.Entry<TrackNumber, MagSentinel> i : format.entrySet()) {
			buildMagSentinelMap(i.getKey(), i.getValue(), sets);
		}
		
		if (sets.size() > 0) {
			printer.setJobSettings(sets);
		}
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagTrackDensity(Map<TrackNumber, Integer> density) throws SettingsException, ZebraIllegalArgumentException {
		// Rejects null and empty maps; entries with null density are skipped by the builder.
		if ((density == null) || (density.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [density] value, must contain at least one entry.");
		}
		
		Map<String, String> sets = new HashMap<String, String>();
		
		for (Map.Entry<TrackNumber, Integer> i : density.entrySet()) {
			buildMagDensity(i.getKey(), i.getValue(), sets);
		}
		
		if (sets.size() > 0) {
			printer.setJobSettings(sets);
		}
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setMagVerification(boolean enable) throws SettingsException {
		// Written as "yes"/"no", the exact forms isMagVerification compares against.
		printer.setJobSetting("mag.verify", enable ? "yes" : "no");
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setPrintOptimizationMode(PrintOptimizationMode printOptimizationMode) throws SettingsException {
		printer.setJobSetting("image.print_optimization", printOptimizationMode.toString());
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setSmartCardConfiguration(List<SmartCardType> scConfig) throws SettingsException, ZebraIllegalArgumentException {
		// Printers in the ZC series are rejected before the list is even checked.
		if(helpers.isZCSeriesPrinter()) {
			throw new ZebraIllegalArgumentException(ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE));

		}
		if ((scConfig == null) || (scConfig.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [scConfig] value, must contain at least one entry.");
		}
		String contactless = "";
		
		// Entries are applied one at a time, each overwriting the previous contactless value; for
		// example [Contactless, Other] ends with "Other".
		for (SmartCardType card : scConfig) {
			switch (card) {
			case None: 
			case Contact: 
				break;
			case Contactless: 
				contactless = "mifare"; 
				break;
			case Contactless_UHF: 
			case Other:   
				contactless = "Other";  
				break;
			default:
				contactless = "";
			}

			// Contact sets the contact station flag; every other type, including None, writes the
			// contactless setting, so None stores an empty string.
			if (card == SmartCardType.Contact) {
				this.printer.setJobSetting("smart_card.contact", "yes");
			} else {
				this.printer.setJobSetting("smart_card.contactless", contactless);
			}
		}
	}
	
	/**
	 *{@inheritDoc}
	 */
	@Override
	public void setSmartCardConfigurations(List<String> scConfig) throws SettingsException, ZebraIllegalArgumentException {
		if ((scConfig == null) || (scConfig.size() == 0)) {
			throw new ZebraIllegalArgumentException("Invalid [scConfig] value, must contain at least one entry.");
		}
		
		// For example ["Contact_Station", "MIFARE"] stores "yes" for contact and "mifare" for
		// contactless; Locale.US keeps the lowercasing independent of the device locale.
		for (String card : scConfig) {
			if (card.equalsIgnoreCase("contact") || card.equalsIgnoreCase("contact_station")) {
				this.printer.setJobSetting("smart_card.contact", "yes");
			} else {
				this.printer.setJobSetting("smart_card.contactless", card.toLowerCase(Locale.US));
			}
		}
	}
}
