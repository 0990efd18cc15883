package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobSideConfigInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagConfigInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.FillType;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.JobUtilA;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.common.internal.SecurityInfo;
import com.zebra.sdk.zmotif.common.internal.ZmotifValidatorUtil;
import com.zebra.sdk.zmotif.enumerations.internal.JobType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCancelType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCJobType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCProcessControl;
import com.zebra.sdk.zmotif.xml.internal.XmlJobControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Handles Job control commands from the consumer API's.  Attributes for the job are set through the ZmotifJobControl
 * object; these attributes are used to build a job control object that is sent to the printing device.
 */

public class ZmotifJob extends JobUtilA {

  private CommandHelperUtil helpers = null;
  private ZMTPrn devPrinter = null;

  private static final boolean IGNORE_ALARMS = true;

  private JobControlProvider jobSettings = null;

  private MutexLock atomic = null;
  private MutexLock atomic1 = null;

  private static final int MAG_READ_INTERVAL = 500;

  /**
   * Initializes the job using a Connection instance, communication is
   * opened and closed by each job command.
   * @param connection ZMTComm connection.
   */
  public ZmotifJob(Connection connection, ZMTPrn prn, CommandHelperUtil cmdHelper, JobControlProvider control){
    super(connection);
    init(prn, cmdHelper, control);
  }

  public void destroy() {
    // nothing to destroy here
  }

  /*
   * Utility class used to pass magnetic data into/out of the magnetic functions.
   */
  public class TrackData{
    public String track1 = "";
    public String track2 = "";
    public String track3 = "";
  }

  public TrackData magTrkData = new TrackData();

  private void ATOMIC_OPERATION() throws ConnectionException {
    // The lock name uses the simple connection name, so every job on the same connection name
    // shares this lock.
    atomic = new MutexLock("Global_ZXP-AtomicOperation-" + this.connection.getSimpleConnectionName());
  }

  private void SYMBOLIC_LOCK() throws ConnectionException {
    // This lock name uses the connection's string form, unlike the atomic-operation lock.
    atomic1 = new MutexLock("Global_ZXP-Mutex-" + this.connection.toString());
  }

  private void init(ZMTPrn prn, CommandHelperUtil helpers, JobControlProvider provider) {
    this.devPrinter = prn;
    this.helpers = helpers;
    this.jobSettings = provider;
  }

  /**
   * Adds print job related data to the job
   */
  private void addJobData(CardSide printSide, PrintType pType, Map<String, Setting> settings) {
    boolean isFirst = true;
    boolean monoOverwrite = false;
    long nObjCount = this.devPrinter.getGraphicsObjectCount();
    int jobMonoPreheat = -1;

    for (int ii=0; ii<nObjCount; ii++)
    {
      ZMTPrn.GraphicsData g = this.devPrinter.grData.get(ii);
      if (printSide == g.side)
      {
        if (pType == g.printType)
        {
          // Only the first matching object of a side and type emits the print and fill elements.
          // Later objects add only graphic elements.
          if (isFirst)
          {
            int jobPreheat = g.preheat;
            // Mono handling covers MonoK, GrayDye and any type whose value is "monox". For other
            // types jobMonoPreheat stays -1.
            if ((g.printType == PrintType.MonoK) || (g.printType == PrintType.GrayDye) || (g.printType.getValue().equalsIgnoreCase("monox")))
            {
              if (g.side == CardSide.Front)
              {
                monoOverwrite = settings.get("image.front.monochrome_overwrite").getValue().equals("yes");
                // A preheat of -255 means "not set": the side's monochrome preheat setting is used
                // instead.
                if (jobPreheat == -255)
                {
                  jobMonoPreheat = Integer.parseInt(settings.get("image.front.monochrome_preheat").getValue());
                }
                else
                {
                  jobMonoPreheat = jobPreheat;
                }

              }
              else
              {
                monoOverwrite = settings.get("image.back.monochrome_overwrite").getValue().equals("yes");
                if (jobPreheat == -255)
                {
                  jobMonoPreheat = Integer.parseInt(settings.get("image.back.monochrome_preheat").getValue());
                }
                else
                {
                  jobMonoPreheat = jobPreheat;
                }
              }
            }
            // The colour preheat fallback applies to every print type, including the mono types
            // handled above.
            if (jobPreheat == -255)
            {
              jobPreheat = Integer.parseInt(settings.get("image.color_preheat").getValue());
            }

            XmlJobControl.print(g.side, g.printType, g.placement, g.overprint, monoOverwrite, jobPreheat, jobMonoPreheat);
            XmlJobControl.fill(g.side, g.fillColor);
            // Overlay objects leave isFirst set. The next object of the same side and type still
            // emits its own print and fill elements.
            if (g.printType != PrintType.Overlay)
            {
              isFirst = false;
            }
          }
          XmlJobControl.graphic(g.side, g.printType, g.graphicType, g.reference, g.imgOpacity, g.xOffset, g.yOffset);
        }
      }
    }

  }

  /**
   * Adds top-level side related data to the job
   * @param newSide Card side; anything other than the front is treated as the back.
   */
  private void addSideData(CardSide newSide, Map<String, Setting> settings) {
    CardSide side = CardSide.Back;
    // If it is a front, then update.
    if (newSide == CardSide.Front) {
      side = CardSide.Front;
    }
    // Now set the side data.
    XmlJobControl.side(side, settings);
  }

  /**
   * This method will clear currently set graphics layers.
   */
  private void clearGraphicsLayers() {
    this.devPrinter.clearGraphicsData();
  }

  /**
   * This method will clear any currently used magnetic track data.
   */
  private void clearMagTrackData() {
    // The holder is recreated if it is null, so the convertTrackData calls after this never see a
    // null holder.
    if (this.magTrkData == null) {
      this.magTrkData = new TrackData();
    }
    this.magTrkData.track1 = "";
    this.magTrkData.track2 = "";
    this.magTrkData.track3 = "";
  }

