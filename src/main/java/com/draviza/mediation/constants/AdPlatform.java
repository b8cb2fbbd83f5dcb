package com.draviza.mediation.constants;

/** The store platforms that ad ids are kept for. */
public enum AdPlatform {
    Google, Amazon;

    /**
     * "0" is Google and "1" is Amazon; "2" gives null, and such ids are ignored.
     */
    public static AdPlatform fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
