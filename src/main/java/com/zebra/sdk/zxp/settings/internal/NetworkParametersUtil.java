package com.zebra.sdk.zxp.settings.internal;

import com.zebra.sdk.common.card.containers.NetworkInfo;
import com.zebra.sdk.settings.Setting;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkParametersUtil {

    /**
     * Builds a network parameters map
     *
     * @param networkInfo user created NetworkInfo object
     * @return LinkedHashMap containing keys and values of network settings
     */
    public  static Map<String, String> buildNetworkParametersMap(final NetworkInfo networkInfo)
    {
        // Insertion order is kept, so DHCP mode always comes before the address fields when the
        // map is iterated.
        Map<String, String> networkMap = new LinkedHashMap<>();
        // Null fields and empty strings are left out rather than sent as blanks. An all-null
        // NetworkInfo gives an empty map.
        if(networkInfo.dhcpEnabled != null)
            networkMap.put("ethernet.dhcp", networkInfo.dhcpEnabled ? "enabled" : "disabled");
        if(networkInfo.address != null && !networkInfo.address.isEmpty())
            networkMap.put("ethernet.ip_address", networkInfo.address);
        if(networkInfo.subnetMask != null && !networkInfo.subnetMask.isEmpty())
            networkMap.put("ethernet.subnet_mask", networkInfo.subnetMask);
        if(networkInfo.gateway != null && !networkInfo.gateway.isEmpty())
            networkMap.put("ethernet.gateway", networkInfo.gateway);
        return networkMap;
    }

/**
     * Updates Network info object values to contain currently assigned values to the printer
     *
     * @param networkInfo user created NetworkInfo object
     * @param settings    the settings retrieved from the printer
     */
    public static void populateNetworkInfo(final NetworkInfo networkInfo,
                                           final Map<String, Setting> settings)
    {
        // Only keys present in settings overwrite fields; other fields keep their previous values.
        // Any value other than "enabled" reads as DHCP disabled.
        if(settings.containsKey("ethernet.dhcp")){
            networkInfo.dhcpEnabled = (settings.get("ethernet.dhcp").getValue().equals("enabled") ? true : false);
        }
        if(settings.containsKey("ethernet.ip_address")){
            networkInfo.address = settings.get("ethernet.ip_address").getValue();
        }
        if(settings.containsKey("ethernet.subnet_mask")){
            networkInfo.subnetMask = settings.get("ethernet.subnet_mask").getValue();
        }
        if(settings.containsKey("ethernet.gateway")){
            networkInfo.gateway = settings.get("ethernet.gateway").getValue();
        }
        // The MAC address is only ever read back; buildNetworkParametersMap never writes it.
        if(settings.containsKey("physical_address")){
            networkInfo.macAddress = settings.get("physical_address").getValue();
        }
    }
}
