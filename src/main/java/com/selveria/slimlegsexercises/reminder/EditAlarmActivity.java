/*
 * Shows a reminder's title, time and on/off flag in editable fields and returns the edited values
 * to the caller. The starting values come from the launching intent through Alarm.readFrom. Save
 * copies the fields back into the same Alarm and writes them into a result intent with writeTo.
 */
package com.selveria.slimlegsexercises.reminder;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selveria.slimlegsexercises.R;

/**
 * Edits the reminder written into its intent; Save returns the edited fields with RESULT_OK, back
 * returns nothing.
 */
public class EditAlarmActivity extends AppCompatActivity {
    private Alarm alarm;
    private EditText titleEdit;
    private TimePicker timePicker;
    private CheckBox enabledCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_alarm_activity);
        // The reminder's notification needs this permission from Android 13 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asked each time the screen opens; the answer is not awaited or checked, and editing
            // and saving go on either way.
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.edit_reminder));
        titleEdit = findViewById(R.id.alarm_title);
        timePicker = findViewById(R.id.alarm_time);
        enabledCheck = findViewById(R.id.alarm_enabled);
        // The constructor's 08:00 and on-flag stay when the intent lacks those extras. The fresh
        // id goes nowhere, since writeTo leaves it out.
        alarm = new Alarm(this);
        alarm.readFrom(getIntent());
        titleEdit.setText(alarm.getTitle());
        timePicker.setHour(alarm.getHour());
        timePicker.setMinute(alarm.getMinute());
        enabledCheck.setChecked(alarm.isEnabled());
        findViewById(R.id.alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarm.setTitle(titleEdit.getText().toString());
                alarm.setTime(timePicker.getHour(), timePicker.getMinute());
                alarm.setEnabled(enabledCheck.isChecked());
                Intent data = new Intent();
                alarm.writeTo(data);
                // The caller gets only the four edited extras and has to match them to its own
                // reminder.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
