/*
 * Shows the numbered days of the current level as a vertical list, each with a completion mark,
 * under a toolbar titled by the level and a background image picked by AppUtils. onCreate sets up
 * the toolbar and the list once. onResume gives the list a new adapter every time the screen comes
 * back, built from the boolean array that AppUtils.getCompletedDays returns. Back, by key or by
 * the toolbar's up arrow, leaves with a slide-to-the-right animation.
 */
package com.selveria.slimlegsexercises.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.adapters.WorkoutDayAdapter;
import com.selveria.slimlegsexercises.util.AppUtils;

/**
 * The days of the current level (14 for a workout level, 30 for the diet plan) with their
 * completion marks.
 */
public class ListDayExerciseActivity extends AppCompatActivity {
    /**
     * Found in onCreate and given a new adapter in every onResume, which always runs after
     * onCreate, so it is set before the first use.
     */
    private RecyclerView dayList;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so the system plays these
        // slide animations in place of its default exit.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_day_exercise_activity);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppUtils.getLevelTitle(this));
        ImageView background = findViewById(R.id.image_workout);
        background.setImageResource(AppUtils.getBackgroundResource());
        dayList = findViewById(R.id.recyclerView);
        dayList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate takes the same exit as the back key, animation
        // included.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each return, so a day finished meanwhile shows its mark.
        boolean[] completed = AppUtils.getCompletedDays(this);
        // Day numbers start at 1, one for each completion flag: three flags give days 1, 2 and 3,
        // and completed[i] marks day i + 1.
        int[] days = new int[completed.length];
        for (int i = 0; i < days.length; i++) {
            days[i] = i + 1;
        }
        dayList.setAdapter(new WorkoutDayAdapter(this, days, completed));
    }
}
