package com.draviza.mediation.constants;

/** Where a banner is shown. */
public enum BannerPosition {
    Top, Bottom;

    /**
     * 0 is Top and 1 is Bottom; reordering changes the server's meaning.
     */
    public static BannerPosition fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