  /**
   * Use to verify if magnetic track data is valid based on current mag encoding type.
   * This method also stores the track data in the magnetic track data of this job.
   * @param settings Current job settings.
   * @param track1 Track1 data to be encoded.
   * @param track2 Track2 data to be encoded.
   * @param track3 Track3 data to be encoded.
   * @throws ZebraCardException
   * @throws SettingsException
   */
  private void convertTrackData(final Map<String, Setting> settings, String track1, String track2, String track3, CardError cardError) throws ZebraCardException, SettingsException {
    // valueOf needs the setting to match a MagEncodingType constant name exactly.
    MagEncodingType type = MagEncodingType.valueOf(settings.get("mag.encoding_type").getValue());
    // Null or empty tracks keep their previous value. Callers clear the tracks first, so unused
    // tracks stay "".
    if (track1 != null && !track1.isEmpty()) {
      this.magTrkData.track1 = track1;
      // Track 1 is upper-cased for ISO and AAMVA, but track 3 only for AAMVA. Track 2 is never
      // changed.
      if ((type == MagEncodingType.ISO) || (type == MagEncodingType.AAMVA)) {
        this.magTrkData.track1 = this.magTrkData.track1.toUpperCase();
      }
    }
    if (track2 != null && !track2.isEmpty()) {
      this.magTrkData.track2 = track2;
    }
    if (track3 != null && !track3.isEmpty()) {
      this.magTrkData.track3 = track3;
      if (type == MagEncodingType.AAMVA) {
        this.magTrkData.track3 = this.magTrkData.track3.toUpperCase();
      }
    }
    // Only ISO, AAMVA and JIS data are validated; other encoding types are passed through as
    // given.
    if (((type == MagEncodingType.ISO) || (type == MagEncodingType.AAMVA) || (type == MagEncodingType.JIS))) {
      ZmotifValidatorUtil.validateMagData(type, this.magTrkData, cardError);
      if (cardError.getID() != 0) {
        throw new ZebraCardException (cardError.getID(), cardError.getDesc());
      }
    }

    // JIS type requires low coercivity
    if (type == MagEncodingType.JIS) {
      // This runs after validation and overwrites whatever coercivity the caller set.
      settings.get("mag.coercivity").setValue(CoercivityType.Low.toString());
    }
  }

  /**
   * This method encrypts a graphic based on the objectReference.
   * @param objectReference Reference to the print object.
   * @throws ZebraCardException
   */
  private void encryptGraphicsData(final int objectReference) throws ZebraCardException {
    byte[] encryptedData = this.helpers.encryptData(this.devPrinter.grData.get(objectReference).imageData);
    if (encryptedData == null) {
      throw new ZebraCardException(ZebraCardErrors.SDK_ENCRYPTION_ERROR, "Error encrypting graphics data.");
    }
    // Both the data and the size are replaced, so length sums taken afterwards use the encrypted
    // size.
    this.devPrinter.grData.get(objectReference).imageData = encryptedData;
    this.devPrinter.grData.get(objectReference).imageSize = encryptedData.length;
  }

  /**
   * This method generates a single map of settings to be set into the printer
   * based on the CardJob settings used in populateGraphicsData for templates.
   * @param template TemplateJob with configuration data.
   * @param hasMagData Does the CardJob contain GraphicsInfo and MagData
   * @return map of settings for use with setSettingValues in template jobs.
   */
  private Map<String, String> generateTemplateJobSettingsMap(TemplateJob template, final boolean hasMagData) {
    Map<String, String> result = new HashMap<String, String>();
    // CardInfo top level settings
    result.put("card.type", template.jobInfo.cardType);
    if (template.jobInfo.cardSource != null && !template.jobInfo.cardSource.toString().isEmpty()) {
      result.put("card.source", template.jobInfo.cardSource.toString());
    }
    if (template.jobInfo.cardDestination != null && !template.jobInfo.cardDestination.toString().isEmpty()) {
      result.put("card.destination", template.jobInfo.cardDestination.toString());
    }
    result.put("card.thickness", Integer.toString(template.jobInfo.cardThickness));
    if (template.jobInfo.dataSource != null) {
      int source = 0;
      // Sources are combined as a bit mask. For instance, bit values 1 and 4 combine to 5.
      for (DataSource iter : template.jobInfo.dataSource) {
        source |= iter.getValue();
      }
      result.put("data_source", Integer.toString(source));
    }
    result.put("delete_after", (template.jobInfo.deleteJob ? "yes" : "no"));
    // Mag settings if mag data is configured in template.
    if (hasMagData) {
      result.put("mag.coercivity", template.magInfo.coercivity.toString());
      result.put("mag.encoding_type", template.magInfo.encodingType.toString());
      result.put("mag.side", template.magInfo.side.toString());
      result.put("mag.track1.data_format", template.magInfo.track1Format.toString());
      result.put("mag.track2.data_format", template.magInfo.track2Format.toString());
      result.put("mag.track3.data_format", template.magInfo.track3Format.toString());
      result.put("mag.verify", (template.magInfo.verify == true ? "yes" : "no"));
    }

    // Side specific settings
    if (template.jobSideInfo != null && template.jobSideInfo.size() > 0) {
      for (Map.Entry<CardSide, JobSideConfigInfo> cfg : template.jobSideInfo.entrySet()) {
        CardSide one = cfg.getKey();
        switch (one) {
          case Front:
            result.put("image.front.orientation", cfg.getValue().orientation.toString());
            result.put("image.front.rotation", Integer.toString(cfg.getValue().rotation.getValue()));
            result.put("image.front.sharpening", cfg.getValue().sharpness.toString());
            result.put("image.front.monochrome_optimization", cfg.getValue().kMode.toString());
            break;
          case Back:
            result.put("image.back.orientation", cfg.getValue().orientation.toString());
            result.put("image.back.rotation", Integer.toString(cfg.getValue().rotation.getValue()));
            result.put("image.back.sharpening", cfg.getValue().sharpness.toString());
            result.put("image.back.monochrome_optimization", cfg.getValue().kMode.toString());
            break;
          default:
            break;
        }
      }
    }

    if (template.graphicsData != null && template.graphicsData.size() > 0) {
      for (GraphicsInfo gInfo : template.graphicsData) {
        // Objects without a preheat add no key, so the job control keeps its current preheat
        // setting.
        if (gInfo.preheat == -255) {
          // Define as off-preheat. Don't set anything into the settings map.
          continue;
        }
        String value = Integer.toString(gInfo.preheat);
        // The colour preheat is a single setting, so the last Color object in the list wins. The
        // same applies per side for MonoK.
        if (gInfo.printType == PrintType.Color) {
          result.put("image.color_preheat", value);
        }
        switch (gInfo.side) {
          case Front:
            if (gInfo.printType == PrintType.MonoK) {
              result.put("image.front.monochrome_preheat", value);
            }
            break;
          case Back:
            if (gInfo.printType == PrintType.MonoK) {
              result.put("image.back.monochrome_preheat", value);
            }
            break;
          default:
            break;
        }
      }
    }
    return result;
  }

  /**
   * This method will determine the default fill color
   * This is for Overlay
   * @param pObj Graphics object to get the fill color for.
   * @param ribbon Ribbon description.
   * @return int - fill color
   */
  private int getFillColor(GraphicsInfo pObj, String ribbon) {
    int fillColor = FillType.Fill.getValue();

    // Only ZC series printers with Overlay objects use the caller's fill colour; every other case
    // uses Fill.
    if (helpers.isZCSeriesPrinter() && (pObj.printType == PrintType.Overlay)) {
      fillColor = pObj.fillColor;
      // An out-of-range fill becomes FillRounded when the ribbon description contains "l", and
      // Fill otherwise.
      if ((fillColor < FillType.Fill.getValue()) || (fillColor > FillType.FillRoundedSmartCard.getValue())) {
        if (ribbon.toLowerCase(Locale.US).contains("l")) {
          fillColor = FillType.FillRounded.getValue();
        }
        else {
          return FillType.Fill.getValue();
        }
      }
    }
    return fillColor;
  }

