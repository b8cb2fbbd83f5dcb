package com.draviza.mediation.constants;

/** Icon networks; only the house network's adapter is in this project. */
public enum IconAdNetwork {
    CONSOLIADSICONAD;

    /**
     * Only index 0 maps; other values yield null rather than throwing.
     */
    public static IconAdNetwork fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
