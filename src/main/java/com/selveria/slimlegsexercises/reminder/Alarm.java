/*
 * Holds one reminder's title, time of day and on/off flag, plus an int id drawn once for each new
 * object. The editable fields travel between screens and to the receiver as intent extras through
 * writeTo and readFrom. The id is not among those extras, so an Alarm rebuilt from an intent keeps
 * its own fresh id.
 */
package com.selveria.slimlegsexercises.reminder;

import android.content.Context;
import android.content.Intent;

import com.selveria.slimlegsexercises.R;

import java.util.Calendar;
import java.util.UUID;

/**
 * A daily workout reminder. The id names its schedule and stays with this reminder; writeTo and
 * readFrom carry the fields a user edits.
 */
public class Alarm {
    private int id;
    private String title;
    /**
     * A new reminder starts at 08:00 and switched on.
     */
    private int hour = 8, minute = 0;
    private boolean enabled = true;

    public Alarm(Context context) {
        // The hash of a random UUID, so ids are arbitrary ints and may be negative.
        id = UUID.randomUUID().hashCode();
        title = context.getResources().getString(R.string.alarm_default_title);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The next moment at this time of day, today if it is still ahead, else tomorrow.
     */
    public long getNextTime() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time exactly equal to now counts as passed. At 08:00:00.000, a reminder for 8:00 gives
        // tomorrow at 8:00; at 07:59 it gives today. Adding to DAY_OF_MONTH rolls over month and
        // year ends.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    public void writeTo(Intent intent) {
        intent.putExtra("alarm_title", title);
        intent.putExtra("alarm_hour", hour);
        intent.putExtra("alarm_minute", minute);
        intent.putExtra("alarm_enabled", enabled);
    }

    public void readFrom(Intent intent) {
        // Missing number and flag extras keep their current values, but a missing title becomes
        // null, because getStringExtra takes no default here.
        title = intent.getStringExtra("alarm_title");
        hour = intent.getIntExtra("alarm_hour", hour);
        minute = intent.getIntExtra("alarm_minute", minute);
        enabled = intent.getBooleanExtra("alarm_enabled", enabled);
    }
}
