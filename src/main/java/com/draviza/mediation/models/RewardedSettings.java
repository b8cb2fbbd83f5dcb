/*
 * One scene's rewarded video networks, fail-over network and first-skip flag.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.RewardedAdNetwork;

public class RewardedSettings {
    public boolean isFirstSkip;
    public RewardedAdNetwork failOverAdNetwork;
    public RewardedAdNetwork[] adNetworks;
}
