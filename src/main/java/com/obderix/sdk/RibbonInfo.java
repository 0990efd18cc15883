package com.obderix.sdk;

import com.obderix.sdk.internal.CRibbonInfo;
import com.sun.jna.Native;

/**
 * Contains information about a ribbon.
 */
public class RibbonInfo {
	
    /**
     * Wraps the native ribbon information structure.
     */
	public RibbonInfo(CRibbonInfo c_struct) {
		// Stores the native structure by reference. The getters read its fields on every call.
		_struct = c_struct;
	}
	
	/**
	 *  Get the description of the ribbon.
	 */
	public String getDescription() {
		// Native.toString ends the string at the first NUL in the array, as do the other string
		// getters here.
		return Native.toString(_struct.description);
	}
	
	/**
	 *  Get the zone label of the ribbon.
	 */
	public String getZone() {
		return Native.toString(_struct.zone);
	}
	
	/**
	 *  Get the type of the ribbon.
	 */
	public RibbonType getType() {
		// The raw type code is converted through RibbonType.fromValue on each call.
		return RibbonType.fromValue(_struct.type);
	}
	
	/**
	 *  Get the number of prints this ribbon can perform.
	 */
	public int getCapacity() {
		// Capacity, remaining count and progress are returned as the raw ints from the structure,
		// without conversion.
		return _struct.capacity;
	}
	
	/**
	 *  Get the remaining number of prints this ribbon can perform.
	 */
	public int getRemaining() {
		return _struct.remaining;
	}
	
	/**
	 *  Get the progress of the ribbon.
	 */
	public int getProgress() {
		return _struct.progress;
	}
	
	/**
	 *  Get the product code of the ribbon.
	 */
	public String getProductCode() {
		return Native.toString(_struct.productCode);
	}
	
	/**
	 *  Get the batch number of the ribbon.
	 */
	public int getBatchNumber() {
		return _struct.batchNumber;
	}
	
	/**
	 *  Get the build date of the ribbon.
	 */
	public String getBuildAt() {
		return Native.toString(_struct.buildAt);
	}
	
	/**
	 *  Get the serial number of the ribbon.
	 */
	public String getSerialNumber() {
		return Native.toString(_struct.serialNumber);
	}
	
	/**
	 *  Get the internal code of the ribbon.
	 */
	public String getInternalCode() {
		return Native.toString(_struct.internalCode);
	}
	
	private CRibbonInfo _struct;
}
