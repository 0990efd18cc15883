/*
 * Starts and stops network device discovery in the native library. The caller's callback is
 * wrapped in a bridge that turns each native device record into a NetDevice before passing it on.
 * The most recent bridge is held in a static field.
 */
package com.obderix.sdk;

import com.obderix.sdk.internal.CDiscoveryCallback;
import com.obderix.sdk.internal.CLibrary;
import com.obderix.sdk.internal.CNetDevice;
import com.sun.jna.Pointer;

/**
 * Class which regroups functions to find devices without being connected.
 * Mainly used to find the network printers.
 */
public class Discovery  {
    /**
     * Keeps the bridge reachable while native code may call it, since JNA callbacks that are
     * garbage collected can no longer be invoked; each new start replaces it.
     */
    private static DiscoveryCallbackBridge activeBridge;

    public static int startDeviceDiscovery(DiscoveryCallback callback)
    {
        DiscoveryCallbackBridge bridge = new DiscoveryCallbackBridge(callback);
        activeBridge = bridge;
        return CLibrary.INSTANCE.obderix_discovery_start(bridge, Pointer.NULL);
    }

    public static void stopDeviceDiscovery() {
        CLibrary.INSTANCE.obderix_discovery_stop();
    }

    public interface DiscoveryCallback {
        void invoke(NetDevice p);
    }

    private static class DiscoveryCallbackBridge implements CDiscoveryCallback {
        DiscoveryCallback callback;

        public DiscoveryCallbackBridge(DiscoveryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void invoke(CNetDevice p) {
            // With a null callback, native reports are received but dropped.
            if (callback != null) {
                NetDevice device = new NetDevice(p);
                callback.invoke(device);
            }
        }
    }
}
