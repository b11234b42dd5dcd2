/*
 * Hosts the Unity game and bridges it to the ad SDK, Google Play Games, Adjust and Umeng
 * analytics. onCreate sets up ads, screen scaling and the Play Games client, then shows a home
 * interstitial and starts sign-in. Most public methods wrap a single SDK call. Ad readiness is
 * returned to the caller as "true" or "false" strings. Play Games sign-in runs through connect(),
 * the failure listener's resolution UI with request code 100 and onActivityResult, which connects
 * again. showVideo stores a message that the reward callback later sends back to Unity.
 */
package com.elteto.shot.basket.free;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.sportsgame.stgm.AdListener;
import com.sportsgame.stgm.ExitListener;
import com.sportsgame.stgm.SDKAgent;
import com.sportsgame.stgm.ads.model.AdBase;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
    private static String TAG = "Dunk Shot Basket";

    /**
     * The first leaderboard takes plain scores and the second takes vs scores; OnConnected loads
     * the player's entry from the first only.
     */
    private final static String LEADERBOARD_ID = "CgkIxO-CotgeEAIQCQ";
    private final static String LEADERBOARD_VS = "CgkIxO-CotgeEAIQCg";
    private GoogleApiClient mGoogleApiClient;
    private int screenWidth;
    private int screenHeight;
    /**
     * Ratios of the real screen to a 1080x1920 layout, set once in onCreate and read by showNative
     * to size the native ad.
     */
    private float xScale;
    private float yScale;

    private Handler networkHandler;
    private ProgressDialog pd;
    private static final String ADJUST_EVENT_TOMORROW = "kpnocb";
    private static final String ADJUST_EVENT_FIVEDAYS = "yodn1t";
    /**
     * Holds the message from the latest showVideo call; each call overwrites it, so a reward
     * reports the most recent request's message.
     */
    private String videoMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pd = new ProgressDialog(this);
        SDKAgent.setNativeBackgroundColor(Color.RED);
        SDKAgent.setDebug(false);
        // The listener is registered before SDKAgent.onCreate and onLoadAds so that load and
        // reward events reach videoListener.
        SDKAgent.setAdListener(videoListener);
        SDKAgent.onCreate(this);
        SDKAgent.onLoadAds(this);
        InitNativeWidthAndHeight();

        showInterstitialForHomepage();
        // The client must exist before LoginGameCenter, which calls isConnected on it straight
        // away.
        mGoogleApiClient = GetGoogleApiClient();
        LoginGameCenter();
    }

    private void InitView() {
        //创建LinearLayout对象
        LinearLayout linearLayout = new LinearLayout(this);
        //指定LinearLayout的宽和高为Fill
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        //创建一个Button对象
        Button loginFBButton = new Button(this);
        loginFBButton.setText("Login FB");
        loginFBButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80));
        linearLayout.addView(loginFBButton);
        setContentView(linearLayout);
    }

    private void InitNativeWidthAndHeight() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // A 540x960 screen gives xScale 0.5 and yScale 0.5, so the scale factors stay at 1 only on
        // a 1080x1920 screen.
        xScale = screenWidth / 1080f;
        yScale = screenHeight / 1920f;
    }

    private void submitScoreByScore(String score) {
        submitScore(score, LEADERBOARD_ID);
    }

    private void submitScoreByVs(String score) {
        submitScore(score, LEADERBOARD_VS);
    }

    /**
     * When not yet connected, this call only starts connecting and submits nothing. The score
     * string must parse as a long or Long.valueOf throws NumberFormatException.
     */
    private void submitScore(String score, String leaderboardId) {
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else {
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId,
                    Long.valueOf(score));
        }
    }

    private void unlockAchievements(String achievementId) {
        // No connection check is made here, unlike in submitScore and showLeaderboards.
        Games.Achievements.unlock(mGoogleApiClient, achievementId);
    }

    private void showRankByScore() {
        showLeaderboards(LEADERBOARD_ID);
    }

    private void showRankByVs() {
        showLeaderboards(LEADERBOARD_VS);
    }

    private void showLeaderboards(String leaderboardId) {
        if (mGoogleApiClient.isConnected()) {
            // Request code 100 is shared with the sign-in resolution, after which onActivityResult
            // connects again on RESULT_OK.
            startActivityForResult(Games.Leaderboards
                            .getLeaderboardIntent(mGoogleApiClient, leaderboardId),
                    100);
        } else {
            // Only sign-in happens here; the leaderboard opens only if a later call finds the
            // client connected.
            LoginGameCenter();
        }
    }

    private void showAchievements() {
        if (mGoogleApiClient.isConnected()) {
            // Request code 9003 has no branch in onActivityResult, so returning from this screen
            // triggers nothing.
            startActivityForResult(Games.Achievements
                            .getAchievementsIntent(mGoogleApiClient),
                    9003);
        } else {
            LoginGameCenter();
        }
    }

    private GoogleApiClient GetGoogleApiClient() {
        // The field is assigned here and the same object is returned, so onCreate's assignment
        // stores it again.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(connectionListener)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        return mGoogleApiClient;
    }

    /**
     * When already connected, OnConnected runs right away. Otherwise it runs later from
     * connectionListener.onConnected once connect() succeeds.
     */
    private void LoginGameCenter() {
        if (mGoogleApiClient.isConnected()) {
            OnConnected();
        } else {
            mGoogleApiClient.connect();
        }
    }

    private GoogleApiClient.ConnectionCallbacks connectionListener = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {
            OnConnected();
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }
    };


    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // With a resolution, the sign-in UI opens under request code 100 and onActivityResult
            // reconnects on RESULT_OK. Without one, nothing happens and the client stays
            // disconnected until the next connect call.
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(
                            MainActivity.this, 100);
                } catch (IntentSender.SendIntentException e) {
                    // When the resolution intent cannot be sent, a plain connect is tried instead.
                    mGoogleApiClient.connect();
                }
            }
        }
    };

    private void OnConnected() {
        // The arguments 2 and 0 are the Play Games constants for the all-time span and the public
        // collection.
        Games.Leaderboards
                .loadCurrentPlayerLeaderboardScore(mGoogleApiClient,
                        LEADERBOARD_ID,
                        2,
                        0).setResultCallback(
                new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(
                            Leaderboards.LoadPlayerScoreResult result) {
                        result.getScore();
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ad SDK lifecycle calls follow the activity's own, after super in pause and resume.
        SDKAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // 必须
        SDKAgent.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // A cancelled sign-in leaves the client disconnected; the next LoginGameCenter or
        // showLeaderboards call tries again.
        if (request == 100 && response == RESULT_OK) {
            mGoogleApiClient.connect();
        }
    }

    private void requestResultHandler() {
        networkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is cast to String, so a message with another payload type throws
                // ClassCastException; codes other than 200 and 404 are ignored.
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 200:
                        Log.e("TAG", "返回参数" + "===" + result);
                        break;
                    case 404:
                        Log.e("TAG", "请求失败!");
                        break;
                }
            }
        };
    }

    /**
     * 游戏内退出游戏界面
     */
    public void Back() {
        SDKAgent.showExit(this, new ExitListener() {

            @Override
            public void onNo() {
                // onNO为取消退回到游戏界面
            }

            @Override
            public void onExit() {
                // 游戏退出代码
                SDKAgent.exit(MainActivity.this);
                // Killing the process ends it at once, so onPause, onDestroy and their SDKAgent
                // calls do not run after the exit.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * 显示条幅广告
     */
    public void showBanner() {
        myLog("showBanner");
        SDKAgent.showBanner(this, Gravity.BOTTOM);
    }

    /**
     * 隐藏条幅广告
     */
    public void hideBanner() {
        SDKAgent.hideBanner(this);
    }

    /**
     * 显示插屏广告,home点
     */
    public void showInterstitialForHomepage() {
        SDKAgent.showInterstitial("home");
    }

    /**
     * 显示插屏广告,game点
     */
    public void showInterstitialForGamePage() {
        // The game page uses the placement named "main", the same name that the native and video
        // calls use.
        SDKAgent.showInterstitial("main");
    }

    public void showInterstitialForPausePage() {
        SDKAgent.showInterstitial("pause");
    }

    /**
     * 显示原生广告
     */
    public void showNative() {
        // Width and height are 580x360 layout units scaled per axis and truncated by the int cast;
        // a 540x960 screen gives 290x180 pixels.
        SDKAgent.showNative(this, (int) (xScale * 580f),
                (int) (yScale * 360f), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, "main");
    }

    /**
     * 原生广告是否准备好了
     */
    public String nativeAdIsReady() {
        // String.valueOf on the boolean gives "true" or "false" for the game side to compare.
        return String.valueOf(SDKAgent.hasNative("main"));
    }

    /**
     * 隐藏原生广告
     */
    public void hideNative() {
        SDKAgent.hideNative(this);
    }

    /**
     * 显示盒子
     */
    public void showMoreAd() {
        SDKAgent.showMore();
    }

    /**
     * 盒子广告是否已经准备好
     */
    public String moreAdIsReady() {
        return String.valueOf(SDKAgent.hasMore());
    }

    /**
     * 显示视频广告，msg 会在奖励回调时传回游戏
     */
    public void showVideo(String msg) {
        // The message is stored before the video is requested so that onRewarded can send it back.
        videoMsg = msg;
        SDKAgent.showVideo("main");
    }

    /**
     * 视频是否准备好了
     */
    public String videoAdIsReady() {
        return String.valueOf(SDKAgent.hasVideo("main"));
    }

    /**
     * 防沉迷
     */
    public void ChildProtection() {
        // The ad reload is posted to the UI thread, where onCreate also runs it, whichever thread
        // calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKAgent.onLoadAds(MainActivity.this);
            }
        });
    }

    /**
     * 显示进度条
     */
    public void ShowProgressDialog() {
        // tipsHandler is built during construction on the main thread, so the dialog shows and
        // closes there whichever thread calls these methods.
        tipsHandler.sendEmptyMessage(0);
    }

    /**
     * 关闭进度条
     */
    public void CloseProgressDialog() {
        tipsHandler.sendEmptyMessage(1);
    }

    /**
     * what 0 shows the shared ProgressDialog and what 1 dismisses it; other values do nothing.
     */
    private Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pd.show();
                    break;
                case 1:
                    pd.dismiss();
                    break;
            }
        }
    };

    /**
     * 广告激活统计-激活隔天开启
     */
    public void TomorrowTurnOn() {
        // Each call sends one Adjust event with its fixed token; this method does no check for
        // repeated calls.
        Adjust.trackEvent(new AdjustEvent(ADJUST_EVENT_TOMORROW));
    }

    /**
     * 广告激活统计-连续登录
     */
    public void FiveDaysTurnOn() {
        Adjust.trackEvent(new AdjustEvent(ADJUST_EVENT_FIVEDAYS));
    }

    /**
     * 友盟游戏统计-事件统计
     */
    public void TrackEvent(String value) {
        UMGameAgent.onEvent(this, value);
    }

    /**
     * 带属性的统计-参数
     *
     * @param eventId :  事件id
     * @param value   :  属性-参数，每行一个 key=value
     */
    public void TrackEvent(String eventId, String value) {
        // Each line holds one key=value pair, and a later duplicate key replaces an earlier one.
        // For example, "a=1\nb=2\na=3" gives {a=3, b=2}. The value runs to the end of the line and
        // is empty without an equals sign.
        String[] lines = value.split("\n");
        Map<String, String> properties = new HashMap<>();
        for (String line : lines) {
            String[] s = line.split("=", 2);
            properties.put(s[0], s.length > 1 ? s[1] : "");
        }
        UMGameAgent.onEvent(this, eventId, properties);
    }

    /**
     * 关卡统计
     *
     * @param level：上传的关卡等级
     */
    public void StartLevel(String level) {
        // The level strings are passed to Umeng unchanged, so start, finish and fail calls need
        // matching strings to be paired.
        UMGameAgent.startLevel(level);
    }

    /**
     * 闯关成功, 以这局通过的关卡等级上报
     */
    public void FinishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    /**
     * 闯关失败，以关卡等级上报
     */
    public void FailLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    /**
     * 显示Log
     */
    public void myLog(String log) {
        Log.e(TAG, log);
    }

    // Toast函数
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only onRewarded acts: it sends videoMsg to the Unity object "EventListener" by calling its
     * "VideoRewardResult" method. Load, no-fill and error events send nothing to the game.
     */
    private AdListener videoListener = new AdListener() {

        @Override
        public void onRewarded(AdBase ad) {
            super.onRewarded(ad);
            UnityPlayer.UnitySendMessage("EventListener", "VideoRewardResult", videoMsg);
        }

        @Override
        public void onAdLoadSucceeded(AdBase ad) {

        }

        @Override
        public void onAdNoFound(AdBase ad) {

        }

        @Override
        public void onAdError(AdBase ad, String error, Exception e) {

        }

    };

}
