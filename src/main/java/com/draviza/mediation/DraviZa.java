/*
 * Holds the SDK's shared state behind Instance(). initialize stores the activity, registers this
 * instance with EventDispatcher and asks AppConfigManager to start. When a config event later
 * arrives, onEvent parses its JSON with Gson into AppMediationDetail and hands it, with this
 * instance, to AppConfigManager.applyMediationDetail; the tests read the result back from
 * scenesArray, adIDList, isHideAds and the placeholder data set. PrefsHelper opens preferences
 * through getActivity, so initialize must run before anything touches preferences.
 */
package com.draviza.mediation;

import android.app.Activity;

import com.draviza.mediation.config.AppConfigManager;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.events.AppJsonEvent;
import com.draviza.mediation.events.EventDispatcher;
import com.draviza.mediation.events.EventListener;
import com.draviza.mediation.models.AdIDList;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.models.PlaceholderDataSet;
import com.draviza.mediation.models.Scene;
import com.google.gson.Gson;

/** The SDK: started from an activity, it holds the mediation config the server sends. */
public class DraviZa implements EventListener {

    private static DraviZa instance;

    public AdIDList adIDList = new AdIDList();
    public boolean ChildDirected;
    public String supportEmail;
    public String gpMoreAppsURL;
    public String gpRateUsURL;
    public boolean isHideAds;
    public Scene[] scenesArray;
    public boolean autoMediation;
    public DraviZaShowAdMechanism showAdMechanism = DraviZaShowAdMechanism.RoundRobin;

    /**
     * Final and created once, so anyone holding the returned object sees every later change made
     * to it.
     */
    private final PlaceholderDataSet placeholderDataSet = new PlaceholderDataSet();
    private Activity activity;

    public static DraviZa Instance() {
        if (instance == null) {
            instance = new DraviZa();
        }
        return instance;
    }

    /** Starts the SDK: listens for the app's config and asks the server for it. */
    public void initialize(Activity activity, String gaId) {
        this.activity = activity;
        // Registering before initAds lets a config event raised during that call reach this
        // instance; the dispatcher keeps a set, so calling initialize again does not add it twice.
        EventDispatcher.getInstance().addListener(this);
        AppConfigManager.getInstance().initAds(activity, gaId);
    }

    @Override
    public void onEvent(AppJsonEvent event) {
        // Gson fills fields by name, so flags and numbers stay strings here until
        // applyMediationDetail converts them.
        AppMediationDetail detail = new Gson().fromJson(event.getAppJson(), AppMediationDetail.class);
        AppConfigManager.getInstance().applyMediationDetail(detail, this);
    }

    public void EnableLog(boolean enable) {
        CALogManager.Instance().enabled = enable;
    }

    public void setAutoMediation(boolean autoMediation) {
        this.autoMediation = autoMediation;
    }

    public void setShowAdMechanism(DraviZaShowAdMechanism showAdMechanism) {
        this.showAdMechanism = showAdMechanism;
    }

    public PlaceholderDataSet getPlaceholderDataSet() {
        return placeholderDataSet;
    }

    public Activity getActivity() {
        return activity;
    }
}
