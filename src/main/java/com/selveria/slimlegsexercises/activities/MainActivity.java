/*
 * Hosts one section fragment at a time in R.id.container and switches sections when a navigation
 * view is tapped. onCreate makes the activity the click listener of each id in navigationIds.
 * onClick passes the tapped view's id to showSection, which picks the fragment, replaces the
 * container's content and copies that view's text into the toolbar title. The title is saved in
 * the instance state under "title", so a recreated activity restores it without replacing the
 * fragment again.
 */
package com.selveria.slimlegsexercises.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.fragments.AlarmFragment;
import com.selveria.slimlegsexercises.fragments.BmiFragment;
import com.selveria.slimlegsexercises.fragments.CalendarFragment;
import com.selveria.slimlegsexercises.fragments.DietPlanFragment;
import com.selveria.slimlegsexercises.fragments.InstructionFragment;
import com.selveria.slimlegsexercises.fragments.SettingsFragment;
import com.selveria.slimlegsexercises.fragments.WorkoutPlanFragment;

/**
 * Home screen: one section at a time in the container, chosen from the navigation row; the
 * toolbar title names the section.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each id must name a TextView in activity_main: onCreate calls setOnClickListener on each one
     * without a null check, and showSection casts the view to TextView to read the title.
     */
    private final int[] navigationIds = {R.id.nav_workouts, R.id.nav_calendar, R.id.nav_diet,
            R.id.nav_instructions, R.id.nav_bmi, R.id.nav_reminders, R.id.nav_settings};

    private void showSection(int navigationId) {
        Fragment fragment;
        switch (navigationId) {
            case R.id.nav_calendar:
                fragment = new CalendarFragment();
                break;
            case R.id.nav_diet:
                fragment = new DietPlanFragment();
                break;
            case R.id.nav_instructions:
                fragment = new InstructionFragment();
                break;
            case R.id.nav_bmi:
                fragment = new BmiFragment();
                break;
            case R.id.nav_reminders:
                fragment = new AlarmFragment();
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                break;
            // Any id not matched above, R.id.nav_workouts included, falls through to the workout
            // plan.
            default:
                fragment = new WorkoutPlanFragment();
                break;
        }
        // replace removes whatever fragment the container held, so only one section shows. commit
        // only schedules the transaction, while the title below changes at once.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        getSupportActionBar().setTitle(((TextView) findViewById(navigationId)).getText());
    }

    @Override
    public void onClick(View v) {
        // Every registered view's id is one of navigationIds, so the title lookup in showSection
        // finds the tapped view itself.
        showSection(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        for (int navigationId : navigationIds) {
            findViewById(navigationId).setOnClickListener(this);
        }
        // A recreated screen keeps the section the fragment manager restored, and its title.
        if (savedInstanceState == null) {
            showSection(R.id.nav_workouts);
        } else {
            getSupportActionBar().setTitle(savedInstanceState.getCharSequence("title"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate whenever savedInstanceState is not null.
        outState.putCharSequence("title", getSupportActionBar().getTitle());
    }
}
