package com.obderix.sdk.avansia;

/**
 * Print status
 */
public enum PrintStatus {

  /**
   * No printing
   */
  NONE(0x30),

  /**
   * Stand by feeding a card
   */
  STANDBY_INSERT(0x31),

  /**
   * During printing
   */
  PRINTING(0x32),

  /**
   * Stand by ejecting a card
   */
  STANDBY_EJECT(0x33);

  private final int _value;

  PrintStatus(int value) {
    this._value = value;
  }

  /**
   * Scans the four values in order. Any unlisted code yields null, so callers must check the
   * result.
   */
  public static PrintStatus fromValue(int value) {
    for (PrintStatus status : values()) {
      if (status.getValue() == value) {
        return status;
      }
    }
    return null;
  }

  public int getValue() {
    return _value;
  }
}
