/*
 * Maps brand marks to integer codes; no constant has code 2, so fromValue(2) returns null, as does
 * any negative code or any above 12.
 */
package com.obderix.sdk;

public enum Mark {
    INVALID(0),
    Obderix(1),
    Edikio(3),
    BadgePass(4),
    ID_Maker(5),
    Durable(6),
    Plasco(7),
    Identisys(8),
    Bodno(9),
    BRAVO(10),
    ATC(11),
    Boya_Wuzhou(12);

    private final int _value;

    private Mark(int value) { _value = value; }

    public int getValue() { return _value; }

    public static Mark fromValue(int value) {
        for (Mark type: Mark.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
