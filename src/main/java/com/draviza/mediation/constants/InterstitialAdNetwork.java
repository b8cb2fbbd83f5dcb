package com.draviza.mediation.constants;

/** Interstitial networks; only the house network's adapter is in this project. */
public enum InterstitialAdNetwork {
    DRAVIZA;

    /**
     * 0 maps to DRAVIZA; an unknown id such as 7 gives null.
     */
    public static InterstitialAdNetwork fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
