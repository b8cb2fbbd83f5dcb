package com.draviza.mediation.constants;

/** Rewarded video networks; only the house network's adapter is in this project. */
public enum RewardedAdNetwork {
    CONSOLIADSREWARDEDVIDEO;

    /**
     * Only index 0 maps; any other value comes back null.
     */
    public static RewardedAdNetwork fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
