/*
 * JNA callback interface whose single invoke method is called from native code with a CNetDevice.
 */
package com.obderix.sdk.internal;

import com.sun.jna.Callback;

public interface CDiscoveryCallback extends Callback {

    void invoke(CNetDevice device);
}
