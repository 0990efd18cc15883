/*
 * Converts custom card settings in both directions between a CardTypeInfo object and flat setting
 * keys formed as prefix plus group plus field, such as information.thickness.
 * buildCustomCardSettingsMap fills one insertion-ordered map by calling four builders in turn
 * (information, transfer temperatures, transfer speeds, laminator adjustments), and each builder
 * adds an entry only for a field that is non-null, or for strings non-empty, so a partly filled
 * CardTypeInfo writes only what it holds. populateCustomCardInfo goes the other way, filling a
 * section of a new CardTypeInfo only when one sentinel key for that section is present and then
 * reading that section's other keys without checking them. The same systemPathPrefix must be used
 * in both directions for the keys to line up.
 */
package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.LaminatorAdjustments;
import com.zebra.sdk.common.card.containers.TransferSpeeds;
import com.zebra.sdk.common.card.containers.TransferTemps;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.settings.Setting;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This is an internal utility class used to get/set values within the custom card settings
 * <p><b>Important Note:</b><br>
 * This class should not be used directly. Developers should instead access these commands
 * through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class CustomCardUtil {

    /**
     * This method builds the input map passed into the command for setting values associated with
     * a laminated ZMotif printer custom card
     * 
     * @param systemPathPrefix Prefix to apply to the formed key value
     * @param customCard The CardTypeInfo of the card to program
     * 
     * @return the key/value map for the custom card
     */
    public static Map<String, String> buildCustomCardSettingsMap(String systemPathPrefix, CardTypeInfo customCard) {
        // LinkedHashMap keeps iteration in insertion order, so the returned entries follow the
        // builder order below; a plain HashMap would not keep that order.
        LinkedHashMap<String, String> systemMap = new LinkedHashMap<String, String>();

        // Information
        buildCustomCardTypeInfo(systemPathPrefix, customCard, systemMap);

        // Transfer Temps
        buildCustomCardTransferTemps(systemPathPrefix, customCard, systemMap);

        // Transfer Speeds
        buildCustomCardTransferSpeeds(systemPathPrefix, customCard, systemMap);

        // Laminator adjustments
        buildCustomCardLaminatorAdj(systemPathPrefix, customCard, systemMap);

        // A CardTypeInfo whose fields are all null, with description and coercivity null or empty,
        // yields an empty map; a null customCard throws NullPointerException in the first builder,
        // when it reads customCard.description.
        return systemMap;
    }

    /**
     * @param systemPathPrefix Prefix to apply to the formed key value
     * @param customCard The CardTypeInfo of the card to program
     * @param systemMap key/value map for the custom card
     */
    protected static void buildCustomCardLaminatorAdj(String systemPathPrefix, CardTypeInfo customCard,
            Map<String, String> systemMap) {
        // No separator is inserted between prefix and field path, so the prefix has to end with
        // its own dot: a prefix of "cards.card1." gives
        // "cards.card1.laminator_adjustments.top_temp_adjust", while "cards.card1" would give
        // "cards.card1laminator_adjustments.top_temp_adjust".
        StringBuilder keyBuilder;
        // The section is skipped as a whole when laminatorAdjustments is null; inside it, a field
        // is written only when both its holder and the holder's value are non-null, so a holder
        // with a null value writes nothing.
        if (null != customCard.laminatorAdjustments) {
            // Laminator adjust top temperature
            if (null != customCard.laminatorAdjustments.topTemp && null != customCard.laminatorAdjustments.topTemp.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("laminator_adjustments.top_temp_adjust");
                // Integer.toString receives the boxed value and unboxes it, which is why the null
                // check on value has to come first; a value of -5 is written as "-5".
                systemMap.put(keyBuilder.toString(), Integer.toString(customCard.laminatorAdjustments.topTemp.value));
            }

            // Laminator adjust bottom temperature
            if (null != customCard.laminatorAdjustments.bottomTemp
                    && null != customCard.laminatorAdjustments.bottomTemp.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("laminator_adjustments.bot_temp_adjust");
                // The key uses the shortened "bot_" form, the same spelling populateCustomCardInfo
                // reads back.
                systemMap.put(keyBuilder.toString(), Integer.toString(customCard.laminatorAdjustments.bottomTemp.value));
            }

            // Laminator adjust speed
            if (null != customCard.laminatorAdjustments.speed && null != customCard.laminatorAdjustments.speed.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("laminator_adjustments.speed_adjust");
                // The laminator speed is written as a whole number, unlike the transfer speeds,
                // which are written with two decimals.
                systemMap.put(keyBuilder.toString(), Integer.toString(customCard.laminatorAdjustments.speed.value));
            }
        }
    }

    /**
     * @param systemPathPrefix Prefix to apply to the formed key value
     * @param customCard The CardTypeInfo of the card to program
     * @param systemMap key/value map for the custom card
     */
    protected static void buildCustomCardTransferSpeeds(String systemPathPrefix, CardTypeInfo customCard,
            Map<String, String> systemMap) {
        StringBuilder keyBuilder;
        // Each of the eight speeds is tested on its own, so a CardTypeInfo holding only non-UV
        // speeds produces four transfer_speeds keys and no UV keys.
        if (null != customCard.transferSpeeds) {
            // Transfer Speed - Input Single
            if (null != customCard.transferSpeeds.inputSingle && null != customCard.transferSpeeds.inputSingle.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.input_single");
                // Locale.US fixes the decimal mark as a point whatever the default locale, and
                // %.2f always gives two decimals, so 1.5 is written as "1.50".
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.inputSingle.value));
            }

            // Transfer Speed - Output Single
            if (null != customCard.transferSpeeds.outputSingle && null != customCard.transferSpeeds.outputSingle.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.output_single");
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.outputSingle.value));
            }

            // Transfer Speed - Input Double
            if (null != customCard.transferSpeeds.inputDouble && null != customCard.transferSpeeds.inputDouble.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.input_double");
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.inputDouble.value));
            }

            // Transfer Speed - Output Double
            if (null != customCard.transferSpeeds.outputDouble && null != customCard.transferSpeeds.outputDouble.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.output_double");
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.outputDouble.value));
            }

            // Transfer Speed - Input Single UV
            if (null != customCard.transferSpeeds.inputSingleUV && null != customCard.transferSpeeds.inputSingleUV.value) {
                // The UV entries are added after the four plain ones, so in the returned map the
                // four UV keys always follow them.
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.input_single_uv");
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.inputSingleUV.value));
            }

            // Transfer Speed - Output Single UV
            if (null != customCard.transferSpeeds.outputSingleUV && null != customCard.transferSpeeds.outputSingleUV.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.output_single_uv");
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.outputSingleUV.value));
            }

            // Transfer Speed - Input Double UV
            if (null != customCard.transferSpeeds.inputDoubleUV && null != customCard.transferSpeeds.inputDoubleUV.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.input_double_uv");
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.inputDoubleUV.value));
            }

            // Transfer Speed - Output Double UV
            if (null != customCard.transferSpeeds.outputDoubleUV && null != customCard.transferSpeeds.outputDoubleUV.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_speeds.output_double_uv");
                systemMap.put(keyBuilder.toString(),
                        String.format(Locale.US, "%.2f", customCard.transferSpeeds.outputDoubleUV.value));
            }
        }
    }

    /**
     * @param systemPathPrefix Prefix to apply to the formed key value
     * @param customCard The CardTypeInfo of the card to program
     * @param systemMap key/value map for the custom card
     */
    protected static void buildCustomCardTransferTemps(String systemPathPrefix, CardTypeInfo customCard,
            Map<String, String> systemMap) {
        StringBuilder keyBuilder;
        // Temperatures are written as whole numbers, so a value of 160 becomes "160".
        if (null != customCard.transferTemps) {
            // Transfer Temperature - Top Single
            if (null != customCard.transferTemps.topSingle && null != customCard.transferTemps.topSingle.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_temps.top_single");
                systemMap.put(keyBuilder.toString(), Integer.toString(customCard.transferTemps.topSingle.value));
            }

            // Transfer Temperature - Bottom Single
            if (null != customCard.transferTemps.bottomSingle && null != customCard.transferTemps.bottomSingle.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_temps.bot_single");
                // Bottom fields use "bot_" key names, matching the names populateCustomCardInfo
                // reads.
                systemMap.put(keyBuilder.toString(), Integer.toString(customCard.transferTemps.bottomSingle.value));
            }

            // Transfer Temperature - Top Double
            if (null != customCard.transferTemps.topDouble && null != customCard.transferTemps.topDouble.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_temps.top_double");
                systemMap.put(keyBuilder.toString(), Integer.toString(customCard.transferTemps.topDouble.value));
            }

            // Transfer Temperature - Bottom Double
            if (null != customCard.transferTemps.bottomDouble && null != customCard.transferTemps.bottomDouble.value) {
                keyBuilder = new StringBuilder();
                keyBuilder.append(systemPathPrefix);
                keyBuilder.append("transfer_temps.bot_double");
                systemMap.put(keyBuilder.toString(), Integer.toString(customCard.transferTemps.bottomDouble.value));
            }
        }
    }

    /**
     * @param systemPathPrefix Prefix to apply to the formed key value
     * @param customCard The CardTypeInfo of the card to program
     * @param systemMap key/value map for the custom card
     */
    protected static void buildCustomCardTypeInfo(String systemPathPrefix, CardTypeInfo customCard,
            Map<String, String> systemMap) {
        // This builder writes neither information.type nor information.zebra_part_number, although
        // populateCustomCardInfo reads both.
        StringBuilder keyBuilder;
        // *************************Information********************************
        // Information Description
        if (null != customCard.description && !customCard.description.isEmpty()) {
            keyBuilder = new StringBuilder();
            keyBuilder.append(systemPathPrefix);
            keyBuilder.append("information.description");
            systemMap.put(keyBuilder.toString(), customCard.description);
        }

        // Information Thickness
        if (null != customCard.thickness) {
            keyBuilder = new StringBuilder();
            keyBuilder.append(systemPathPrefix);
            keyBuilder.append("information.thickness");
            // thickness is a boxed Byte, so the null check above also guards its unboxing;
            // Byte.toString gives the decimal form, so 30 becomes "30".
            systemMap.put(keyBuilder.toString(), Byte.toString(customCard.thickness));
        }

        // Information Mag Stripe
        if (null != customCard.magStripe) {
            keyBuilder = new StringBuilder();
            keyBuilder.append(systemPathPrefix);
            keyBuilder.append("information.mag_stripe");
            // Booleans become "yes" or "no", the exact words populateCustomCardInfo compares
            // against when reading back.
            systemMap.put(keyBuilder.toString(), customCard.magStripe ? "yes" : "no");
        }

        // Information Coercivity
        if (null != customCard.coercivity && !customCard.coercivity.isEmpty()) {
            keyBuilder = new StringBuilder();
            keyBuilder.append(systemPathPrefix);
            keyBuilder.append("information.coercivity");
            systemMap.put(keyBuilder.toString(), customCard.coercivity);
        }

        // Information Contact Encoder
        if (null != customCard.contactEncode) {
            keyBuilder = new StringBuilder();
            keyBuilder.append(systemPathPrefix);
            keyBuilder.append("information.contact_encode");
            systemMap.put(keyBuilder.toString(), customCard.contactEncode ? "yes" : "no");
        }

        // Information Contactless Encoder
        if (null != customCard.contactlessEncode) {
            keyBuilder = new StringBuilder();
            keyBuilder.append(systemPathPrefix);
            keyBuilder.append("information.non_contact_encode");
            // The contactless flag goes under non_contact_encode, the same key
            // populateCustomCardInfo reads for it.
            systemMap.put(keyBuilder.toString(), customCard.contactlessEncode ? "yes" : "no");
        }
    }

    /**
     * Populates a CardTypeInfo object based on a list of settings
     * 
     * @param customCardList The list of custom card settings
     * @param systemPathPrefix The prefix to check
     * 
     * @return a CardTypeInfo based on the settings
     * 
     * @throws NumberFormatException If a numeric setting value cannot be parsed
     */
    public static CardTypeInfo populateCustomCardInfo(Map<String, Setting> customCardList, String systemPathPrefix)
            throws NumberFormatException {
        // The result starts as a fresh CardTypeInfo, so any section whose sentinel key is absent
        // keeps whatever the constructor gives it.
        CardTypeInfo customCard = new CardTypeInfo();
        // information.type is the sentinel for the information section; once it is present the six
        // other information keys are read unchecked, so if one is missing get returns null and the
        // getValue call on it throws NullPointerException.
        if (customCardList.containsKey(systemPathPrefix + "information.type")) {
            customCard.coercivity = customCardList.get(systemPathPrefix + "information.coercivity").getValue();
            // equals is case-sensitive, so only the exact value "yes" gives true; "Yes", "no" or
            // any other text gives false.
            customCard.contactEncode = customCardList.get(systemPathPrefix + "information.contact_encode").getValue()
                    .equals("yes") ? true : false;
            customCard.contactlessEncode = customCardList.get(systemPathPrefix + "information.non_contact_encode")
                    .getValue().equals("yes") ? true : false;
            customCard.description = customCardList.get(systemPathPrefix + "information.description").getValue();
            customCard.magStripe = customCardList.get(systemPathPrefix + "information.mag_stripe").getValue().equals("yes") ? true
                    : false;
            // Byte.parseByte accepts only decimal text from -128 to 127: "30" parses to 30, while
            // "200" or "3.0" throws the NumberFormatException this method declares.
            customCard.thickness = Byte.parseByte(customCardList.get(systemPathPrefix + "information.thickness").getValue());
            customCard.type = Byte.parseByte(customCardList.get(systemPathPrefix + "information.type").getValue());

            // Try to read the part number if it exists in the settings
            if (customCardList.containsKey(systemPathPrefix + "information.zebra_part_number")) {
                customCard.partNumber = customCardList.get(systemPathPrefix + "information.zebra_part_number").getValue();
            }
        }
        // top_single is the sentinel for the four transfer temperature keys; the other three go
        // straight to Utilities.settingToParameterInfo, so an absent key passes it null.
        if (customCardList.containsKey(systemPathPrefix + "transfer_temps.top_single")) {
            customCard.transferTemps = new TransferTemps();
            customCard.transferTemps.topSingle = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_temps.top_single"));
            customCard.transferTemps.bottomSingle = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_temps.bot_single"));
            customCard.transferTemps.topDouble = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_temps.top_double"));
            customCard.transferTemps.bottomDouble = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_temps.bot_double"));
        }
        // input_single gates all eight transfer speed keys, the four UV ones included, in the same
        // way.
        if (customCardList.containsKey(systemPathPrefix + "transfer_speeds.input_single")) {
            customCard.transferSpeeds = new TransferSpeeds();
            customCard.transferSpeeds.inputSingle = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.input_single"));
            customCard.transferSpeeds.outputSingle = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.output_single"));
            customCard.transferSpeeds.inputDouble = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.input_double"));
            customCard.transferSpeeds.outputDouble = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.output_double"));
            customCard.transferSpeeds.inputSingleUV = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.input_single_uv"));
            customCard.transferSpeeds.outputSingleUV = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.output_single_uv"));
            customCard.transferSpeeds.inputDoubleUV = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.input_double_uv"));
            customCard.transferSpeeds.outputDoubleUV = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "transfer_speeds.output_double_uv"));
        }
        // top_temp_adjust gates the three laminator adjustment keys; the four sections are checked
        // independently, so a map holding only laminator keys fills laminatorAdjustments and
        // leaves the rest as constructed.
        if (customCardList.containsKey(systemPathPrefix + "laminator_adjustments.top_temp_adjust")) {
            customCard.laminatorAdjustments = new LaminatorAdjustments();
            customCard.laminatorAdjustments.topTemp = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "laminator_adjustments.top_temp_adjust"));
            customCard.laminatorAdjustments.bottomTemp = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "laminator_adjustments.bot_temp_adjust"));
            customCard.laminatorAdjustments.speed = Utilities.settingToParameterInfo(customCardList.get(systemPathPrefix
                    + "laminator_adjustments.speed_adjust"));
        }
        // A map with none of the four sentinel keys returns the new CardTypeInfo without any field
        // set from it.
        return customCard;
    }
}
