/*
 * fromInteger maps an ordinal to its size, e.g. 1 to MediumRectangle; any other number gives null.
 */
package com.draviza.mediation.constants;

/** Banner sizes. */
public enum BannerSize {
    Banner, MediumRectangle;

    public static BannerSize fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
