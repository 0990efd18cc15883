package com.obderix.sdk;

/*!
    ServiceAction enum class, used to configure the action when an Event occurs.
*/
public enum ServiceAction
{
    /**
     * Apart from NONE, the codes are the single bits 1, 2 and 4.
     */
    NONE(0),
    OK(1),
    RETRY(2),
    CANCEL(4);

    private final int _value;
    ServiceAction(int value)
    {
        this._value = value;
    }

    /*!
        \brief Convert a value to the matching member of the ServiceAction enum.

        \param value The value to convert to a member of ServiceAction.
    */
    public static ServiceAction fromValue(int value)
    {
        ServiceAction[] enums = ServiceAction.values();

        for (ServiceAction elem : enums) {
            if (elem.getValue() == value)
                return elem;
        }

        // Only single codes match. A combined value such as 3 returns null.
        return null;
    }

    /*!
        \brief Return an integer that represents the current ServiceAction member.
    */
    public int getValue()
    {
        return _value;
    }
}
