/*
 * Wraps a native cleaning-info structure read-only; getters return its counters and thresholds
 * directly, turning only the print head warranty field into a boolean.
 */
package com.obderix.sdk;

import com.obderix.sdk.internal.CCleaningInfo;

public class CleaningInfo {
	private CCleaningInfo _struct;

	/**
	 * Keeps the given structure by reference, so getters see its current field values.
	 */
	public CleaningInfo(CCleaningInfo cCleaningInfo) {
		_struct = cCleaningInfo;
	}

	public int getTotalCardCount() {
		return _struct.totalCardCount;
	}

	public int getCardCount() {
		return _struct.cardCount;
	}

	public int getCardCountBeforeWarning() {
		return _struct.cardCountBeforeWarning;
	}

	public int getCardCountBeforeWarrantyLost() {
		return _struct.cardCountBeforeWarrantyLost;
	}

	public int getCardCountAtLastCleaning() {
		return _struct.cardCountAtLastCleaning;
	}

	public int getRegularCleaningCount() {
		return _struct.regularCleaningCount;
	}

	public int getAdvancedCleaningCount() {
		return _struct.advancedCleaningCount;
	}

	/**
	 * Any positive value means under warranty; zero or negative means not.
	 */
	public boolean isPrintHeadUnderWarranty() {
		return _struct.printHeadUnderWarranty > 0;
	}

	public int getWarningThreshold() {
		return _struct.warningThreshold;
	}

	public int getWarrantyLostThreshold() {
		return _struct.warrantyLostThreshold;
	}
}
