/*
 * Checks what the app does at start and in the side sections: rest time and voice flags loaded
 * from default preferences into the static fields of AppConstants and AppUtils, the navigation
 * drawer, the exercise instructions, the BMI calculator and the settings screen. Because those
 * fields are static and outlive a single activity, tests that read them set them first. This makes
 * a change only visible if it came from the app's own loading or settings code.
 */
package com.selveria.slimlegsexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveria.slimlegsexercises.activities.LegsInstructionActivity;
import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.activities.SplashActivity;
import com.selveria.slimlegsexercises.fragments.AlarmFragment;
import com.selveria.slimlegsexercises.fragments.BmiFragment;
import com.selveria.slimlegsexercises.fragments.CalendarFragment;
import com.selveria.slimlegsexercises.fragments.DietPlanFragment;
import com.selveria.slimlegsexercises.fragments.InstructionFragment;
import com.selveria.slimlegsexercises.fragments.SettingsFragment;
import com.selveria.slimlegsexercises.fragments.WorkoutPlanFragment;
import com.selveria.slimlegsexercises.util.AppConstants;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.selveria.slimlegsexercises.view.GIFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Default shared preferences of the test application; the settings screen writes these keys
     * and the start-up code reads them.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startOpensWorkoutsWithSavedRestTime() {
        // The static is first set to a different value, so the later check proves the saved 31000
        // ms was loaded at start rather than left over.
        AppConstants.durationMillis = 21000;
        preferences().edit().putInt("restime_duration", 31000).putBoolean("tts_countdown_voice", false).commit();
        MainActivity main = App.start();
        assertEquals("Workouts", App.title(main));
        List<String> texts = App.texts(main.findViewById(R.id.container));
        // The assertion message is the list of collected texts, so a failure shows what the
        // workouts screen actually displayed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Beginner", "Intermediate", "Advanced",
                "7 Minute Strong Legs", "30 Day Diet Plan")));
        assertEquals(31000, AppConstants.durationMillis);
        assertFalse(AppUtils.countdownVoiceEnabled);
        // Start-up must load all 12 exercise descriptions into the shared list.
        assertEquals(12, AppUtils.exerciseDetails.size());
    }

    @Test
    public void navigationOpensEachSectionWithItsTitle() {
        MainActivity main = App.start();
        // Each row holds a drawer item id, the title expected afterwards and the fragment class
        // expected in the container. The last row returns to Workouts, so switching back is
        // covered too.
        Object[][] sections = {{R.id.nav_calendar, "Calendar", CalendarFragment.class},
                {R.id.nav_diet, "Diet Plan", DietPlanFragment.class},
                {R.id.nav_instructions, "Instructions", InstructionFragment.class},
                {R.id.nav_bmi, "BMI", BmiFragment.class}, {R.id.nav_reminders, "Reminders", AlarmFragment.class},
                {R.id.nav_settings, "Settings", SettingsFragment.class},
                {R.id.nav_workouts, "Workouts", WorkoutPlanFragment.class}};
        for (Object[] section : sections) {
            App.click(main, (Integer) section[0]);
            assertEquals(section[1], App.title(main));
            // The fragment is looked up with the platform fragment manager, not the support one.
            assertEquals(section[2], main.getFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }

    @Test
    public void instructionsListAndPageThroughExercises() {
        MainActivity main = App.start();
        App.click(main, R.id.nav_instructions);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Squats", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.iv1)).getDrawable());
        row.performClick();
        LegsInstructionActivity page = (LegsInstructionActivity) App.follow(main).get();
        assertEquals("Squats", App.title(page));
        assertNotNull(((GIFView) page.findViewById(R.id.viewGif)).getDrawable());
        assertTrue(((TextView) page.findViewById(R.id.tvDiscription)).getText().toString().startsWith("Stand with"));
        assertEquals("1", ((TextView) page.findViewById(R.id.tvCurrentGym)).getText().toString());
        assertEquals("12", ((TextView) page.findViewById(R.id.tvTotalGym)).getText().toString());
        // On the first page the previous button is hidden.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btPreviousPage).getVisibility());
        App.click(page, R.id.btNextPage);
        assertEquals("Lunges", App.title(page));
        assertEquals("2", ((TextView) page.findViewById(R.id.tvCurrentGym)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btPreviousPage).getVisibility());
        // Ten more clicks move from page 2 to page 12, the last exercise, where the next button is
        // hidden.
        for (int i = 2; i < 12; i++) {
            App.click(page, R.id.btNextPage);
        }
        assertEquals("Butt Kicks", App.title(page));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btNextPage).getVisibility());
        // Going back one page from the last page shows page 11 and brings the next button back.
        App.click(page, R.id.btPreviousPage);
        assertEquals("High Knees", App.title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btNextPage).getVisibility());
    }

    private static void bmi(MainActivity main, String age, String height, String weight) {
        ((EditText) main.findViewById(R.id.edAge)).setText(age);
        ((EditText) main.findViewById(R.id.edHeight)).setText(height);
        ((EditText) main.findViewById(R.id.edWeight)).setText(weight);
        // Pressing done validates the fields and shows either a toast or a result.
        App.click(main, R.id.btDone);
    }

    @Test
    public void bmiComputesAndRejectsInput() {
        MainActivity main = App.start();
        App.click(main, R.id.nav_bmi);
        TextView result = main.findViewById(R.id.bmi_index);
        // An empty height is rejected with a toast and the result stays blank.
        bmi(main, "30", "", "65");
        assertEquals("Please enter your Height", ShadowToast.getTextOfLatestToast());
        assertEquals("", result.getText().toString());
        // A zero height is rejected separately from an empty one, and the blank result shows that
        // no division took place.
        bmi(main, "30", "0", "65");
        assertEquals("Your Height is invalid", ShadowToast.getTextOfLatestToast());
        assertEquals("", result.getText().toString());
        // With a weight of 65 kg and a height of 170 cm: 65 / (1.70 × 1.70) = 65 / 2.89 = 22.49.
        // That value falls in the "Normal" band.
        bmi(main, "30", "170", "65");
        assertEquals("22.49", result.getText().toString());
        assertEquals("Normal", ((TextView) main.findViewById(R.id.calc_tv_type)).getText().toString());
    }

    @Test
    public void settingsSaveRestTimeSwitchesAndLanguage() {
        AppConstants.durationMillis = 21000;
        AppUtils.exerciseVoiceEnabled = true;
        AppUtils.countdownVoiceEnabled = true;
        AppUtils.whistleEnabled = true;
        MainActivity main = App.start();
        App.click(main, R.id.nav_settings);
        App.click(main, R.id.setDuration);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A positive width shows the dialog was laid out, not just created.
        assertTrue(dialog.findViewById(R.id.tvTime).getWidth() > 0);
        // Forty presses from the 21 s start would pass 50, so the display stopping at "50" shows
        // the upper limit.
        for (int i = 0; i < 40; i++) {
            dialog.findViewById(R.id.tvPlus).performClick();
        }
        assertEquals("50", ((TextView) dialog.findViewById(R.id.tvTime)).getText().toString());
        // Fifty presses down from 50 would reach 0, so the display stopping at "5" shows the lower
        // limit.
        for (int i = 0; i < 50; i++) {
            dialog.findViewById(R.id.tvMinus).performClick();
        }
        assertEquals("5", ((TextView) dialog.findViewById(R.id.tvTime)).getText().toString());
        dialog.findViewById(R.id.btClose).performClick();
        // The stored value is one second more than the shown number: 5 shown is saved as 6000 ms.
        // The summary text on the settings screen shows "5 s".
        assertEquals(6000, preferences().getInt("restime_duration", 0));
        assertEquals("5 s", ((TextView) main.findViewById(R.id.tvCurrentRestTime)).getText().toString());

        App.click(main, R.id.ttsSwitch);
        // Each switch writes its own preference key. The exercise voice switch also updates the
        // static flag used at runtime.
        assertFalse(preferences().getBoolean("tts_exercise_voice", true));
        assertFalse(AppUtils.exerciseVoiceEnabled);
        App.click(main, R.id.tickSoundSwitch);
        assertFalse(preferences().getBoolean("tts_countdown_voice", true));
        App.click(main, R.id.whistleSwitch);
        assertFalse(preferences().getBoolean("tts_whistle_voice", true));

        App.click(main, R.id.btRate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens a view intent whose address ends with this app's package id.
        assertTrue(rate.getDataString().endsWith("id=com.selveria.slimlegsexercises"));
        App.click(main, R.id.btFeedback);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        App.click(main, R.id.changeLanguage);
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.listviewLanguage);
        // Item 3 of the language list stores "de" under LANG_APP and closes the current screen. It
        // then restarts through SplashActivity, after which the settings show "Deutsch".
        shadowOf(languages).performItemClick(3);
        assertEquals("de", preferences().getString("LANG_APP", null));
        assertTrue(main.isFinishing());
        SplashActivity splash = (SplashActivity) App.follow(main).get();
        MainActivity restarted = (MainActivity) App.follow(splash).get();
        App.idle();
        App.click(restarted, R.id.nav_settings);
        assertEquals("Deutsch", ((TextView) restarted.findViewById(R.id.tvLanguage)).getText().toString());
    }
}
