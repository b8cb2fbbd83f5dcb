package com.draviza.mediation.events;

/** Carries the app's mediation config JSON to the listeners. */
public class AppJsonEvent {

    /**
     * Raw JSON; DraviZa.onEvent parses it into an AppMediationDetail.
     */
    private final String appJson;

    public AppJsonEvent(String appJson) {
        this.appJson = appJson;
    }

    public String getAppJson() {
        return appJson;
    }
}
