/*
 * Drives MainActivity under Robolectric: each test gets a freshly launched, resumed activity and
 * calls its methods by reflection, the same way the Unity scripts would. It then checks what comes
 * out in the log, in activities started for a result, and in dialogs, toasts or files. The helpers
 * share the controller and activity that launch() sets. call() runs the main looper after each
 * invocation, so posted work is done before any assertion. Private fields are read or swapped by
 * reflection to reach the sign-in client, the failure listener and the network handler.
 */
package com.elteto.shot.basket.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.stream.Collectors;

/** Each job, through MainActivity as Android launches it and as the Unity scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Adjust and Umeng keep the first context that they are given, as in the app's one process. */
    private static File firstDataDir;
    /**
     * Both are set again before every test, so no test works on another test's activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Start.launch();
        activity = controller.get();
        // Only the first test sets it, and every later test reads the library files from that same
        // directory, whatever its own activity's directory is.
        if (firstDataDir == null) {
            firstDataDir = activity.getDataDir();
        }
    }

    /**
     * Picks the method through Start.method by name and String argument count, then runs whatever
     * the call posted to the main looper. The returned value is the method's own, or null for a
     * void method; an exception inside the method arrives wrapped in InvocationTargetException.
     */
    private Object call(String name, String... args) throws Exception {
        Object returned = Start.method(name, args.length).invoke(activity, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
        return returned;
    }

    /**
     * Opens a private MainActivity field for reading and writing; a wrong name throws
     * NoSuchFieldException and fails the test.
     */
    private Field field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Swaps in a freshly built client that has never connected, so the next call sees a signed-out
     * player. The test keeps the returned client to see whether the activity called connect() on
     * it.
     */
    private GoogleApiClient signOut() throws Exception {
        GoogleApiClient signedOut = new GoogleApiClient.Builder(activity).build();
        field("mGoogleApiClient").set(activity, signedOut);
        return signedOut;
    }

    /**
     * Takes the next activity started for a result and checks its request code; if none was
     * started, the lookup gives null and the test fails when it reads it.
     */
    private Intent started(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /**
     * Joins every message logged under the tag in order, one per line, so a single string
     * comparison checks both the entries and their sequence.
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /** Waits until a file of this JVM's first launch holds last, and reads it. */
    private static String stored(String path, String last) throws Exception {
        // Polls up to 100 times, 100 ms apart (about ten seconds in all), because the file may be
        // written after the call has returned.
        File file = new File(firstDataDir, path);
        String stored = "";
        for (int i = 0; i < 100 && !stored.contains(last); i++) {
            Thread.sleep(100);
            // ISO-8859-1 maps each byte to exactly one char, so a binary file such as a SQLite
            // database can still be searched with contains.
            stored = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : "";
        }
        // If last never shows up, the last read is returned anyway and the caller's assertion
        // reports the miss.
        return stored;
    }

    @Test
    public void startsUnderGameApplicationSignedInWithTheUnityPlayer() throws Exception {
        // Checks the launch: the application class, MultiDex installed, the activity resumed with
        // the Unity view first in its content, ads loaded before the home interstitial, the client
        // connected, and a leaderboard score loaded once connected.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(log("MultiDex").contains("install done"));
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals("ads loaded\nshow interstitial at home", log("SDKAgent"));
        assertTrue(((GoogleApiClient) field("mGoogleApiClient").get(activity)).isConnected());
        assertTrue(log("Games").startsWith("load score of CgkIxO-CotgeEAIQCQ"));
    }

    @Test
    public void bestScoresAndUnlockedAchievementsShow() throws Exception {
        // Each row pairs the suffix of the submit and show methods with the leaderboard ID that
        // both must use.
        for (String[] board : new String[][]{{"Score", "CgkIxO-CotgeEAIQCQ"}, {"Vs", "CgkIxO-CotgeEAIQCg"}}) {
            call("submitScoreBy" + board[0], "120");
            // The lower score is submitted second, so a shown 120 proves that the best score is
            // kept, not the last one.
            call("submitScoreBy" + board[0], "50");
            call("showRankBy" + board[0]);
            // Leaderboards are started under request code 100, and the achievements screen under
            // 9003.
            Intent shown = started(100);
            assertEquals(board[1], shown.getStringExtra("leaderboardId"));
            assertEquals(120L, shown.getLongExtra("score", 0));
        }
        call("unlockAchievements", "CgkIxO-CotgeEAIQAQ");
        call("showAchievements");
        assertTrue(started(9003).getStringArrayListExtra("unlocked").contains("CgkIxO-CotgeEAIQAQ"));
    }

    @Test
    public void signedOutCallsOnlySignIn() throws Exception {
        // While signed out, a submit must only connect; it must not record the 999.
        GoogleApiClient signedOut = signOut();
        call("submitScoreByVs", "999");
        // The submit has already connected the client by now, so this show does start the
        // leaderboard, and that leaderboard must not hold 999.
        call("showRankByVs");
        assertNotEquals(999L, started(100).getLongExtra("score", 0));
        assertTrue(signedOut.isConnected());
        // With another signed-out client, showAchievements must only connect and must start
        // nothing.
        signedOut = signOut();
        call("showAchievements");
        assertTrue(signedOut.isConnected());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signInFailureStartsTheResolutionOrReconnects() throws Exception {
        // The stub client never calls the failure listener the activity registers, so the test
        // takes it from its private field and calls it directly.
        GoogleApiClient.OnConnectionFailedListener listener =
                (GoogleApiClient.OnConnectionFailedListener) field("connectionFailedListener").get(activity);
        ConnectionResult failure = new ConnectionResult(
                PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // A failure that has a resolution is resolved by starting its intent sender under request
        // code 100.
        listener.onConnectionFailed(failure);
        assertEquals(100, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        GoogleApiClient signedOut = signOut();
        // A failure without a resolution leads to neither a resolution nor a reconnect.
        listener.onConnectionFailed(new ConnectionResult(null));
        assertFalse(signedOut.isConnected());
        // When starting the resolution throws SendIntentException, the activity falls back to
        // connect().
        shadowOf(activity).setThrowIntentSenderException(true);
        listener.onConnectionFailed(failure);
        assertTrue(signedOut.isConnected());
    }

    @Test
    public void exitDialogGoesBackOrEndsTheGame() throws Exception {
        // Negative (No) runs first, then positive (Exit). The check at the top of each round
        // proves that No neither finished the activity nor killed the process.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
            call("Back");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exit both finishes the activity and kills the process.
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * The expected native size of 386x240 holds for this fixed 720x1280 dp mdpi screen.
     */
    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void adsShowAtTheirPlacementsAndReload() throws Exception {
        // Readiness comes back as the String "true", not as a boolean.
        assertEquals("true", call("nativeAdIsReady"));
        // Drops the entries from the launch, so the log below holds only these calls.
        ShadowLog.clear();
        for (String name : new String[]{"showBanner", "hideBanner", "showInterstitialForHomepage",
                "showInterstitialForGamePage", "showInterstitialForPausePage", "showNative", "hideNative",
                "showMoreAd", "ChildProtection"}) {
            call(name);
        }
        call("showVideo", "coins");
        // Gravity 80 is Gravity.BOTTOM and #ffff0000 is opaque red. The lone "ads loaded" between
        // more games and video comes from the ChildProtection call.
        assertEquals("show banner at gravity 80\nhide banner\nshow interstitial at home\n"
                + "show interstitial at main\nshow interstitial at pause\n"
                + "show native 386x240, background #ffff0000 at main\nhide native\n"
                + "show more games at box\nads loaded\nshow video at main", log("SDKAgent"));
        // The reward reaches Unity with the argument given to showVideo ("coins"), not with the
        // "main" placement the video was shown at.
        assertEquals("EventListener.VideoRewardResult(coins)", log("Unity"));
    }

    @Test
    public void progressDialogShowsAndCloses() throws Exception {
        call("ShowProgressDialog");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        call("CloseProgressDialog");
        // Closing hides the same dialog that ShowProgressDialog showed.
        assertFalse(progress.isShowing());
    }

    @Test
    public void adjustEventsAreQueued() throws Exception {
        // Each call queues one Adjust event; the wait ends when one event's token is in the queue
        // file, and then the other is checked.
        call("TomorrowTurnOn");
        call("FiveDaysTurnOn");
        assertTrue(stored("files/AdjustIoPackageQueue", "yodn1t").contains("kpnocb"));
    }

    @Test
    public void umengStoresEventsAndLevelsOnPause() throws Exception {
        // An event given no map string is stored under its name with an empty value.
        call("TrackEvent", "open");
        // Worked example: the text is split into lines, and each line at its first '='. So a=1 is
        // overwritten by a=3=4, giving "3=4"; b= gives ""; and c, with no '=', gives "" too.
        call("TrackEvent", "buy", "a=1\nb=\nc\na=3=4");
        call("StartLevel", "1");
        // Five seconds of main-looper time pass between the start and the end of each level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        call("FinishLevel", "1");
        call("StartLevel", "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        call("FailLevel", "2");
        controller.pause();
        // The wait ends once the failed level, the last event, is in ua.db.
        String events = stored("databases/ua.db", "\"status\":-1}");
        // In the stored rows, status 0 marks a level start, 1 a finish and -1 a failure.
        for (String event : new String[]{"\"open\":\"\"}", "\"a\":\"3=4\",\"b\":\"\",\"c\":\"\"}", "\"level\":\"1\",\"status\":0}",
                "\"level\":\"1\",\"status\":1}", "\"level\":\"2\",\"status\":0}", "\"level\":\"2\",\"status\":-1}"}) {
            assertTrue(event, events.contains(event));
        }
    }

    @Test
    public void logToastViewAndResultHandlerWork() throws Exception {
        // Only the ending is checked, since the logged line may carry text before the message.
        call("myLog", "hello");
        assertTrue(log("Dunk Shot Basket").endsWith("hello"));
        call("showToast", "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // After InitView, the first view inside the content's first child is a TextView reading
        // "Login FB".
        call("InitView");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("Login FB", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
        call("requestResultHandler");
        ((Handler) field("networkHandler").get(activity)).obtainMessage(200, "ok").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("返回参数===ok", log("TAG"));
    }

    @Test
    public void destroyedActivityLeavesNoAdReady() throws Exception {
        // After destroy, the ad queries must answer the String "false".
        controller.pause().stop().destroy();
        assertEquals("false", call("videoAdIsReady"));
    }
}
