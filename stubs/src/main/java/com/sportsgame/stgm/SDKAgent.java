// Stand-in for the ad SDK: it logs the ads it would show, and starts Adjust and Umeng.
package com.sportsgame.stgm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.sportsgame.stgm.ads.model.AdBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public class SDKAgent {
    private static final String TAG = "SDKAgent";
    private static int nativeBackgroundColor;
    private static boolean debug;
    private static AdListener listener;
    private static boolean adsLoaded;

    public static void setNativeBackgroundColor(int color) {
        nativeBackgroundColor = color;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public static void onCreate(Activity created) {
        String token;
        try {
            token = created.getPackageManager().getApplicationInfo(created.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("ADJUST_APP_TOKEN");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Adjust.onCreate(new AdjustConfig(created, token, AdjustConfig.ENVIRONMENT_PRODUCTION));
        MobclickAgent.setScenarioType(created, MobclickAgent.EScenarioType.E_UM_GAME);
        UMGameAgent.init(created);
    }

    public static void onResume(Activity resumed) {
        Adjust.onResume();
        UMGameAgent.onResume(resumed);
    }

    public static void onPause(Activity paused) {
        Adjust.onPause();
        UMGameAgent.onPause(paused);
    }

    public static void onDestroy(Activity destroyed) {
        adsLoaded = false;
    }

    public static void onLoadAds(Activity loading) {
        adsLoaded = true;
        Log.i(TAG, "ads loaded");
        listener.onAdLoadSucceeded(new AdBase("all"));
    }

    public static boolean hasNative(String placement) {
        return adsLoaded;
    }

    public static boolean hasVideo(String placement) {
        return adsLoaded;
    }

    public static boolean hasMore() {
        return adsLoaded;
    }

    private static boolean show(String placement, String what) {
        if (!adsLoaded) {
            Log.i(TAG, "no ad loaded for " + what + " at " + placement);
            listener.onAdNoFound(new AdBase(placement));
            return false;
        }
        Log.i(TAG, "show " + what + " at " + placement);
        return true;
    }

    public static void showBanner(Activity shown, int gravity) {
        show("gravity " + gravity, "banner");
    }

    public static void hideBanner(Activity shown) {
        Log.i(TAG, "hide banner");
    }

    public static void showInterstitial(String placement) {
        show(placement, "interstitial");
    }

    public static void showNative(Activity shown, int width, int height, int layoutWidth,
                                  int layoutHeight, String placement) {
        show(placement, "native " + width + "x" + height + ", background #"
                + Integer.toHexString(nativeBackgroundColor));
    }

    public static void hideNative(Activity shown) {
        Log.i(TAG, "hide native");
    }

    public static void showMore() {
        show("box", "more games");
    }

    public static void showVideo(String placement) {
        if (show(placement, "video")) {
            listener.onRewarded(new AdBase(placement));
        }
    }

    public static void showExit(Activity shown, final ExitListener exitListener) {
        new AlertDialog.Builder(shown).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> exitListener.onExit())
                .setNegativeButton("No", (dialog, which) -> exitListener.onNo())
                .show();
    }

    public static void exit(Activity exiting) {
        exiting.finish();
    }
}
