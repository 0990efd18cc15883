package com.obderix.sdk;

public enum ScanOption {
    /**
     * Codes equal declaration order, 0 to 5, and are passed as they are to the native get and set
     * option calls.
     */
    WIDTH(0),
    HEIGHT(1),
    DPI(2),
    CARD_OFFSET(3),
    CARD_LENGTH(4),
    CARD_SPEED(5);

    private final int _value;

    ScanOption(int value)
    {
        this._value = value;
    }

    /*!
        \brief Convert a value to the matching member of the ScanOption enum.

        \param value The value to convert to a member of ScanOption.
    */
    public static ScanOption fromValue(int value)
    {
        ScanOption[] enums = ScanOption.values();

        for (ScanOption elem : enums) {
            if (elem.getValue() == value)
                return elem;
        }

        // Unmatched values, such as 6, give null.
        return null;
    }

    /*!
        \brief Return an integer that represents the current scan option member.
    */
    public int getValue()
    {
        return _value;
    }
}
