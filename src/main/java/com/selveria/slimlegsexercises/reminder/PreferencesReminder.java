package com.selveria.slimlegsexercises.reminder;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selveria.slimlegsexercises.R;

/**
 * The reminder settings: whether the reminder list shows times on the 24-hour clock.
 */
public class PreferencesReminder extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A PreferenceActivity writes to the default preferences, which is where AlarmAdapter
        // reads "reminder_24_hour".
        addPreferencesFromResource(R.xml.preferences_reminder);
    }
}
