/*
 * Backs a list of workout reminders and keeps three copies in step: the in-memory list, its JSON
 * form in preferences, and the AlarmManager schedule. Each change method first edits the list,
 * then calls save, which writes the whole list and tells the view to redraw. It then schedules or
 * cancels the reminder's broadcast to AlarmReceiver. A reminder's pending intent is keyed by its
 * id, so one reminder always maps to one schedule slot. updateAlarm expects the caller to have
 * already changed an Alarm held in this list, for example one from getAlarm.
 */
package com.selveria.slimlegsexercises.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.reminder.Alarm;
import com.selveria.slimlegsexercises.reminder.AlarmReceiver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved reminders, one row each; every change is saved as one JSON array in its own
 * preferences file, and the reminder is scheduled, rescheduled or cancelled with AlarmManager.
 */
public class AlarmAdapter extends BaseAdapter {
    /**
     * Serves both as the preferences file name and as the key inside that file.
     */
    private String SAVED_ALARMS = "SAVED_ALARMS";
    private Context context;
    /**
     * Replaced by a new list on each reload; positions passed to getAlarm and removeAlarm index
     * into it.
     */
    private ArrayList<Alarm> alarms = new ArrayList<>();

    public AlarmAdapter(Context context) {
        this.context = context;
        reload();
    }

    /**
     * commit writes synchronously, before the list view is told to redraw.
     */
    private void save() {
        SharedPreferences.Editor pref = context.getSharedPreferences(SAVED_ALARMS, 0).edit();
        pref.putString(SAVED_ALARMS, new Gson().toJson(alarms));
        pref.commit();
        notifyDataSetChanged();
    }

    private PendingIntent reminderIntent(Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", alarm.getId());
        alarm.writeTo(intent);
        // The request code is the reminder's id, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing pending intent with that code, so the broadcast carries the latest title and
        // time.
        return PendingIntent.getBroadcast(context, alarm.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Replaces any earlier schedule of this reminder; a reminder that is off stays unscheduled.
     */
    private void schedule(Alarm alarm) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(alarm));
        if (alarm.isEnabled()) {
            // Fires first at the next hour:minute from Alarm.getNextTime and then once every
            // INTERVAL_DAY.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarm.getNextTime(),
                    AlarmManager.INTERVAL_DAY, reminderIntent(alarm));
        }
    }

    public Alarm getAlarm(int position) {
        return alarms.get(position);
    }

    public void addAlarm(Alarm alarm) {
        alarms.add(alarm);
        save();
        schedule(alarm);
    }

    public void updateAlarm(Alarm alarm) {
        save();
        schedule(alarm);
    }

    public void removeAlarm(int position) {
        // The removed Alarm supplies the id for the matching pending intent, which is rebuilt only
        // to cancel it.
        Alarm alarm = alarms.remove(position);
        save();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(reminderIntent(alarm));
    }

    public void reload() {
        String saved = context.getSharedPreferences(SAVED_ALARMS, 0).getString(SAVED_ALARMS, "[]");
        // With nothing stored, the default "[]" yields an empty list rather than null. The copy
        // into an ArrayList is needed because Arrays.asList returns a fixed-size list on which add
        // and remove would throw.
        alarms = new ArrayList<>(Arrays.asList(new Gson().fromJson(saved, Alarm[].class)));
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids shift when a reminder is removed; the
        // reminder's own id is not used.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false);
        }
        Alarm alarm = alarms.get(position);
        ((TextView) view.findViewById(R.id.alarm_title)).setText(alarm.getTitle());
        // The reminder settings choose the 24-hour clock or a.m./p.m.
        boolean clock24 = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("reminder_24_hour", true);
        // An unset preference counts as 24-hour. In the 12-hour form, (hour + 11) % 12 + 1 maps
        // hour 0 to 12, 12 to 12 and 13 to 1, so 0:05 reads "12:05 AM" and 13:05 reads "1:05 PM".
        String time = clock24 ? String.format("%02d:%02d", alarm.getHour(), alarm.getMinute())
                : String.format("%d:%02d %s", (alarm.getHour() + 11) % 12 + 1, alarm.getMinute(), alarm.getHour() < 12 ? "AM" : "PM");
        ((TextView) view.findViewById(R.id.alarm_time)).setText(time);
        ((TextView) view.findViewById(R.id.alarm_enabled)).setText(alarm.isEnabled() ? R.string.on : R.string.off);
        return view;
    }
}