  /**
   * This method returns whether any graphics data is
   * configured for both the front and back sides
   * @return true if both sides are configured, false
   * if only one side is configured
   */
  private boolean isDualSidedJob() {
    boolean frontConfigured = false;
    boolean backConfigured = false;

    // Objects with any side other than Front or Back count toward neither side.
    for (Map.Entry<Integer, ZMTPrn.GraphicsData> entry : this.devPrinter.grData.entrySet()) {
      ZMTPrn.GraphicsData pObj = entry.getValue();
      if (pObj.side == CardSide.Front) {
        frontConfigured = true;
      } else if (pObj.side == CardSide.Back) {
        backConfigured = true;
      }
    }

    if (frontConfigured && backConfigured) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * This method adds print objects to the printers object list.
   * @param options Print object data.
   * @param passNo Print pass associated with the print object.
   * @param cardErr Card error structure.
   * @throws ConnectionException
   * @throws ZebraCardException
   * @throws SettingsException
   */
  private void populateGraphicsData(final GraphicsInfo options, final short passNo, CardError cardErr) throws ConnectionException, SettingsException, ZebraCardException {
    // Wait until device is done clearing previous graphics
    while (this.devPrinter.getGraphicsClearedFlag() <= 0) {
      Sleeper.sleep(5);
    }

    String ribbon = "";
    String printType = options.printType.name();
    ZmotifValidatorUtil.validatePrintType(printType, options.printType, cardErr);

    if (cardErr.getID() == 0) {
      Map<String, String> mediaInfo = this.helpers.getMediaInfo(cardErr);

      if (cardErr.getID() == 0) {
        ribbon = mediaInfo.get("ribbon.description");
        // WrKr ribbons get an extra print configuration check. Media info is read only if the
        // print type passed validation.
        if (ribbon.equalsIgnoreCase("wrkr")) {
          ZmotifValidatorUtil.validateWrKrPrintConfig(this.devPrinter, options, cardErr);
        }
      }
    }
    // Was there an issue validating the ribbon or print Type?
    if (cardErr.getID() != 0) {
      throw new ZebraCardException(cardErr.getID(), cardErr.getDesc());
    }

    // Is this a helper print object ?
    if (options.printType == PrintType.Helper) {
      // A helper print object must use GraphicTypeEnum.NA.
      if (options.graphicType != GraphicType.NA) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "PrintTypeEnum(Helper) must only be used in conjunction with GraphicTypeEnum.NA.");
      }
      // Helper objects always get fill colour 1, whatever the caller set.
      options.fillColor = 1;
    }

    // Init the graphics data holder
    this.devPrinter.initGraphicsData();
    // The reference is one past the new object's index unless an NA object already exists. For
    // example, with objects at 0 and 1 and no NA, the new object goes to index 2 with reference 3.
    // If index 0 is NA, the reference is 2.
    int reference = this.devPrinter.getGraphicsObjectCount();
    int nCurrObjIndex = reference;
    reference++;

    if (options.graphicType != GraphicType.NA) {
      // Validate bits per pixel, if incorrect fail the job
      ZmotifValidatorUtil.validateImageBpp(options.graphicData.getImageData(), printType, options.printType, cardErr);

      if (cardErr.getID() != 0) {
        throw new ZebraCardException(cardErr.getID(),  cardErr.getDesc());
      }
    }
    else {
      // NA objects have no image, so only their fill colour is resolved. Image objects instead
      // have their bits per pixel checked.
      options.fillColor = getFillColor(options, ribbon);
    }

