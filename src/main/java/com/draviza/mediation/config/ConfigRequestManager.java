/*
 * Sends requests to the mediation server. init stores the context and ad id, then triggers
 * AppConfigManager.sendStatsNow; sendStats builds a JSON body on a new thread, posts it to
 * serverUrl plus "stats" and hands the reply or failure to a MediationCallback on the main looper.
 * init must run before sendStats, because the body reads the stored context, the ad id and the
 * session token from preferences.
 */
package com.draviza.mediation.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StringHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Talks to the mediation server: sends the stats and hands its replies back on the main looper. */
public class ConfigRequestManager {

    /** The mediation server's address; a caller may point it elsewhere before the start. */
    public static String serverUrl = "http://localhost:8080/";

    private static ConfigRequestManager instance;

    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread made the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String gaId;

    public static ConfigRequestManager getInstance() {
        if (instance == null) {
            instance = new ConfigRequestManager();
        }
        return instance;
    }

    public void init(Context context, String gaId) {
        this.context = context;
        this.gaId = gaId;
        AppConfigManager.getInstance().sendStatsNow();
    }

    /**
     * POSTs the stats on a background thread. Call type 2 asks for the config, so its reply goes
     * to onStatsResponse and a failure to onConfigResponse; other replies go to onStatsSent, and
     * on a failure the stats stay stored for the next send.
     */
    public void sendStats(Activity activity, String tag, MediationCallback callback, int mediationCallType, String statsArray) {
        // Each call starts its own thread, so two sends can overlap and their callbacks can come
        // back in either order.
        new Thread(() -> {
            try {
                JSONObject request = new JSONObject();
                request.put("gaId", gaId);
                request.put("packageName", context.getPackageName());
                request.put("sessionToken", PrefsHelper.getString("sessionToken", ""));
                request.put("sendStatsFlag", AppConfigManager.getInstance().getSendStatsFlag());
                request.put("mediationCallType", mediationCallType);
                // A null or blank stats string goes out as an empty array; text that is not a JSON
                // array throws into the catch below.
                request.put("stats", new JSONArray(StringHelper.isValid(statsArray) ? statsArray : "[]"));
                String reply = post(request.toString());
                // Both the reply and the stats this request carried are passed on, so the callback
                // knows which records the reply covers.
                mainHandler.post(() -> {
                    if (mediationCallType == 2) {
                        callback.onStatsResponse(reply, statsArray);
                    } else {
                        callback.onStatsSent(reply, statsArray);
                    }
                });
            } catch (IOException | JSONException e) {
                CALogManager.Instance().Log(CALogManager.LogType.DEV, tag, DeviceUtils.getMethodName(), "stats request failed", e.toString());
                // Other call types get no callback on failure, only the log line.
                if (mediationCallType == 2) {
                    mainHandler.post(() -> callback.onConfigResponse(e.toString()));
                }
            }
        }).start();
    }

    private String post(String body) throws IOException {
        // serverUrl is read on every send, so changing it affects all later requests.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "stats").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status of 400 or above becomes an IOException, e.g. a 500 gives "HTTP 500", and
            // sendStats treats it as a failure.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on both success and failure, releasing the connection.
            connection.disconnect();
        }
    }
}
