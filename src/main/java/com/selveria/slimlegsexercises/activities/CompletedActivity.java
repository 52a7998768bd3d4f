/*
 * Shows a summary screen after a workout and plays a pass sound when it opens. onCreate reads the
 * exercise count and a WorkoutItem from the launching intent. It shows the count, the time between
 * the item's start and end as zero-padded hours, minutes and seconds, the level title and, when
 * one is set, the day. The MediaPlayer it starts is kept in a field so that onDestroy can stop and
 * release it through releaseSound. The done button, the up arrow and back all leave through
 * onBackPressed, which adds the slide-out-right transition.
 */
package com.selveria.slimlegsexercises.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.model.WorkoutItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CompletedActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts as an empty WorkoutItem and is replaced by the "event_item" extra whenever the intent
     * has extras; onDestroy clears it.
     */
    private WorkoutItem workoutEvent;
    /**
     * Stays 0 when the intent has no extras, because the field is never otherwise set.
     */
    private int numExercise;
    /**
     * Set by playPassSound and freed by releaseSound; it is null until the sound has been created.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stops and then releases the player. Any exception from either call is printed rather than
     * thrown, so onDestroy still completes.
     */
    public void releaseSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayer.create returns null when the sound can't be prepared; the start call then
     * throws, and the catch below only prints it.
     */
    public void playPassSound() {
        try {
            mediaPlayer = MediaPlayer.create(this, R.raw.pass);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide-right transition replaces the default exit animation.
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabDone) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_activity);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvWorkouts = findViewById(R.id.tvWorkouts);
        TextView tvTime = findViewById(R.id.tvTime);
        TextView tvWorkoutName = findViewById(R.id.tvWorkoutName);
        TextView tvDay = findViewById(R.id.tvDay);
        FloatingActionButton fabDone = findViewById(R.id.fabDone);
        workoutEvent = new WorkoutItem();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            numExercise = bundle.getInt("num_exercise");
            workoutEvent = (WorkoutItem) getIntent().getSerializableExtra("event_item");
        }
        fabDone.setOnClickListener(this);
        // The count is shown as passed in, with no formatting.
        tvWorkouts.setText(String.valueOf(numExercise));
        String tvMinute, tvSecond, tvHour;
        try {
            int[] startTime = workoutEvent.getStartTime();
            int[] endTime = workoutEvent.getEndTime();
            // The elapsed seconds from start to end (index 0 hours, 1 minutes, 2 seconds), plus a
            // day when the end is past midnight; for example 1:05:40 and 1:20:10 give 00 : 14 : 30.
            int elapsed = (endTime[0] - startTime[0]) * 3600 + (endTime[1] - startTime[1]) * 60
                    + endTime[2] - startTime[2];
            if (elapsed < 0) {
                elapsed += 24 * 3600;
            }
            // Splits the total seconds into fields; for example, 3725 seconds gives hour 1, minute
            // 2 and second 5, shown as "01 : 02 : 05".
            int hour = elapsed / 3600;
            int minute = elapsed / 60 % 60;
            int second = elapsed % 60;
            // Each field gets a leading zero below 10, so single digits still take two characters.
            if (hour < 10) {
                tvHour = "0" + hour;
            } else {
                tvHour = String.valueOf(hour);
            }
            if (minute < 10) {
                tvMinute = "0" + minute;
            } else {
                tvMinute = String.valueOf(minute);
            }
            if (second < 10) {
                tvSecond = "0" + second;
            } else {
                tvSecond = String.valueOf(second);
            }
            tvTime.setText(tvHour + " : " + tvMinute + " : "
                    + tvSecond);
        } catch (Exception e) {
            // A failure while reading or computing the times is only printed, and tvTime keeps the
            // text it had from the layout.
            e.printStackTrace();
        }
        tvWorkoutName.setText(workoutEvent.getLevelTitle());
        String day = workoutEvent.getDay();
        // A null or empty day hides the day line entirely, not just its text.
        if (day == null || day.isEmpty()) {
            tvDay.setVisibility(View.GONE);
        } else {
            tvDay.setVisibility(View.VISIBLE);
            tvDay.setText(getResources().getString(R.string.str_day) + " " + workoutEvent.getDay());
        }
        // The sound plays on every call to onCreate, so it also plays when the activity is
        // recreated.
        playPassSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen goes away so the media resources aren't held after
        // it closes.
        releaseSound();
        if (workoutEvent != null) {
            workoutEvent = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as back, including the transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
