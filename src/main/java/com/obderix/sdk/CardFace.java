/*
 * Pairs the two card faces with integer codes 0 and 1; fromValue returns null for any other code.
 */
package com.obderix.sdk;

public enum CardFace {
	FRONT(0),
	BACK(1);
	
	private final int _value;

	private CardFace(int value) {
		_value = value;
	}

	public static CardFace fromValue(int value) {
		for (CardFace face : values()) {
			if (face.getValue() == value) {
				return face;
			}
		}
		return null;
	}

	public int getValue() {
		return _value;
	}
}
