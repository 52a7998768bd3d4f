/*
 * Stores calendar entries as one Gson JSON array string in a private SharedPreferences file whose
 * name is the same string as its key. Adding an entry loads the whole list, appends to it and
 * writes everything back, so each add rewrites every stored entry.
 */
package com.selveria.slimlegsexercises.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveria.slimlegsexercises.model.WorkoutItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarStorage {
    private String SAVED_CALENDAR = "CALENDAR_SAVED";

    public ArrayList<WorkoutItem> loadCalendar(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SAVED_CALENDAR, Context.MODE_PRIVATE);
        // When nothing was ever saved this returns null rather than an empty list, so callers must
        // check for null, as addCalendarEntry does.
        if (pref.contains(SAVED_CALENDAR)) {
            String jsonSaved = pref.getString(SAVED_CALENDAR, null);
            Gson gson = new Gson();
            WorkoutItem[] workoutItems = gson.fromJson(jsonSaved, WorkoutItem[].class);
            List<WorkoutItem> calendarList = Arrays.asList(workoutItems);
            // Arrays.asList gives a fixed-size list that is not an ArrayList; copying it is what
            // lets both add and the cast below work.
            calendarList = new ArrayList<WorkoutItem>(calendarList);
            return (ArrayList<WorkoutItem>) calendarList;
        } else {
            return null;
        }
    }

    public void addCalendarEntry(Context context, WorkoutItem item) {
        List<WorkoutItem> calendarList = loadCalendar(context);
        if (calendarList == null) calendarList = new ArrayList<WorkoutItem>();
        calendarList.add(item);
        saveCalendar(context, calendarList);
    }

    public void saveCalendar(Context context, List<WorkoutItem> calendarList) {
        SharedPreferences.Editor pref = context.getSharedPreferences(SAVED_CALENDAR, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(calendarList);
        pref.putString(SAVED_CALENDAR, json);
        pref.commit();
    }
}
