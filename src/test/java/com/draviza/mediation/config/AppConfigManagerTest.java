/*
 * Runs the SDK under Robolectric against a local MediationServer that serves a config file. It
 * checks that a start fetches, applies and saves the config, that an offline start replays the
 * saved copy, and how stats and RTB replies are handled. Replies are posted to the main looper
 * from background threads, so tests drive that looper with await or startOffline before asserting.
 * setUp resets the singletons and points serverUrl at each new server.
 */
package com.draviza.mediation.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsStore;
import com.draviza.mediation.adstate.RtbResponseParser;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.BannerAdNetwork;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.IconSize;
import com.draviza.mediation.constants.InterstitialAdNetwork;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.events.EventDispatcher;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.models.Scene;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.MediationServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {

    // Placeholder1 shows only the house interstitial; Default only the house rewarded video;
    // Placeholder2 has two interstitial networks and banner, native and icon blocks.
    private static final String CONFIG = """
            {"mediationMode": "test", "childDirected": "1", "adsQueueType": "priority", "isHideAds": "1",
             "placeholders": [
              {"seqTitleID": "1", "isFirstSkip": "1", "failOverAdID": "0", "interstitialAdsDetail": [{"adID": "0"}]},
              {"seqTitleID": "0", "rewardedVideoAdsDetail": [{"adID": "0"}]},
              {"seqTitleID": "2", "interstitialAdsDetail": [{"adID": "0"}, {"adID": "7"}],
               "failOverAdIDBanner": "0", "bannerAdsDetail": [{"adID": "0"}], "bannerSize": "1",
               "bannerPosition": "0", "bannerEnabled": true,
               "nativeAdsDetail": [{"adID": "0"}], "nativeWidth": "300", "nativeHeight": "250", "nativeEnabled": true,
               "iconAdsDetail": {"adID": "0", "size": "1", "enabled": true}}],
             "adIDsDetail": [
              {"adValueType": "0", "OS": "0", "adValue": "google-key"},
              {"adValueType": "0", "OS": "1", "adValue": "amazon-key"},
              {"adValueType": "3", "OS": "2", "adValue": "other-platform"}]}
            """;
    /**
     * trim drops the leading whitespace so substring(1) cuts only the opening brace, giving CONFIG
     * with a "completed" message field added at the front.
     */
    private static final String COMPLETED = "{\"message\": \"completed\", " + CONFIG.trim().substring(1);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MediationServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The SDK's parts are process-wide singletons; each test starts as a new process would.
        for (Class<?> type : new Class<?>[] {DraviZa.class, AppConfigManager.class, ConfigRequestManager.class, EventDispatcher.class, RtbResponseParser.class}) {
            // Each listed class keeps its shared object in a static field named instance; setting
            // it to null makes the next getter build a fresh one.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Path config = folder.newFile("config.json").toPath();
        Files.writeString(config, CONFIG);
        // serverUrl is built from server.port, so it always matches the port the server actually
        // took.
        server = new MediationServer(0, config);
        ConfigRequestManager.serverUrl = "http://localhost:" + server.port + "/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startFetchesAndAppliesTheServerConfig() throws Exception {
        DraviZa.Instance().initialize(activity, "ga-1");
        // scenesArray stays null until the config reply is applied on the main looper, so it marks
        // the end of the start.
        await(() -> DraviZa.Instance().scenesArray != null);

        assertEquals(3, DraviZa.Instance().scenesArray.length);
        // Placeholder2 also lists network 0 but adds 7, so only Placeholder1 is expected in the
        // house-only interstitial set.
        assertEquals(Set.of(PlaceholderName.Placeholder1), DraviZa.Instance().getPlaceholderDataSet().draviZaInterstitialPlaceholders);
        assertEquals("google-key", DraviZa.Instance().adIDList.dravizaAppKeyGoogle);
        String token = PrefsHelper.getString("sessionToken", "");
        assertFalse(token.isEmpty());
        assertTrue(PrefsHelper.getString("appJson", "").contains(token));
        // A flag of 0 follows a fresh config from the server; the offline test expects 1 after a
        // replay.
        assertEquals(0, AppConfigManager.getInstance().getSendStatsFlag());
    }

    @Test
    public void offlineStartReplaysTheSavedConfig() throws Exception {
        DraviZa.Instance().initialize(activity, "ga-1");
        await(() -> DraviZa.Instance().scenesArray != null);
        // With the server gone, the second start's request fails, so any config must come from the
        // saved appJson.
        server.stop();
        DraviZa.Instance().scenesArray = null;

        DraviZa.Instance().initialize(activity, "ga-1");
        await(() -> DraviZa.Instance().scenesArray != null);

        assertEquals(3, DraviZa.Instance().scenesArray.length);
        assertEquals(1, AppConfigManager.getInstance().getSendStatsFlag());
    }

    @Test
    public void sendStatsReportsStoredStatsAndClearsThem() throws Exception {
        DraviZa.Instance().initialize(activity, "ga-1");
        await(() -> DraviZa.Instance().scenesArray != null);
        PrefsHelper.putString("stats", "[{\"type\":\"impression\"},{\"type\":\"click\"}]");

        AppConfigManager.getInstance().sendStats(1);
        // The store empties once the reply to this send is handled, and the server should then
        // hold both records.
        await(() -> StatsStore.getStats().isEmpty());
        assertEquals(2, server.stats.size());

        int requests = server.requests;
        AppConfigManager.getInstance().sendStats(1);
        // The store is already empty here; the test expects sendStats(1) and sendStatsNow together
        // to reach the server only once.
        AppConfigManager.getInstance().sendStatsNow();
        await(() -> server.requests > requests);
        Thread.sleep(200);
        assertEquals(requests + 1, server.requests);
    }

    @Test
    public void completedReplyAppliesTheConfig() throws Exception {
        // Starts with no reachable server, so nothing from the network interferes with the direct
        // callback calls below.
        startOffline();
        PrefsHelper.putString("stats", "[{\"n\":1},{\"n\":2},{\"n\":3}]");

        // Called as the server reply would be: the config is applied, and the two reported records
        // are dropped from the front of the three stored.
        AppConfigManager.getInstance().onStatsResponse(COMPLETED, "[{\"n\":1},{\"n\":2}]");

        DraviZa sdk = DraviZa.Instance();
        Scene[] scenes = sdk.scenesArray;
        // Scenes keep the order of the placeholders list, and seqTitleID picks each placeholder by
        // ordinal: 1 is Placeholder1, 0 is Default, 2 is Placeholder2.
        assertEquals(PlaceholderName.Placeholder1, scenes[0].placeholderName);
        assertEquals(PlaceholderName.Default, scenes[1].placeholderName);
        assertEquals(PlaceholderName.Placeholder2, scenes[2].placeholderName);
        // Each placeholder points at its scene's position, and Default's position is also kept in
        // defaultIndex.
        assertEquals(Integer.valueOf(2), sdk.getPlaceholderDataSet().indexByPlaceholder.get(PlaceholderName.Placeholder2));
        assertEquals(1, sdk.getPlaceholderDataSet().defaultIndex);
        assertEquals(Set.of(PlaceholderName.Placeholder1), sdk.getPlaceholderDataSet().draviZaInterstitialPlaceholders);
        assertEquals(Set.of(PlaceholderName.Default), sdk.getPlaceholderDataSet().draviZaRewardedPlaceholders);
        assertEquals(Set.of(PlaceholderName.Placeholder2), sdk.getPlaceholderDataSet().draviZaBannerPlaceholders);
        assertEquals(Set.of(PlaceholderName.Placeholder2), sdk.getPlaceholderDataSet().draviZaNativePlaceholders);
        assertEquals(Set.of(PlaceholderName.Placeholder2), sdk.getPlaceholderDataSet().draviZaIconPlaceholders);
        // isFirstSkip "1" reads as true and failOverAdID "0" as the house network; a sequence with
        // no failOverAdID keeps a null fail-over.
        assertTrue(scenes[0].interstitialSettings.isFirstSkip);
        assertEquals(InterstitialAdNetwork.DRAVIZA, scenes[0].interstitialSettings.failOverAdNetwork);
        assertNull(scenes[1].interstitialSettings.failOverAdNetwork);
        // Ad id 7 has no InterstitialAdNetwork, so its slot holds null.
        assertArrayEquals(new InterstitialAdNetwork[] {InterstitialAdNetwork.DRAVIZA, null}, scenes[2].interstitialSettings.adNetworks);
        assertEquals(BannerAdNetwork.CONSOLIADSBANNER, scenes[2].bannerSettings.failOverAdNetwork);
        // bannerSize "1" and bannerPosition "0" pick MediumRectangle and Top by ordinal;
        // nativeWidth "300" becomes the int 300.
        assertEquals(BannerSize.MediumRectangle, scenes[2].bannerSettings.size);
        assertEquals(BannerPosition.Top, scenes[2].bannerSettings.position);
        assertEquals(300, scenes[2].nativeSettings.width);
        assertEquals(IconSize.Large, scenes[2].iconSettings.size);
        assertTrue(scenes[2].iconSettings.enabled);
        // A sequence without a banner list keeps BannerSettings' defaults.
        assertEquals(BannerSize.Banner, scenes[1].bannerSettings.size);
        assertEquals(BannerPosition.Bottom, scenes[1].bannerSettings.position);
        assertFalse(scenes[1].bannerSettings.enabled);
        assertEquals("google-key", sdk.adIDList.dravizaAppKeyGoogle);
        assertEquals("amazon-key", sdk.adIDList.dravizaAppKeyAmazon);
        // An ad id for an unknown platform changes nothing.
        assertNull(sdk.adIDList.admobAppIDGoogle);
        assertNull(sdk.adIDList.admobAppIDAmazon);
        assertEquals(COMPLETED, PrefsHelper.getString("appJson", ""));
        // Three stored records minus the two the reply covered leaves the third.
        assertEquals("[{\"n\":3}]", StatsStore.getStats());
    }

    @Test
    public void localHideAllAdsBeatsTheServerFlag() throws Exception {
        startOffline();
        // commit writes synchronously, so the value is in the same "draviza" preferences before
        // applyMediationDetail reads them.
        activity.getSharedPreferences("draviza", Context.MODE_PRIVATE).edit().putInt("draviza_hide_all_ads", 1).commit();
        // The server flag says to show ads; the local value of 1 is expected to win.
        AppMediationDetail detail = new Gson().fromJson("{\"isHideAds\": \"0\"}", AppMediationDetail.class);

        AppConfigManager.getInstance().applyMediationDetail(detail, DraviZa.Instance());

        assertTrue(DraviZa.Instance().isHideAds);
    }

    @Test
    public void incompleteReplyReplaysTheSavedConfig() throws Exception {
        startOffline();
        // A complete reply first saves COMPLETED as appJson and sets the flag to 0.
        AppConfigManager.getInstance().onStatsResponse(COMPLETED, "");
        assertEquals(0, AppConfigManager.getInstance().getSendStatsFlag());
        DraviZa.Instance().scenesArray = null;

        // This reply says completed but has an empty placeholders list; it is expected to be set
        // aside, with the saved config replayed and the flag set to 1.
        AppConfigManager.getInstance().onStatsResponse("{\"message\": \"completed\", \"placeholders\": []}", "");

        assertEquals(COMPLETED, PrefsHelper.getString("appJson", ""));
        assertEquals(3, DraviZa.Instance().scenesArray.length);
        assertEquals(1, AppConfigManager.getInstance().getSendStatsFlag());
    }

    @Test
    public void statsSentClearsOnlyCompletedBatchesAndKeepsTheToken() throws Exception {
        startOffline();
        PrefsHelper.putString("stats", "[{\"n\":1},{\"n\":2}]");

        // "Completed" with a capital C still counts, so the one reported record is dropped from
        // the front.
        AppConfigManager.getInstance().onStatsSent("{\"message\": \"Completed\", \"sessionToken\": \"t1\"}", "[{\"n\":1}]");
        assertEquals("[{\"n\":2}]", StatsStore.getStats());
        assertEquals("t1", PrefsHelper.getString("sessionToken", ""));

        // A failed message keeps the stats, but the reply's session token is still saved.
        AppConfigManager.getInstance().onStatsSent("{\"message\": \"failed\", \"sessionToken\": \"t2\"}", "[{\"n\":2}]");
        assertEquals("[{\"n\":2}]", StatsStore.getStats());
        assertEquals("t2", PrefsHelper.getString("sessionToken", ""));
    }

    @Test
    public void rtbRepliesAreKeptPerFormat() throws Exception {
        AppConfigManager manager = AppConfigManager.getInstance();
        manager.onRtbResponse("{\"bid\": 1}", AdFormat.Banner, 1);
        manager.onRtbResponse("{\"bid\": 2}", AdFormat.Native, 1);
        // Text that is not JSON is only logged, leaving Banner's earlier reply in place.
        manager.onRtbResponse("not json", AdFormat.Banner, 1);

        assertEquals(1, RtbResponseParser.getInstance().getResponse(AdFormat.Banner).getInt("bid"));
        assertEquals(2, RtbResponseParser.getInstance().getResponse(AdFormat.Native).getInt("bid"));
    }

    /** Starts the SDK with the stand-in stopped and lets the failed config request come back. */
    private void startOffline() throws InterruptedException {
        // Stopping first makes the start's request fail.
        server.stop();
        DraviZa.Instance().initialize(activity, "ga-1");
        // Waits up to about five seconds for the request thread to post its result, detected when
        // the main looper is no longer idle.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the request threads hand to the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to 500 rounds, about five seconds, running posted tasks after
        // each sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
