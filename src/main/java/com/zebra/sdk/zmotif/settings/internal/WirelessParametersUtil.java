/*
 * Converts wireless network settings between a WirelessNetworkInfo object and a flat map of string
 * keys and values, in both directions. buildWirelessParametersMap reads the object's fields and
 * emits only those that are set. populateWirelessNetworkInfo copies back only the keys present in
 * a map, leaving other fields as they were. Booleans travel as "enabled"/"disabled", enums as
 * lowercase constant names, and the channel as decimal text.
 */
package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.containers.WirelessNetworkInfo;
import com.zebra.sdk.common.card.enumerations.WirelessCryptoType;
import com.zebra.sdk.common.card.enumerations.WirelessSecurityType;

import java.util.LinkedHashMap;
import java.util.Map;

public class WirelessParametersUtil {

    /**
     * Uses a LinkedHashMap so the entries come out in the order of the checks below. A null
     * argument throws NullPointerException on the first field read. For example, snmpEnabled=true
     * and channel=6 with all else null give {"wireless.snmp"="enabled", "wireless.channel"="6"}.
     */
    public static Map<String, String> buildWirelessParametersMap(WirelessNetworkInfo wirelessNetworkInfo){

        Map<String, String> wirelessParametersMap = new LinkedHashMap<>();

        if (wirelessNetworkInfo.snmpEnabled != null) {
            wirelessParametersMap.put("wireless.snmp", wirelessNetworkInfo.snmpEnabled ? "enabled" : "disabled");
        }

        if (wirelessNetworkInfo.dhcpEnabled != null) {
            wirelessParametersMap.put("wireless.dhcp", wirelessNetworkInfo.dhcpEnabled ? "enabled" : "disabled");
        }

        // An empty string is treated like null and skipped, so the map never holds an empty
        // address; the same holds for subnet mask, gateway, SSID and BSSID.
        if (wirelessNetworkInfo.address != null && !wirelessNetworkInfo.address.isEmpty()) {
            wirelessParametersMap.put("wireless.ip_address", wirelessNetworkInfo.address);
        }

        if (wirelessNetworkInfo.subnetMask != null && !wirelessNetworkInfo.subnetMask.isEmpty()) {
            wirelessParametersMap.put("wireless.subnet_mask", wirelessNetworkInfo.subnetMask);
        }

        if (wirelessNetworkInfo.gateway != null && !wirelessNetworkInfo.gateway.isEmpty()) {
            wirelessParametersMap.put("wireless.gateway", wirelessNetworkInfo.gateway);
        }

        if (wirelessNetworkInfo.radioEnabled != null) {
            wirelessParametersMap.put("wireless.radio", wirelessNetworkInfo.radioEnabled ? "enabled" : "disabled");
        }

        if (wirelessNetworkInfo.securityType != null) {
            // populateWirelessNetworkInfo reverses this with toUpperCase and valueOf, so a value
            // read back matches only if the constant's name equals its own uppercase form.
            wirelessParametersMap.put("wireless.security", wirelessNetworkInfo.securityType.name().toLowerCase());
        }

        if (wirelessNetworkInfo.cryptoType != null) {
            wirelessParametersMap.put("wireless.crypto", wirelessNetworkInfo.cryptoType.name().toLowerCase());
        }

        if (wirelessNetworkInfo.ssid != null && !wirelessNetworkInfo.ssid.isEmpty()) {
            wirelessParametersMap.put("wireless.ssid", wirelessNetworkInfo.ssid);
        }

        if (wirelessNetworkInfo.bssid != null && !wirelessNetworkInfo.bssid.isEmpty()) {
            wirelessParametersMap.put("wireless.bssid", wirelessNetworkInfo.bssid);
        }

        if (wirelessNetworkInfo.channel != null) {
            // Byte.toString gives signed decimal text, so 11 becomes "11".
            wirelessParametersMap.put("wireless.channel", Byte.toString(wirelessNetworkInfo.channel));
        }

        if (wirelessNetworkInfo.wirelessKey != null) {
            // The cast throws ClassCastException if the stored key object is not a String.
            wirelessParametersMap.put("wireless.key", (String) wirelessNetworkInfo.wirelessKey);
        }

        return wirelessParametersMap;
    }

    /**
     * Only fields whose keys are present are overwritten. Parsing errors propagate: a bad channel
     * throws NumberFormatException, and an unknown crypto or security name makes valueOf throw
     * IllegalArgumentException.
     */
    public static void populateWirelessNetworkInfo(WirelessNetworkInfo wirelessNetworkInfo, Map<String, String> wirelessParametersMap) throws NumberFormatException {
        if (wirelessParametersMap.containsKey("wireless.snmp")) {
            // Only the exact, case-sensitive text "enabled" yields true; "Enabled" or "on" yields
            // false.
            wirelessNetworkInfo.snmpEnabled = wirelessParametersMap.get("wireless.snmp").equals("enabled");
        }

        if (wirelessParametersMap.containsKey("wireless.dhcp")) {
            wirelessNetworkInfo.dhcpEnabled = wirelessParametersMap.get("wireless.dhcp").equals("enabled");
        }

        if (wirelessParametersMap.containsKey("wireless.ip_address")) {
            wirelessNetworkInfo.address = wirelessParametersMap.get("wireless.ip_address");
        }

        if (wirelessParametersMap.containsKey("wireless.subnet_mask")) {
            wirelessNetworkInfo.subnetMask = wirelessParametersMap.get("wireless.subnet_mask");
        }

        if (wirelessParametersMap.containsKey("wireless.gateway")) {
            wirelessNetworkInfo.gateway = wirelessParametersMap.get("wireless.gateway");
        }

        if (wirelessParametersMap.containsKey("wireless.bssid")) {
            wirelessNetworkInfo.bssid = wirelessParametersMap.get("wireless.bssid");
        }

        if (wirelessParametersMap.containsKey("wireless.channel")) {
            // Accepts only -128 to 127, so "300" throws NumberFormatException.
            wirelessNetworkInfo.channel = Byte.parseByte(wirelessParametersMap.get("wireless.channel"));
        }

        // Country and the "wireless_physical_address" MAC entry are only read here;
        // buildWirelessParametersMap never writes them.
        if (wirelessParametersMap.containsKey("wireless.country")) {
            wirelessNetworkInfo.country = wirelessParametersMap.get("wireless.country");
        }

        if (wirelessParametersMap.containsKey("wireless.crypto")) {
            wirelessNetworkInfo.cryptoType = WirelessCryptoType.valueOf(wirelessParametersMap.get("wireless.crypto").toUpperCase());
        }

        if (wirelessParametersMap.containsKey("wireless.radio")) {
            wirelessNetworkInfo.radioEnabled = wirelessParametersMap.get("wireless.radio").equals("enabled");
        }

        if (wirelessParametersMap.containsKey("wireless.security")) {
            wirelessNetworkInfo.securityType = WirelessSecurityType.valueOf(wirelessParametersMap.get("wireless.security").toUpperCase());
        }

        if (wirelessParametersMap.containsKey("wireless.ssid")) {
            wirelessNetworkInfo.ssid = wirelessParametersMap.get("wireless.ssid");
        }

        if (wirelessParametersMap.containsKey("wireless_physical_address")) {
            wirelessNetworkInfo.macAddress = wirelessParametersMap.get("wireless_physical_address");
        }

        // The key's presence only sets the field to an empty string; the map's value for it is not
        // copied.
        if (wirelessParametersMap.containsKey("wireless.key")) {
            wirelessNetworkInfo.wirelessKey = "";
        }
    }
}
