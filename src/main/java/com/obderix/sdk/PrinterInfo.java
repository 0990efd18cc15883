package com.obderix.sdk;

import com.obderix.sdk.internal.CPPrinterInfo;
import com.sun.jna.Native;

/**
 * Contains information about a printer.
 */
public class PrinterInfo {
	/**
	 * Keeps a reference to the native structure rather than copying its fields. Every getter reads
	 * the structure's current contents.
	 */
	public PrinterInfo(CPPrinterInfo c_info) {
		_struct = c_info;
	}
	
    /**
     *  Get the name of the printer.
     */
	public String getName() { 
		// Native.toString ends the string at the first NUL in the array. Every string getter here
		// follows the same rule.
		return Native.toString(_struct.name); 
	}
	
    /**
     * Get the type of the printer.
     */
	public Type getType() { 
		return Type.fromValue(_struct.type); 
	}
	
    /**
     * Get the Mark of the printer.
     */
	public Mark getMark() { 
		return Mark.fromValue(_struct.mark); 
	}
	
    /**
     * Get the Mark name of the printer.
     */
	public String getMarkName() { 
		return Native.toString(_struct.markName); 
	}
	
    /**
     *  Get the Model of the printer.
     */
	public Model getModel() { 
		return Model.fromValue(_struct.model); 
	}
	
    /**
     * Get the model name of the printer.
     */
	public String getModelName() { 
		return Native.toString(_struct.modelName); 
	}
	
    /**
     * Get the model ID of the printer.
     */
	public int getModelId() { 
		return _struct.modelId; 
	}
	
    /**
     * Get the firmware version of the printer.
     */
	public String getFwVersion() { 
		return Native.toString(_struct.fwVersion); 
	}
	
    /**
     * Get the serial number of the printer.
     */
	public String getSerialNumber() { 
		return Native.toString(_struct.serialNumber); 
	}
	
    /**
     * Get the print-head kit number of the printer.
     */
	public String getPrintHeadKitNumber() { 
		return Native.toString(_struct.printHeadKitNumber); 
	}
	
    /**
     * Get the zone label of the printer.
     */
	public String getZone() { 
		return Native.toString(_struct.zone); 
	}
	
    /**
     * Indicates if the printer can flip cards.
     */
	public boolean hasFlip() { 
		// Any positive value counts as present, and 0 or a negative value as absent. All has*
		// getters use this rule.
		return _struct.hasFlip > 0; 
	}
	
    /**
     * Indicates if the printer has an ethernet connection.
     */
	public boolean hasEthernet() { 
		return _struct.hasEthernet > 0;
	}
	
    /**
     * Indicates if the printer has a Wifi connection.
     */
	public boolean hasWifi() { 
		return _struct.hasWifi > 0; 
	}
	
    /**
     * Indicates if the printer has a laminator.
     */
	public boolean hasLaminator() { 
		return _struct.hasLaminator > 0; 
	}
	
    /**
     * Indicates if the printer has a second laminator.
     */
	public boolean hasLaminator2() { 
		return _struct.hasLaminator2 > 0; 
	}
	
    /**
     * Indicates if the printer has a magnetic encoder.
     */
	public boolean hasMagEnc() { 
		return _struct.hasMagEnc > 0; 
	}
	
    /**
     * Indicates if the printer has a JIS magnetic encoder.
     */
	public boolean hasJisMagEnc() { 
		return _struct.hasJisMagEnc > 0; 
	}
	
    /**
     * Indicates if the printer has a smart encoder.
     */
	public boolean hasSmartEnc() { 
		return _struct.hasSmartEnc > 0; 
	}
	
    /**
     * Indicates if the printer has a contact-less encoder.
     */
	public boolean hasContactLessEnc() { 
		return _struct.hasContactLessEnc > 0; 
	}
	
    /**
     * Indicates if the printer has a LCD.
     */
	public boolean hasLcd() { 
		return _struct.hasLcd > 0; 
	}
	
    /**
     * Indicates if the printer has a KineClipse.
     */
	public boolean hasKineclipse() { 
		return _struct.hasKineclipse > 0; 
	}
	
    /**
     * Indicates if the printer has a lock.
     */
	public boolean hasLock() { 
		return _struct.hasLock > 0; 
	}
	
    /**
     * Indicates if the printer has a scanner.
     */
	public boolean hasScanner() { 
		return _struct.hasScanner > 0; 
	}

    /**
     * Get the insertion capabilities of the printer.
     */
	public int getInsertionCaps() { 
		// The capability value is returned raw, not decoded into separate flags. The same holds
		// for the ejection and rejection values.
		return _struct.insertionCaps; 
	}
	
    /**
     * Get the ejection capabilities of the printer.
     */
	public int getEjectionCaps() { 
		return _struct.ejectionCaps; 
	}
	
    /**
     *  Get the rejection capabilities of the printer.
     */
	public int getRejectionCaps() { 
		return _struct.rejectionCaps; 
	}
	
    /**
     * Get the firmware version of the LCD on the printer.
     */
	public String getLcdFwVersion() { 
		return Native.toString(_struct.lcdFwVersion); 
	}
	
    /**
     * Get the graphics version of the LCD on the printer.
     */
	public String getLcdGraphVersion() { 
		return Native.toString(_struct.lcdGraphVersion); 
	}
	
    /**
     * Get the firmware version of the scanner on the printer.
     */
	public String getScannerFwVersion() { 
		return Native.toString(_struct.scannerFwVersion); 
	}
	
	/**
	 * The constructor is the only place this is assigned.
	 */
	private CPPrinterInfo _struct;
}
