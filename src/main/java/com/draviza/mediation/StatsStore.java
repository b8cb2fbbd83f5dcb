package com.draviza.mediation;

import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StringHelper;

import org.json.JSONArray;
import org.json.JSONException;

/** The ad stats recorded and not yet reported, kept as a JSON array in the preferences. */
public class StatsStore {

    private static final String STATS_KEY = "stats";

    /** The stored stats as a JSON array string, or "" when there are none. */
    public static String getStats() {
        return PrefsHelper.getString(STATS_KEY, "");
    }

    /** Drops the reported stats, which are the front of the stored array; any added since stay. */
    public static void updateStats(String reported) {
        try {
            // The reported batch's length is how many entries to drop; null or blank drops none.
            int sent = StringHelper.isValid(reported) ? new JSONArray(reported).length() : 0;
            String stats = getStats();
            // Example: stored [n1,n2,n3] with reported [n1,n2] leaves [n3].
            JSONArray stored = new JSONArray(StringHelper.isValid(stats) ? stats : "[]");
            JSONArray left = new JSONArray();
            for (int i = sent; i < stored.length(); i++) {
                left.put(stored.get(i));
            }
            // An empty remainder is stored as "" rather than "[]", so getStats keeps "" for none.
            PrefsHelper.putString(STATS_KEY, left.length() > 0 ? left.toString() : "");
        } catch (JSONException e) {
            // Malformed JSON in either string writes nothing, so the stored stats stay as they
            // were.
            CALogManager.Instance().Log(CALogManager.LogType.DEV, StatsStore.class.getSimpleName(), DeviceUtils.getMethodName(), "stats not updated", e.getMessage());
        }
    }
}
