/*
 * One scene's banner setup. Size and position start as Banner and Bottom, and keep those values
 * when a sequence has no banner list.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.BannerAdNetwork;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;

public class BannerSettings {
    public BannerAdNetwork failOverAdNetwork;
    public BannerAdNetwork[] adNetworks;
    public BannerSize size = BannerSize.Banner;
    public BannerPosition position = BannerPosition.Bottom;
    public boolean enabled;
}
