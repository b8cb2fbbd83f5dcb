/*
 * fromInteger turns 0 into Small and 1 into Large; any other number gives null.
 */
package com.draviza.mediation.constants;

/** Icon ad sizes. */
public enum IconSize {
    Small, Large;

    public static IconSize fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
