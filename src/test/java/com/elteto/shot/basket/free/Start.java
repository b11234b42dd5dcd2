/*
 * Plays the Unity side of the game against a Robolectric-launched MainActivity. The one test
 * invokes, in order, each call named in the calls system property. After each call it lets a
 * second of main-looper time pass, then prints the call with its return value, any activity
 * started for a result, and any new alert dialog with its message and button labels. Library logs
 * go to standard output alongside. At the end the activity is paused, stopped and destroyed.
 * MainActivityTest reuses launch and method.
 */
package com.elteto.shot.basket.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/** The start: Robolectric plays Android; this plays the Unity scripts, making the calls in -Dcalls. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Entries are separated by ';', and each is a method name followed by its String arguments
        // after '|', for example TrackEvent|buy|a=1\nb=2. An unset or empty property runs no
        // calls.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            // A written \n becomes a newline, and the -1 limit keeps empty trailing arguments, so
            // "StartLevel|" passes one empty string.
            String[] parts = call.replace("\\n", "\n").split("\\|", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            // Kept so that a dialog shown by this call can be told apart from one that was already
            // there.
            Dialog before = ShadowDialog.getLatestDialog();
            Object returned = method(parts[0], args.length).invoke(activity, (Object[]) args);
            // A second of play between the game's calls, so that a level lasts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println(parts[0] + "(" + String.join(", ", args).replace("\n", "\\n") + ") -> " + returned);
            // Only the first activity a call started is printed.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                System.out.println("  started " + started.intent + " " + started.intent.getExtras()
                        + " for request " + started.requestCode);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != before && dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("  dialog shown: " + shadowOf(alert).getMessage() + " ["
                        + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                        + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
        }
        // Runs the rest of the lifecycle, so pause and destroy handling happen as they would on a
        // device.
        controller.pause().stop().destroy();
    }

    /** Launches MainActivity, INTERNET granted first as Android does at install. */
    static ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start and resume, so callers always get a
        // resumed activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Finds a MainActivity method by name and String argument count, private ones too. */
    static Method method(String name, int argumentCount) {
        // Matches name and count only, not parameter types. findFirst().get() throws
        // NoSuchElementException when nothing matches, and among several matches the one
        // getDeclaredMethods lists first wins.
        Method method = Arrays.stream(MainActivity.class.getDeclaredMethods())
                .filter(m -> m.getName().equals(name) && m.getParameterCount() == argumentCount).findFirst().get();
        method.setAccessible(true);
        return method;
    }
}
