/*
 * Does all its work synchronously in onCreate at launch. It sets the language, copies saved
 * preferences into static fields of AppConstants and AppUtils, and reads the exercise table. It
 * then starts MainActivity and finishes.
 */
package com.selveria.slimlegsexercises.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selveria.slimlegsexercises.database.AssetDataLoader;
import com.selveria.slimlegsexercises.util.AppConstants;
import com.selveria.slimlegsexercises.util.AppUtils;

/**
 * Start screen: applies the saved language and settings, loads the exercise table into
 * AppUtils.exerciseDetails, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyLanguage(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each lookup falls back to the static field's current value, so a key that was never
        // saved keeps the built-in default.
        AppConstants.durationMillis = preferences.getInt("restime_duration", AppConstants.durationMillis);
        AppUtils.exerciseVoiceEnabled = preferences.getBoolean("tts_exercise_voice", AppUtils.exerciseVoiceEnabled);
        AppUtils.countdownVoiceEnabled = preferences.getBoolean("tts_countdown_voice", AppUtils.countdownVoiceEnabled);
        AppUtils.whistleEnabled = preferences.getBoolean("tts_whistle_voice", AppUtils.whistleEnabled);
        // The diet lists are read again, in the saved language, when a diet day opens.
        AppUtils.dietDayList = null;
        AppUtils.vegetarianDietDays = null;
        AssetDataLoader loader = new AssetDataLoader(this);
        // createDatabase comes before open, and the query sits between open and close. The result
        // lives on in AppUtils.exerciseDetails after the loader is closed.
        loader.createDatabase();
        loader.open();
        AppUtils.exerciseDetails = loader.queryExercises("exercise");
        loader.close();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the splash off the back stack, so back from MainActivity does not return
        // here.
        finish();
    }
}
