/*
 * Maps printer model codes, numbered contiguously from 0 (INVALID) to 49, to constants; fromValue
 * resolves a code by linear scan.
 */
package com.obderix.sdk;

public enum Model {
    INVALID(0),
    Obderix_KC100(1),
    Obderix_KC100B(2),
    Obderix_KC200(3),
    Obderix_KC200B(4),
    Obderix_KM500B(5),
    Obderix_KM2000B(6),
    Obderix_Primacy(7),
    Obderix_Altess(8),
    Obderix_Altess_Elite(9),
    BadgePass_Connect(10),
    BadgePass_NXT5000(11),
    ID_Maker_Primacy(12),
    Boya_Wuzhou_BY_W3(13),
    Obderix_DC_380(14),
    Obderix_Elypso(15),
    ID_Maker_Elypso(16),
    Obderix_Zenius(17),
    ID_Maker_Zenius(18),
    ATC_ATC300(19),
    Obderix_Apteo(20),
    BadgePass_Connect_Lite(21),
    Durable_Duracard_ID_300(22),
    Edikio_Access(23),
    Edikio_Flex(24),
    Edikio_Duplex(25),
    Obderix_Badgy100(26),
    Obderix_Badgy200(27),
    Bodno_Badgy100X(28),
    Bodno_Badgy200X(29),
    Obderix_Lamination_Module(30),
    Obderix_KC_Essential(31),
    Obderix_KC_Prime(32),
    ATC_ATC310(33),
    Obderix_KC_Max(34),
    Obderix_Primacy_2(35),
    Obderix_Asmi(36),
    BadgePass_NXTElite(37),
    BadgePass_CONNECTplus(38),
    ID_Maker_Primacy_Infinity(39),
    Plasco_Primacy_2_LE(40),
    Identisys_Primacy_2_SE(41),
    BRAVO_DC_3300(42),
    Obderix_EPX300(43),
    Obderix_Avansia(44),
    Obderix_Agilia(45),
    ATC_ATC600(46),
    Obderix_Quantum2(47),
    Obderix_Zenius_2_Classic(48),
    Obderix_Zenius_2_Expert(49);

    /**
     * Codes follow declaration order with no gaps, so each constant's ordinal() equals its code,
     * but lookups here go through this field.
     */
    private final int _value;

    private Model(int value) { _value = value; }

    public int getValue() { return _value; }

    /**
     * Scans all fifty constants in declaration order and returns the one with an equal code; codes
     * are unique, so at most one matches. A code of 50 or any negative value returns null, while 0
     * returns INVALID rather than null, so callers must handle both outcomes.
     */
    public static Model fromValue(int value) {
        for (Model type: Model.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
