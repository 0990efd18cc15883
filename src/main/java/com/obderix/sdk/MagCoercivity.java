package com.obderix.sdk;

/** Coercivity type for magnetic encoder */
public enum MagCoercivity {
    /**
     * Codes are not sequential, so ordinal() never equals getValue; map with fromValue only.
     */
    PRINTER(0x70), // Printer-dependent
    AUTO(0x61), // Auto switch
    LOCO(0x6c), // Low coercivity
    HICO(0x68); // High coercivity

    private final int _value;

    private MagCoercivity(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    public static MagCoercivity fromValue(int value) {
        for (MagCoercivity type : MagCoercivity.values()) {
            if (type.getValue() == value)
                return type;
        }
        // Any other code returns null.
        return null;
    }
}
