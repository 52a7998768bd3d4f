/*
 * Lists the exercises for one workout day or level and starts the workout. onCreate reads
 * "day_position" and, at the standard level, takes that day's group from the level's exercise
 * groups and shows a day label; otherwise it loads the level's flat exercise list. A non-null
 * empty list counts as a rest day: the list is hidden, the rest message is shown, and the start
 * button, back and up all mark the day completed through onBackPressed. Otherwise
 * PrepareExerciseAdapter fills the list, and the start button opens LegsWorkoutActivity with the
 * exercises and the day position.
 */
package com.selveria.slimlegsexercises.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.adapters.PrepareExerciseAdapter;
import com.selveria.slimlegsexercises.model.ExerciseItem;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.selveria.slimlegsexercises.util.InterstitialAdManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class LegsExerciseListActivity extends AppCompatActivity {
    /**
     * Zero-based day index; it stays 0 when the intent has no extras.
     */
    private int dayPosition = 0;
    private RecyclerView exerciseList;
    private ImageView background;
    private LinearLayout rlDay, rlParameter, tvRestDay;
    private FloatingActionButton btStart;
    private TextView tvDay, tvWorkouts;
    private PrepareExerciseAdapter adapter;
    /**
     * Set in onCreate and read in onBackPressed to decide whether leaving completes the day.
     */
    private boolean isRestDay = false;
    private InterstitialAdManager adHelper = null;

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.workouts_string));
    }

    @Override
    public void onBackPressed() {
        // On a rest day, any way of leaving records the day as done, since the start button also
        // leaves through this method.
        if (isRestDay) {
            AppUtils.markDayCompleted(LegsExerciseListActivity.this, dayPosition);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_list_activity);
        setupToolbar();
        tvWorkouts = findViewById(R.id.tvWorkouts);
        btStart = findViewById(R.id.btStart);
        background = findViewById(R.id.image_workout);
        rlDay = findViewById(R.id.llDay);
        tvDay = findViewById(R.id.tvDay);
        tvRestDay = findViewById(R.id.tvRestDay);
        rlParameter = findViewById(R.id.llParameter);
        exerciseList = findViewById(R.id.recyclerView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dayPosition = bundle.getInt("day_position");
        }
        ArrayList<ExerciseItem> exercises = new ArrayList<>();
        if (AppUtils.isStandardLevel()) {
            rlDay.setVisibility(View.VISIBLE);
            tvDay.setText(getResources().getString(R.string.str_day) + " " + String.valueOf(dayPosition + 1));
            exercises = new ArrayList<>();
            // dayPosition picks the group, so position 2 loads the third group and shows the
            // str_day text followed by " 3".
            exercises = AppUtils.loadExerciseGroups(this, AppUtils.getLevelFileName()).get(dayPosition).getExercises();
        } else {
            rlDay.setVisibility(View.GONE);
            exercises = AppUtils.loadExercises(this, AppUtils.getLevelFileName());
        }
        int rID = AppUtils.getBackgroundResource();
        // -1 means no background is set for the level, and the image from the layout stays.
        if (rID != -1) {
            background.setImageResource(rID);
        }
        View.OnClickListener start = null;
        // Only a non-null, empty list is treated as a rest day.
        if (exercises != null && exercises.size() <= 0) {
            isRestDay = true;
            exerciseList.setVisibility(View.GONE);
            tvRestDay.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(getResources().getString(R.string.rest_day_string));
            rlParameter.setVisibility(View.GONE);
            start = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            };
        } else {
            isRestDay = false;
            tvRestDay.setVisibility(View.GONE);
            getSupportActionBar().setTitle(AppUtils.getLevelTitle(this));
            tvWorkouts.setText(String.valueOf(exercises.size()));
            if (adHelper == null) {
                adHelper = new InterstitialAdManager(this);
            }
            // The adapter gets the shared exercise details along with this day's list; onDestroy
            // calls its releaseGif.
            adapter = new PrepareExerciseAdapter(this, AppUtils.exerciseDetails, exercises);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            exerciseList.setLayoutManager(layoutManager);
            exerciseList.setAdapter(adapter);
            // A final copy is needed because exercises is reassigned, and the listener below can
            // only capture a final or effectively final local.
            final ArrayList<ExerciseItem> exerciseItems = exercises;
            start = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LegsExerciseListActivity.this, LegsWorkoutActivity.class);
                    // The ArrayList is passed as a Serializable extra, so its ExerciseItem
                    // elements must be serializable when the intent is sent.
                    intent.putExtra("list_poses", exerciseItems);
                    intent.putExtra("day_position", dayPosition);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    // Except at level 104, this screen finishes, so it is not left on the back
                    // stack behind the workout.
                    if (AppUtils.level != 104) {
                        finish();
                    }
                }
            };
        }
        btStart.setOnClickListener(start);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only on non-rest days; releaseGif frees its animations when the
        // screen is destroyed.
        if (adapter != null)
            adapter.releaseGif();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
