/*
 * Loads app settings, largely ad unit identifiers, counts and timing values, from Firebase Remote
 * Config into public static fields that other code reads directly. init sets the XML defaults,
 * starts an asynchronous fetch whose result is activated in onFetchComplete, and then calls
 * loadValues at once, so the fields hold defaults or previously activated values rather than the
 * new fetch. lastAdTime, intervalMillis and three methods form an interval gate: updateExpiry
 * seeds it, isExpired tests it and resetTimestamp restarts it.
 */
package com.telrenor.component;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.telrenor.ids.ResourceIds;
import com.telrenor.base.ResXml;

public class RemoteConfigManager {
    private static final String TAG="RemoteConfigManager";
    /**
     * Set by init; readBoolean, readLong and readString dereference it, so init must have run
     * first.
     */
    private static FirebaseRemoteConfig remoteConfig;
    /**
     * Milliseconds; these initial values apply only until loadValues overwrites them.
     */
    public static long adReloadDelay = 1000;
    public static long nativeBannerDelay = 20000;

    /**
     * Epoch milliseconds, compared against intervalMillis by isExpired.
     */
    public static long lastAdTime;
    public static boolean dfpEnabled;
    public static boolean checkVersionUpdate;
    public static long updatedVersion;
    public static boolean enableRateDialog = true;
    public static boolean turnOffNotification;
    public static boolean enableAdTimeout;
    public static long adTimeoutMs = 30000;
    public static int bannerFrequency = 1;
    public static int bannerSize = 1;
    public static int bannerNetwork;
    public static int interstitialCount;
    public static int interstitialShowCount;
    public static int nativeBackNetwork;
    public static int nativeBannerNumber;
    public static int interWaitNotifyId;
    public static int intervalMillis = 60000;

    public static String bannerAdUnitIdValue;
    public static String interstitialAdUnitId;
    public static String nativeBackAdUnitId;
    public static String nativeBannerAdUnitId;
    public static String fbBannerAdUnitId;
    public static String fbInterstitialAdUnitId;
    public static String fbNativeBackAdUnitId;
    public static String fbNativeBannerAdUnitId;
    public static String unityGameId;
    public static String unityPlacementId;
    public static String unityBannerId;

    public static int splashAdCount;
    public static String backSplashAdUnitId;
    public static String interSplashAdUnitId;
    public static int nativeSplashCount;
    public static String nativeSplashAdUnitId;
    public static String fbNativeSplashAdUnitId;
    public static String nativeBannerSplashAdUnitId;

    public static String backSplashDialogAdUnitId;
    public static String interSplashDialogAdUnitId;
    public static String nativeSplashDialogAdUnitId;

