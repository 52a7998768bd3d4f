/*
 * Runs workouts from end to end: the plan cards, the day list, the exercise list, the timed rest
 * and exercise screens, the completed screen and the records kept afterwards. The before-hook
 * restores the static rest time and voice flags, because some tests and the in-workout voice
 * dialog change them. With a 6000 ms rest, advancing six units ends a rest. The helper finish
 * plays any workout to its end by reading which view is showing. Several tests build activities
 * directly from intents, to reach states such as a rest day or a given elapsed time.
 */
package com.selveria.slimlegsexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selveria.slimlegsexercises.activities.CompletedActivity;
import com.selveria.slimlegsexercises.activities.LegsExerciseListActivity;
import com.selveria.slimlegsexercises.activities.LegsInstructionActivity;
import com.selveria.slimlegsexercises.activities.LegsWorkoutActivity;
import com.selveria.slimlegsexercises.activities.ListDayExerciseActivity;
import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.model.WorkoutItem;
import com.selveria.slimlegsexercises.storage.CalendarStorage;
import com.selveria.slimlegsexercises.storage.DateStorage;
import com.selveria.slimlegsexercises.util.AppConstants;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.selveria.slimlegsexercises.view.GIFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    public void settings() {
        // 6000 ms of rest is why App.advance(6) later ends a rest and shows the exercise.
        AppConstants.durationMillis = 6000;
        AppUtils.exerciseVoiceEnabled = true;
        AppUtils.countdownVoiceEnabled = true;
        AppUtils.whistleEnabled = true;
    }

    /**
     * Returns the current text of a TextView on the activity, found by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE are both reported as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Plays a workout to its end as a user does: rests are skipped, reps done, timers waited out. */
    private static CompletedActivity finish(LegsWorkoutActivity workout) {
        // Each pass acts on whichever screen is up: a rest is skipped and a repetition exercise is
        // marked done. Otherwise a timed exercise is running, so the clock is moved forward to let
        // it end. The loop stops once the workout activity finishes and starts the completed
        // screen.
        while (!workout.isFinishing()) {
            if (shown(workout, R.id.rest_time_view)) {
                App.click(workout, R.id.fabDoneRestime);
            } else if (shown(workout, R.id.layoutControllBottom)) {
                App.click(workout, R.id.fabDoneWorking);
            } else {
                App.advance(60);
            }
        }
        return (CompletedActivity) App.follow(workout).get();
    }

    @Test
    public void planCardsOpenTheirLevel() {
        MainActivity main = App.start();
        App.click(main, R.id.frame_02);
        ListDayExerciseActivity grid = (ListDayExerciseActivity) App.follow(main).get();
        assertEquals("Intermediate", App.title(grid));
        ListView days = grid.findViewById(R.id.recyclerView);
        // The Intermediate plan lists 14 days.
        assertEquals(14, days.getAdapter().getCount());
        assertEquals("Day 1", ((TextView) days.getChildAt(0).findViewById(R.id.tvDay)).getText().toString());
        App.click(main, R.id.frame_04);
        // The 7-minute card skips the day list and opens the exercise list directly.
        assertEquals(LegsExerciseListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beginnerDayRunsToCompletedAndIsSaved() {
        MainActivity main = App.start();
        App.click(main, R.id.frame_01);
        ActivityController<ListDayExerciseActivity> grid = App.follow(main);
        ListView days = grid.get().findViewById(R.id.recyclerView);
        days.getChildAt(0).performClick();
        LegsExerciseListActivity list = (LegsExerciseListActivity) App.follow(grid.get()).get();
        assertEquals("Day 1", text(list, R.id.tvDay));
        // Day 1 of the beginner plan has five exercises. Repetition exercises show "x 10", while a
        // timed one, row 3 here, shows "20 s".
        assertEquals("5", text(list, R.id.tvWorkouts));
        ListView rows = list.findViewById(R.id.recyclerView);
        View first = rows.getChildAt(0);
        assertEquals("Squats", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("x 10", ((TextView) first.findViewById(R.id.time)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.viewGif)).getDrawable());
        assertEquals("20 s", ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.time)).getText().toString());

        App.click(list, R.id.btStart);
        LegsWorkoutActivity workout = (LegsWorkoutActivity) App.follow(list).get();
        // The workout opens on a rest screen that names the first exercise coming up.
        assertTrue(shown(workout, R.id.rest_time_view));
        assertEquals("Squats", text(workout, R.id.tvNextPoses));
        assertNotNull(((GIFView) workout.findViewById(R.id.viewGif)).getDrawable());
        App.advance(6);
        assertTrue(shown(workout, R.id.working_view));
        assertEquals("Squats x10", text(workout, R.id.tvNamePose));
        assertEquals("Squats", App.title(workout));
        assertTrue(text(workout, R.id.tvDiscription).startsWith("Stand with"));
        // Three rounds of done and skip-rest pass the first three exercises, so the fourth,
        // Jumping Jacks, runs on a timer.
        for (int i = 0; i < 3; i++) {
            App.click(workout, R.id.fabDoneWorking);
            App.click(workout, R.id.fabDoneRestime);
        }
        assertEquals("Jumping Jacks", App.title(workout));
        assertTrue(shown(workout, R.id.timer_woking_layout));
        App.advance(10);
        assertEquals("11", text(workout, R.id.tvTimer_work_start));

        CompletedActivity done = finish(workout);
        assertEquals("5", text(done, R.id.tvWorkouts));
        // The elapsed time is shown as two-digit hours, minutes and seconds.
        assertTrue(text(done, R.id.tvTime).matches("\\d\\d : \\d\\d : \\d\\d"));
        assertEquals("Beginner", text(done, R.id.tvWorkoutName));
        assertEquals("Day 1", text(done, R.id.tvDay));

        // Pausing and resuming the day list makes it show the finished day. Day 1 gets the
        // complete icon and day 2 does not.
        grid.pause().resume();
        days = grid.get().findViewById(R.id.recyclerView);
        App.idle();
        assertTrue(shown(grid.get(), R.id.recyclerView));
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.iv_complete).getVisibility());
        assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.iv_complete).getVisibility());
        // Finishing records today's date once in the date store. It also writes a calendar entry
        // with the day number "1" and start and end times as three-part arrays.
        assertEquals(List.of(AppUtils.getTodayDate()), new DateStorage().loadSavedDates(main));
        WorkoutItem saved = new CalendarStorage().loadCalendar(main).get(0);
        assertEquals(AppUtils.getTodayDate(), saved.getDate());
        assertEquals("1", saved.getDay());
        assertEquals(3, saved.getStartTime().length);
        assertEquals(3, saved.getEndTime().length);
        // Entries keep the stored names, so those saved by earlier versions still load.
        String stored = main.getSharedPreferences("CALENDAR_SAVED", Context.MODE_PRIVATE)
                .getString("CALENDAR_SAVED", "");
        // In the stored JSON, the date sits under "title", the day number under "subtitle" and the
        // level name under "imageUrl".
        assertTrue(stored.contains("\"title\":\"" + AppUtils.getTodayDate()
                + "\",\"subtitle\":\"1\",\"imageUrl\":\"Beginner\",\"repDays\":["));
        assertTrue(stored.contains("],\"restDays\":["));
    }

    private static String elapsed(int[] start, int[] end) {
        // Builds a completed screen straight from an intent carrying a workout item with the given
        // start and end times. It returns the elapsed time the screen shows.
        WorkoutItem event = new WorkoutItem();
        event.setStartTime(start);
        event.setEndTime(end);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletedActivity.class);
        intent.putExtra("event_item", event);
        intent.putExtra("num_exercise", 5);
        return text(Robolectric.buildActivity(CompletedActivity.class, intent).setup().get(), R.id.tvTime);
    }

    @Test
    public void completedScreenShowsTheElapsedTimeAcrossAMinuteAndMidnight() {
        // 20:26:52 to 20:27:02 crosses a minute boundary: 8 s plus 2 s gives 10 s.
        assertEquals("00 : 00 : 10", elapsed(new int[]{20, 26, 52}, new int[]{20, 27, 2}));
        // 23:59:30 to 00:00:40 crosses midnight: 30 s up to midnight plus 40 s after it gives 70
        // s, shown as 1 min 10 s.
        assertEquals("00 : 01 : 10", elapsed(new int[]{23, 59, 30}, new int[]{0, 0, 40}));
    }

    @Test
    public void restDayShowsNoticeAndCountsAsDoneOnLeaving() {
        // The static level is set directly and the exercise list is opened for position 3, the
        // fourth day, without going through the home screen.
        AppUtils.level = 101;
        Intent day4 = new Intent(RuntimeEnvironment.getApplication(), LegsExerciseListActivity.class)
                .putExtra("day_position", 3);
        LegsExerciseListActivity list = org.robolectric.Robolectric.buildActivity(LegsExerciseListActivity.class, day4)
                .setup().get();
        assertEquals("Rest Day", App.title(list));
        assertTrue(shown(list, R.id.tvRestDay));
        assertFalse(shown(list, R.id.recyclerView));
        // The rest day counts as done only after the user leaves the screen, not when it opens.
        assertFalse(AppUtils.getCompletedDays(list)[3]);
        list.onBackPressed();
        assertTrue(AppUtils.getCompletedDays(list)[3]);
    }

    @Test
    public void voiceSettingsBackConfirmationAndInfoDuringWorkout() {
        MainActivity main = App.start();
        App.click(main, R.id.frame_04);
        LegsExerciseListActivity list = (LegsExerciseListActivity) App.follow(main).get();
        App.click(list, R.id.btStart);
        LegsWorkoutActivity workout = (LegsWorkoutActivity) App.follow(list).get();

        for (int id : new int[]{R.id.btn_sound_restime, R.id.btn_sound}) {
            // Both sound buttons, on the rest view and on the exercise view, start with the same
            // tint color.
            assertEquals(0xFF424242, ((ImageView) workout.findViewById(id)).getImageTintList().getDefaultColor());
        }
        App.click(workout, R.id.btn_sound_restime);
        Dialog voice = ShadowDialog.getLatestDialog();
        // Turning off all three switches in the voice dialog clears the static flags and writes
        // false to all three preferences at once.
        voice.findViewById(R.id.switch_exercise_voice).performClick();
        voice.findViewById(R.id.switch_tick_voice).performClick();
        voice.findViewById(R.id.switch_whistle_voice).performClick();
        assertFalse(AppUtils.exerciseVoiceEnabled || AppUtils.countdownVoiceEnabled || AppUtils.whistleEnabled);
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(workout);
        assertFalse(preferences.getBoolean("tts_exercise_voice", true));
        assertFalse(preferences.getBoolean("tts_countdown_voice", true));
        assertFalse(preferences.getBoolean("tts_whistle_voice", true));

        App.click(workout, R.id.btInfo_restime);
        Intent info = shadowOf(workout).getNextStartedActivity();
        assertEquals(LegsInstructionActivity.class.getName(), info.getComponent().getClassName());
        // The info button during rest opens the instructions at position 3 of their list.
        assertEquals(3, info.getIntExtra("instructions_position", -1));

        workout.onBackPressed();
        // Answering "no" to the leave confirmation keeps the workout running. Six more seconds
        // then end the rest and show the first exercise.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_no).performClick();
        assertFalse(workout.isFinishing());
        App.advance(6);
        assertTrue(shown(workout, R.id.working_view));
        assertEquals("Jumping Jacks", App.title(workout));
        workout.onBackPressed();
        // Only "yes" closes the workout.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertTrue(workout.isFinishing());
    }

    @Test
    public void soundsThatFinishedPlayingAreReleased() {
        for (int sound : new int[]{R.raw.tick, R.raw.sound_coi, R.raw.finish}) {
            // Registers a 100 ms length for each of the three raw sounds. This lets the shadow
            // media player load them and run them to completion.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player the app creates during the workout.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = App.start();
        App.click(main, R.id.frame_04);
        LegsExerciseListActivity list = (LegsExerciseListActivity) App.follow(main).get();
        App.click(list, R.id.btStart);
        ActivityController<LegsWorkoutActivity> workout = App.follow(list);
        // Twelve seconds of the workout create more than ten players.
        App.advance(12);
        assertTrue(players.size() > 10);
        // After the workout activity is destroyed, every collected player must be in the END
        // state, that is, released.
        workout.pause().stop().destroy();
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void sevenMinuteWorkoutRunsFromItsList() {
        MainActivity main = App.start();
        App.click(main, R.id.frame_04);
        LegsExerciseListActivity list = (LegsExerciseListActivity) App.follow(main).get();
        // The 7-minute list belongs to no plan day, so its day header is hidden and seven
        // exercises are listed.
        assertFalse(shown(list, R.id.llDay));
        assertEquals("7", text(list, R.id.tvWorkouts));
        App.click(list, R.id.btStart);
        CompletedActivity done = finish((LegsWorkoutActivity) App.follow(list).get());
        assertEquals("7", text(done, R.id.tvWorkouts));
        assertEquals("7 Minute Strong Legs", text(done, R.id.tvWorkoutName));
        // The completed screen names the workout and hides the day line.
        assertFalse(shown(done, R.id.tvDay));
    }
}
