package com.zebra.sdk.zxp.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zxp.enumeration.internal.OCPDisplayMode;
import com.zebra.sdk.zxp.job.internal.ProcessJob;
import com.zebra.sdk.zxp.job.internal.ZxpJobVariables;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZXPPrn extends ZXPBase {
	static final int 	PRINT_SYNCH = 0x0020;
	static final int    MAIN_DOOR = 0x0001;     //  Main door sensor
	static final int    CAM_SENSOR_A = 0x0002;  //  Print camera ribbon-in sensor
	static final int    CAM_SENSOR_B = 0x0004;  //  Print camera end of ribbon sensor
	static final int    RIBBON_SENSOR = 0x0008; //  Print camera ribbon-out sensor
	static final int    ATM_SENSOR = 0x0010;    //  ATM card present sensor
	static final int    FEEDER_DOOR = 0x0040;   //  Feeder door sensor
	static final int    FLIPPER_POSITION = 0x0080; //  Flipper position sensor
	static final int    CARD_IN_FLIPPER = 0x0100; //  Card in flipper sensor
	static final int    MAG_SENSOR = 0x0200;
	static final int    SC_INTERNAL = 0x0008;	// SmartCard IN position sensor.
	static final int    SC_EXTERNAL = 0x0020;	// SmartCard OUT position sensor.
	
	Map<Integer, JobInfo> jobStatusMap;
    public Map<Integer, ZxpJobVariables> jobVarMap;
    public Map<Integer, GraphicsData> grData;
	Map<Integer, JobStatusInfo> jobStatusPair;

    class JobInfo {
        int actionID;
        int error;
        int copiesRequested;
        int copiesCompleted;
        String status;
        String magStatus;
        String contactStatus;
        String contactlessStatus;
    }

    class ReadMagData {
    	
        String track1Data;
        String track2Data;
        String track3Data;
    }

    Map<Integer, ReadMagData> readMagDataMap;
    ReadMagData readMagData;
    private final int reservationToken = 0x000;
    private static int readMagTimeout = 70000;
    final static String MIN_SUPPORTED_FW_VERSION = "01.99.00";
    
    private ProcessJob processJob;
    
    // fields
    private int objectCount = 0, graphicsCleared = 1;
    private DeviceIO devIO = null;
    private Helpers helpers;    
    public ZXPPrn(DeviceIO dio) {
    	super(dio);
    	grData = new HashMap<Integer, GraphicsData>();
		jobStatusMap = new LinkedHashMap<Integer, JobInfo>();    	
		jobVarMap = new HashMap<Integer, ZxpJobVariables>();
		readMagData = new ReadMagData();
		readMagDataMap = new HashMap<Integer, ReadMagData>();
    	devIO = dio; 
    }
    
    
    //From the raw printer status response data this API parses it to generate the map of Sensor states with their corresponding data.
    
    public Map<String, String> getDeviceSensorStates(Response response, CardError err) throws ConnectionException, SettingsException
    {
    				
    	String rawdata = "";

		Map<String, String> dict = new LinkedHashMap<String, String>();
		rawdata = super.getSensorStates(response, err);
		if (err.getID() == 0)
		{
			dict = helpers.parseSensorStates(rawdata, err);
			if (helpers.hasSmartCard(err)) {
				dict.put("SmartCardSensorBlocked", smartCardSensorBlocked(response, err) ? "yes" : "no");
			}
		}
		
		return dict;
    }

    // Parses the raw sensor values into a map.
    public Map<String, String> getDeviceSensorValues(Response response, CardError err) throws ConnectionException
    {
		Map<String, String> dict = new LinkedHashMap<String, String>();
		String rawdata = super.getSensorValues(response, err);
		if (err.getID() == 0)
		{
			dict = helpers.parseSensorValues(rawdata, err);
		}

		return dict;
    }

	// Adds a job to the active queue that is going to be processed

	public void addJobToQueue(int jobid, CardError err) {
		
		if(jobStatusMap.containsKey(jobid))
		{
			processJob.addJobToQueue(jobid);
		}
		else
		{
			err.ERRSET_ID(ZebraCardErrors.JOB_ID_NOT_FOUND);
		}
	}

	/* Clears the stored graphics data and resets the object count. */
	public void clearGraphicsData() {
		if (grData != null) {
			grData.clear();
		}
		setGraphicsObjectCount(0);
	}

	public void closeDeviceStream() throws ConnectionException {
		if(devIO.getComType().contentEquals("ENET")){
			devIO.close();
		}
	}

	public void clearOCP(Response resp, CardError err) throws ConnectionException {
		super.clearOCPMessage(resp, err);
	}    
    
    public void closeSocket() throws ConnectionException {

        devIO.close();
       
    }  
    
    public Map<String, String> copyJobSettingsMap(Map<String, String> jobSettings) {		
		Map<String, String> tempJobSettings = new LinkedHashMap<String, String>(); 
		
	for (Map.Entry<String, String> entry : jobSettings.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                tempJobSettings.put(key,value);              
        }	
		return tempJobSettings;
	}
	
	public void displayOCPMessage(OCPDisplayInfo config,
			Response resp, CardError err) throws ConnectionException {
		
		int messageSize;
		String message;
		
		String arg = "";

		OCPDisplayMode display = OCPDisplayMode.Normal;
		int result = 0;

		if (config.line.get(0).scroll == true)
			display = OCPDisplayMode.Scroll;
		else
			if (config.line.get(0).toggle == true)
				display = OCPDisplayMode.Blink;
		result = display.getValue();

		messageSize = config.line.get(0).message.length();
		message = config.line.get(0).message;

		arg = String.format("%d 1 %d %s",result, messageSize, message);

		super.setOCPMessage(arg, resp, err);
	}
	
	private Map<String, String> filterDeviceInfo(Map<String, String> settings)
	{
		Map<String, String> newSettings = new LinkedHashMap<String, String>(); 

		for (String key : deviceKeys)
		{
			if (settings.containsKey(key))
				newSettings.put(key, settings.get(key));
		}
		return newSettings;
	}

	private Map<String, String> filterSettingInfo(Map<String, String> settings)
	{
		for (String key : deviceKeys)
		{
			if (settings.containsKey(key))
				settings.remove(key);
		}
		return settings;
	}

	public int getActiveJobCount() {
		return (processJob.getActiveJob() > 0)?1:0;
	}

	public String getComType() {
		return devIO.getComType();
	}

    public Map<String, String> getConfiguration(Response resp, CardError err) throws ConnectionException, SettingsException, ZebraCardException
    {
    	Map<String, String> dict = new LinkedHashMap<String, String>(); 
		if (!isOpen())
		{
			devIO.close();
			throw new ConnectionException("The connection is not open");
		}
		try {
        /*-----------------------------------------------------------------------------------
						DEVICE INFORMATION gotten from a combination of ?XS and ?DI
        -----------------------------------------------------------------------------------*/
        
		dict.putAll(getExtendedSettingsInfo(resp, err)); // populates dict with ?DI ?XS
		Helpers.checkForError(err, resp);
        
        /*-----------------------------------------------------------------------------------
										 GET SmartCard version
        -----------------------------------------------------------------------------------*/
        // {smartcard:serial_number}
	    
        dict.putAll(getSmartcardSerialNumber(resp, err));
        Helpers.checkForError(err, resp);
        
        /*-----------------------------------------------------------------------------------
										 GET NETWORK PARAMETERS
        -----------------------------------------------------------------------------------*/
	    
        // {network}
        dict.putAll(getNetworkParams(resp, err));
        Helpers.checkForError(err, resp);
        
        /*-----------------------------------------------------------------------------------
										 GET OPERATION CONTROL PANEL PARAMETERS
        -----------------------------------------------------------------------------------*/
        
        // {ocp}
        dict.putAll(getOCPParams(resp, err));
        Helpers.checkForError(err, resp);
        
        /*-----------------------------------------------------------------------------------
										 GET CLEANING PARAMETERS
        -----------------------------------------------------------------------------------*/
 
        // {cleaning}
		dict.putAll(getCleaningParams(resp, err));
		Helpers.checkForError(err, resp);
        
        if (helpers.hasMagEncoder(err))
        {
	        /*-----------------------------------------------------------------------------------
											GET MAG ENCODER SPEED PARAMETERS
	        -----------------------------------------------------------------------------------*/
	        
	        // mag_encoder
	        
	        dict.putAll(getMagEncoderParams(resp, err));
        }
		} finally {
        devIO.close(); // since opened by this method
		}
	    return dict;	    
    }    


    private Map<String, String> getCleaningParams(Response resp, CardError err) throws ConnectionException, ZebraCardException
    {
		Map<String, String> dict = new LinkedHashMap<String, String>(); 

		String key = "cleaning_thresholds.x_direction_card_path";
	    String s = super.getCleanInterval(resp, err);

	    if (err.getID() == 0)
        {
            dict.put(key, s.trim());
        }

	    Helpers.checkForError(err, resp);
		
	    return dict;
    }


	public Connection getConnection() {
		return devIO.getConnection();
	}


	public Map<String, String> getDeviceInfo(Response resp, CardError err, boolean isConnectedOverUSB) throws ConnectionException, SettingsException, ZebraCardException {
    	String key = "";
    	Map<String, String>dict = new LinkedHashMap<String, String>();         
    	Map<String, String> deviceInfo = getExtendedDeviceInfo(resp, err);
    	Helpers.checkForError(err, resp);
    	
    	dict.putAll(deviceInfo);
    	String vendor = "";
    	vendor = dict.get("vendor");
		int i1 = vendor.indexOf(" ");
		if(i1 != -1)
		dict.put("vendor", vendor.substring(0, i1));
    	
    	// Fill out the physical address from the network settings.
    	Map<String, String>netSettings = getNetworkParams(resp, err);
    	
    	Helpers.checkForError(err, resp);

	
			key = "physical_address";
				
			if (netSettings.containsKey(key))
			{
				dict.put(key, netSettings.get(key));
			}
        
        Helpers.checkForError(err, resp);
        
        return dict;
	}    
	

    @Override
    public String getDeviceStatus(Response resp, CardError err) throws ConnectionException {
    	
		String status = super.getDeviceStatus(resp, err);
		if (err.getID() == 0)
			return helpers.parseStatusResponse(status, resp, err);
    	return status;
    }	

    /*-----------------------------------------------------------------------------------
							GET AND PARSE EXTENDED DEVICE/CARD/SETTING INFORMATION
	-----------------------------------------------------------------------------------*/	

    private Map<String, String> getExtendedDeviceInfo(Response resp,  CardError err) throws ConnectionException, SettingsException {

		Map<String, String> dict = getExtCmdData("", true, resp, err); // this gives ?DI
		String modelName = "";
		if (err.getID() == 0) {
			if (dict.containsKey("printer_model"))
				modelName = dict.get("printer_model");
		}
		else
			return dict;
		dict.putAll(getExtCmdData(modelName, false, resp, err)); //This gives ?XS

		if (err.getID() == 0)	
			return filterDeviceInfo(dict);
		
		return dict;
    }

    
    private Map<String, String> getExtendedSettingsInfo(Response resp, CardError err) throws ConnectionException, SettingsException {

		Map<String, String> dict = getExtCmdData("", true, resp, err); // this gets ?DI printer info from printer
		String modelName = "";
		if (err.getID() == 0) {
			if (dict.containsKey("printer_model"))
				modelName = dict.get("printer_model");
		}
		else
			return dict;
		dict.putAll(getExtCmdData(modelName, false, resp, err)); // this gives ?XS status info from printer
		if (err.getID() == 0) 
			return filterSettingInfo(dict);
		else
			return dict;
    }

    private Map<String, String> getExtCmdData(String modelName, boolean isDeviceInfo, Response resp, CardError err) throws ConnectionException, SettingsException {
    	String command = "";
	    Map<String, String> dict = new LinkedHashMap<String, String>(); 

	    if (err.getID() == 0)
	    {
			if (isDeviceInfo) {
				command = "?DI";
			} else {
				command = "?XS";
			}

			String fullCommand = String.format("%s%s%s%s", "\u001b", command, "\r", "\u001bE 2\r");

			try {
				byte buf [] = fullCommand.getBytes("ISO-8859-1");
				
				super.writeData(buf, fullCommand.length(), err);
			} catch (UnsupportedEncodingException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		    
	        if (err.getID() == 0)
		    {
		    	Map<String, String> data = parseExtCommandResponseData(modelName, isDeviceInfo, resp, err);
	       		dict.putAll(data);
		    }
	    }
	    
	    return dict;
    }
    

    private Map<String, String> getMagEncoderParams(Response resp, CardError err) throws ConnectionException, ZebraCardException
    {
		Map<String, String> dict = new LinkedHashMap<String, String>();
		
    	String key = "mech_adjustments.card_mag_x_offset";
        String s;
	    s = super.getMagSensorOffset(resp, err);
        
	    dict.put(key, s);

	    key = "mech_adjustments.card_mag_quiet_zone";

	    s = super.getMagQuietZone(resp, err);
	    dict.put(key, s);

	    key = "mag_start_sentinel_corrections.track1";

	    s = super.getMagStartSentinelValue(1, resp, err);
	    
	    dict.put(key, s);

	    key = "mag_start_sentinel_corrections.track2";

	    s = super.getMagStartSentinelValue(2, resp, err);
	    dict.put(key, s);

	    key = "mag_start_sentinel_corrections.track3";

	    s = super.getMagStartSentinelValue(3, resp, err);
	    dict.put(key, s);
	    
	    Helpers.checkForError(err, resp);
	    
	    return dict;
    }
    
    
    //This one parses End of Print and End of Data responses.
    protected void getErrorFromResponseData(byte [] data, int dataLen, Response resp) throws NumberFormatException {
		
    	if (dataLen > 3) {
			String s = new String(data, 0, dataLen);

			int end = 1;
			while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
			resp.alarmCode = Integer.parseInt(s.substring(1, end));	
		} else
			resp.errorCode = 0xFFFF;
		
		resp.dataLength = 0;
    }
    
   //Gets the value of graphics cleared flag 
    int getGraphicsClearedFlag() {
    	return this.graphicsCleared;
    }
	
   	// Returns the number of graphics objects in the print engines memory.
	public int getGraphicsObjectCount() {
		return objectCount;
	}
    
    Helpers getHelpersRef() {
    	return helpers;
    }

	public int getJobErrorsCount() { 
		int count = 0;
		for (Map.Entry<Integer, JobInfo> entry : jobStatusMap.entrySet()) {
		    if (entry.getValue().status.contains("done_error"))
		        count++;
		}
		return count;
    }  

    // Returns the complete job list
    
    public List<JobStatus> getJobList(CardError err) {
    	
    	List<JobStatus> jobList = new ArrayList<JobStatus>();
    	    	
		try {
			// Get the single occurrence of Actionid
			for (Map.Entry<Integer, JobInfo> entry : jobStatusMap.entrySet()) {
				JobStatus jobStatus = new JobStatus();
				
				jobStatus.jobId = entry.getValue().actionID;
				jobStatus.printStatus = entry.getValue().status;
				
				jobList.add(jobStatus);
			}

			} catch (Exception ex) {
				if (err.getID() == 0) {
				err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, ex.getLocalizedMessage());
				}
			}
    	
    	return jobList;
    	
    }

    // This function takes the input jobId, finds the correct 
    // node in the jobStatusMap and fills in the job status object.

    public void getJobStatus(int jobID, JobStatusInfo jobstatusObj,
			CardError err) {
		if (!jobStatusMap.containsKey(jobID)) {
			err.ERRSET_ID(ZebraCardErrors.JOB_ID_NOT_FOUND);
		} else {
			int printerStatus = jobStatusMap.get(jobID).error;
			jobstatusObj.alarmInfo.value = 0;
			jobstatusObj.errorInfo.value = printerStatus;
			if(printerStatus < 65001) {
				if(jobstatusObj.errorInfo.value == ZebraCardErrors.MEDIA_OUT_OF_CARDS && (jobVarMap.get(jobID).jobSettings.get("card.source").equalsIgnoreCase("atm"))) {
					jobstatusObj.errorInfo.value = 0;
				}
				jobstatusObj.alarmInfo.value = printerStatus;
				
			}
			jobstatusObj.alarmInfo.description = CommandHelperUtil.getStatusMessageString(jobstatusObj.alarmInfo.value);
			jobstatusObj.errorInfo.description = CommandHelperUtil.getStatusMessageString(jobstatusObj.errorInfo.value);
			jobstatusObj.printStatus = jobStatusMap.get(jobID).status;
			jobstatusObj.copiesCompleted = jobStatusMap.get(jobID).copiesCompleted;
			jobstatusObj.copiesRequested = jobStatusMap.get(jobID).copiesRequested;
			jobstatusObj.magneticEncoding = jobStatusMap.get(jobID).magStatus;
			jobstatusObj.contactSmartCard = jobStatusMap.get(jobID).contactStatus;
			jobstatusObj.contactlessSmartCard = jobStatusMap.get(jobID).contactlessStatus;
			jobstatusObj.cardPosition = "";			
		}
	}

    public int getJobsCompleteCount() { 
		int count = 0;
		for (Map.Entry<Integer, JobInfo> entry : jobStatusMap.entrySet()) {
		    if (entry.getValue().status.contains("done"))
		        count++;
		}
		return count;
    }  
    
    public Map<String, String> getMagEncoderConfig(Response resp, CardError err, boolean isConnectedOverUSB) throws ConnectionException, SettingsException, ZebraCardException
    {
    	String key, magEncodingFormat, magCoercivity, magStripe;
    	Map<String, String> dict = new LinkedHashMap<String, String>();
    	int format, coercivity, stripe;
		try {
			if (helpers.hasMagEncoder(err)) {
					
		        magEncodingFormat = super.getMagEncodingFormat(resp, err);
			   
		        if (err.getID() == 0)
		        {
		        	format = Integer.parseInt(magEncodingFormat.trim());
			        key = "mag.encoding_type";

			        if (format == 0)
			        {
			            dict.put(key, "jis");
			        }
			        else
			        {
			            dict.put(key, "iso");
			        }
		        
				    magCoercivity = super.getMagCoercivity(resp, err);
				    
				    if (err.getID() == 0){
				    	
				    	coercivity = Integer.parseInt(magCoercivity.trim());
				        key = "mag.coercivity";

					    if (coercivity == 0)
					    {
					    	dict.put(key, "Low");
					    }
					    else
					    {
					    	dict.put(key, "High");
					    }
				    
						magStripe = super.getMagHeadPlacement(resp, err);
						
						if (err.getID() == 0){
							
							stripe = Integer.parseInt(magStripe.trim());
							key = "mag.stripe";

							if (stripe == 0)
							{
								dict.put(key, "back");
							}
							else
							{
								dict.put(key, "front");
							}
						}
				    }
		        }
				
			}
			
		} catch (NumberFormatException e) {

			throw new SettingsException(e.getLocalizedMessage(), e);
		}
    	
    	return dict;    	
    	
    }    

    @Override
    protected String getMonoBias(ZXPBase.Response resp, CardError err) throws ConnectionException
    {    	
	    String monoBiasVal = "";
	    monoBiasVal = super.getMonoBias(resp, err);
	    
	    if (err.getID() == 0)
        {
	    	String[] monoSplit = monoBiasVal.split(" ");
	    	if(monoSplit.length >= 1){
	    		monoBiasVal = monoSplit[0].trim();
	    	}else{
	    		monoBiasVal = "";
	    	}
        }
		
	    return monoBiasVal; 
    	
    }


    // Gets the Network properties 
    public Map<String, String> getNetworkParams(Response resp, CardError err) throws ConnectionException, ZebraCardException
    {
	
	    String s = "";
	    Map<String, String> dict = new LinkedHashMap<String, String>();
		
	    s = super.getNetParams(resp, err);
	    
	    if (err.getID() == 0)
        {
            dict.putAll(helpers.parseUsbNetResponse(s, err));
        }
	    
	    Helpers.checkForError(err, resp);
	    return dict;
    }

    // Gets the LCD contrast and brightness
    private Map<String, String> getOCPParams(Response resp, CardError err) throws ConnectionException, ZebraCardException
    {
		Map<String, String> dict = new LinkedHashMap<String, String>();

	    String s = super.getContrast(resp, err);

	    if (err.getID() == 0)
        {
            dict.put("lcd_contrast", s.trim());

            s = super.getBrightness(resp, err);
            if (err.getID() == 0)
            {
                dict.put("lcd_brightness", s.trim());
            }
        }

	    Helpers.checkForError(err, resp);
	    return dict;
    }

    // Returns the currently displayed OCP text taken from the extended device info.

    public String getOCPDisplay(Response resp, CardError err) throws ConnectionException, SettingsException, ZebraCardException {
		Map<String, String> lpDi = new HashMap<String, String>();
		String msg = "";

		lpDi = getExtendedDeviceInfo(resp, err); // gets ?DI + ?XS info
		
		if (err.getID() == 0)
		msg = lpDi.get("lcd.text");
		 
		Helpers.checkForError(err, resp);
			   
		return msg;
    }

	// Returns the job count that needs to be processed
	public int getPendingJobCount() {
		return processJob != null ? processJob.getPendingJobCount() : 0;
	}
   
 	@Override
 	public String getPrintOptimizationMode(Response resp, CardError err) throws ConnectionException {

 		String s = super.getPrintOptimizationMode(resp, err);

		if (err.getID() == 0)
		{
			int modeNum = Integer.parseInt(s.trim());
			PrintOptimizationMode mode = PrintOptimizationMode.fromInteger(modeNum);
			
			return mode.toString();
		}
		return "";
	}



    // Copies the read mag data of a job and removes it from the map
	
	public void getReadMagData(int jobID, MagTrackData jobstatusObj, CardError err) {
					
		if (!readMagDataMap.containsKey(jobID))
		{
			err.ERRSET_ID(ZebraCardErrors.JOB_ID_NOT_FOUND);
			return;
		}
		else {

			jobstatusObj.track1Data = readMagDataMap.get(jobID).track1Data;
			jobstatusObj.track2Data = readMagDataMap.get(jobID).track2Data;
			jobstatusObj.track3Data = readMagDataMap.get(jobID).track3Data;
			readMagDataMap.remove(jobID);
		}
	}
	
	public int getReadMagTimeout() {
		return readMagTimeout;
	}
   
	public int getReadTimeout() {
		return devIO.getReadTimeout();
	}

	public int getReservationToken()
	{
		int reserved = 0;

		return reserved;
	}

	String getRibbonDesc(int code) {  
		String ribbon = "";

		switch (code)
		{
			
			case 0:
					ribbon = "";
					break;

			case 1:	
					ribbon = "MONO";
					break;

			case 33:	
					ribbon = "THIRD_YMCKOK";
					break;
			case 53:
			case 67:
			case 17:
					ribbon = "KRO";
					break;
			case 52:
			case 30:
			case 64:
			case 71:
					ribbon = "HALF";
					break;
			case 34:
					ribbon = "WRKR";
					break;
			case 51:
			case 66:
			case 5:
					ribbon = "YMCKOK";
					break;
			case 54:
			case 68:
			case 16:
					ribbon = "KDO";
					break;
			case 2:
			case 50:
			case 65:
					ribbon = "YMCKO";	
					break;
			case 32:
					ribbon = "HALF_YMCKOKO";	
					break;
			case 57:
			case 58:
			case 62:
			case 63:
					ribbon = "MONO";
					break;
			case 70:	
					ribbon = "YMCKO";
					break;
			default:
					ribbon = "Unknown";
					break;
		}
		
		return ribbon;

	}

	public short getRibbonInitialSize(int code, String printerName) { 

		short ribbonremaining;
		switch (code)
		{
			case 2:
			case 50:
			case 70:
					ribbonremaining = 200;
					if (printerName.contains("11")) {
						ribbonremaining = 100;
					}
					return ribbonremaining;

			case 51:
			case 5:
					ribbonremaining = 330/2;
					return ribbonremaining;

			case 52:
			case 30:
			case 64:
			case 71:
					ribbonremaining = 500;
					if (printerName.contains("11")) {
						ribbonremaining = 400;
					}
					return ribbonremaining;

			case 53:
			case 54:
			case 16:
			case 17:
					ribbonremaining = 500;
					return ribbonremaining;

			case 32:
					ribbonremaining = 250;
					return ribbonremaining;
			case 33:
					ribbonremaining = 310;
					return ribbonremaining;
			case 65:
					ribbonremaining = 280;
					return ribbonremaining;
			case 66:
					ribbonremaining = 230;
					return ribbonremaining;
			case 67:
			case 68:
					ribbonremaining = 700;
					return ribbonremaining;
			default:
					return 0;
		}

	}


    protected Map<String, String> getSmartcardSerialNumber(Response resp, CardError err) throws ConnectionException, ZebraCardException
    {
    	String key = "";
	    Map<String, String> dict = new LinkedHashMap<String, String>();
	
	    String s = super.getSmartCardSerialNumber(resp, err);
        
	    Helpers.checkForError(err, resp);
	    
		key = "internal_encoder.SerialNumber";	
        s = stripAckCommandFromResponse(s);
        dict.put(key, s);

	    return dict;
    }

	// Returns total job count
    
    public int getTotalJobCount() {
    	return jobStatusMap.size();
    }


	// If grData is already initialized its data is retained for the next objects. If grData is null then a new HashMap
	// is created and the graphics object count is set to 0.

	public void initGraphicsData() {

		if (grData == null) {
			grData = new HashMap<Integer, GraphicsData>();
			setGraphicsObjectCount(0);
		}
	}

    // When a new job is added to the Queue, the job is added to jobVarMap

	public void initJobDataMap(ZxpJobVariables client) {
    				
			ZxpJobVariables copy = client.clone();
			copy.jobImageData = client.jobImageData.clone();
			copy.jobSettings = copyJobSettingsMap(client.jobSettings);

			jobVarMap.put(Integer.parseInt(copy.jobSettings.get("job_id")), copy);
    }
	
    // When a new job is added to the Queue, the job is added to jobStatusMap
	public void initJobStatusMap(int acId) {
		JobInfo jobstatus = new JobInfo();
		jobstatus.actionID = acId;
		jobstatus.status = "receive_ok";

		jobStatusMap.put(acId, jobstatus);
	}

    public boolean isOpen() throws ConnectionException
    {
		devIO.getConnection().open();
        return true;
    }

    public boolean isPort80Active()
	{
		return isPort80Active;
	}

    public void moveCard(boolean ismove , int time, Response resp, CardError err) throws ConnectionException {
    	String arg = ismove ? "MMM x 1 0" : "MMM x 0 0";
    	arg = arg.replace("x", Integer.toString(time));
    	super.moveCard(arg, resp, err);
    }

    protected Map<String, String> parseExtCommandResponseData(String modelName, boolean isDeviceInfo, Response resp, CardError err) throws NumberFormatException, ConnectionException
	{
        Map<String, String> dict = new LinkedHashMap<String, String>();
        byte[] buf = new byte[1024];
        int rdLen = super.readData(buf, err);
	    
	    if (err.getID() == 0)
	    {
	        if (rdLen > 0)
	        {
	        		Map<String, String>  newDict = new LinkedHashMap<String, String>();
		            if (isDeviceInfo && rdLen >= 184)
		            {
		                newDict = helpers.parseExtDevInfo(buf, rdLen, resp, err);
		                dict.putAll(newDict);
		            }
		            else if (isDeviceInfo || rdLen < 122)
		            {
                // The response does not conform to any expected response so it is probably an error.
                // If it is a NACK (<21>) followed by an error code, return the error code.
		            	
                if (rdLen > 1 && buf[0] == 21 )
                {
                    this.getErrorFromResponseData(buf, rdLen, resp);
                    err.ERRSET_ID(rdLen > 3 ? resp.alarmCode : resp.errorCode);
                }
                else
                {
                    err.ERRSET_ID(ZebraCardErrors.SDK_INVALID_CMD_ECHO);
                    resp.errorCode = ZebraCardErrors.SDK_INVALID_CMD_ECHO;
                    resp.dataLength = 0;
                }
            }
            else
            {
	           	newDict = helpers.parseExtStatusInfo(modelName, buf, rdLen, resp, err);
				 dict.putAll(newDict);
			}
        }
    }
	
    return dict;
	}

	@Override
	public void setAlarmHandler(AlarmHandler alarmHandler) {

		super.setAlarmHandler(alarmHandler);

	}
	
	public void setGraphicsClearedFlag(int val) {
		graphicsCleared = val;
    }
    
	// Sets the number of graphics objects in the print engines memory.
	public void setGraphicsObjectCount(int count) {
		objectCount = count;
	}

	
	public void setHalfPanelOffset(String x, String y, Response resp, CardError err) throws ConnectionException { // API usage (HPO x y)

		String args;
		if (!isOpen()) {
			err.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_OPEN);
		} else {
			args = String.format("%s %s", x, y);
			super.setHalfPanelOffsets(args, resp, err);
		}
		
	}

    public void setHelpers(Helpers helpers) {
		this.helpers = helpers;
	}

	
	@Override
	public void setHttpPort(short newPort)
	{
		super.setHttpPort(newPort);
	}

	public void setJobCancelFlag(int jobID, CardError err)
	{
		if (jobID > 0 && !jobStatusMap.containsKey(jobID)) {
				err.ERRSET_ID(ZebraCardErrors.JOB_ID_NOT_FOUND);
		}
		
		if (err.getID() == 0)
			processJob.setJobCancelFlag(jobID);
	}

	public void setJobReprintFlag(int jobID, CardError err) {
		
		processJob.reprintLastJob(jobID, err);
		
	}
	
	public void setJobResumeFlag() {
		processJob.setJobResumeFlag();
	}

	public void setJobStatus(int acId, String status, int error, int copiesCompleted, int copiesRequested
					, String magStatus, String cardStatus, String contactlessStatus, CardError err) {
	
	
			if(jobStatusMap.containsKey(acId)) {
				jobStatusMap.get(acId).status = status;
				jobStatusMap.get(acId).error = error;	
				jobStatusMap.get(acId).copiesCompleted = copiesCompleted;
				jobStatusMap.get(acId).copiesRequested = copiesRequested;
				jobStatusMap.get(acId).magStatus =   magStatus;
				jobStatusMap.get(acId).contactStatus =   cardStatus;
				jobStatusMap.get(acId).contactlessStatus =   contactlessStatus;
		} else {
				err.ERRSET_ID(ZebraCardErrors.JOB_ID_NOT_FOUND);
		}
	}
    


    @Override
    public void setMagStartSentinelOffset(TrackNumber newTrack, String newSentinelOffset, Response resp, CardError err) throws ConnectionException {
	 	if (!isOpen())
			err.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_OPEN);
		else
	    super.setMagStartSentinelOffset(newTrack, newSentinelOffset, resp, err);
    }



    @Override
	public void setMagTrackDensity(TrackNumber newTrack, String newDensity, Response resp, CardError err) throws ConnectionException
       {
	 	if (!isOpen())
			err.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_OPEN);
		else
    	super.setMagTrackDensity(newTrack, newDensity, resp, err);
    }

    @Override
    public void setPrintOptimizationMode(String mode, Response resp, CardError err) throws ConnectionException, ZebraCardException {    	
    	String t="";
    	PrintOptimizationMode printOptMode = PrintOptimizationMode.fromString(mode);
    	super.setPrintOptimizationMode(Integer.toString(printOptMode.getValue()), resp, err);
    	
    	if (err.getID() == 0){
    		t = getMonoBias(resp, err);
    		if(err.getID() == 0){
	    		try {
	    			ZxpSettings zxpSets = (ZxpSettings)helpers.getSettings();
	    			zxpSets.setSettingValue("imaging_parameters.monochrome_bias", t, err);
	    		} catch ( SettingsException e ) {
	                err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());            
	    		}
    		}
    	}


    }

    public void setProcessJob(ProcessJob processJob) {
    	this.processJob = processJob;
	}

	public void setReadMagData(int jobID, String track1Data, String track2Data, String track3Data) {
		readMagData = new ReadMagData();
		readMagData.track1Data = track1Data;
		readMagData.track2Data = track2Data;
		readMagData.track3Data = track3Data;
		readMagDataMap.put(jobID, readMagData);
		
	}
	
	public void setReadMagTimeout(int timeout) {
		
		readMagTimeout = timeout;
	}
	public void setReadTimeout(int timeout) {
		devIO.setReadTimeout(timeout);
	}


	// Update the firmware on the printer
    public void updateFirmware(byte[] firmware, Response resp, CardError err, ProgressMonitor progMon) throws ConnectionException {
            
    	if (!isOpen())
    		err.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_OPEN);
    	else
    	{
    		if(firmware != null && firmware.length > 0){
    			
    			if(devIO.getComType().contentEquals("ENET")){
    				
    			
		    		super.open(
		    				(short) 9100,
		                    false,
		                    err,
		                    false);
    			}
	    		
	    		sendFirmwareData(firmware, err, progMon);	    		
	    	}
	    	else
	    	{
	    		err.ERRSET_ID(ZebraCardErrors.SDK_INSUFFICIENT_DATA_RCVD);
	    	}
    	}
    }
    
    // Sends the size header, the data in 4096 byte chunks and finally an XOR checksum followed by CR.
    private void sendFirmwareData(byte [] dat, CardError err, ProgressMonitor progMon){
    	
    	int m, chunk, i, remain, ch, t;    	
    	byte[] msg;
    	
    	try
    	{
    		msg = new byte[8];
    		msg[0] = 27; // ESC
    		msg[1] = 'D';
    		msg[2] = 'C';
    		msg[3] = 32; // " "
    		
    		chunk = dat.length;

    		msg[4] = (byte)(chunk >> 24 & 0xFF);
    		msg[5] = (byte)(chunk >> 16 & 0xFF);
    		msg[6] = (byte)(chunk >> 8 & 0xFF);
    		msg[7] = (byte)(chunk & 0xFF);
    		
			super.writeData(msg, msg.length, err);
			if (err.getID() == 0) {
		    	byte[] chunkArr;

		    	i  = 0;
		    	remain = chunk;
		    	m = 4096;
		    	ch = 0;
		    	while (remain > 0) {
		    		chunkArr = new byte[m];
		    		t = i * m;
		    		if (remain >= m) {
			    		System.arraycopy(dat, t, chunkArr, 0, m);
		    		} else {
			    		System.arraycopy(dat, t, chunkArr, 0, remain);
		    			m = remain;
		    		}
		    		i++;
		    			    		
		    		super.writeData(chunkArr, m, err);
		    		
		    		if (err.getID() > 0) 
		    			break;

		    		Sleeper.sleep(20);
		    		remain -= m;
		    		if (progMon != null)		    			
		    			progMon.updateProgress(chunk - remain, chunk);		    			
		    		for (int i1 = 0; i1 < m; i1++) ch ^= chunkArr[i1];
		    	}
		    	
		    	msg[0] = (byte)ch;
		    	msg[1] = 0x0D;
		
		    	super.writeData(msg, 2, err);
		    	
		    }
    	}
    	catch(Exception ex)
		{ 
    		if (err.getID() == 0)
    		err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, ex.getLocalizedMessage());    		
		}
    }
    
    @Override
    public void usePort80(boolean usePort80)
    {
    	super.usePort80(usePort80);
    }
    
    private boolean smartCardSensorBlocked(Response resp, CardError err) throws ConnectionException {
    	String rawData = super.getSmartCardSensor(resp, err);
    	if(err.getID() == 0) {
    		return rawData.trim().equalsIgnoreCase("0");
    	}
    	return false;
    }

    private String stripAckCommandFromResponse(String response){
         
        char[] data = new char[response.length()];
        response.getChars(0, response.length(), data, 0);

        char[] responseWithoutAck = new char[response.length()];

        int i = 0;
        for(int j=0; j < response.length(); j++)    {

            if(data[j] == '\u0006')
                continue;

            responseWithoutAck[i] = data[j];
            i++;
        }

        return new String(responseWithoutAck, 0, i);
    }
    
    /*-----------------------------------------------------------------------------------
							SUPPORTING CLASSES
	-----------------------------------------------------------------------------------*/

	private final String[] deviceKeys =
        {
		        "lcd.text",
		        "printer_model",
                "oem_country",
                "firmware_version",
                "mab_fw_version",
                "vendor",
                "printer_serial",
                "printhead_serial",
                "device.sensors",
                "mag.coercivity",
                "mag.encoding_type"
        };

    public class GraphicsData {

    	public int imageSize;
        public CardSide side;
        public PrintType printType;
        public GraphicType graphicType;
        public byte[] imageData;
        public int imageWidth;
        public int imageHeight;

    }
	

}
