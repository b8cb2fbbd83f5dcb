/*
 * Keeps the last parsed reply for each ad format in an EnumMap. handleResponse replaces a format's
 * entry only when the text parses as a JSON object; otherwise it logs the text and the earlier
 * entry stays. getResponse returns that entry, or null when none has arrived.
 */
package com.draviza.mediation.adstate;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;

/** Keeps the latest real-time-bidding reply of each ad format. */
public class RtbResponseParser {

    private static RtbResponseParser instance;

    private final EnumMap<AdFormat, JSONObject> responses = new EnumMap<>(AdFormat.class);

    public static RtbResponseParser getInstance() {
        if (instance == null) {
            instance = new RtbResponseParser();
        }
        return instance;
    }

    /**
     * type only appears in the log line; it does not affect what is stored.
     */
    public void handleResponse(String json, AdFormat format, int type) {
        try {
            responses.put(format, new JSONObject(json));
        } catch (JSONException e) {
            CALogManager.Instance().Log(CALogManager.LogType.DEV, getClass().getSimpleName(), DeviceUtils.getMethodName(), "RTB reply of type " + type + " is not JSON", json);
        }
    }

    public JSONObject getResponse(AdFormat format) {
        return responses.get(format);
    }
}
