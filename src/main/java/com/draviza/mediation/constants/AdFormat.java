package com.draviza.mediation.constants;

/** The ad formats. */
public enum AdFormat {
    /**
     * Keys RtbResponseParser's stored replies; it keeps one per value.
     */
    Interstitial, Rewarded, Interactive, Native, Banner, Icon
}
