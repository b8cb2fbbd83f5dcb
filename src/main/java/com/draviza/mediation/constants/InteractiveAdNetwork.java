package com.draviza.mediation.constants;

/** Interactive networks; only the house network's adapter is in this project. */
public enum InteractiveAdNetwork {
    DRAVIZA;

    /**
     * Index 0 is the only network; out of range gives null.
     */
    public static InteractiveAdNetwork fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
