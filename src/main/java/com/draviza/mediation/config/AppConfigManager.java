/*
 * Turns the server's mediation configuration into SDK state and handles the replies to config,
 * stats and RTB requests. ConfigRequestManager reports back through the MediationCallback methods.
 * A stats reply whose "message" contains "completed" and whose "placeholders" array is non-empty
 * is stored under the "appJson" preference and broadcast as an AppJsonEvent. Any other stats
 * reply, and every config reply, falls back to the last stored JSON instead. applyMediationDetail
 * writes one AppMediationDetail onto a DraviZa object: flags, stored identifiers, one Scene per
 * sequence and the network IDs, with applyAdId routing each ID to its field. The class is reached
 * through one lazily created instance.
 */
package com.draviza.mediation.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsStore;
import com.draviza.mediation.adstate.RtbResponseParser;
import com.draviza.mediation.events.AppJsonEvent;
import com.draviza.mediation.events.EventDispatcher;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdIdType;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.AdPlatform;
import com.draviza.mediation.constants.BannerAdNetwork;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.IconAdNetwork;
import com.draviza.mediation.constants.IconSize;
import com.draviza.mediation.constants.InteractiveAdNetwork;
import com.draviza.mediation.constants.InterstitialAdNetwork;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RewardedAdNetwork;
import com.draviza.mediation.helper.CAUtils;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StringHelper;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.models.BannerSettings;
import com.draviza.mediation.models.IconSettings;
import com.draviza.mediation.models.InteractiveSettings;
import com.draviza.mediation.models.InterstitialSettings;
import com.draviza.mediation.models.NativeSettings;
import com.draviza.mediation.models.RewardedSettings;
import com.draviza.mediation.models.Scene;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MediationCallback so that ConfigRequestManager can hand it config, RTB, stats and
 * session replies; sendStats passes this object as the callback, so replies to its own requests
 * come back here.
 */
public class AppConfigManager implements MediationCallback {

    /**
     * The shared instance, created by the first getInstance call and returned to every caller
     * after that.
     */
    private static AppConfigManager instance;

    /**
     * Built in the constructor and bound to the main looper; its handleMessage only defers to
     * Handler's own version.
     */
    private MainThreadHandler mainHandler;
    /**
     * Starts at 0 and becomes 1 once loadSavedAppJson finds a stored config JSON; nothing in this
     * class sets it back, and getSendStatsFlag exposes it.
     */
    private int sendStatsFlag = 0;

    /**
     * Private, so the only way to obtain an object is getInstance, which keeps one instance shared
     * by all callers.
     */
    private AppConfigManager() {

        mainHandler = new MainThreadHandler(Looper.getMainLooper());

    }

