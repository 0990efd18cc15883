/*
 * Maps card positions to integer codes 0 through 7 and back.
 */
package com.obderix.sdk;

public enum CardPos {
	INSERT(0),
	INSERTBACK(1),
	INSERTEJECT(2),
	EJECT(3),
	REJECT(4),
	CONTACT(5),
	CONTACTLESS(6),
	SCAN(7);
	
	private final int _value;

	private CardPos(int value) {
		_value = value;
	}

	/**
	 * Unknown codes yield null, so callers must check the result before use.
	 */
	public static CardPos fromValue(int value) {
		for (CardPos pos : values()) {
			if (pos.getValue() == value) {
				return pos;
			}
		}
		return null;
	}

	public int getValue() {
		return _value;
	}
}
