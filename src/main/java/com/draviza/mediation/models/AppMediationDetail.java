package com.draviza.mediation.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The app's mediation config as the server sends it; flags and numbers arrive as strings. */
public class AppMediationDetail {

    public String mediationMode;
    public String childDirected;
    public String isRtb;
    public String supportURL;
    public String gpMoreAppsURL;
    public String gpRateUsURL;
    public String deviceID;
    public String appID;
    public String region;
    public String sessionToken;
    public String adsQueueType;
    public String isHideAds;
    /**
     * The JSON key is "placeholders", not the field name, so the annotation must stay if the field
     * is renamed.
     */
    @SerializedName("placeholders")
    public List<Sequences> sequences;
    public List<ADIDS> adIDsDetail;

    /** One placeholder's scene: its networks for each format, fail-overs and skip flags. */
    public static class Sequences {
        /**
         * Placeholder index as a string; for example, "1" gives Placeholder1 and "0" gives
         * Default.
         */
        public String seqTitleID;
        public String isFirstSkip;
        public String isFirstSkipRewardedVideo;
        public String isFirstSkipInteractive;
        public String failOverAdID;
        public String failOverAdIDRewardedVideo;
        public String failOverAdIDInteractive;
        public String failOverAdIDBanner;
        public String failOverAdIDNative;
        public List<AdDetail> interstitialAdsDetail;
        public List<AdDetail> rewardedVideoAdsDetail;
        public List<AdDetail> interactiveAdsDetail;
        public List<AdDetail> nativeAdsDetail;
        public String nativeWidth;
        public String nativeHeight;
        /**
         * Unlike the string flags, these are JSON booleans, and an absent key means false.
         */
        public boolean nativeEnabled;
        public List<AdDetail> bannerAdsDetail;
        public String bannerSize;
        public String bannerPosition;
        public boolean bannerEnabled;
        /**
         * A single object rather than a list; its size and enabled fields carry the icon's
         * settings.
         */
        public AdDetail iconAdsDetail;
    }

    /** One network of a list; the icon block also carries its size and whether it is shown. */
    public static class AdDetail {
        public String adID;
        public String size;
        public boolean enabled;
    }

    /** One ad id: its type, its platform and the id itself. */
    public static class ADIDS {
        /**
         * OS is a platform index: "0" Google, "1" Amazon. An id with any other value changes no
         * key.
         */
        public String adValueType;
        public String OS;
        public String adValue;
    }
}
