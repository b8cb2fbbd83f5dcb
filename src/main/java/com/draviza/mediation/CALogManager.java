/*
 * Builds one line from method, title and message and writes it under the caller's class name,
 * dropping it whenever the shared instance's enabled flag is off.
 */
package com.draviza.mediation;

import android.util.Log;

/** The SDK's log; silent until DraviZa.EnableLog(true). */
public class CALogManager {

    public enum LogType { INFO, DEV }

    private static CALogManager instance;

    boolean enabled = false;

    public static CALogManager Instance() {
        if (instance == null) {
            instance = new CALogManager();
        }
        return instance;
    }

    public void Log(LogType type, String className, String methodName, String title, String message) {
        if (!enabled) {
            return;
        }
        String line = methodName + " " + title + " " + message;
        // INFO lines go to Log.i; DEV lines, and a null type, fall through to Log.d.
        if (type == LogType.INFO) {
            Log.i(className, line);
        } else {
            Log.d(className, line);
        }
    }
}
