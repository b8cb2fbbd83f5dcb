package com.draviza.mediation.constants;

/** Banner networks; only the house network's adapter is in this project. */
public enum BannerAdNetwork {
    CONSOLIADSBANNER;

    /**
     * Index 0 is the only network; anything else gives null.
     */
    public static BannerAdNetwork fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
