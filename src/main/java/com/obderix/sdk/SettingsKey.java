/*
 * Lists the settings keys as enum members, each carrying an int code; fromValue turns a code back
 * into its member and getValue gives the code. Codes run from 0 to 147 without gaps in declaration
 * order, so each code equals the member's ordinal, though nothing here relies on that.
 */
package com.obderix.sdk;

/**
 * Used to type key string
 */
public enum SettingsKey {
    /**
     * Code 0 is a real member, so fromValue(0) returns Unknown, not null.
     */
    Unknown(0),
    /**
     * The B-prefixed block 1–18 matches the F-prefixed block 20–37 name for name, offset by 19:
     * BColorBrightness is 2 and FColorBrightness is 21.
     */
    BBlackManagement(1),
    BColorBrightness(2),
    BColorContrast(3),
    BDualDeposite(4),
    BHalftoning(5),
    BMonochromeContrast(6),
    BOverlayContrast(7),
    BOverlayManagement(8),
    BOverlaySecondManagement(9),
    BPageRotate180(10),
    BRwErasingSpeed(11),
    BRwErasingTemperature(12),
    BRwManagement(13),
    BRwPrintingSpeed(14),
    BRwPrintingTemperature(15),
    BUvBrightness(16),
    BUvContrast(17),
    BUvManagement(18),
    Duplex(19),
    FBlackManagement(20),
    FColorBrightness(21),
    FColorContrast(22),
    FDualDeposite(23),
    FHalftoning(24),
    FMonochromeContrast(25),
    FOverlayContrast(26),
    FOverlayManagement(27),
    FOverlaySecondManagement(28),
    FPageRotate180(29),
    FRwErasingSpeed(30),
    FRwErasingTemperature(31),
    FRwManagement(32),
    FRwPrintingSpeed(33),
    FRwPrintingTemperature(34),
    FUvBrightness(35),
    FUvContrast(36),
    FUvManagement(37),
    /**
     * G-prefixed keys occupy 38–57 and have no B or F counterpart.
     */
    GCardPreloading(38),
    GDigitalScrambling(39),
    GDuplexType(40),
    GFeederCfg(41),
    GFeederPos(42),
    GHighQualityMode(43),
    GInputTray(44),
    GMagCoercivity(45),
    GMagT1Encoding(46),
    GMagT2Encoding(47),
    GMagT3Encoding(48),
    GOutputTray(49),
    GPipeDetection(50),
    GRejectBox(51),
    GRibbonType(52),
    GRwCard(53),
    GPrintingMode(54),
    GShortPanelManagement(55),
    GSmoothing(56),
    GUvPremium(57),
    /**
     * The IB block 58–72 and the IF block 73–87 do not share one offset: IBBlackCustom 58 pairs
     * with IFBlackCustom 73 (+15), but IBThresholdValue is 70 and IFThresholdValue is 87 (+17),
     * because the IF block lists UvContent and UvCustom before ThresholdValue.
     */
    IBBlackCustom(58),
    IBBlackLevelValue(59),
    IBDarkLevelValue(60),
    IBNoTransferAreas(61),
    IBOverlayCustom(62),
    IBOverlayDefaultContent(63),
    IBOverlaySecondCustom(64),
    IBOverlaySecondDefaultContent(65),
    IBRegionPrintingMode(66),
    IBRwCustom(67),
    IBRwCustomBitmap(68),
    IBTextRegion(69),
    IBThresholdValue(70),
    IBUvContent(71),
    IBUvCustom(72),
    IFBlackCustom(73),
    IFBlackLevelValue(74),
    IFDarkLevelValue(75),
    IFNoTransferAreas(76),
    IFOverlayCustom(77),
    IFOverlayDefaultContent(78),
    IFOverlaySecondCustom(79),
    IFOverlaySecondDefaultContent(80),
    IFRegionPrintingMode(81),
    IFRwCustom(82),
    IFRwCustomBitmap(83),
    IFTextRegion(84),
    IFUvContent(85),
    IFUvCustom(86),
    IFThresholdValue(87),
    IGBlackSub(88),
    IG10milCardThickness(89),
    IGDuplexPreset(90),
    IGIQLABC(91),
    IGIQLABM(92),
    IGIQLABY(93),
    IGIQLACC(94),
    IGIQLACM(95),
    IGIQLACY(96),
    IGMonoReaderType(97),
    IGMonochromeSpeed(98),
    IGRegionOrientation(99),
    IGSendIQLA(100),
    IGSendSpoolerSession(101),
    IGDisableAutoEject(102),
    IGStrictPageSetup(103),
    IGTextRectErr(104),
    IOverlayCustomContentAfnor(105),
    IOverlayCustomContentIso(106),
    IOverlayCustomContentMag(107),
    IPipeDefinition(108),
    IPostSmoothing(109),
    ISendBlankPanel(110),
    IShortPanelShift(111),
    Orientation(112),
    RawData(113),
    Resolution(114),
    Track1Data(115),
    Track2Data(116),
    Track3Data(117),
    PrinterIsManaged(118),
    /**
     * srvAddress and passthrough start in lower case; Enum.valueOf is case-sensitive, so look-ups
     * by name must match that spelling exactly.
     */
    srvAddress(119),
    UIMagTrackSettingMode(120),
    UIRibbonMode(121),
    UpdatedByDrv(122),
    UpdatedBySrv(123),
    /**
     * Codes from 124 onward continue the sequence after UpdatedBySrv (123) rather than sitting
     * next to related keys.
     */
    GColorProfileMode(124),
    GColorProfile(125),
    GColorProfileRendering(126),
    IGColorProfileCustom(127),
    IGColorProfileContent(128),
    UIColorProfileName(129),
    WIScanImageDepth(130),
    WIScanImageResolution(131),
    WIScanImageFileFormat(132),
    WIScanSpeed(133),
    WIScanOffset(134),
    WIScanCardSides(135),
    passthrough(136),
    PaperSize(137),
    FGamma(138),
    FGammaFactor(139),
    BGamma(140),
    BGammaFactor(141),
    FBlackPrinting(142),
    BBlackPrinting(143),
    FSilverManagement(144),
    IFSilverCustom(145),
    BSilverManagement(146),
    IBSilverCustom(147);

    private final int _value;

    SettingsKey(int value)
    {
        this._value = value;
    }

    /*!
        \brief Convert a value to the matching member of the SettingsKey enum.

        \param value The value to convert to a member of SettingsKey.
    */
    public static SettingsKey fromValue(int value)
    {
        // values() returns a new array on every call, so each lookup allocates.
        SettingsKey[] enums = SettingsKey.values();

        // Linear scan of 148 members; codes are unique, so at most one member can match.
        for (SettingsKey elem : enums) {
            if (elem.getValue() == value)
                return elem;
        }

        // Any code outside 0–147, such as -1 or 148, yields null, so callers must check before
        // use.
        return null;
    }

    /*!
        \brief Return an integer which represents the current SettingsKey member.
    */
    public int getValue()
    {
        return _value;
    }
}
