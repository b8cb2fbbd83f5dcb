/*
 * One scene's native networks and fail-over network, with the width and height from the config,
 * e.g. 300 by 250.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.AdNetworkNameNative;

public class NativeSettings {
    public AdNetworkNameNative failOverAdNetwork;
    public AdNetworkNameNative[] adNetworks;
    public int width;
    public int height;
    public boolean enabled;
}
