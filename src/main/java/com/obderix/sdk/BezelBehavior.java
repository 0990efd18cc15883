/*
 * Maps bezel behaviors to integer codes and back; fromValue scans every constant and returns null
 * when no code matches.
 */
package com.obderix.sdk;

public enum BezelBehavior {
	UNKNOWN(0),
	REJECT(1),
	INSERT(2),
	DONOTHING(3);

	private final int _value;

	private BezelBehavior(int value) {
		_value = value;
	}

	public static BezelBehavior fromValue(int value) {
		for (BezelBehavior behavior : values()) {
			if (behavior.getValue() == value) {
				return behavior;
			}
		}
		return null;
	}

	public int getValue() {
		return _value;
	}
}