    public static void init(Context ctx)
    {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // Defaults from the XML resource make every key readable before any fetch has been
        // activated.
        remoteConfig.setDefaults(ResXml.remote_config_defaults);
        long cacheExpiration = 3600; // 1 hour in seconds.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            // If developer mode is enabled reduce cacheExpiration to 0 so that
            // each fetch goes to the server.
            cacheExpiration = 0;
        }
        // The fetch completes asynchronously; the listener runs later, after loadValues has
        // already read the values.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(task -> {
                    onFetchComplete(task);
        });
        loadValues(ctx);
    }

    private static void onFetchComplete(Task task)
    {
        try {
            // Fetched values are activated only on success; on failure the previously active
            // values stay.
            if (task.isSuccessful())
                remoteConfig.activateFetched();
        }catch(Throwable ex){
        }
    }

    private static void loadValues(Context ctx)
    {
        dfpEnabled=readBoolean("dfpm");
        checkVersionUpdate=readBoolean("check_version_update");
        updatedVersion=readLong("updated_version");
        enableRateDialog=readBoolean("enable_rate_dialog");
        turnOffNotification=readBoolean("turn_off_notification");
        // Remote numbers come back as long and are narrowed to int with a plain cast.
        bannerFrequency=(int)readLong("bf");
        bannerSize=(int)readLong("banner_size");
        bannerNetwork=(int)readLong("banner_network");
        interstitialCount=(int)readLong("icn");
        interstitialShowCount=(int)readLong("ias");
        nativeBackNetwork=(int)readLong("nbn");
        nativeBannerNumber=(int)readLong("nbrn");
        interWaitNotifyId=(int)readLong("riwnid");
        // The remote value is in minutes: the int cast happens first and the product uses int
        // arithmetic, so id 5 gives 5*60*1000 = 300000 ms.
        intervalMillis=(int)readLong("id")*60*1000;
        // Remote delays are in seconds; ard 2 becomes 2000 ms.
        adReloadDelay=readLong("ard")*1000;
        nativeBannerDelay=readLong("rnbd")*1000;
        enableAdTimeout=readBoolean("eradtas");
        adTimeoutMs=readLong("radtas")*1000;
        bannerAdUnitIdValue=readString("baui");
        interstitialAdUnitId=readString("iaui");
        nativeBackAdUnitId=readString("nbaui");
        nativeBannerAdUnitId=readString("nbraui");
        fbBannerAdUnitId=readString("fbaui");
        fbInterstitialAdUnitId=readString("fiaui");
        fbNativeBackAdUnitId=readString("fnbaui");
        fbNativeBannerAdUnitId=readString("fnbraui");
        unityGameId=readString("ugi");
        unityPlacementId=readString("upi");
        unityBannerId=readString("ubi");
        // A remote value of "0" means use the app's bundled string resource instead; any other
        // string is kept as fetched.
        if("0".equalsIgnoreCase(bannerAdUnitIdValue))
            bannerAdUnitIdValue = ctx.getString(ResourceIds.banner_ad_unit_id);
        if("0".equalsIgnoreCase(interstitialAdUnitId))
            interstitialAdUnitId = ctx.getString(ResourceIds.intestitial_ad_unit_id);
        if("0".equalsIgnoreCase(nativeBackAdUnitId))
            nativeBackAdUnitId = ctx.getString(ResourceIds.native_back_ad_unit_id);
        if("0".equalsIgnoreCase(nativeBannerAdUnitId))
            nativeBannerAdUnitId = ctx.getString(ResourceIds.native_banner_ad_unit_id);

        if("0".equalsIgnoreCase(fbBannerAdUnitId))
            fbBannerAdUnitId = ctx.getString(ResourceIds.fb_banner_ad_unit_id);
        if("0".equalsIgnoreCase(fbInterstitialAdUnitId))
            fbInterstitialAdUnitId = ctx.getString(ResourceIds.fb_intestitial_ad_unit_id);
        if("0".equalsIgnoreCase(fbNativeBackAdUnitId))
            fbNativeBackAdUnitId = ctx.getString(ResourceIds.fb_native_back_ad_unit_id);
        if("0".equalsIgnoreCase(fbNativeBannerAdUnitId))
            fbNativeBannerAdUnitId = ctx.getString(ResourceIds.fb_native_banner_ad_unit_id);

        if("0".equalsIgnoreCase(unityGameId))
            unityGameId = ctx.getString(ResourceIds.unity_game_id);
        if("0".equalsIgnoreCase(unityPlacementId))
            unityPlacementId = ctx.getString(ResourceIds.unity_placement_id);
        if("0".equalsIgnoreCase(unityBannerId))
            unityBannerId = ctx.getString(ResourceIds.unity_banner_id);
        // Runs after enableAdTimeout, adTimeoutMs and intervalMillis are loaded, since
        // updateExpiry reads all three.
        updateExpiry();

        // The splash keys below have no "0" fallback; their strings are used exactly as fetched.
        splashAdCount=(int)readLong("spas");
        backSplashAdUnitId=readString("bspaui");
        interSplashAdUnitId=readString("ispaui");
        nativeSplashCount=(int)readLong("nspn");
        nativeSplashAdUnitId=readString("nspaui");
        fbNativeSplashAdUnitId=readString("fnspaui");
        nativeBannerSplashAdUnitId=readString("nbrspaui");

        backSplashDialogAdUnitId=readString("bsdaui");
        interSplashDialogAdUnitId=readString("isdaui");
        nativeSplashDialogAdUnitId=readString("nsdaui");
    }

    // With the timeout enabled, the interval is shifted so it first expires after adTimeoutMs.
    public static void updateExpiry()
    {
        // With adTimeoutMs 30000 and intervalMillis 60000 at time T, lastAdTime becomes T-30000,
        // so isExpired turns true after T+30000. When disabled, lastAdTime 0 makes isExpired true
        // at once for any interval smaller than the current epoch time.
        if(enableAdTimeout)
            lastAdTime = System.currentTimeMillis()+adTimeoutMs- intervalMillis;
        else
            lastAdTime = 0;
    }

    public static boolean isExpired()
    {
        // Strict comparison: with lastAdTime 1000 and interval 60000 it is expired only once the
        // clock passes 61000.
        return (lastAdTime+ intervalMillis) < System.currentTimeMillis();
    }

    public static void resetTimestamp()
    {
        // Starts a full interval from now, so isExpired stays false for at least intervalMillis
        // ms.
        lastAdTime = System.currentTimeMillis();
    }

    /**
     * Each reader returns the currently activated value for the key, falling back to the XML
     * defaults.
     */
    public static boolean readBoolean(String key)
    {
        return remoteConfig.getBoolean(key);
    }

    public static long readLong(String key)
    {
        return remoteConfig.getLong(key);
    }

    public static String readString(String key)
    {
        return remoteConfig.getString(key);
    }
}
