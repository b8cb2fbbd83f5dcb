/*
 * One scene's interstitial networks, fail-over network and first-skip flag; an unknown network id
 * leaves a null entry.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InterstitialAdNetwork;

public class InterstitialSettings {
    public boolean isFirstSkip;
    public InterstitialAdNetwork failOverAdNetwork;
    public InterstitialAdNetwork[] adNetworks;
}
