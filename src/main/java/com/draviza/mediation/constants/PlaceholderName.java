package com.draviza.mediation.constants;

/** The placeholders a scene can stand for. */
public enum PlaceholderName {
    Default, Placeholder1, Placeholder2, Placeholder3, Placeholder4;

    /**
     * Server index by declaration order: 0 Default, 1 Placeholder1; others null.
     */
    public static PlaceholderName fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
