package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.MagneticEncoderOffsetInfo;
import com.zebra.sdk.common.card.containers.NetworkInfo;
import com.zebra.sdk.common.card.containers.OCPSettings;
import com.zebra.sdk.common.card.containers.ParameterInfo;
import com.zebra.sdk.common.card.containers.WirelessNetworkInfo;
import com.zebra.sdk.common.card.enumerations.CalibrationTable;
import com.zebra.sdk.common.card.enumerations.CapabilitiesType;
import com.zebra.sdk.common.card.enumerations.CleaningPath;
import com.zebra.sdk.common.card.enumerations.CustomCard;
import com.zebra.sdk.common.card.enumerations.ErrorControlLevel;
import com.zebra.sdk.common.card.enumerations.LaminatorOffsetType;
import com.zebra.sdk.common.card.enumerations.OCPLanguage;
import com.zebra.sdk.common.card.enumerations.PanelType;
import com.zebra.sdk.common.card.enumerations.Timeout;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.enumerations.TransferTemperatureType;
import com.zebra.sdk.common.card.enumerations.TransferType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.common.internal.ZmotifValidatorUtil;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCJobType;
import com.zebra.sdk.zmotif.printer.internal.ZmotifZebraPrinter;
import com.zebra.sdk.zmotif.settings.SettingsHelperUtilZmotif;
import com.zebra.sdk.zmotif.xml.internal.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZmotifSettingsHelperImpl implements SettingsHelperUtilZmotif
{

  private ZMTPrn          devPrinter      = null;
  private CommandHelperUtil        helpers         = null;
  private Connection      connection      = null;
  private SettingsProvider          settings        = null;
  /**
   * Set only between lockMutexes() and releaseMutexLocks(); null at all other times.
   */
  private MutexLock       atomic          = null;
  private MutexLock       atomic1         = null;
  private ZebraCardPrinter printer;

  /**
   * The same flag is passed to every checkForError call in this class.
   */
  private static final boolean IGNORE_ALARMS = true;

  /**
   * The printer must be a ZmotifZebraPrinter, or the cast throws ClassCastException. The device
   * handle, helpers and settings provider all come from it.
   */
  public ZmotifSettingsHelperImpl(ZebraCardPrinter printer) {
    this.printer = printer;
    this.connection = printer.getConnection();
    ZmotifZebraPrinter zmotifZebraPrinter = (ZmotifZebraPrinter)printer;
    this.devPrinter = zmotifZebraPrinter.getZmtPrinter();
    this.helpers = zmotifZebraPrinter.getHelpers();
    this.settings = zmotifZebraPrinter.getSettings();
  }

  /**
   * The lock name uses the connection's simple name, while the other lock uses its toString(), so
   * the two names can differ for the same connection.
   */
  private void ATOMIC_OPERATION() throws ConnectionException
  {
    this.atomic = new MutexLock(
        "Global_ZXP-AtomicOperation-" + connection.getSimpleConnectionName());
  }

  private void SYMBOLIC_LOCK() throws ConnectionException
  {
    this.atomic1 = new MutexLock("Global_ZXP-Mutex-" + connection.toString());
  }

  /**
   * Order matters for the release path: atomic1 is taken first, then atomic. Both stay set until
   * releaseMutexLocks(), so every caller pairs this with a finally that releases.
   */
  private void lockMutexes() throws ConnectionException
  {
    SYMBOLIC_LOCK();
    ATOMIC_OPERATION();
  }

  /**
   * Each lock is unlocked once and its field cleared, so a second call, or a call after a failed
   * lockMutexes(), does nothing for locks already released or never taken.
   */
  private void releaseMutexLocks() throws ConnectionException
  {
    if (atomic1 != null) { atomic1.unlock(); atomic1=null; }
    if (atomic  != null) { atomic.unlock(); atomic=null; }
  }

  /**
   * Takes both locks, opens the connection, and in its finally closes the connection and releases
   * the locks. Callers therefore run it before their own lockMutexes() and open(). Run after them,
   * it would overwrite the lock fields and release the caller's locks early. Errors during cleanup
   * are swallowed so that the ZC-series rejection or a connection error reaches the caller.
   */
  private void throwOnZCSeriesPrinterModel(CardError e) throws SettingsException
  {
    try
    {
      SYMBOLIC_LOCK();
      ATOMIC_OPERATION();
      connection.open();

      // Check if printer is ZC-Series printer
      if(helpers.isZCSeriesPrinter())
        throw new SettingsException(ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE));
    }
    catch(ConnectionException ex)
    {
      throw new SettingsException(ex.getLocalizedMessage(), ex);
    }
    finally
    {
      try { connection.close(); } catch(Exception ex) {}
      try { this.releaseMutexLocks(); } catch(Exception ex) {}
    } 
  }

  /**
   * Gets the active Look-Up Table on the printer
   * @return the active LUT index
   * @throws ConnectionException Thrown if an connection error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the current Look-Up Table
   */
  @Override
  public CalibrationTable getActiveLUTTable() throws ConnectionException, SettingsException
  {
    try {
      CardError e = new CardError("getActiveLUTTable");
      throwOnZCSeriesPrinterModel(e);
      // The setting is a decimal index. A non-numeric value gives NumberFormatException, and an
      // unknown index gives ZebraIllegalArgumentException; both become SettingsException.
      return CalibrationTable.fromInteger(Integer.parseInt(this.printer.getSettingValue("cal_luts.active_lut")));
    } catch (NumberFormatException ex) {
      throw new SettingsException(ex.getLocalizedMessage(), ex);
    } catch (ZebraIllegalArgumentException ex) {
      throw new SettingsException(ex.getLocalizedMessage(), ex);
    }
  }

  /**
   * Gets calibration table data in XML format
   * @param lutIndex Index of the LUT to query
   * @return XML formatted {@link String} of the specified calibration table (LUT) data
   * @throws ConnectionException Thrown if an error is encountered establishing the connection.
   * @throws ZebraCardException Thrown if an error occurs retrieving the calibration table data
   */
  @Override
  public String getCalibrationTableData(CalibrationTable lutIndex) throws ConnectionException, ZebraCardException
  {
    CardError e = new CardError("getCalibrationTableData");
    String calibrationData = "";

    try
    {
      // Runs before lockMutexes() because it takes and releases the same lock fields itself.
      throwOnZCSeriesPrinterModel(e);
      lockMutexes();
      connection.open();
      ZMCBase.Response r = new ZMCBase.Response();
      calibrationData = helpers.getCalibrationLutData(lutIndex, r, e);
      CommandHelperUtil.checkForError(e, r, IGNORE_ALARMS);
    }
    catch(SettingsException ex)
    {
      // The ZC-series rejection surfaces as ZebraCardException, matching this method's signature.
      throw new ZebraCardException(ex.getLocalizedMessage(), ex);
    }
    finally 
    { 
      connection.close();
      releaseMutexLocks();
    }

    return calibrationData;
  }

  /**
   * Gets the calibration table names
   * @return a {@link Map} of {@link CalibrationTable} and {@link String}
   * @throws ConnectionException Thrown if there is an error establishing the connection
   * @throws SettingsException Thrown if there is an error retrieving the calibration table names
   */
  @Override
  public Map<CalibrationTable, String> getCalibrationTableNames() throws ConnectionException, SettingsException
  {
    // LinkedHashMap keeps insertion order: LUT1 default, LUT1 installed, LUT2 default, LUT2
    // installed.
    Map<CalibrationTable, String> names = new LinkedHashMap<CalibrationTable, String>();

    try
    {
      CardError e = new CardError("getCalibrationTableNames");
      throwOnZCSeriesPrinterModel(e);
      names.put(CalibrationTable.LUT1Default, this.printer.getSettingValue("cal_luts.cal_lut[1].default_name"));
      names.put(CalibrationTable.LUT1Installed, this.printer.getSettingValue("cal_luts.cal_lut[1].current_name"));
      names.put(CalibrationTable.LUT2Default, this.printer.getSettingValue("cal_luts.cal_lut[2].default_name"));
      names.put(CalibrationTable.LUT2Installed, this.printer.getSettingValue("cal_luts.cal_lut[2].current_name"));
    } catch (ZebraIllegalArgumentException e) {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }

    return names;
  }

  /**
   * Gets the printer capabilities in XML structure
   * @param capabilityType capabilities block to retrieve.
   * @return Capabilities XML in string format
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws ZebraCardException Thrown if an error occurs retrieving the capabilities.
   */
  @Override
  public String getCapabilities(CapabilitiesType capabilityType) throws ConnectionException, ZebraCardException
  {
    CardError e = new CardError("getCapabilities");

    try
    {
      lockMutexes();
      connection.open();

      // 81920 bytes is 80 KiB. The size passed to the device must match the array length.
      byte[] blob = new byte[81920];
      ZMCBase.Response r = new ZMCBase.Response();
      devPrinter.getCapabilities(capabilityType.getValue(), blob, 81920, r, e);
      CommandHelperUtil.checkForError(e, r, IGNORE_ALARMS);

      // The response's dataLength bounds the decoded text. new String(byte[], int, int) uses the
      // platform default charset.
      return new String(blob, 0, r.dataLength);
    }
    finally
    {
      connection.close();
      releaseMutexLocks();
    }
  }

  /**
   * Gets the clean warning threshold count on the printer
   * @return A ParameterInfo value containing the clean warning threshold count
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the clean warning threshold count
   */
  @Override
  public ParameterInfo getCleanWarningThreshold() throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getCleanWarningThreshold");

    try
    {
      this.lockMutexes();
      connection.open();

      // The one-argument conversion returns a new ParameterInfo. The other getters fill an
      // instance they created.
      Setting s = ((ZMotifSettings)this.settings).getSettingById("cleaning_thresholds.pre_warning", e);
      return Utilities.settingToParameterInfo(s);
    }
    finally
    {
      connection.close();
      this.releaseMutexLocks();
    }
  }

  /**
   * Gets the cleaning interval on the printer
   * @param path Cleaning path to get settings information for
   * @return A ParameterInfo value containing the cleaning interval settings information
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the cleaning interval
   */
  @Override
  public ParameterInfo getCleaningInterval(CleaningPath path) throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getCleaningInterval");
    ParameterInfo paramInfo = new ParameterInfo();

    try
    {
      this.lockMutexes();
      connection.open();

      String key = CleaningParametersUtil.getCleaningParamKeyName(path);
      Setting settings = ((ZMotifSettings)this.settings).getSettingById(key, e);
      Utilities.settingToParameterInfo(paramInfo, settings);
    }
    finally
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return paramInfo;
  }

  /**
   * Gets the printer configuration in XML structure
   * @return Configuration XML in string format
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws ZebraCardException Thrown if an error occurs retrieving the configuration.
   */
  @Override
  public String getConfiguration() throws ConnectionException, ZebraCardException
  {
    CardError e = new CardError("getConfiguration");
    try
    {
      lockMutexes();
      connection.open();

      ZMCBase.Response r = new ZMCBase.Response();
      // Same 80 KiB buffer and length contract as getCapabilities.
      byte[] blob = new byte[81920];
      devPrinter.getConfiguration(blob, 81920, r, e);
      CommandHelperUtil.checkForError(e, r, IGNORE_ALARMS);

      return new String(blob, 0, r.dataLength);
    }
    finally
    {
      connection.close();
      releaseMutexLocks();
    }
  }

  /**
   * Gets the printer contactless smart card offset information
   * @param encoderType Encoder type to get information for 
   * @return A ParameterInfo value containing the contactless smart card offset information
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the contactless smart card offset
   */
  @Override
  public ParameterInfo getContactlessSmartCardOffset(String encoderType) throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getContactlessSmartCardOffset");
    ParameterInfo paramInfo = new ParameterInfo();

    try
    {
      this.lockMutexes();
      // The null/empty check is inside the try, so the finally still releases the locks taken just
      // above.
      if (StringUtils.isNullOrEmpty(encoderType))
        throw new SettingsException("Invalid encoderType.");

      encoderType = encoderType.toLowerCase();
      connection.open();

      Setting s = null;
      String key = "";
      // The same encoder name maps to different keys by model. For example, "HF" lowercases to
      // "hf" and gives the hf offset key on a ZC-series printer, but the mifare key on other
      // models. "lf" is only recognised on ZC-series printers.
      if (helpers.isZCSeriesPrinter())
      {
        if (encoderType.equals("lf") || encoderType.equals("lowfrequency"))
          key = "mech_adjustments.card_smart_card_lf_x_offset";
        else if (encoderType.equals("mifare") || encoderType.equals("hf") || encoderType.equals("highfrequency") || encoderType.equals("other"))
          key = "mech_adjustments.card_smart_card_hf_x_offset";
      }
      else
      {
        if (encoderType.equals("mifare") || encoderType.equals("hf") || encoderType.equals("highfrequency") || encoderType.equals("other"))
          key = "mech_adjustments.card_smart_card_mifare_x_offset";
      }

      // UHF is checked outside the model branch, so "uhf" and "ultrahighfrequency" map to the same
      // key on every model.
      if (encoderType.equals("uhf") || encoderType.equals("ultrahighfrequency"))
        key = "mech_adjustments.card_smart_card_uhf_x_offset";

      // An empty key means no branch matched, such as "lf" on a non-ZC printer, and it is rejected
      // here rather than queried.
      if (key.isEmpty())
        throw new SettingsException("Invalid/Unknown encoderType.");

      s = ((ZMotifSettings)this.settings).getSettingById(key, e);
      Utilities.settingToParameterInfo(paramInfo, s);
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }
    
    return paramInfo;
  }

  /**
   * Gets the user defined card configuration
   * @param card Custom card to get information for 
   * @return A CardTypeInfo value containing the card information
   * @throws SettingsException Thrown if an error occurs retrieving the card information
   */
  @Override
  public CardTypeInfo getCustomCardConfiguration(CustomCard card) throws SettingsException
  {
    // All settings are read in one call without this helper's locks or an explicit open; the
    // prefix picks out card slot 1 or 2.
    Map<String, Setting> setMap = ((ZMotifSettings)this.settings).getAllSettings();

    String key = null;
    // A null card throws NullPointerException at the switch. Any other value leaves the prefix
    // null for the utility.
    switch (card)
    {
      case Custom1:  key = "cards.card[1].";   break;
      case Custom2:  key = "cards.card[2].";   break;
      default:       key = null;               break;
    }
    return CustomCardUtil.populateCustomCardInfo(setMap, key);
  }

  /**
   * Gets the printer's optional ISO error level value
   * @return optional ISO error control level
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the error control level
   */
  @Override
  public ErrorControlLevel getErrorControlLevel() throws ConnectionException, SettingsException
  {
    try {
      return ErrorControlLevel.fromString(this.printer.getSettingValue("error_control"));
    } catch (ZebraIllegalArgumentException e) {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }
  }

  /**
   * Gets the printhead resistance value
   * @return A ParameterInfo value containing the printhead resistance value
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the head resistance
   */
  @Override
  public ParameterInfo getHeadResistance() throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getHeadResistance");
    ParameterInfo paramInfo = new ParameterInfo();

    try
    {
      this.lockMutexes();
      connection.open();

      Setting s = ((ZMotifSettings)this.settings).getSettingById("imaging_parameters.printhead_resistance", e);
      Utilities.settingToParameterInfo(paramInfo, s);
    }
    finally
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return paramInfo;
  }

  /**
   * Gets the printer's image transfer type
   * @return the printer's image transfer type
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the transfer type
   */
  @Override
  public TransferType getImageTransferType() throws ConnectionException, SettingsException
  {
    try {
      return TransferType.fromString(this.printer.getSettingValue("transfer_settings.transfer_type"));
    } catch (ZebraIllegalArgumentException e) {
      // Only the message is kept here; the original exception is not attached as the cause.
      throw new SettingsException(e.getLocalizedMessage());
    }
  }

  /**
   * Gets the laminator offset information
   * @param type Laminator offset type to get information for 
   * @return A ParameterInfo value containing the laminated offset information
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving laminator offset.
   */
  @Override
  public ParameterInfo getLaminatorOffset(LaminatorOffsetType type) throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getLaminatorOffset");
    ParameterInfo paramInfo = new ParameterInfo();

    try
    {
      this.lockMutexes();
      connection.open();

      Setting result = null;
      String  propName = LaminatorParametersUtil.getLaminatorOffsetKey(type);
      result = ((ZMotifSettings)this.settings).getSettingById(propName, e);
      Utilities.settingToParameterInfo(paramInfo, result);
    }
    catch(NumberFormatException ex)
    {
      throw new SettingsException(ex.getLocalizedMessage(), ex);
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return paramInfo;
  }

  /**
   * Gets the magnetic encoder offsets for the printer
   * @return A MagneticEncoderOffsetInfo containing the magnetic encoder offsets information for the 3 tracks
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the magnetic encoder offsets.
   * @throws ZebraCardException Thrown if an error occurs retrieving the magnetic encoder offsets.
   */
  @Override
  public MagneticEncoderOffsetInfo getMagneticEncoderOffsets() throws ConnectionException, SettingsException, ZebraCardException
  {
    CardError e = new CardError("getMagneticEncoderOffsets");
    MagneticEncoderOffsetInfo offsets = new MagneticEncoderOffsetInfo();
    // The start-sentinel map is created up front, so the three track entries below can be added to
    // it.
    offsets.startSentinel = new HashMap<>();

    try
    {
      this.lockMutexes();
      connection.open();

      ZMCBase.Response r = new ZMCBase.Response();
      Setting result = null;

      // Check if has mag-encoder
      helpers.throwOnNoMagEncoder(e);
      // r is a new, empty response. Any failure from throwOnNoMagEncoder is carried in e, and this
      // call turns it into an exception before any offset is read.
      CommandHelperUtil.checkForError(e, r, IGNORE_ALARMS);

      offsets.xOffset = new ParameterInfo();

      result = ((ZMotifSettings)this.settings).getSettingById("mech_adjustments.card_mag_x_offset", e);
      Utilities.settingToParameterInfo(offsets.xOffset, result);

      // Each track gets its own ParameterInfo. Reusing one instance would make all three map
      // entries point at the same values.
      ParameterInfo trackOffset = new ParameterInfo();
      result = ((ZMotifSettings)this.settings).getSettingById("mag_start_sentinel_corrections.track1", e);
      offsets.startSentinel.put(TrackNumber.Track1, Utilities.settingToParameterInfo(trackOffset, result));

      trackOffset = new ParameterInfo();
      result = ((ZMotifSettings)this.settings).getSettingById("mag_start_sentinel_corrections.track2", e);
      offsets.startSentinel.put(TrackNumber.Track2, Utilities.settingToParameterInfo(trackOffset, result));

      trackOffset = new ParameterInfo();
      result = ((ZMotifSettings)this.settings).getSettingById("mag_start_sentinel_corrections.track3", e);
      offsets.startSentinel.put(TrackNumber.Track3, Utilities.settingToParameterInfo(trackOffset, result));
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return offsets;
  }

  /**
   * Gets the network settings from the printer
   * @return A {@link NetworkInfo} Object containing the settings
   * @throws SettingsException Thrown if an error occurs getting the network settings
   */
  @Override
  public NetworkInfo getNetworkParameters() throws SettingsException
  {
    NetworkInfo netInfo = new NetworkInfo();
    // All settings are fetched at once, and the utility picks out the network keys.
    Map<String, String> allNetworkParameters = this.printer.getAllSettingValues();
    NetworkParametersUtil.populateNetworkInfo(netInfo, allNetworkParameters);
    return netInfo;
  }

  /**
   * Gets the OCP contrast and language settings
   * @return OCP contrast and language settings wrapped in an {@link OCPSettings} object
   * @throws ConnectionException Thrown if an connection error occurs
   * @throws SettingsException Thrown if an error occurs getting the OCP contrast or language settings
   */
  @Override
  public OCPSettings getOCPParameters() throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getOCPParameters");
    OCPSettings params = new OCPSettings();

    try
    {
      throwOnZCSeriesPrinterModel(e);
      lockMutexes();
      connection.open();

      Setting setting = ((ZMotifSettings)this.settings).getSettingById("lcd_contrast", e);

      // The result is assigned back, so params.contrast holds whatever the conversion returns.
      params.contrast = Utilities.settingToParameterInfo(params.contrast, setting);
      // Enum valueOf needs the exact constant name. An unmatched value raises
      // IllegalArgumentException, which the NumberFormatException handler below does not catch.
      params.language = OCPLanguage.valueOf(((ZMotifSettings)this.settings).getSettingById("ocp_language.name", e).getValue());
    }
    catch(NumberFormatException ex)
    {
      throw new SettingsException(ex.getLocalizedMessage(), ex);
    }
    finally
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return params;
  }

  /**
   * Gets the power level of a specified panel on the printer
   * @param type Panel type to get information for 
   * @return A ParameterInfo value containing the panel's power level
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the panel power level information
   */
  @Override
  public ParameterInfo getPanelPowerLevel(PanelType type) throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getPanelPowerLevel");
    ParameterInfo paramInfo = new ParameterInfo();

    try
    {
      this.lockMutexes();
      connection.open();

      Setting result = null;
      String  propName = PanelParametersUtil.getPanelPowerLevelKey(type);
      result = ((ZMotifSettings)this.settings).getSettingById(propName, e);
      Utilities.settingToParameterInfo(paramInfo, result);
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return paramInfo;
  }

  /**
   * Gets the printer smart card offset information
   * @return A ParameterInfo value containing the smart card offset information
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the smart card offset
   */
  @Override
  public ParameterInfo getSmartCardOffset() throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getSmartCardOffset");
    ParameterInfo paramInfo = new ParameterInfo();

    try
    {
      this.lockMutexes();
      connection.open();

      Setting s = ((ZMotifSettings)this.settings).getSettingById("mech_adjustments.card_smart_card_x_offset", e);
      Utilities.settingToParameterInfo(paramInfo, s);
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return paramInfo;
  }

  /**
   * Gets the printer's standby timeout
   * @return the printer's standby timeout
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the standby timeout
   */
  @Override
  public Timeout getStandbyTimeout() throws ConnectionException, SettingsException
  {
    try {
      return Timeout.fromString(this.printer.getSettingValue("standby_timeout"));
    } catch (ZebraIllegalArgumentException e) {
      throw new SettingsException(e.getLocalizedMessage(), e); 
    }
  }

  /**
   * Gets the temperature offset information for a specified transfer stage
   * @param type Transfer stage offset to get information for 
   * @return A ParameterInfo value containing the transfer stage offset information
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs retrieving the transfer temperature offset
   */
  @Override
  public ParameterInfo getTransferTemperatureOffset(TransferTemperatureType type) throws ConnectionException, SettingsException
  {
    CardError e = new CardError("getTransferTemperatureOffset");
    ParameterInfo paramInfo = new ParameterInfo();

    try
    {
      this.lockMutexes();
      connection.open();

      Setting result = null;
      String  propName = TransferParametersUtil.getTransferTemperatureOffsetKey(type);
      result = ((ZMotifSettings)this.settings).getSettingById(propName, e);
      Utilities.settingToParameterInfo(paramInfo, result);
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return paramInfo;
  }

  /**
   * Gets the wireless settings from the printer
   * @return Wireless parameters wrapped in a {@link WirelessNetworkInfo} Object
   * @throws SettingsException Thrown if an error occurs getting the network settings
   */
  @Override
  public WirelessNetworkInfo getWirelessParameters() throws SettingsException
  {
    WirelessNetworkInfo netInfo = new WirelessNetworkInfo();
    // Same pattern as getNetworkParameters: one bulk read, filtered by the utility.
    Map<String, String> allNetworkParameters = this.printer.getAllSettingValues();
    WirelessParametersUtil.populateWirelessNetworkInfo(netInfo, allNetworkParameters);
    return netInfo;
  }

  /**
   * Loads a given table into the printer.
   * @param xmlTableData XML data describing the look-up table
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws ZebraCardException Thrown if an error occurs loading calibration data.
   */
  @Override
  public void loadCalibrationTableData(String xmlTableData) throws ConnectionException, ZebraCardException
  {
    CardError e = new CardError("loadCalibrationTableData");

    try
    {
      // The ZC-series check runs before the null/empty check, so on those models the model error
      // wins even for empty input.
      throwOnZCSeriesPrinterModel(e);
      lockMutexes();
      connection.open();

      if((xmlTableData == null) || (xmlTableData.isEmpty()))
      {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [xmlCalibrationData] value.");
      }

      ZMCBase.Response r = new ZMCBase.Response();
      // The session check reports through e. The fresh, empty response is only there to satisfy
      // checkForError, which then throws if e was set.
      helpers.isDeviceInSession(e);
      CommandHelperUtil.checkForError(e, r, IGNORE_ALARMS);

      // The declared job size is the character count plus 32. For example, 1000 characters gives
      // 1032. The payload is ISO-8859-1 bytes, one per character, so the count matches the payload
      // length.
      int calTblSize = xmlTableData.length() + 32; 
      // Characters outside ISO-8859-1 are replaced by the charset's replacement byte rather than
      // failing. Every Java platform must support this charset, so the
      // UnsupportedEncodingException catch only satisfies the checked signature.
      devPrinter.sendJob(calTblSize, ZMCJobType.zZMCCalibrationTable, xmlTableData.getBytes("ISO-8859-1"), e);
      CommandHelperUtil.checkForError(e, r, IGNORE_ALARMS);
    }
    catch(SettingsException ex)
    {
      throw new ZebraCardException(ex.getLocalizedMessage(), ex);
    }
    catch(UnsupportedEncodingException ex)
    {
      throw new ZebraCardException(ex.getLocalizedMessage(), ex);
    }
    finally 
    { 
      connection.close();
      releaseMutexLocks();
    }

    return;
  }

  /**
   * Changes the active Look-Up Table loaded in the printer
   * @param lutIndex Desired look-up table
   * @throws SettingsException Thrown if an error occurs setting the current Look-Up Table
   */
  @Override
  public void setActiveLUTTable(CalibrationTable lutIndex) throws SettingsException
  {
    CardError e = new CardError("setActiveLUTTable");
    throwOnZCSeriesPrinterModel(e);
    // The table is stored as its integer value. The getter parses it back with
    // CalibrationTable.fromInteger.
    this.printer.setSetting("cal_luts.active_lut", Integer.toString(lutIndex.getValue()));
  }

  /**
   * Sets the clean warning threshold value
   * @param count Clean warning threshold count
   * @throws SettingsException Thrown if an error occurs setting the threshold
   */
  @Override
  public void setCleanWarningThreshold(int count) throws SettingsException
  {
    // No range check here; the value is sent as a decimal string.
    this.printer.setSetting("cleaning_thresholds.pre_warning", Integer.toString(count));
  }

  /**
   * Set the cleaning interval for the selected cleaning path
   * @param path Cleaning path to adjust cleaning interval for
   * @param count Cleaning interval count
   * @throws SettingsException Thrown if an error occurs setting the interval
   */
  @Override
  public void setCleaningInterval(CleaningPath path, int count) throws SettingsException
  {
    String key = CleaningParametersUtil.getCleaningParamKeyName(path);
    this.printer.setSetting(key, Integer.toString(count));
  }

  /**
   * Loads a given configuration into the printer.
   * @param xmlConfiguration XML data describing the printer configuration
   * @throws ConnectionException Thrown if an connection error occurs
   * @throws SettingsException Thrown if an error occurs setting printer configuration
   * @throws ZebraCardException Thrown if an error occurs setting printer configuration
   */
  @Override
  public void setConfiguration(String xmlConfiguration) throws ConnectionException, SettingsException, ZebraCardException
  {
    CardError e = new CardError("setConfiguration");
    try
    {
      lockMutexes();      
      connection.open();

      // The session check comes before the XML is parsed and applied.
      helpers.isDeviceInSession(e);

      if ((xmlConfiguration == null) || (xmlConfiguration.isEmpty()))
        throw new SettingsException("Invalid [xmlConfiguration] value.");

      // A parse failure surfaces as IOException and is wrapped as SettingsException below.
      Map<String, Setting> map = XmlParser.buildSettingsMap(xmlConfiguration);
      ((ZMotifSettings)this.settings).setSettings(map, e);
    }
    catch (IOException ex)
    { 
      throw new SettingsException(ex.getLocalizedMessage(), ex);
    }
    finally
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return;
  }

  /**
   * Sets the printer contactless smart card offset information
   * @param encoderType Encoder type to set the information for 
   * @param offset Offset value (x axis) for the encoder type
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs setting contactless smart card offset information
   */
  @Override
  public void setContactlessSmartCardOffset(String encoderType, int offset) throws ConnectionException, SettingsException
  {
    CardError e = new CardError("setContactlessSmartCardOffset");

    try
    {
      lockMutexes();

      if (StringUtils.isNullOrEmpty(encoderType))
        throw new SettingsException("Invalid encoderType.");

      encoderType = encoderType.toLowerCase();
      connection.open();

      Map<String, String> map = new HashMap<String, String>();
      String key = "";
      String val = "";

      // Same mapping as getContactlessSmartCardOffset. The branches exclude each other, so the map
      // ends up with at most one entry.
      if (helpers.isZCSeriesPrinter())
      {
        if (encoderType.equals("lf") || encoderType.equals("lowfrequency"))
        {
          key = "mech_adjustments.card_smart_card_lf_x_offset";
          val = Integer.toString(offset);
          map.put(key,val);
        }
        else if (encoderType.equals("mifare") || encoderType.equals("hf") || encoderType.equals("highfrequency") || encoderType.equals("other"))
        {
          key = "mech_adjustments.card_smart_card_hf_x_offset";
          val = Integer.toString(offset);
          map.put(key,val);
        }
      }
      else
      {
        if (encoderType.equals("mifare") || encoderType.equals("hf") || encoderType.equals("highfrequency") || encoderType.equals("other"))
        {
          key = "mech_adjustments.card_smart_card_mifare_x_offset";
          val = Integer.toString(offset);
          map.put(key,val);
        }
      }

      if (encoderType.equals("uhf") || encoderType.equals("ultrahighfrequency"))
      {
        key = "mech_adjustments.card_smart_card_uhf_x_offset";
        val = Integer.toString(offset);
        map.put(key,val);
      }

      // An empty map means the encoder name was not recognised for this model, so nothing is
      // written.
      if(map.size() > 0)
        ((ZMotifSettings)this.settings).setSettingValues(map, e);
      else
        throw new SettingsException("Invalid/Unknown encoderType.");
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }

    return;
  }

  /**
   * Sets the user defined card configuration
   * @param cardInfo Card attributes, see CardTypeInfo doc for details.
   * @throws SettingsException Thrown if an error occurs setting card configuration information
   * @throws ZebraCardException Thrown if the card information is invalid
   */
  @Override
  public void setCustomCardConfiguration(CardTypeInfo cardInfo) throws SettingsException, ZebraCardException
  {
    if (cardInfo == null)
      throw new ZebraCardException("Invalid [cardInfo] value.");

    // Type 0 selects card slot 1 and type 1 selects slot 2. Any other type leaves the key null and
    // is passed on as-is. A null type throws NullPointerException on byteValue().
    String regExKey = null;
    if (cardInfo.type.byteValue() == 0) { regExKey = "cards.card[1]."; } 
    else if (cardInfo.type.byteValue() == 1) { regExKey = "cards.card[2]."; } 

    Map<String, String> map = CustomCardUtil.buildCustomCardSettingsMap(regExKey, cardInfo);
    // A null or empty map writes nothing and raises no error.
    if (map != null && map.size() > 0)
      this.printer.setSettings(map);
  }

  /**
   * Set the printer's optional ISO error control level
   * @param level Error level desired.
   * @throws SettingsException Thrown if an error occurs setting the error control level
   */
  @Override
  public void setErrorControlLevel(ErrorControlLevel level) throws SettingsException  {
    // Written as the enum's string value. getErrorControlLevel reads it back with fromString.
    this.printer.setSetting("error_control", level.getValue());
  }

  /**
   * Sets the printhead resistance value
   * @param value Desired printhead resistance
   * @throws SettingsException Thrown if an error occurs setting the head resistance
   */
  @Override
  public void setHeadResistance(int value) throws SettingsException
  {
    this.printer.setSetting("imaging_parameters.printhead_resistance", Integer.toString(value));
  }

  /**
   * Sets the laminator offset information
   * @param type Laminator offset type to set the information for 
   * @param value Laminator offset
   * @throws SettingsException Thrown if an error occurs setting laminator offset information
   */
  @Override
  public void setLaminatorOffset(LaminatorOffsetType type, int value) throws SettingsException
  {
    String s = LaminatorParametersUtil.getLaminatorOffsetKey(type);
    this.printer.setSetting(s, Integer.toString(value));
  }

  /**
   * Sets the printer magnetic encoder offset
   * @param offsets Magnetic encoder offset (x axis) and start sentinel corrections in a MagneticEncoderOffsetInfo object.
   * @throws ConnectionException Thrown if an communication error occurs
   * @throws SettingsException Thrown if an error occurs setting the magnetic encoder offset.
   * @throws ZebraCardException Thrown if an error occurs setting the magnetic encoder offsets.
   */
  @Override
  public void setMagneticEncoderOffsets(MagneticEncoderOffsetInfo offsets) throws ConnectionException, SettingsException, ZebraCardException
  {
    CardError e = new CardError("setMagneticEncoderOffsets");

    try
    {
      lockMutexes();
      connection.open();

      // Validation runs after the locks are taken and the connection is opened. The finally block
      // still closes and releases on these early throws.
      if ((offsets == null))
        throw new ZebraCardException("Invalid [offsets] value.");

      if ((offsets.startSentinel == null)) 
        throw new ZebraCardException("Invalid [offsets.startSentinel] value.");

      // Order: session check, then mag-encoder check, then the write. No response object is used
      // here, so errors come only from e.
      helpers.isDeviceInSession(e);

      // Check if has mag-encoder
      helpers.throwOnNoMagEncoder(e);
      CommandHelperUtil.checkForError(e, null, IGNORE_ALARMS);

      Map<String, String> settingsMap = MagEncoderParametersUtil.buildMagOffsetsMap(offsets);
      ((ZMotifSettings)this.settings).setSettingValues(settingsMap, e);
    }
    finally 
    {
      connection.close();
      this.releaseMutexLocks();
    }
  }

  /**
   * Sets the network settings on the printer
   * @param netInfo A {@link NetworkInfo} Object containing the settings for the printer
   * @throws SettingsException Thrown if an error occurs setting network settings.
   * @throws ZebraCardException Thrown if any input parameter is invalid.
   */
  @Override
  public void setNetworkParameters(NetworkInfo netInfo) throws SettingsException, ZebraCardException
  {
      // Code 65008 is the same code used for the other invalid-argument errors in this class.
      if(netInfo == null)
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [netInfo] value.");

      Map<String , String> allNetworkParameters = NetworkParametersUtil.buildNetworkParametersMap(netInfo);
      this.printer.setSettings(allNetworkParameters);
  }

  /**
   * Sets the OCP contrast and language settings
   * @param ocpParams OCP contrast and language settings within an OCPSettings object
   * @throws SettingsException Thrown if an error occurs setting the OCP contrast or language settings
   * @throws ZebraCardException Thrown if any input parameters are invalid
   */
  @Override
  public void setOCPParameters(OCPSettings ocpParams) throws SettingsException, ZebraCardException
  {
    CardError e = new CardError("setOCPParameters");
    // The ZC-series check runs before the null check, so on those models even a null argument
    // reports the model error.
    throwOnZCSeriesPrinterModel(e);

    if(ocpParams == null)
      throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [ocpParams] value.");

    Map<String , String> allOcpParameters = OcpParametersUtil.buildOcpParametersMap(ocpParams);
    this.printer.setSettings(allOcpParameters);
    return;
  }

  /**
   * Sets the power level for the specified printer panel
   * @param type Panel to change power level for
   * @param value Panel power level
   * @throws SettingsException Thrown if an error occurs setting the panel power level
   */
  @Override
  public void setPanelPowerLevel(PanelType type, byte value) throws SettingsException
  {
    String s = PanelParametersUtil.getPanelPowerLevelKey(type);
    // Byte.toString is signed. A value cast from 200 is sent as "-56", so the range is -128 to
    // 127.
    this.printer.setSetting(s, Byte.toString(value));
  }

  /**
   * Sets the printer contact smart card offset
   * @param value Smart card offset (x axis)
   * @throws SettingsException Thrown if an error occurs setting the smart card offset
   */
  @Override
  public void setSmartCardOffset(int value) throws SettingsException
  {
    this.printer.setSetting("mech_adjustments.card_smart_card_x_offset", Integer.toString(value));
  }

   /**
    * Set the printer's standby timeout
    * @param timeout Standby timeout
    * @throws SettingsException Thrown if an error occurs setting the standby timeout
    */
  @Override
  public void setStandbyTimeout(Timeout timeout) throws SettingsException  {
    // Written as the enum's string value. getStandbyTimeout parses it back with fromString.
    this.printer.setSetting("standby_timeout", timeout.getValue());
  }

  /**
   * Sets the temperature offset information for a specified transfer stage
   * @param type Transfer stage offset to set information for 
   * @param value Transfer stage temperature offset
   * @throws SettingsException Thrown if an error occurs setting the transfer temperature offset
   */
  @Override
  public void setTransferTemperatureOffset(TransferTemperatureType type, int value) throws SettingsException
  {
    String s = TransferParametersUtil.getTransferTemperatureOffsetKey(type);
    this.printer.setSetting(s, Integer.toString(value));
  }

  /**
   * Sets the wireless settings on the printer  
   * @param wirelessNetInfo A {@link WirelessNetworkInfo} Object containing the settings for the printer
   * @throws SettingsException Thrown if an error occurs setting the wireless network parameters
   * @throws ZebraCardException Thrown if any of the input parameters are invalid
   */
  @Override
  public void setWirelessParameters(WirelessNetworkInfo wirelessNetInfo) throws SettingsException, ZebraCardException
  {
    if(wirelessNetInfo == null)
      throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [netInfo] value.");

    // Wireless input is validated before the settings map is built. The wired setter below this
    // class's network getter has no such step.
    ZmotifValidatorUtil.validateWirelessParameters(wirelessNetInfo);
    Map<String , String> allNetworkParameters = WirelessParametersUtil.buildWirelessParametersMap(wirelessNetInfo);
    this.printer.setSettings(allNetworkParameters);
    return;
  }

}
