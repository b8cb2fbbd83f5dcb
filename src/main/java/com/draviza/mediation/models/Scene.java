package com.draviza.mediation.models;

import com.draviza.mediation.constants.PlaceholderName;

/** The settings of one placeholder for every ad format. */
public class Scene {
    /**
     * Scenes keep the server's sequence order, so this name and the array position can differ;
     * positions are kept in PlaceholderDataSet.
     */
    public PlaceholderName placeholderName;
    public InterstitialSettings interstitialSettings;
    public RewardedSettings rewardedSettings;
    public InteractiveSettings interactiveSettings;
    public NativeSettings nativeSettings;
    public BannerSettings bannerSettings;
    public IconSettings iconSettings;
}
