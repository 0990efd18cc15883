package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.containers.NetworkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is an internal utility class used to build/process network parameter data.
 * <p><b>Important Note:</b><br>
 * This class should not be used directly. Developers should instead access these commands
 * through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class NetworkParametersUtil {

    /**
     * Builds the input map passed into the command for setting network parameters
     * 
     * @param networkInfo The network information to build the map
     * 
     * @return The map containing the network parameters
     */
    public static Map<String, String> buildNetworkParametersMap(NetworkInfo networkInfo) {
        // record values in command
        Map<String, String> networkMap = new LinkedHashMap<String, String>();

        // network properties
        if (null != networkInfo.snmpEnabled)
            networkMap.put("ethernet.snmp", networkInfo.snmpEnabled ? "enabled" : "disabled");
        // As with the SNMP flag, each value is sent only when set, and booleans go out as
        // "enabled" or "disabled". An empty string is skipped like null, so these fields are never
        // sent blank.
        if (null != networkInfo.dhcpEnabled)
            networkMap.put("ethernet.dhcp", networkInfo.dhcpEnabled ? "enabled" : "disabled");
        if (null != networkInfo.address && !networkInfo.address.isEmpty())
            networkMap.put("ethernet.ip_address", networkInfo.address);
        if (null != networkInfo.subnetMask && !networkInfo.subnetMask.isEmpty())
            networkMap.put("ethernet.subnet_mask", networkInfo.subnetMask);
        if (null != networkInfo.gateway && !networkInfo.gateway.isEmpty())
            networkMap.put("ethernet.gateway", networkInfo.gateway);
        if (null != networkInfo.dnsName && !networkInfo.dnsName.isEmpty())
            networkMap.put("ethernet.dns_name", networkInfo.dnsName);

        return networkMap;
    }

    /**
     * Populates information regarding network values into an {@link NetworkInfo} object
     * 
     * @param networkInfo The networkInfo to populate
     * @param settingsMap The network setting values keyed by setting name
     */
    public static void populateNetworkInfo(NetworkInfo networkInfo, Map<String, String> settingsMap) {
        // Only keys present in settingsMap change the object; other fields keep their previous
        // values. Any value other than exactly "enabled" reads as false.
        if (settingsMap.containsKey("ethernet.snmp")) {
            networkInfo.snmpEnabled = settingsMap.get("ethernet.snmp").equals("enabled");
        }

        if (settingsMap.containsKey("ethernet.dhcp")) {
            networkInfo.dhcpEnabled = settingsMap.get("ethernet.dhcp").equals("enabled");
        }

        if (settingsMap.containsKey("ethernet.ip_address")) {
            networkInfo.address = settingsMap.get("ethernet.ip_address");
        }

        if (settingsMap.containsKey("ethernet.subnet_mask")) {
            networkInfo.subnetMask = settingsMap.get("ethernet.subnet_mask");
        }

        if (settingsMap.containsKey("ethernet.gateway")) {
            networkInfo.gateway = settingsMap.get("ethernet.gateway");
        }

        // The MAC address comes from physical_address, which has no ethernet prefix.
        // buildNetworkParametersMap never writes it.
        if (settingsMap.containsKey("physical_address")) {
            networkInfo.macAddress = settingsMap.get("physical_address");
        }

        if (settingsMap.containsKey("ethernet.dns_name")) {
            networkInfo.dnsName = settingsMap.get("ethernet.dns_name");
        }
    }

}