    // Is there any NA graphic type data already in the array?
    // If so, the reference is not advanced past the current object index.
    for (int ii = 0; ii < nCurrObjIndex; ii++) {
      ZMTPrn.GraphicsData objData = this.devPrinter.grData.get(ii);
      if (objData.graphicType == GraphicType.NA) {
        reference = nCurrObjIndex;
        break; //stop searching
      }
    }
    addGraphicsJobData(options, passNo, nCurrObjIndex, reference);
  }

  /**
   * This method will populate the job data with supplied job control information from the setting map
   * @param copies Number of copies to print.
   * @param jobType Type of the job.
   * @param settings Map to job settings.
   * @param cardError Card error structure.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  private void populateJobData(int copies, JobType jobType, Map<String, Setting> settings, CardError cardError) throws ConnectionException, SettingsException, ZebraCardException {

    helpers.setDefaultCardDestination(settings, cardError);
    ZmotifValidatorUtil.verifyCardDestination(settings, cardError);

    Map<?, ?> info = this.helpers.getDeviceInfo(cardError);
    // When oem_country contains "XI", delete_after is forced to yes before the card element is
    // built.
    if (((String) info.get("oem_country")).indexOf("XI") != -1)
    {
      ((ZmotifJobControl)this.jobSettings).setSettingById("delete_after", "yes");
    }

    // Update card type
    try {
      this.helpers.setCardType(Integer.parseInt(settings.get("card.type").getValue()), cardError);
    } catch (NumberFormatException nfe) {
      throw new SettingsException(nfe.getLocalizedMessage(), nfe);
    }
    ZMCBase.Response res = new ZMCBase.Response();
    // A fresh response is passed, so this checks only the errors gathered by the preceding calls
    // in cardError.
    CommandHelperUtil.checkForError(cardError, res, true);

    boolean selectPrintSide = false;
    Map<?, ?> response = this.helpers.getCapabilitiesInfo(cardError);
    String print_type = (String) response.get("print_type");
    String printMode = print_type; // expecting 1_side or 2_side
    // Any capability value other than "2_side" is treated as single-sided. Graphics on both sides
    // are then rejected with 65016.
    if (printMode.equals("2_side")) {
      selectPrintSide = true;
    }
    boolean isDualSidedJob = isDualSidedJob();
    // Check if print mode matches that of the graphics data sent.
    if (isDualSidedJob && !selectPrintSide) {
      throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_TRANSFER_TYPE, ZMTError.getErrorMap().get(ZebraCardErrors.SDK_INVALID_TRANSFER_TYPE));
    }

    // Now populate the card info.
    XmlJobControl.card(settings, copies);

    // Populate smart card data.
    this.populateSmartCardData(settings);

    int frontPasses = 0;
    int backPasses = 0;
    int nObjCount = this.devPrinter.getGraphicsObjectCount();
    // Each side's data is added once, however many objects share that side. The loop stops as soon
    // as both sides are done.
    for (int ii = 0; ii < nObjCount; ii++) {
      CardSide passSide = this.devPrinter.grData.get(ii).side;
      // Add the front side data only once.
      if (passSide == CardSide.Front && frontPasses == 0) {
        addSideData(passSide, settings);
        // Add all front side related data.
        for (PrintType pType: PrintType.values()) {
          addJobData(passSide, pType, settings);
        }
        frontPasses++;
      }

      // If we have a back side & passes are zero
      if (passSide == CardSide.Back && backPasses == 0) {
        addSideData(passSide, settings);
        // Add all back side related data.
        for (PrintType pType: PrintType.values()) {
          addJobData(passSide, pType, settings);
        }
        backPasses++;
      }
      // Both sides have been added, nothing is left to do.
      if ((frontPasses != 0) && (backPasses != 0)) {
        break;
      }
    }

    String frontSmartConfig = XmlJobControl.getSmart(CardSide.Front);
    String backSmartConfig = XmlJobControl.getSmart(CardSide.Back);
      // If no front passes & smart card data is defined
    if ((frontPasses == 0) && !frontSmartConfig.equalsIgnoreCase("none")) {
      // Set the SC only flag for the job.
      XmlJobControl.setSCOnly(CardSide.Front, true);
      XmlJobControl.side(CardSide.Front, settings);
    }

    // For mag jobs the back side element comes from addMagJobParameters. Passing backPasses > 0
    // tells it whether a side element was already emitted.
    if (jobType == JobType.Mag) {
      addMagJobParameters(cardError, settings, (backPasses > 0));
    } else {
      // If no back passes & smart card data is defined
      if ((backPasses == 0) && !backSmartConfig.equalsIgnoreCase("none")) {
        // Set the SC only flag for the job.
        XmlJobControl.setSCOnly(CardSide.Back, true);
        XmlJobControl.side(CardSide.Back, settings);
      }
    }
  }

  /**
   * This method will populate job data related to smart card data.
   * @param settings Map of job settings.
   */
  private void populateSmartCardData(Map<String, Setting> settings) {
    // Both smart card elements are placed on the front side. The contactless value, lower-cased,
    // names the contactless type.
    if (settings.containsKey("smart_card.contact")) {
      if (settings.get("smart_card.contact").getValue().equalsIgnoreCase("yes")) {
        XmlJobControl.smartCard(CardSide.Front, "contact", true);
      }
    }

    if (settings.containsKey("smart_card.contactless")) {
      if (!settings.get("smart_card.contactless").getValue().equalsIgnoreCase("None")) {
        XmlJobControl.smartCard(CardSide.Front, settings.get("smart_card.contactless").getValue().toLowerCase(), true);
      }
    }
  }

  /**
   * This method is used to release all mutex locks
   * @throws ConnectionException
   */
  private void releaseMutexLocks() throws ConnectionException {
    // Each lock is cleared after unlocking, so a second release, or a release after a failed lock,
    // does nothing.
    if (this.atomic1 != null) {
      this.atomic1.unlock();
      this.atomic1 = null;
    }

    if (this.atomic != null) {
      this.atomic.unlock();
      this.atomic = null;
    }
  }

  // ------------------------------------------------------------------------
  // Public commands
  // ------------------------------------------------------------------------

  /**
   * Take printer out of retry and complete current suspended job.
   */
  private void retry() throws ConnectionException, ZebraCardException {
    CardError cardErr = new CardError("retry");
    try {
      lockMutexes();
      this.connection.open();
      this.helpers.isDeviceInSession(cardErr);

      ZMCBase.Response res = new ZMCBase.Response();
      this.devPrinter.processControlCmd(ZMCProcessControl.zZMCRetry.getValue(), res, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      this.connection.close();
      releaseMutexLocks();

    }
  }

  /**
   * Cancels current job.
   * @param actionId The id of the job to cancel.
   * @throws ConnectionException
   * @throws ZebraCardException
   */
  public void cancel(int actionId) throws ConnectionException, ZebraCardException {
    CardError cardErr = new CardError("cancel");
    try {
      lockMutexes();
      this.connection.open();
      // An action ID of 0 cancels all jobs, and only that case requires the device to be in
      // session.
      if (actionId == 0) {
        this.helpers.isDeviceInSession(cardErr);
      }
      ZMCCancelType actionType = ((actionId == 0) ? ZMCCancelType.All : ZMCCancelType.ActionID);

      ZMCBase.Response res = new ZMCBase.Response();
      this.devPrinter.cancelAction(actionId, actionType.getValue(), res, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

    } finally {
      this.connection.close();
      releaseMutexLocks();
    }
  }

  /**
   * Ejects the card.
   * @throws ConnectionException
   * @throws ZebraCardException
   */
  public void ejectCard() throws ConnectionException, ZebraCardException {
    CardError cardErr = new CardError("Eject");
    try {
      lockMutexes();
      this.connection.open();
      this.helpers.isDeviceInSession(cardErr);

      ZMCBase.Response res = new ZMCBase.Response();
      this.devPrinter.processControlCmd(ZMCProcessControl.zZMCEject.getValue(), res, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      this.connection.close();
      releaseMutexLocks();
    }
  }

  /**
   * Returns a list of jobs currently queued.
   * @return List of job status objects.
   * @throws ConnectionException
   * @throws ZebraCardException
   */
  public List<JobStatus> getJobList() throws ConnectionException, ZebraCardException {
    CardError cardErr = new CardError("getJobList");
    ArrayList<JobStatus> theJobList = new ArrayList<JobStatus>();

    try {
      lockMutexes();
      this.connection.open();

      ZMCBase.Response res = new ZMCBase.Response();
      this.helpers.getJobList(theJobList, res, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    }
    catch(IOException exception) {
      throw new ZebraCardException(exception.getLocalizedMessage(), exception);
    }
    finally {
      this.connection.close();
      releaseMutexLocks();
    }

    return theJobList;
  }

  /**
   * Returns the job status using the specified job Id.
   * @param jobId The id of the job to query.
   * @return Job status object of the specified job.
   * @throws ConnectionException
   * @throws ZebraCardException
   */
  public JobStatusInfo getJobStatus(int jobId) throws ConnectionException, ZebraCardException {
    CardError cardErr = new CardError("jobStatus");
    JobStatusInfo jsInfo = new JobStatusInfo();
    try {
      lockMutexes();
      this.connection.open();
      // This check runs after the locks are taken and the connection is opened, so the finally
      // block still closes and releases them.
      if (jobId <= 0) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [jobId] value.");
      }
      ZMCBase.Response res = new ZMCBase.Response();
      Map<String, String> statusInfo = this.helpers.getJobStatus(jobId, res, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
      jsInfo = this.helpers.buildJobStatusInfo(statusInfo, res);
    } catch (NumberFormatException nfe) {
      throw new ZebraCardException(nfe.getLocalizedMessage(), nfe);
    } catch (SettingsException seExcep) {
      throw new ZebraCardException(seExcep.getLocalizedMessage(), seExcep);
    } finally {
      this.connection.close();
      releaseMutexLocks();
    }
    return jsInfo;
  }

  /**
   * Returns true if settings contains settings for contact or contactless smart card.
   * @param settings Settings from job control object.
   * @return true if settings contains any settings for 'contact' or 'contactless', false otherwise.
   */
  protected boolean isSmartcardJobConfigured(Map<String, Setting> settings) {
    boolean result = false;

    // A missing key counts as not configured. For contactless, any value other than "none" (any
    // case) counts as configured.
    result |= settings.containsKey("smart_card.contact") ? settings.get("smart_card.contact").getValue().equalsIgnoreCase("yes") : false;
    result |= settings.containsKey("smart_card.contactless") ? !settings.get("smart_card.contactless").getValue().equalsIgnoreCase("none") : false;

    return result;
  }

  /**
   * The connection-name lock is taken first, then the atomic-operation lock. Every command pairs
   * this with releaseMutexLocks in its finally block.
   */
  protected void lockMutexes() throws ConnectionException {
    SYMBOLIC_LOCK();
    ATOMIC_OPERATION();
  }

  /**
   * Perform a mag encode operation on a card.
   * @param nCopies The number of copies.
   * @param track1Data Track1 data to be encoded.
   * @param track2Data Track2 data to be encoded.
   * @param track3Data Track3 data to be encoded.
   * @return Job ID {int} If successful a non-zero job ID will be returned from the job being sent to the device.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  public int magEncode(int nCopies, String track1Data, String track2Data, String track3Data) throws ConnectionException, SettingsException, ZebraCardException {
    CardError cardErr = new CardError("magEncode");
    ZMCBase.Response res = null;

    int jobId = 0;
    // The flag is cleared before the try block. The finally block sets it back to 1 even when the
    // encode fails.
    this.devPrinter.setGraphicsClearedFlag(0);

    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      // At least one track must hold data; null and empty count the same.
      if (((track1Data == null) || (track1Data.isEmpty())) && ((track2Data == null) || (track2Data.isEmpty())) && ((track3Data == null) || (track3Data.isEmpty()))) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "No magnetic track data to encode.");
      }
      if (nCopies <= 0) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
      }

      // Is there an encoder set?
      this.helpers.throwOnNoMagEncoder(cardErr);

      Map<String, Setting> settings = ((ZmotifJobControl) this.jobSettings).getSettings();
      res = new ZMCBase.Response();
      ZmotifValidatorUtil.validateMagEncoderType(settings, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      clearMagTrackData();
      convertTrackData(settings, track1Data, track2Data, track3Data, cardErr);

      populateJobData(nCopies, JobType.Mag, settings, cardErr);

      // Get security settings
      SecurityInfo secFlags = this.helpers.getSecurityFlags(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      // Build the final job buffer
      byte[] jobControl = this.helpers.buildJobControl(secFlags, cardErr);

      if (jobControl == null) {
        throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
      }

      // Job length is the job control length plus two 16 byte headers
      int jobLen = jobControl.length + 32;

      jobId = this.devPrinter.sendJob(jobLen, ZMCJobType.zZMCPrint, jobControl, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

    } finally {
      resetJobControlSettings();
      clearGraphicsLayers();
      this.devPrinter.setGraphicsClearedFlag(1);
      this.connection.close();
      releaseMutexLocks();
    }

    return jobId;
  }

  /**
   * Sends a job that positions the card.
   * @return Job Id of positionCard job.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  public int positionCard() throws ConnectionException, SettingsException, ZebraCardException {
    CardError cardErr = new CardError("positionCard");
    ZMCBase.Response res = null;

    int actionId = 0;

    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      Map<String, Setting> settings = ((ZmotifJobControl) this.jobSettings).getSettings();

      this.helpers.setDefaultCardDestination(settings, cardErr);
      ZmotifValidatorUtil.verifyCardDestination(settings, cardErr);

      // Update card type
      try {
        this.helpers.setCardType(Integer.parseInt(settings.get("card.type").getValue()), cardErr);
      } catch (NumberFormatException nfe) {
        throw new SettingsException(nfe.getLocalizedMessage(), nfe);
      }

      res = new ZMCBase.Response();
      CommandHelperUtil.checkForError(cardErr, res, true);

      XmlJobControl.card(settings, 1);

      // Get security settings
      SecurityInfo secFlags = this.helpers.getSecurityFlags(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      // Build the final job buffer
      byte[] jobControl = this.helpers.buildJobControl(secFlags, cardErr);

      if (jobControl == null) {
        throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
      }

      // Job length is the job control length plus two 16 byte headers
      int jobLen = jobControl.length + 32;

      actionId = this.devPrinter.sendJob(jobLen, ZMCJobType.zZMCPrint, jobControl, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      resetJobControlSettings();
      this.connection.close();
      releaseMutexLocks();
    }

    return actionId;
  }

  /**
   * Perform a print operation on a card.
   * @param nCopies The number of copies.
   * @param graphicsData Print object data.
   * @return Job ID {int} If successful a non-zero job ID will be returned from the job being sent to the device.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  public int print(int nCopies, final List<GraphicsInfo> graphicsData) throws ConnectionException, SettingsException, ZebraCardException {
    CardError cardErr = new CardError("print");
    ZMCBase.Response res = null;

    int jobId = 0;

    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      if (graphicsData == null || graphicsData.isEmpty()) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [graphicsData] value, cannot be empty or null.");
      }
      if (nCopies <= 0) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
      }

      res = new ZMCBase.Response();

      buildGraphicsData(graphicsData, cardErr, res);

      // The flag is cleared only after buildGraphicsData. populateGraphicsData waits for this flag
      // to be above zero, so clearing it earlier would leave that wait spinning.
      this.devPrinter.setGraphicsClearedFlag(0);

      if ((this.devPrinter.grData == null) || (this.devPrinter.grData.isEmpty()) || (this.devPrinter.getGraphicsObjectCount() == 0)) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_DATA_STRUCTURE, ZMTError.getErrorMap().get(ZebraCardErrors.SDK_INVALID_DATA_STRUCTURE));
      }

      Map<String, Setting> settings = ((ZmotifJobControl) this.jobSettings).getSettings();
      populateJobData(nCopies, JobType.Print, settings, cardErr);

      SecurityInfo secFlags = this.helpers.getSecurityFlags(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      byte[] jobData = this.helpers.buildJobControl(secFlags, cardErr);

      if (jobData == null) {
        throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
      }
      // encrypt graphics data
      short encryption = this.helpers.getGraphicsEncryptionType(secFlags);
      int jobLen = 0;
      int graphicCount = 0;
      int count = this.devPrinter.getGraphicsObjectCount();
      // Encryption must run before imageSize is summed, because encryptGraphicsData replaces
      // imageSize with the encrypted length. NA objects carry no image bytes and add nothing. For
      // example, images of 5000 and 3000 bytes plus an 800-byte job control give 8800 bytes.
      // Adding (2 + 2) * 16 = 64 header bytes gives 8864.
      for (int ii = 0; ii < count; ii++) {
        if (this.devPrinter.grData.get(ii).graphicType != GraphicType.NA) {
          if (encryption != 0) {
            encryptGraphicsData(ii);
          }
          jobLen += this.devPrinter.grData.get(ii).imageSize;
          graphicCount++;
        }
      }
      jobLen += jobData.length;
      // Add ZMC headers
      graphicCount += 2;  // +2: accounts for JobControl + ZMCMessage headers
      jobLen += (graphicCount * 16);

      jobId = this.devPrinter.sendJob(jobLen, ZMCJobType.zZMCPrint, jobData, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      resetJobControlSettings();
      clearGraphicsLayers();
      this.devPrinter.setGraphicsClearedFlag(1);
      this.connection.close();
      releaseMutexLocks();
    }

    return jobId;
  }

  /**
   * Perform a print and mag encode operation on a card.
   * @param nCopies The number of copies.
   * @param graphicsData Print object data.
   * @param track1Data Track1 data to encode.
   * @param track2Data Track2 data to encode.
   * @param track3Data Track3 data to encode.
   * @return Job ID {int} If successful a non-zero job ID will be returned from the job being sent to the device.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  public int printAndMagEncode(int nCopies, List<GraphicsInfo> graphicsData, String track1Data, String track2Data, String track3Data) throws ConnectionException, SettingsException, ZebraCardException {
    CardError cardErr = new CardError("printAndMagEncode");
    ZMCBase.Response res = null;

    int jobId = 0;

    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      if (graphicsData == null || graphicsData.isEmpty()) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [graphicsData] value, cannot be empty or null.");
      }
      if (nCopies <= 0) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
      }
      res = new ZMCBase.Response();

      // Is there an encoder available?
      this.helpers.throwOnNoMagEncoder(cardErr);

      buildGraphicsData(graphicsData, cardErr, res);

      this.devPrinter.setGraphicsClearedFlag(0);

      int nObjCount = this.devPrinter.getGraphicsObjectCount();
      if ((this.devPrinter.grData.isEmpty()) || (nObjCount == 0)) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_DATA_STRUCTURE, ZMTError.getErrorMap().get(ZebraCardErrors.SDK_INVALID_DATA_STRUCTURE));
      }

      Map<String, Setting> settings = ((ZmotifJobControl) this.jobSettings).getSettings();

      ZmotifValidatorUtil.validateMagEncoderType(settings, cardErr);
      if (cardErr.getID() != 0) {
        throw new ZebraCardException (cardErr.getID(), cardErr.getDesc());
      }
      clearMagTrackData();
      convertTrackData(settings, track1Data, track2Data, track3Data, cardErr);

      populateJobData(nCopies, JobType.Mag, settings, cardErr);

      SecurityInfo secFlags = this.helpers.getSecurityFlags(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      byte[] jobData = this.helpers.buildJobControl(secFlags, cardErr);
      if (jobData == null) {
        throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
      }

      short encryption = this.helpers.getGraphicsEncryptionType(secFlags);
      int jobLen = 0;
      int graphicCount = 0;
      for (int ii = 0; ii < nObjCount; ii++) {
        if (this.devPrinter.grData.get(ii).graphicType != GraphicType.NA) {
          if (encryption != 0) {
            encryptGraphicsData(ii);
          }
          jobLen += this.devPrinter.grData.get(ii).imageSize;
          graphicCount++;
        }
      }

      jobLen += jobData.length;
      graphicCount += 2;  // +2: accounts for JobControl + ZMCMessage headers
      jobLen += (graphicCount * 16);

      jobId = this.devPrinter.sendJob(jobLen, ZMCJobType.zZMCPrint, jobData, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      resetJobControlSettings();
      clearGraphicsLayers();
      this.devPrinter.setGraphicsClearedFlag(1);
      this.connection.close();
      releaseMutexLocks();
    }

    return jobId;
  }

  /**
   * Print job using template system.
   * @param nCopies The number of copies.
   * @param template TemplateJob data to print/encode.
   * @return Job ID {int} If successful a non-zero job ID will be returned from the job being sent to the device.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  public int printTemplate(int nCopies, TemplateJob template) throws ConnectionException, SettingsException, ZebraCardException {
    CardError cardErr = new CardError("printTemplate");
    ZMCBase.Response res = null;

    int jobId = 0;

    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      if (template.graphicsData == null || template.graphicsData.isEmpty()) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [graphicsData] value, cannot be empty or null.");
      }
      if (nCopies <= 0) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
      }

      boolean hasMagData = false;
      // Mag encoding happens only when both magInfo and magData are present. Otherwise the
      // template is treated as print-only.
      if (template.magInfo != null && template.magData != null) {
        this.helpers.throwOnNoMagEncoder(cardErr);
        hasMagData = true;
      }
      res = new ZMCBase.Response();

      buildGraphicsData(template.graphicsData, cardErr, res);

      this.devPrinter.setGraphicsClearedFlag(0);

      int nObjCount = this.devPrinter.getGraphicsObjectCount();
      if ((this.devPrinter.grData == null) || (this.devPrinter.grData.isEmpty()) || (nObjCount == 0)) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_DATA_STRUCTURE, ZMTError.getErrorMap().get(ZebraCardErrors.SDK_INVALID_DATA_STRUCTURE));
      }

      // Collect settings from TemplateJob object.
      Map<String, String> settingMap = this.generateTemplateJobSettingsMap(template, hasMagData);

      // Set values into Zmotif Settings
      ((ZmotifJobControl) this.jobSettings).setSettingValues(settingMap);

      JobType jobType = JobType.Print;
      // Get the job settings map
      Map<String, Setting> settings = ((ZmotifJobControl) this.jobSettings).getSettings();
      if (hasMagData) {
        ZmotifValidatorUtil.validateMagEncoderType(settings, cardErr);
        CommandHelperUtil.checkForError(cardErr, res, true);
        clearMagTrackData();
        convertTrackData(settings, template.magData.track1Data, template.magData.track2Data, template.magData.track3Data, cardErr);
        jobType = JobType.Mag;
      }
      // Settings are fetched again so that changes made by convertTrackData and the template map
      // are included.
      populateJobData(nCopies, jobType, ((ZmotifJobControl) this.jobSettings).getSettings(), cardErr);

      SecurityInfo secFlags = this.helpers.getSecurityFlags(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      byte[] jobData = this.helpers.buildJobControl(secFlags, cardErr);
      if (jobData == null) {
        throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
      }

      short encryption = this.helpers.getGraphicsEncryptionType(secFlags);
      int jobLen = 0;
      int graphicCount = 0;
      for (int ii = 0; ii < nObjCount; ii++) {
        if (this.devPrinter.grData.get(ii).graphicType != GraphicType.NA) {
          if (encryption != 0) {
            encryptGraphicsData(ii);
          }
          jobLen += this.devPrinter.grData.get(ii).imageSize;
          graphicCount++;
        }
      }

      jobLen += jobData.length;
      graphicCount += 2;  // +2: accounts for JobControl + ZMCMessage headers
      jobLen += (graphicCount * 16);

      jobId = this.devPrinter.sendJob(jobLen, ZMCJobType.zZMCPrint, jobData, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      // reset the settings back to their defaults.
      resetJobControlSettings();
      clearGraphicsLayers();
      this.devPrinter.setGraphicsClearedFlag(1);
      this.connection.close();
      releaseMutexLocks();
    }

    return jobId;
  }

  /**
   * Perform a magnetic read operation on a card with the verbose flag off.
   * @param selectSource DataSource(s) to read.
   * @return The read track data.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   * @throws TimeoutException
   */
  public MagTrackData readMagData(EnumSet<DataSource> selectSource) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
    return readMagData(selectSource, false);
  }

  /**
   * Perform a magnetic read operation on a card.
   * @param selectSource DataSource(s) to read.
   * @param verbose Passed to the job completion check, which then prints each status it reads.
   * @return The read track data.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   * @throws TimeoutException
   */
  public MagTrackData readMagData(EnumSet<DataSource> selectSource, boolean verbose) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
    CardError cardErr = new CardError("readMagData");
    MagTrackData magTrackData = new MagTrackData();
    ZMCBase.Response res = null;
    Map<Integer, String> magData = null;
    int jobId = 0;
    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      // Is there an encoder set?
      this.helpers.throwOnNoMagEncoder(cardErr);
      // Get the job settings map
      Map<String, Setting> settings = ((ZmotifJobControl) this.jobSettings).getSettings();

      this.helpers.setDefaultCardDestination(settings, cardErr);
      ZmotifValidatorUtil.verifyCardDestination(settings, cardErr);

      // None cannot be combined with real sources, and an empty set gives a data source of 0.
      if (selectSource.contains(DataSource.None)) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid DataSource.");
      }
      int dataSource = 0;

      for (DataSource source : selectSource) {
        dataSource |= source.getValue();
      }

      ((ZmotifJobControl) this.jobSettings).setSettingById("data_source", Integer.toString(dataSource));

      // The map is read again after data_source is written through the job control.
      settings = ((ZmotifJobControl) this.jobSettings).getSettings();

      res = new ZMCBase.Response();
      // Update card type.
      this.helpers.setCardType(Integer.parseInt(settings.get("card.type").getValue()), cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      XmlJobControl.card(settings, 1);

      SecurityInfo secFlags = this.helpers.getSecurityFlags(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      byte[] jobBuf = this.helpers.buildJobControl(secFlags, cardErr);
      if (jobBuf == null) {
        throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
      }

      int jobSize = jobBuf.length + 32;

      jobId = this.devPrinter.sendJob(jobSize, ZMCJobType.zZMCPrint, jobBuf, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      int LoopTimeOut = 1000;
      // The job gets a fixed one-second start before polling begins.
      Sleeper.sleep(LoopTimeOut);

      // The read timeout is compared against System.currentTimeMillis, so it is in milliseconds.
      // It is measured from after the fixed one-second sleep. The worst case is therefore about
      // 1000 + timeout + 500 ms. The extra 500 is one MAG_READ_INTERVAL, since the check runs
      // after each sleep.
      int nMagReadTimeout = this.devPrinter.getReadMagTimeout();
      long startTime = System.currentTimeMillis();
      long endTime = 0;

      if (jobId != 0) {
        // Poll until the job has completed or the read times out.
        while (!helpers.jobCompleted(jobId, verbose, cardErr)) {
          Sleeper.sleep(MAG_READ_INTERVAL);
          endTime = System.currentTimeMillis();
          // Is this a timeout?
          if (endTime > (startTime + nMagReadTimeout)) {
            // Setting the error ID before throwing matters. The finally block uses a non-zero ID,
            // together with a positive jobId, to cancel the job that was already sent.
            cardErr.setID(ZebraCardErrors.SDK_OPERATION_TIMEOUT);
            throw new TimeoutException("Timeout during magnetic data read operation.");
          }
        }
      }
      if (cardErr.getID() != 0) {
        throw new ZebraCardException(cardErr.getID(), ZMTError.getErrorMap().get(cardErr.getID()));
      }

      magData = this.helpers.getData(jobId, selectSource, cardErr, res);
      CommandHelperUtil.checkForError(cardErr, res, true);

      // The returned map is keyed by track number: 1, 2 and 3.
      if (magData.size() > 0) {
        if (selectSource.contains(DataSource.Track1)) {
          magTrackData.track1Data = magData.get(1);
        }
        if (selectSource.contains(DataSource.Track2)) {
          magTrackData.track2Data = magData.get(2);
        }
        if (selectSource.contains(DataSource.Track3)) {
          magTrackData.track3Data = magData.get(3);
        }
      }
    }  // end try
    finally {
      // If we have an error.
      if ((cardErr.getID() != 0) && (jobId > 0)) {
        cardErr.clear();
        try {
          this.devPrinter.cancelAction(jobId, ZMCCancelType.ActionID.getValue(), new ZMCBase.Response(), cardErr);
        } catch (ConnectionException e) {
          // A failed cancel is ignored so that the cleanup below still runs.
        }
      }
      resetJobControlSettings();
      clearGraphicsLayers();
      this.devPrinter.setGraphicsClearedFlag(1);
      this.connection.close();
      releaseMutexLocks();
    }

    return magTrackData;
  }

  /**
   * Reprint the last printed card.
   * @param copies Number of copies.
   * @throws ConnectionException
   * @throws ZebraCardException
   */
  public void reprint(int copies) throws ConnectionException, ZebraCardException {
    CardError cardErr = new CardError("reprint");
    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);
      if (copies <= 0) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
      }

      ZMCBase.Response res = new ZMCBase.Response();
      this.devPrinter.reprint(copies, res, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      this.connection.close();
      releaseMutexLocks();
    }
  }

  /**
   * A failed reset is ignored so that the remaining cleanup in each finally block still runs.
   */
  protected void resetJobControlSettings() {
    try {
      ((ZmotifJobControl) this.jobSettings).resetJobSettings();
    } catch (SettingsException e) {
      // nothing to do here.
    }
  }

  /**
   * Resume current suspended job.
   * @throws ConnectionException
   * @throws ZebraCardException
   */
  public void resume() throws ConnectionException, ZebraCardException {
    CardError cardErr = new CardError("resume");
    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      ZMCBase.Response res = new ZMCBase.Response();
      this.devPrinter.processControlCmd(ZMCProcessControl.zZMCResume.getValue(), res, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      this.connection.close();
      releaseMutexLocks();
    }
  }

  /**
   * Closes the given graphics object.
   */
  public void setGraphics(ZebraGraphicsI graphicsObj) {
    graphicsObj.close();
  }

  /**
   * Perform a SmartCard encode operation on a card using the smart card job settings.
   * @param copies Number of card copies.
   * @return JobId, if successful a non-zero job ID will be returned from the job being sent to the device.
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  public int smartCardEncode(int copies) throws ConnectionException, SettingsException, ZebraCardException {
    int jobId = 0;
    CardError cardErr = new CardError("smartCardEncode");
    ZMCBase.Response res = null;

    try {
      lockMutexes();
      this.connection.open();

      this.helpers.isDeviceInSession(cardErr);

      if (copies <= 0) {
        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
      }
      res = new ZMCBase.Response();

      // Is there a smart card reader?
      this.helpers.checkForSmartCard(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      Map<String, Setting> settings = ((ZmotifJobControl) this.jobSettings).getSettings();
      // A smart card job needs contact or contactless settings. Without them there would be
      // nothing to encode.
      if (this.isSmartcardJobConfigured(settings) == false) {
        throw new ZebraCardException (65008, "No smartcard job configuration settings found.");
      }
      populateJobData(copies, JobType.SmartCard, settings, cardErr);

      SecurityInfo secFlags = this.helpers.getSecurityFlags(cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);

      byte[] jobData = this.helpers.buildJobControl(secFlags, cardErr);
      if (jobData == null) {
        throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
      }

      int jobLen = jobData.length + 32;

      jobId = this.devPrinter.sendJob(jobLen, ZMCJobType.zZMCPrint, jobData, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    } finally {
      resetJobControlSettings();
      clearGraphicsLayers();
      this.devPrinter.setGraphicsClearedFlag(1);
      this.connection.close();
      releaseMutexLocks();
    }

    return jobId;
  }

  /**
   * This method takes the incoming graphics data and maps it to the graphics object structure
   * that the printer uses to build its job control XML.
   */
  protected void buildGraphicsData(List<GraphicsInfo> jobGraphicsData, CardError cardErr, ZMCBase.Response res) throws ConnectionException, SettingsException, ZebraCardException {
    // graphicType must be non-null, and graphicData is required unless the type is NA. All objects
    // are added with pass number 0.
    for (final GraphicsInfo options : jobGraphicsData) {
      if (options.graphicType == null) {
        throw new ZebraCardException("Invalid [GraphicsInfo.graphicType] value.");
      }
      if (options.graphicType != GraphicType.NA && options.graphicData == null) {
        throw new ZebraCardException("Invalid [GraphicsInfo.graphicData] value.");
      }
      populateGraphicsData(options, (short) 0, cardErr);
      CommandHelperUtil.checkForError(cardErr, res, true);
    }
  }

  /**
   * This method maps print object structures to graphics object structures for the
   * printer to place in its job control XML.
   */
  protected void addGraphicsJobData(final GraphicsInfo options, final short passNo, final int nCurrObjIndex, final int nReference) {
    ZMTPrn.GraphicsData data = this.devPrinter.new GraphicsData();

    data.reference = nReference;
    data.side = options.side;
    data.printType = options.printType;
    data.xOffset = options.xOffset;
    data.yOffset = options.yOffset;
    data.imgOpacity = options.opacity;
    data.fillColor = options.fillColor;
    data.placement = passNo;
    data.overprint = options.overprint;
    data.graphicType = options.graphicType;
    data.preheat = options.preheat;
    if (options.graphicType != GraphicType.NA) {
      // The size comes from the caller's image data. NA objects get size 0 and no data, so they
      // add nothing to the job length.
      data.imageSize = options.graphicData.getImageData().length;
      data.imageData = new byte[data.imageSize];
      data.imageData = options.graphicData.getImageData();
    }
    else {
      data.imageSize = 0;
      data.imageData = null;
    }
    // The count is set to index + 1 rather than incremented. This relies on callers passing the
    // current count as the index, so objects stay densely numbered from 0.
    this.devPrinter.grData.put(nCurrObjIndex, data);
    this.devPrinter.setGraphicsObjectCount(nCurrObjIndex + 1);
  }

  /**
   * This method adds mag job related data to the job.
   * This should only be used by MagData encode operations.
   * @param error Error structure.
   * @param settings Map of job settings.
   * @param isBackSidePresent Is back side data configured in. (Print)
   * @throws ConnectionException
   * @throws SettingsException
   * @throws ZebraCardException
   */
  protected void addMagJobParameters(CardError error, Map<String, Setting> settings, final boolean isBackSidePresent) throws ConnectionException, SettingsException, ZebraCardException {
    // The mag side is taken from the capabilities except on the ZXP Series 7 and ZC series.
    Map<?, ?> info = this.helpers.getDeviceInfo(error);
    // The mag side is overwritten from capabilities on every model except ZXP Series 7 and the ZC
    // series. A value of "back" (any case) selects Back; anything else selects Front.
    if (!((String) info.get("printer_model")).equalsIgnoreCase("ZXP Series 7") && !this.helpers.isZCSeriesPrinter()) {
      Map<?, ?> capsMap = this.helpers.getCapabilitiesInfo(error);
      String mag_stripe = (String) capsMap.get("mag_stripe");

      if (mag_stripe.equalsIgnoreCase("back")) {
        settings.get("mag.side").setValue(CardSide.Back.toString());
      } else{
        settings.get("mag.side").setValue(CardSide.Front.toString());
      }
    }

    boolean passedBackCard = false;
    // The side element is added only when no back print side was emitted. passedBackCard tells
    // magData that this happened.
    if (!isBackSidePresent) {
      // Add side data
      XmlJobControl.side(CardSide.valueOf(settings.get("mag.side").getValue()), settings);
      passedBackCard = true;
    }
    // Job Control: Mag Format
    XmlJobControl.magSentinel(settings);
    XmlJobControl.magCharBits(settings);
    XmlJobControl.magCharParity(settings);
    XmlJobControl.magLeadingZeros(settings);
    // Offset and LRC parity elements are emitted only when the settings map holds those keys.
    if (settings.containsKey("mag.track1.offset")) {
      XmlJobControl.magOffset(settings);
    }
    if (settings.containsKey("mag.track1.lrcparity")) {
      XmlJobControl.magLrcCharParity(settings);
    }

    // Update mag coercivity.
    String coercivity = this.helpers.getMagCoercivityFromCardType(settings, error);
    // We have a card type use it.
    if (!coercivity.isEmpty()) {
      settings.get("mag.coercivity").setValue(coercivity);
    } else {
      error.clear();
    }
    XmlJobControl.magData(settings, magTrkData, passedBackCard);
  }
}
