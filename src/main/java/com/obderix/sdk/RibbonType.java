package com.obderix.sdk;

/*!
    RibbonType enum class, used to determine ribbon type.
*/
public enum RibbonType
{
    /**
     * Members are listed out of numeric order, so only getValue, not ordinal(), gives the code.
     * UNKNOWN is a real member with code -1.
     */
    UNKNOWN (-1),
    YMCKO (0),
    YMCKOS (3),
    YMCKOS13 (5),
    YMCKOK (4),
    YMCKOKS13 (9),
    YMCKOKOS (10),
    YMCKOO (13),
    KO (1),
    KBLACK (100),
    KWHITE (105),
    KRED (103),
    KGREEN (102),
    KBLUE (101),
    KSCRATCH (108),
    KMETALSILVER (107),
    KMETALGOLD (106),
    KSIGNATURE (114),
    KWAX (112),
    KPREMIUM (115),
    KRMS (116),
    HOLO (91),
    SOKO (12),
    YMCFK (1002),
    YMCK (1000),
    YMCKS (1050),
    YMCKH (1003),
    YMCKI (1004),
    YMCKK (1001),
    YMCKKS (1051),
    YMCKKI (1005),
    KBLACK_R (1100),
    CLEAR(2000);

    private final int _value;

    RibbonType(int value)
    {
        this._value = value;
    }

    /*!
        \brief Convert a value to the matching member of the RibbonType enum.

        \param value The value to convert to a member of RibbonType.
    */
    public static RibbonType fromValue(int value)
    {
        RibbonType[] enums = RibbonType.values();

        for (RibbonType elem : enums) {
            if (elem.getValue() == value)
                return elem;
        }

        // Any other unmatched value, such as 2, returns null rather than UNKNOWN, so callers must
        // check for null.
        return null;
    }

    /*!
        \brief Return an integer that represents the current RibbonType member.
    */
    public int getValue()
    {
        return _value;
    }
}