    /**
     * Lazily creates the instance on the first call; each later call returns that same object,
     * including its sendStatsFlag value.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }



    /**
     * Copies one ID string into ads.adIDList, choosing the field first by adType and then by
     * platform. Each case owns a pair of fields, one for each of the two AdPlatform values it
     * tests. A platform matching neither value, or a type with no case, leaves the list unchanged.
     * A second call for the same type and platform overwrites the first, so in
     * applyMediationDetail the last matching entry in adIDsDetail is the one kept.
     */
    private void applyAdId(AdIdType adType, AdPlatform adPlatform, String adId, DraviZa ads)
    {
        // Java switches on an enum through its ordinal, so a null adType throws
        // NullPointerException here instead of reaching default; callers must pass a resolved
        // type.
        switch(adType)
        {
            case DravizaAppKey:
                // The two platform tests are separate ifs, but adPlatform holds one value, so at
                // most one field is written per call, and none when adPlatform is null.
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.dravizaAppKeyGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.dravizaAppKeyAmazon = adId;
                }
                break;
            // Every case below repeats the same two-branch shape; only the pair of adIDList fields
            // differs from case to case.
            case ChartboostAppID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.chartboostAppIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.chartboostAppIDAmazon = adId;
                }
                break;
            case ChartboostAppSignature:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.chartboostAppSignatureGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.chartboostAppSignatureAmazon = adId;
                }
                break;

            // A new ID type needs an AdIdType constant, a pair of adIDList fields and a case of
            // this shape; without a case its values reach default and are dropped.
            case  AdmobAppID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.admobAppIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.admobAppIDAmazon = adId;
                }
                break;
            case  AdmobBannerAdUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.admobBannerAdUnitIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.admobBannerAdUnitIDAmazon = adId;
                }
                break;
            case  AdmobInterstitialAdUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.admobInterstitialAdUnitIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.admobInterstitialAdUnitIDAmazon = adId;
                }
                break;
            case  AdmobRewardedVideoAdUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.admobRewardedVideoAdUnitIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.admobRewardedVideoAdUnitIDAmazon = adId;
                }
                break;
            case  AdmobNativeAdID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.admobNativeAdIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.admobNativeAdIDAmazon = adId;
                }
                break;
            case  FyberAppID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.fyberAppIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.fyberAppIDAmazon = adId;
                }
                break;
            case  RevmobMediaID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.revmobMediaIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.revmobMediaIDAmazon = adId;
                }
                break;
            case  UnityAdsID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.unityAdsIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.unityAdsIDAmazon = adId;
                }
                break;
            case  AdColonyAppID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.adColonyAppIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.adColonyAppIDAmazon = adId;
                }
                break;
            case  AdColonyInterstitialZoneID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.adColonyInterstitialZoneIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.adColonyInterstitialZoneIDAmazon = adId;
                }
                break;
            case  AdColonyRewardedZoneID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.adColonyRewardedZoneIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.adColonyRewardedZoneIDAmazon = adId;
                }
                break;
            case  SupersonicAppKey:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.supersonicAppKeyGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.supersonicAppKeyAmazon = adId;
                }
                break;
            case  AppLovinID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.appLovinIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.appLovinIDAmazon = adId;
                }
                break;
            case  LeadboltAppKey:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.leadboltAppKeyGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.leadboltAppKeyAmazon = adId;
                }
                break;
            case  VungleAdID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.vungleAdIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.vungleAdIDAmazon = adId;
                }
                break;
            case  TapJoyAdID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.tapJoyAdIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.tapJoyAdIDAmazon = adId;
                }
                break;
            case  TapJoyPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.tapJoyPlacementGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.tapJoyPlacementAmazon = adId;
                }
                break;
            case  MintegralAppKey:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralAppKeyGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralAppKeyAmazon = adId;
                }
                break;
            case  MintegralAPPID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralAPPIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralAPPIDAmazon = adId;
                }
                break;
            case  MintegralInterstitialID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralInterstitialIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralInterstitialIDAmazon = adId;
                }
                break;
            case  MintegralRewardedID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralRewardedIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralRewardedIDAmazon = adId;
                }
                break;
            case  FacebookBannerID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.facebookBannerIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.facebookBannerIDAmazon = adId;
                }
                break;
            case  FacebookNativeID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.facebookNativeIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.facebookNativeIDAmazon = adId;
                }
                break;
            case  FacebookInterstitialUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.facebookInterstitialUnitIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.facebookInterstitialUnitIDAmazon = adId;
                }
                break;
            case  FacebookRewardedUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.facebookRewardedUnitIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.facebookRewardedUnitIDAmazon = adId;
                }
                break;

            // Nothing here checks the string, so an empty or null adId is stored as is and
            // replaces any earlier value in that field.
            case  StartAppDeveloperID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.startAppDeveloperIDGoogle = adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.startAppDeveloperIDAmazon = adId;
                }
                break;
            case  StartAppApplicationID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.startAppApplicationIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.startAppApplicationIDAmazon = adId;
                }
                break;
            case  KidozPubID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.kidozPubIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.kidozPubIDAmazon = adId;
                }
                break;
            case  KidozSecToken:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.kidozSecTokenGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.kidozSecTokenAmazon = adId;
                }
                break;
            case  MopubIntesrstialAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mopubIntesrstialAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mopubIntesrstialAdUnitAmazon = adId;
                }
                break;
            case  MopubRewardedAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mopubRewardedAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mopubRewardedAdUnitAmazon = adId;
                }
                break;
            case  VunglePlacementID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.vunglePlacementIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.vunglePlacementIDAmazon = adId;
                }
                break;
            case  InmobiAccountID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.inmobiAccountIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.inmobiAccountIDAmazon = adId;
                }
                break;
            case  InmobiInterstitialPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.inmobiInterstitialPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.inmobiInterstitialPlacementAmazon = adId;
                }
                break;
            case  InmobiRewardedVideoPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.inmobiRewardedVideoPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.inmobiRewardedVideoPlacementAmazon = adId;
                }
                break;
            case  InmobiBannerAdPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.inmobiBannerAdPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.inmobiBannerAdPlacementAmazon = adId;
                }
                break;
            case  MobfoxInterstitialAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mobfoxInterstitialAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mobfoxInterstitialAdUnitAmazon = adId;
                }
                break;
            case  MobfoxRewardedVideoAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mobfoxRewardedVideoAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mobfoxRewardedVideoAdUnitAmazon = adId;
                }
                break;
            case  MobfoxBannerAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mobfoxBannerAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mobfoxBannerAdUnitAmazon = adId;
                }
                break;
            case  MobfoxNativeAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mobfoxNativeAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mobfoxNativeAdUnitAmazon = adId;
                }
                break;
            case  MyTargetInterstitialSlotID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.myTargetInterstitialSlotIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.myTargetInterstitialSlotIDAmazon = adId;
                }
                break;
            case  MyTargetBannerAdSlotID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.myTargetBannerAdSlotIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.myTargetBannerAdSlotIDAmazon = adId;
                }
                break;
            case  OguryAPIKey:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.oguryAPIKeyGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.oguryAPIKeyAmazon = adId;
                }
                break;

            case  OguryInterstitialAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.oguryInterstitialAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.oguryInterstitialAdUnitAmazon = adId;
                }
                break;
            case  OguryRewardedVideoAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.oguryRewardedVideoAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.oguryRewardedVideoAdUnitAmazon = adId;
                }
                break;
            case  MintegralVideoID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralVideoIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralVideoIDAmazon = adId;
                }
                break;
            case  MintegralNativeID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralNativeIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralNativeIDAmazon = adId;
                }
                break;
            case  MintegralInteractiveID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralInteractiveIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralInteractiveIDAmazon = adId;
                }
                break;

            case  AtmosplayAPPID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.atmosplayAPPIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.atmosplayAPPIDAmazon = adId;
                }
                break;
            case  AtmosplayInterstitialAdUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.atmosplayInterstitialAdUnitIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.atmosplayInterstitialAdUnitIDAmazon = adId;
                }
                break;
            case  AtmosplayRewardedVideoAdUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.atmosplayRewardedVideoAdUnitIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.atmosplayRewardedVideoAdUnitIDAmazon = adId;
                }
                break;

            case  AtmosplayNativeAdUnitID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.atmosplayNativeAdUnitIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.atmosplayNativeAdUnitIDAmazon = adId;
                }
                break;

            case  UnityAdsBannerPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.unityAdsBannerPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.unityAdsBannerPlacementAmazon = adId;
                }
                break;

            case  MopubBannerAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mopubBannerAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mopubBannerAdUnitAmazon = adId;
                }
                break;
            case  MopubNativeAdUnit:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mopubNativeAdUnitGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mopubNativeAdUnitAmazon = adId;
                }
                break;
            case  InmobiNativeAdPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.inmobiNativeAdPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.inmobiNativeAdPlacementAmazon = adId;
                }
                break;
            case  MyTargetNativeAdSlotID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.myTargetNativeAdSlotIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.myTargetNativeAdSlotIDAmazon = adId;
                }
                break;
            case  MyTargetRewardedAdSlotID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.myTargetRewardedAdSlotIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.myTargetRewardedAdSlotIDAmazon = adId;
                }
                break;
            case  TapJoyRewardedPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.tapJoyRewardedPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.tapJoyRewardedPlacementAmazon = adId;
                }
                break;
            case  VungleRewardedPlacementID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.vungleRewardedPlacementIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.vungleRewardedPlacementIDAmazon = adId;
                }
                break;
            case AdColonyBannerZoneID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.adColonyBannerZoneIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.adColonyBannerZoneIDAmazon = adId;
                }
                break;
            case MintegralBannerPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralBannerPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralBannerPlacementAmazon = adId;
                }
                break;
            case VungleBannerPlacement:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.vungleBannerPlacementGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.vungleBannerPlacementAmazon = adId;
                }
                break;
            case  MintegralBannerID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralBannerIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralBannerIDAmazon = adId;
                }
                break;
            case  MintegralInteractivePlacementID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralInteractivePlacementIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralInteractivePlacementIDAmazon = adId;
                }
                break;
            case MintegralInterstitialPlacementID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralInterstitialPlacementIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralInterstitialPlacementIDAmazon = adId;
                }
                break;
            case  MintegralNativePlacementID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralNativePlacementIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralNativePlacementIDAmazon = adId;
                }
                break;
            case  MintegralRewardedPlacementID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralRewardedPlacementIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralRewardedPlacementIDAmazon = adId;
                }
                break;
            case  MintegralVideoPlacementID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mintegralVideoPlacementIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mintegralVideoPlacementIDAmazon = adId;
                }
                break;

            case  FacebookMRecBannerID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.facebookMRecBannerIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.facebookMRecBannerIDAmazon = adId;
                }
                break;

            case MopubMRecBannerID:
                if (adPlatform == AdPlatform.Google)
                {
                    ads.adIDList.mopubMRecBannerIDGoogle= adId;
                }
                if (adPlatform == AdPlatform.Amazon)
                {
                    ads.adIDList.mopubMRecBannerIDAmazon = adId;
                }
                break;
            // An AdIdType constant with no case above ends here, and its ID is discarded without
            // any log entry.
            default:break;

        }
    }

    /**
     * Accepts a reply only when it parses as a JSON object whose "message" contains "completed" in
     * any letter case and whose "placeholders" array has at least one element. For example
     * {"message":"Completed","placeholders":[{}]} returns true, while the same object with
     * "placeholders":[] returns false. A null response, a parse failure or a missing key all
     * return false.
     */
    private boolean isCompletedResponse(String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // getString throws JSONException when "message" is absent, which lands in the
                // catch below; lower-casing first lets "Completed" and "COMPLETED" both match.
                String msg = json.getString("message").toLowerCase();
                if (msg.contains("completed")) {
                    JSONArray seq = json.getJSONArray("placeholders");
                    // getJSONArray throws rather than returning an empty value when the key is
                    // missing, so a reply with "completed" but no placeholders array also ends as
                    // false via the catch.
                    return seq != null && seq.length() > 0;
                }
            } catch (JSONException e) {
                // The trace is printed and control falls through to false, so onStatsResponse
                // treats a malformed reply exactly like an incomplete one.
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Falls back to the config JSON that onStatsResponse stored under "appJson". A non-empty
     * stored string sets sendStatsFlag to 1 and is dispatched as an AppJsonEvent, just as a fresh
     * reply would be. An empty or missing one is only logged, so no event goes out and nothing
     * downstream receives a configuration from this call.
     */
    private void loadSavedAppJson() {

        // The default is the empty string, so a key that was never written is handled the same way
        // as a stored empty value.
        String appJson = PrefsHelper.getString("appJson", "");

        if (!TextUtils.isEmpty(appJson)) {
            // The flag is set before dispatchAppJson runs, so it already reads 1 when the event is
            // dispatched.
            sendStatsFlag = 1;
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName() , DeviceUtils.getMethodName(), "isPrefrJson Flag for sendMediationStats :  ", sendStatsFlag + "");
            dispatchAppJson(appJson);
        } else {
            // This is the only branch where a config callback ends without any AppJsonEvent being
            // dispatched.
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName() , DeviceUtils.getMethodName(), "Preference json is empty", "unable to show ads in this session due to json unavailability");
        }
    }

    /**
     * Reads the stored stats from StatsStore.getStats and passes them, the current activity from
     * DraviZa.Instance(), this object as callback and the call type to
     * ConfigRequestManager.sendStats. The request goes out when the stats string passes
     * StringHelper.isValid, or whatever the stats when mediationCallType is 2. With no valid
     * stats, sendStats(1) sends nothing while sendStats(2) still sends and passes the same string
     * along.
     */
    public void sendStats(int mediationCallType){



        // This snapshot of the stats is the one handed to the request.
        String statsArray = StatsStore.getStats();

        CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName() , DeviceUtils.getMethodName(), "Stats_array", statsArray);
        // Type 2 skips the stats check, which is how sendStatsNow forces a request even when there
        // is nothing stored.
        if ( StringHelper.isValid(statsArray) || mediationCallType == 2 ) {
            ConfigRequestManager.getInstance().sendStats(DraviZa.Instance().getActivity(), AppConfigManager.class.getSimpleName(), this, mediationCallType, statsArray);
        }

    }

    /**
     * Only forwards to ConfigRequestManager.init; neither the context nor the ID is kept in this
     * class.
     */
    public void initAds(Context context, String gaId) {
        ConfigRequestManager.getInstance().init(context, gaId);
    }

    /**
     * Pushes one configuration onto sdk in a fixed order: logging and flags, then preference
     * values, then the hide-ads decision, then one Scene per sequence, then the ad IDs. A null
     * mediationDetail leaves sdk untouched. Most string flags count as on only when equal to "1".
     * A null field generally keeps the sdk's current value, except logging and hide-ads, which are
     * assigned on every call.
     */
    public void applyMediationDetail(AppMediationDetail mediationDetail, DraviZa sdk)
    {

        if ( mediationDetail != null )
        {

            // Any mode containing "test" in any case, such as "TEST" or "pretest", turns logging
            // on; a null or any other mode turns it off.
            if ( mediationDetail.mediationMode != null && mediationDetail.mediationMode.toLowerCase().contains("test")) {
                sdk.EnableLog(true);

            }else {
                sdk.EnableLog(false);
            }
            // Exactly "1" sets ChildDirected and any other non-null string clears it, while null
            // keeps the value the sdk already had.
            if (mediationDetail.childDirected != null) {

                if (mediationDetail.childDirected.equals("1")) {
                    sdk.ChildDirected = true;
                } else {
                    sdk.ChildDirected = false;
                }
            }

            // Auto mediation can only be switched on here; a value other than "1" makes no call,
            // so a true set earlier stays true.
            if (mediationDetail.isRtb != null)
            {
                if (mediationDetail.isRtb.equals("1")) {
                    sdk.setAutoMediation(true);
                }
            }

            // The support URL is copied into the field named supportEmail; as with the two store
            // URLs below, null keeps the old value.
            if (mediationDetail.supportURL != null)
            {
                sdk.supportEmail = mediationDetail.supportURL;
            }

            if (mediationDetail.gpMoreAppsURL != null)
            {
                sdk.gpMoreAppsURL = mediationDetail.gpMoreAppsURL;
            }

            if (mediationDetail.gpRateUsURL != null)
            {
                sdk.gpRateUsURL = mediationDetail.gpRateUsURL;
            }

            // These four values go into preferences under fixed keys rather than onto sdk; a null
            // field keeps whatever was stored before.
            if (mediationDetail.deviceID != null)
            {
                PrefsHelper.putString("DraviZa_DeviceID", mediationDetail.deviceID);
            }

            if (mediationDetail.appID != null)
            {
                PrefsHelper.putString("DraviZa_AppID", mediationDetail.appID);
            }
            if (mediationDetail.region != null)
            {
                PrefsHelper.putString("DraviZa_Region", mediationDetail.region);
            }

            // The "sessionToken" key is also written by handleSessionResponse, so whichever of the
            // two runs last decides the stored token.
            if (mediationDetail.sessionToken != null)
            {
                PrefsHelper.putString("sessionToken", mediationDetail.sessionToken);
            }

            // The match is case-sensitive on "priority", and the mechanism is only ever set to
            // Priority here, never switched back by this method.
            if (mediationDetail.adsQueueType != null && mediationDetail.adsQueueType.contains("priority"))
            {
                sdk.setShowAdMechanism(DraviZaShowAdMechanism.Priority);
            }
            
            // A stored draviza_hide_all_ads of 1 overrides the server, so ads stay hidden whatever
            // isHideAds says. Otherwise "1" hides ads, any other value shows them, and a null
            // field leaves hideAds at false, so ads are shown.
            boolean hideAds = false;
            if( PrefsHelper.getInt("draviza_hide_all_ads", 0) == 1 )
            {
                hideAds = true;
            }
            else
            {
                if (mediationDetail.isHideAds != null) {

                    if (mediationDetail.isHideAds.equals("1")) {
                        hideAds = true;
                    } else {
                        hideAds = false;
                    }
                }
            }
            sdk.isHideAds = hideAds;
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName() , DeviceUtils.getMethodName(), "isHideAds", sdk.isHideAds+"");



            // scenesArray is replaced as a whole, one Scene per sequence in list order, and index
            // i is what links a placeholder to its scene. The placeholder data set's collections
            // are added to here without being cleared first, so a second configuration adds to the
            // entries left by the first. A null sequences list leaves scenesArray as it was.
            if (mediationDetail.sequences != null)
            {
                int sequenceCount = mediationDetail.sequences.size();

                // Sized from the list, so an empty sequences list still replaces scenesArray, with
                // a zero-length array.
                sdk.scenesArray = new Scene[sequenceCount];

                for (int i = 0; i < sequenceCount; i++)
                {
                    AppMediationDetail.Sequences sequence = mediationDetail.sequences.get(i);

                    //create scene instance
                    sdk.scenesArray[i] = new Scene();
                    // Every settings object is created up front, so the placeholder checks below
                    // can read each object's fields without a null test even for formats the
                    // sequence omits. Native, banner and icon start disabled and are enabled only
                    // from their own detail blocks.
                    sdk.scenesArray[i].interactiveSettings = new InteractiveSettings();
                    sdk.scenesArray[i].interstitialSettings = new InterstitialSettings();
                    sdk.scenesArray[i].rewardedSettings = new RewardedSettings();
                    sdk.scenesArray[i].nativeSettings = new NativeSettings();
                    sdk.scenesArray[i].bannerSettings = new BannerSettings();
                    sdk.scenesArray[i].iconSettings = new IconSettings();
                    sdk.scenesArray[i].nativeSettings.enabled = false;
                    sdk.scenesArray[i].bannerSettings.enabled = false;
                    sdk.scenesArray[i].iconSettings.enabled = false;

                    //skip settings

                    if (sequence.isFirstSkip != null && sequence.isFirstSkip.equals("1"))
                    {
                        // Interstitial and interactive first-skip need exactly "1", and null or
                        // any other value clears the flag.
                        sdk.scenesArray[i].interstitialSettings.isFirstSkip = true;
                    }
                    else
                    {
                        sdk.scenesArray[i].interstitialSettings.isFirstSkip = false;
                    }

                    // Rewarded uses contains("1") instead of equals, so a value such as "10" turns
                    // on rewarded first-skip but would leave the other two formats off.
                    if (sequence.isFirstSkipRewardedVideo != null && sequence.isFirstSkipRewardedVideo.contains("1"))
                    {
                        sdk.scenesArray[i].rewardedSettings.isFirstSkip = true;
                    }
                    else
                    {
                        sdk.scenesArray[i].rewardedSettings.isFirstSkip = false;
                    }

                    if (sequence.isFirstSkipInteractive != null && sequence.isFirstSkipInteractive.equals("1"))
                    {
                        sdk.scenesArray[i].interactiveSettings.isFirstSkip = true;
                    }
                    else
                    {
                        sdk.scenesArray[i].interactiveSettings.isFirstSkip = false;
                    }

                    //failOver ad networks

                    sdk.scenesArray[i].interstitialSettings.failOverAdNetwork = InterstitialAdNetwork.fromInteger(CAUtils.convertStringToInt(sequence.failOverAdID));
                    // Each failover string is converted with CAUtils.convertStringToInt and then
                    // mapped through that format's own fromInteger; icons get no failover network.
                    sdk.scenesArray[i].rewardedSettings.failOverAdNetwork = RewardedAdNetwork.fromInteger( CAUtils.convertStringToInt(sequence.failOverAdIDRewardedVideo));
                    sdk.scenesArray[i].interactiveSettings.failOverAdNetwork = InteractiveAdNetwork.fromInteger( CAUtils.convertStringToInt(sequence.failOverAdIDInteractive));
                    sdk.scenesArray[i].bannerSettings.failOverAdNetwork = BannerAdNetwork.fromInteger( CAUtils.convertStringToInt(sequence.failOverAdIDBanner));
                    sdk.scenesArray[i].nativeSettings.failOverAdNetwork = AdNetworkNameNative.fromInteger( CAUtils.convertStringToInt(sequence.failOverAdIDNative));


                    //placeholder name for scene
                    int sequenceTitle = CAUtils.convertStringToInt(sequence.seqTitleID);
                    // The sequence's title ID selects the placeholder this scene serves.
                    PlaceholderName phName = PlaceholderName.fromInteger(sequenceTitle);
                    sdk.scenesArray[i].placeholderName = phName;
                    // If two sequences resolve to the same placeholder, the later put replaces the
                    // earlier index, so lookups reach the later scene.
                    sdk.getPlaceholderDataSet().indexByPlaceholder.put(phName, i);

                    // defaultIndex changes only when a scene maps to PlaceholderName.Default; with
                    // no such scene it keeps its old value, and with several the last one wins.
                    if(phName == PlaceholderName.Default)
                    {
                        sdk.getPlaceholderDataSet().defaultIndex = i;
                    }
                    //===========================interstitial add networks

                    int iAdlength = 0;

                    // A missing interstitial list gives a zero-length array rather than null, so
                    // the length test below works for every scene.
                    if (sequence.interstitialAdsDetail != null)
                    {
                        iAdlength = sequence.interstitialAdsDetail.size();
                    }

                    sdk.scenesArray[i].interstitialSettings.adNetworks = new InterstitialAdNetwork[iAdlength];

                    for (int j = 0; j < iAdlength; j++)
                    {
                        // Entries keep the server's order, so position j in adNetworks matches
                        // position j in the sequence's list.
                        int adId = CAUtils.convertStringToInt(sequence.interstitialAdsDetail.get(j).adID);
                        sdk.scenesArray[i].interstitialSettings.adNetworks[j] = InterstitialAdNetwork.fromInteger(adId);
                    }


                    // A placeholder is listed as DraviZa-only when its network list has exactly
                    // one entry and that entry is the DraviZa network. For example,
                    // [DRAVIZA] qualifies, but [DRAVIZA, another network] does not.
                    boolean isPlaceholderOnlyForDraviZa = sdk.scenesArray[i].interstitialSettings.adNetworks.length == 1 && sdk.scenesArray[i].interstitialSettings.adNetworks[0] == InterstitialAdNetwork.DRAVIZA;

                    if(isPlaceholderOnlyForDraviZa)
                    {
                        sdk.getPlaceholderDataSet().draviZaInterstitialPlaceholders.add(phName);
                    }

                    //===========================rewarded video add networks
                    int rvAdlength = 0;

                    if (sequence.rewardedVideoAdsDetail != null)
                    {
                        rvAdlength = sequence.rewardedVideoAdsDetail.size();
                    }

                    // Like interstitials, a missing rewarded list still yields an empty array
                    // rather than null.
                    sdk.scenesArray[i].rewardedSettings.adNetworks = new RewardedAdNetwork[rvAdlength];

                    for (int j = 0; j < rvAdlength; j++)
                    {
                        // Each ID string is converted the same way as for interstitials before
                        // being mapped to a rewarded network.
                        int adId =  CAUtils.convertStringToInt(sequence.rewardedVideoAdsDetail.get(j).adID);
                        sdk.scenesArray[i].rewardedSettings.adNetworks[j] = RewardedAdNetwork.fromInteger(adId);
                    }

                    // Same single-entry rule as interstitials, against the one rewarded constant
                    // tested here; a scene listing two rewarded networks is not added.
                    boolean isPlaceholderOnlyForDraviZaRewarded = sdk.scenesArray[i].rewardedSettings.adNetworks != null  && sdk.scenesArray[i].rewardedSettings.adNetworks.length == 1 && sdk.scenesArray[i].rewardedSettings.adNetworks[0] == RewardedAdNetwork.CONSOLIADSREWARDEDVIDEO;

                    if(isPlaceholderOnlyForDraviZaRewarded)
                    {
                        sdk.getPlaceholderDataSet().draviZaRewardedPlaceholders.add(phName);
                    }
                    //===========================interactive add networks
                    int inAdlength = 0;

                    // Interactive networks get no placeholder list of their own; the array is
                    // still empty rather than null when the sequence has none.
                    if (sequence.interactiveAdsDetail != null)
                    {
                        inAdlength = sequence.interactiveAdsDetail.size();
                    }

                    sdk.scenesArray[i].interactiveSettings.adNetworks = new InteractiveAdNetwork[inAdlength];

                    for (int j = 0; j < inAdlength; j++)
                    {
                        int adId =  CAUtils.convertStringToInt(sequence.interactiveAdsDetail.get(j).adID);
                        sdk.scenesArray[i].interactiveSettings.adNetworks[j] = InteractiveAdNetwork.fromInteger(adId);
                    }

                    //===========================Native add networks
                    if (sequence.nativeAdsDetail != null)
                    {
                        // Unlike the three formats above, native reads networks, size and enabled
                        // flag only when the list exists; without it adNetworks stays as
                        // NativeSettings creates it and the scene stays disabled.
                        int naAdlength = sequence.nativeAdsDetail.size();
                        sdk.scenesArray[i].nativeSettings.adNetworks = new AdNetworkNameNative[naAdlength];
                        for (int j = 0; j < naAdlength; j++)
                        {
                            int adId =  CAUtils.convertStringToInt(sequence.nativeAdsDetail.get(j).adID);
                            sdk.scenesArray[i].nativeSettings.adNetworks[j] = AdNetworkNameNative.fromInteger(adId);
                        }

                        // Width and height go through CAUtils.getIntFromString, not
                        // convertStringToInt, so they are parsed separately from the network IDs.
                        sdk.scenesArray[i].nativeSettings.width = CAUtils.getIntFromString( sequence.nativeWidth);
                        sdk.scenesArray[i].nativeSettings.height = CAUtils.getIntFromString(sequence.nativeHeight);
                        sdk.scenesArray[i].nativeSettings.enabled = sequence.nativeEnabled;
                    }

                    // Exactly one native entry equal to the constant tested here qualifies; when
                    // nativeAdsDetail was absent, the null test decides and the placeholder is not
                    // added.
                    boolean isPlaceholderOnlyForDraviZaNative = sdk.scenesArray[i].nativeSettings.adNetworks != null  && sdk.scenesArray[i].nativeSettings.adNetworks.length == 1 && sdk.scenesArray[i].nativeSettings.adNetworks[0] == AdNetworkNameNative.CONSOLIADSNATIVE;

                    if(isPlaceholderOnlyForDraviZaNative)
                    {
                        sdk.getPlaceholderDataSet().draviZaNativePlaceholders.add(phName);
                    }

                    // Icons carry one network rather than a list, plus a size and an enabled flag;
                    // without iconAdsDetail the icon stays disabled with whatever network
                    // IconSettings starts with.
                    if (sequence.iconAdsDetail != null )
                    {
                        int adId =  CAUtils.convertStringToInt(sequence.iconAdsDetail.adID);
                        int size =  CAUtils.convertStringToInt(sequence.iconAdsDetail.size);

                        sdk.scenesArray[i].iconSettings.adNetwork = IconAdNetwork.fromInteger(adId);
                        sdk.scenesArray[i].iconSettings.size = IconSize.fromInteger(size);
                        sdk.scenesArray[i].iconSettings.enabled = sequence.iconAdsDetail.enabled;
                    }

                    // This check depends only on the icon's network and not on whether the icon is
                    // enabled, so a disabled icon set to DraviZa is still listed.
                    boolean isPlaceholderOnlyForDraviZaIcon = sdk.scenesArray[i].iconSettings != null  && IconAdNetwork.CONSOLIADSICONAD == sdk.scenesArray[i].iconSettings.adNetwork;

                    if (isPlaceholderOnlyForDraviZaIcon)
                    {
                        sdk.getPlaceholderDataSet().draviZaIconPlaceholders.add(phName);
                    }

                    // Banner networks, size, position and enabled flag are read only when the
                    // banner list exists; without it the banner stays disabled.
                    if (sequence.bannerAdsDetail != null)
                    {
                        int bnAdlength = sequence.bannerAdsDetail.size();
                        sdk.scenesArray[i].bannerSettings.adNetworks = new BannerAdNetwork[bnAdlength];
                        for (int j = 0; j < bnAdlength; j++)
                        {
                            int adId =  CAUtils.convertStringToInt(sequence.bannerAdsDetail.get(j).adID);
                            sdk.scenesArray[i].bannerSettings.adNetworks[j] = BannerAdNetwork.fromInteger(adId);
                        }

                        // Size and position strings are converted to int and then to their enums
                        // through fromInteger, the same path the network IDs take.
                        int size =  CAUtils.convertStringToInt(sequence.bannerSize);
                        sdk.scenesArray[i].bannerSettings.size = BannerSize.fromInteger(size);
                        sdk.scenesArray[i].bannerSettings.position = BannerPosition.fromInteger(CAUtils.convertStringToInt(sequence.bannerPosition));
                        sdk.scenesArray[i].bannerSettings.enabled = sequence.bannerEnabled;
                    }

                    // As with native, adNetworks may still be unset here when bannerAdsDetail was
                    // absent, and the null test then keeps the placeholder off the list.
                    boolean isPlaceholderOnlyForDraviZaBanner = sdk.scenesArray[i].bannerSettings.adNetworks != null && sdk.scenesArray[i].bannerSettings.adNetworks.length == 1 && sdk.scenesArray[i].bannerSettings.adNetworks[0] == BannerAdNetwork.CONSOLIADSBANNER;

                    if(isPlaceholderOnlyForDraviZaBanner)
                    {
                        sdk.getPlaceholderDataSet().draviZaBannerPlaceholders.add(phName);
                    }
                }
            }

            //to apply ad ids ========================================================================>

            if (mediationDetail.adIDsDetail != null)
            {
                // Runs after the scenes, over every entry in adIDsDetail. Each entry names its ID
                // type and OS as numeric strings; both go through fromInteger, and applyAdId
                // stores adValue in the matching field. For example, two entries of the same type,
                // one per platform, fill both of that type's fields, while a repeated type and OS
                // pair keeps the later value.
                int adIDsLength = mediationDetail.adIDsDetail.size();

                for (int i = 0; i < adIDsLength; i++)
                {
                    AppMediationDetail.ADIDS adid = mediationDetail.adIDsDetail.get(i);

                    AdIdType adIdType = AdIdType.fromInteger(CAUtils.convertStringToInt(adid.adValueType));
                    AdPlatform adPlatform = AdPlatform.fromInteger(CAUtils.convertStringToInt(adid.OS));

                    applyAdId(adIdType, adPlatform, adid.adValue, sdk);
                }

            }
        }
    }

    /**
     * The received JSON is only logged, never parsed or stored, and the session then runs on the
     * saved configuration via loadSavedAppJson.
     */
    @Override
    public void onConfigResponse(String appJson) {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "onSyncUserDeviceError :  ", appJson);
        loadSavedAppJson();
    }

    /**
     * Passes the reply, format and type straight to RtbResponseParser; no state in this class is
     * touched.
     */
    @Override
    public void onRtbResponse(String appJson, AdFormat adFormat, int type){

        RtbResponseParser.getInstance().handleResponse(appJson, adFormat, type);
    }

    /**
     * Handles the reply to a stats request, which also carries the config JSON. A completed reply
     * is stored, the sent stats go to StatsStore.updateStats, and the JSON is dispatched. Any
     * other reply leaves both the stored JSON and the stats alone and re-dispatches the saved JSON
     * instead. This path does not change sendStatsFlag.
     */
    @Override
    public void onStatsResponse(String appJson, String statsArray)
    {
        if (isCompletedResponse(appJson))
        {
            // Stored before dispatching, so a later fallback in loadSavedAppJson finds this reply
            // rather than an older one.
            PrefsHelper.putString("appJson", appJson);
            // Stats are updated only on the completed path; a failed reply leaves them for a later
            // send.
            StatsStore.updateStats(statsArray);
            dispatchAppJson(appJson);
        }
        else
        {
            CALogManager.Instance().Log(CALogManager.LogType.DEV, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "appJson is not valid server response is ",appJson);
            // An invalid reply still leads to a dispatch when a saved JSON exists, so listeners
            // get the previous configuration.
            loadSavedAppJson();
        }
    }


    /**
     * Delegates to handleSessionResponse with the same reply and stats string.
     */
    @Override
    public void onStatsSent(String response, String statsArray) {

        handleSessionResponse(response, statsArray);
    }


    /**
     * Reads 1 once the saved JSON has been loaded at least once and 0 before that; a fresh server
     * config alone does not change it.
     */
    public int getSendStatsFlag() {
        return sendStatsFlag;
    }

    /**
     * Wraps the raw string in an AppJsonEvent and hands it to the shared EventDispatcher; no
     * parsing happens here.
     */
    public void dispatchAppJson(String appJson){
        AppJsonEvent appJsonEvent = new AppJsonEvent(appJson);
        EventDispatcher.getInstance().dispatch(appJsonEvent);
    }

    /**
     * A Handler bound to the looper it is given, which the constructor sets to the main looper.
     */
    private class MainThreadHandler extends Handler {

        public MainThreadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Adds nothing to Handler's default handling, so messages posted to mainHandler get only
         * the base behavior.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Uses call type 2, so a request goes out even when StatsStore has no valid stats.
     */
    public void sendStatsNow() {

        sendStats(2);
    }

    /**
     * Handles the reply to a stats send. A "message" containing "completed" in any case makes
     * StatsStore.updateStats take the sent stats, and a non-empty "sessionToken" replaces the
     * stored token. getString throws when a key is missing, so a reply without "message" skips
     * both steps, while one with "message" but no "sessionToken" still updates the stats first. A
     * null response does nothing.
     */
    public void handleSessionResponse(String response, String statsArray){
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                String msg = json.getString("message");
                // Matching is case-insensitive, so "Completed" and "COMPLETED" both count, the
                // same test isCompletedResponse uses.
                if (msg != null && msg.toLowerCase().contains("completed")) {

                    StatsStore.updateStats(statsArray);
                }

                String token = json.getString("sessionToken");
                // An empty token keeps the stored one; the same key is written by
                // applyMediationDetail when the config carries a token.
                if(token!= null && !token.equals("")) {
                    PrefsHelper.putString("sessionToken", token);
                }
            } catch (JSONException e) {
                // Errors are only printed; the caller gets no signal, and any step already done,
                // such as the stats update, is kept.
                e.printStackTrace();
            }
        }
    }

}
