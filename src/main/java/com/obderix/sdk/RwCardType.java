package com.obderix.sdk;

/**
 * Each code is one less than the member's ordinal(), running from -1 up to 3.
 */
public enum RwCardType {
    UNKNOWN(-1),
    MBLACK(0),
    MBLUE(1),
    CUSTOM_FRONT(2),
    CUSTOM_DUPLEX(3);

    private final int _value;

    RwCardType(int value)
    {
        this._value = value;
    }

    /*!
        \brief Convert a value to the matching member of the RwCardType enum.

        \param value The value to convert to a member of RwCardType.
    */
    public static RwCardType fromValue(int value)
    {
        RwCardType[] enums = RwCardType.values();

        for (RwCardType elem : enums) {
            if (elem.getValue() == value)
                return elem;
        }

        // An unmatched value, such as 4, gives null, not UNKNOWN.
        return null;
    }

    /*!
        \brief Return an integer that represents the current RwCardType member.
    */
    public int getValue()
    {
        return _value;
    }
}
