package com.draviza.mediation.config;

import com.draviza.mediation.constants.AdFormat;

/** What the mediation server's replies are handed to. */
public interface MediationCallback {

    /**
     * Gets the config JSON, or the exception text when the config request failed.
     */
    void onConfigResponse(String appJson);

    void onRtbResponse(String appJson, AdFormat adFormat, int type);

    void onStatsResponse(String appJson, String statsArray);

    void onStatsSent(String response, String statsArray);
}
