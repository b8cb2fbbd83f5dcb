package com.draviza.mediation.constants;

/** Native networks; only the house network's adapter is in this project. */
public enum AdNetworkNameNative {
    CONSOLIADSNATIVE;

    /**
     * Only 0 maps to a network; any other index gives null.
     */
    public static AdNetworkNameNative fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
