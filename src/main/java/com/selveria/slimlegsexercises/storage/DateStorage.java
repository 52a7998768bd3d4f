/*
 * Keeps saved date strings as one Gson JSON array in a private SharedPreferences file named the
 * same as its key. addSavedDate loads the list, appends the date and rewrites the whole array, and
 * it does not filter out duplicates.
 */
package com.selveria.slimlegsexercises.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateStorage {
    private String SAVED_DATE = "SAVED_DATE";

    public ArrayList<String> loadSavedDates(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SAVED_DATE, Context.MODE_PRIVATE);
        // Returns null when nothing has been saved yet; the two log calls only record which branch
        // ran.
        if (pref.contains(SAVED_DATE)) {
            Log.d("datnm", "iffff");
            String jsonSaved = pref.getString(SAVED_DATE, null);
            Gson gson = new Gson();
            String[] dates = gson.fromJson(jsonSaved, String[].class);
            List<String> dateList = Arrays.asList(dates);
            // The list is copied because Arrays.asList is fixed-size and not an ArrayList, so
            // later adds and the cast would fail without the copy.
            dateList = new ArrayList<String>(dateList);
            return (ArrayList<String>) dateList;
        } else {
            Log.d("datnm", "else");
            return null;
        }
    }

    public void addSavedDate(Context context, String date) {
        List<String> dateList = loadSavedDates(context);
        if (dateList == null) dateList = new ArrayList<String>();
        dateList.add(date);
        saveSavedDates(context, dateList);
    }

    public void saveSavedDates(Context context, List<String> dateList) {
        SharedPreferences.Editor pref = context.getSharedPreferences(SAVED_DATE, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(dateList);
        pref.putString(SAVED_DATE, json);
        // commit writes to disk on the calling thread before it returns.
        pref.commit();
    }
}
