/*
 * Helpers for Robolectric tests that launch the app the way the launcher does and then drive it.
 * start builds SplashActivity from the package's launch intent, follows the intent it started to
 * MainActivity, keeps that controller in home and runs the main looper's queued work. click,
 * advance and texts then work on the returned activity. follow resolves any activity's most recent
 * start into a running controller.
 */
package com.selveria.slimlegsexercises;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app the way the phone would: from the launcher intent onwards. */
public final class App {

    private App() {
    }

    /** The home screen that start() reached last, to pause and resume it as the phone does. */
    public static ActivityController<MainActivity> home;

    public static MainActivity start() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the splash through create, start and resume; its onCreate starts
        // MainActivity and finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        home = follow(splash);
        MainActivity main = home.get();
        // Runs posted work such as the fragment transaction committed in MainActivity.onCreate, so
        // the first section is in place before the test looks.
        idle();
        return main;
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> follow(Activity from) {
        // The target class is read from the intent's component, so an intent without an explicit
        // component fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(int seconds) {
        // Moves the main looper's clock forward by that many seconds, running every task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so that work the click posts, such as a fragment replacement, is
        // done before the caller asserts.
        idle();
    }

    public static String title(Activity activity) {
        return activity.getActionBar().getTitle().toString();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree, so nothing under it is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped, so the list holds only text a user can read; children follow
        // their parent, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
