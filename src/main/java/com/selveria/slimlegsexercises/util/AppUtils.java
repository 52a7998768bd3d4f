/*
 * Holds process-wide state and helpers built around the static level code. The switches map the
 * codes 101 to 105 to an asset file, a completion-preference file, a background and a title, so
 * level must be set before those lookups, getCompletedDays or markDayCompleted run. Other helpers
 * load exercise and diet plans from bundled JSON assets, keep one boolean per plan day in
 * SharedPreferences, switch the resource locale to a saved language, and format dates as
 * dd-MM-yyyy so the strings can be compared with entries in savedDates. Every field is static and
 * shared by all callers.
 */
package com.selveria.slimlegsexercises.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.model.DietDay;
import com.selveria.slimlegsexercises.model.ExerciseDetail;
import com.selveria.slimlegsexercises.model.ExerciseGroup;
import com.selveria.slimlegsexercises.model.ExerciseItem;
import com.selveria.slimlegsexercises.model.WorkoutItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * level is read by every switch below; its default of 0 matches no case, so each lookup
     * returns its fallback value until level is assigned.
     */
    public static int level, currentDayIndex;

    /**
     * Shared lists that stay null until some caller assigns them; isDateSaved reads savedDates and
     * treats null the same as an empty list.
     */
    public static ArrayList<ExerciseDetail> exerciseDetails;
    public static ArrayList<WorkoutItem> workoutItems;
    public static ArrayList<DietDay> dietDayList;
    public static ArrayList<DietDay> vegetarianDietDays;
    public static ArrayList<String> savedDates;

    /**
     * Global toggles that all default to true; InterstitialAdManager checks adsEnabled both when
     * loading and when showing an ad.
     */
    public static boolean adsEnabled = true;
    public static boolean exerciseVoiceEnabled = true;
    public static boolean countdownVoiceEnabled = true;
    public static boolean whistleEnabled = true;

    /**
     * Returns the language stored under LANG_APP, or the current default-locale language when that
     * key is not set.
     */
    public static String getSavedLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("LANG_APP", getDeviceLanguage(context));
    }

    /**
     * Names of the per-level SharedPreferences files that hold day-completion flags, so progress
     * on one plan never overwrites another plan's flags.
     */
    private static String prefBeginner = "pref_slim_beginner";
    private static String prefIntermediate = "pref_slim_intermediate";
    private static String prefAdvanced = "pref_slim_advanced";
    private static String prefSeven = "pref_slim_seven";
    private static String prefHeightDiet = "pref_height_diet_plan";

    /**
     * True for the codes that have a completion file in getLevelPrefKey (101, 102, 103 and 105);
     * 104 is the one handled code left out.
     */
    public static boolean isStandardLevel() {
        return (level == 101 || level == 102 || level == 103 || level == 105);
    }

    /**
     * Maps level to its exercise asset path. The default is set before the switch, so 105, 0 and
     * any other unmatched code all get the beginner file.
     */
    public static String getLevelFileName() {
        String url = "total/legs_beginner.json";
        switch (level) {
            case 101:
                url = "total/legs_beginner.json";
                break;
            case 102:
                url = "total/legs_medium.json";
                break;
            case 103:
                url = "total/legs_hard.json";
                break;
            case 104:
                url = "total/strong_legs_seven_minutes.json";
                break;
        }
        return url;
    }

    /**
     * Returns the completion file name for the level, or "" for 104 and any unmatched code.
     */
    public static String getLevelPrefKey() {
        String prefKey = "";
        switch (level) {
            case 101:
                prefKey = prefBeginner;
                break;
            case 102:
                prefKey = prefIntermediate;
                break;
            case 103:
                prefKey = prefAdvanced;
                break;
            case 105:
                prefKey = prefHeightDiet;
                break;
        }
        return prefKey;
    }

    /**
     * Returns a drawable id, or -1 when no case matches (for example level 0 before a plan is
     * picked), so callers must not pass that result on as a resource.
     */
    public static int getBackgroundResource() {
        int resId = -1;
        switch (level) {
            case 101:
                resId = R.drawable.bg_legs_beginner;
                break;
            case 102:
                resId = R.drawable.bg_legs_inter;
                break;
            case 103:
                resId = R.drawable.bg_legs_advanced;
                break;
            case 104:
                resId = R.drawable.bg_legs_seven;
                break;
            case 105:
                resId = R.drawable.ic_diet_plan;
                break;
        }
        return resId;
    }

    /**
     * Starts from the app name so that an unmatched level still gets a readable title.
     */
    public static String getLevelTitle(Context context) {
        String levelTitle = context.getResources().getString(R.string.app_name);
        switch (level) {
            case 101:
                levelTitle = context.getResources().getString(R.string.level_beginner);
                break;
            case 102:
                levelTitle = context.getResources().getString(R.string.level_intermediate);
                break;
            case 103:
                levelTitle = context.getResources().getString(R.string.level_advanced);
                break;
            case 104:
                levelTitle = context.getResources().getString(R.string.seven_minute_workout);
                break;
            case 105:
                levelTitle = context.getResources().getString(R.string.height_increase_diet_plan);
                break;
        }
        return levelTitle;
    }

    /**
     * Opens this app's store listing by building the details URL from the package name;
     * startActivity throws ActivityNotFoundException if no app can handle ACTION_VIEW for it.
     */
    public static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Reads the language from the JVM default locale and falls back to "en" when it is empty.
     * After applyLocaleApi24 or applyLocaleLegacy runs, this returns the applied language, not the
     * device's.
     */
    public static String getDeviceLanguage(Context context) {
        String lang_app = Locale.getDefault().getLanguage();
        if (lang_app == null || lang_app.equals("")) {
            lang_app = "en";
        }
        return lang_app;
    }

    /**
     * Returns the string last stored by saveCalendarDate, or null if none was stored.
     */
    public static String getSavedCalendarDate(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("saved_date_cal", null);
    }

    /**
     * apply makes the value visible in memory at once and writes it to disk in the background.
     */
    public static void saveCalendarDate(Context context, String date) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("saved_date_cal", date);
        editor.apply();
    }

    /**
     * Changes the resources only when the saved language differs from the configuration's current
     * one. For example, LANG_APP "fr" on an "en" configuration triggers an update, while "en"
     * leaves everything alone. Any exception is printed and swallowed, which leaves the current
     * locale in place.
     */
    public static void applyLanguage(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Resources res = context.getApplicationContext().getResources();
            Configuration config = res.getConfiguration();
            String lang_app = preferences.getString("LANG_APP", getDeviceLanguage(context));
            // Compares against the resource configuration rather than Locale.getDefault(), which
            // the apply methods also change.
            String lang_device = getLocale(config).getLanguage();
            if (!"".equals(lang_app) && !lang_device.equals(lang_app)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    applyLocaleApi24(context, lang_app);
                } else {
                    applyLocaleLegacy(context, lang_app);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getLocales() exists from API 24; older releases expose a single locale field, which this
     * falls back to.
     */
    private static Locale getLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        } else {
            return config.locale;
        }
    }

    /**
     * Sets the default Locale and updates the context's resources to the new configuration.
     */
    @TargetApi(24)
    public static void applyLocaleApi24(Context context, String lang_app) {
        Locale locale = new Locale(lang_app);
        // Setting the JVM default as well means later Locale.getDefault() calls, including
        // getDeviceLanguage, report the chosen language.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Does the same steps as applyLocaleApi24 for releases before API 24, but assigns the public
     * locale field instead of calling setLocale.
     */
    public static void applyLocaleLegacy(Context context, String lang_app) {
        Locale locale = new Locale(lang_app);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Reads the whole asset as UTF-8 text, sizing the buffer by available() and filling it with
     * one read call, then turns each element of the "exercise" array into an ExerciseItem. For
     * example, {"exercise":[{"exerciseID":3,"repnum":20}]} yields one item with id 3 and 20 reps.
     * Any failure is printed, and the method still returns a list: a missing asset leaves json
     * null, which makes new JSONObject throw and gives an empty list, while a bad element
     * mid-array keeps only the items added before it.
     */
    public static ArrayList<ExerciseItem> loadExercises(Context mContext, String url) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(url);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<ExerciseItem> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("exercise");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                ExerciseItem item = new ExerciseItem();
                item.setExerciseId(jo_inside.getInt("exerciseID"));
                item.setRepCount(jo_inside.getInt("repnum"));
                list.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses the same file reading as loadExercises, but the root must be a JSON array of day
     * objects, each with its own "exercise" array, and each day becomes one ExerciseGroup at the
     * same index. A group is added only after its inner loop finishes, so a parse error keeps the
     * days before it and drops the failing day entirely.
     */
    public static ArrayList<ExerciseGroup> loadExerciseGroups(Context mContext, String url) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(url);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<ExerciseGroup> list = new ArrayList<>();
        try {
            JSONArray m_jArry = new JSONArray(json);
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_day = m_jArry.getJSONObject(i);
                JSONArray exerciesArray = jo_day.getJSONArray("exercise");
                ExerciseGroup group = new ExerciseGroup();
                ArrayList<ExerciseItem> exerciseItems = new ArrayList<>();
                for (int j = 0; j < exerciesArray.length(); j++) {
                    JSONObject jo_exercies = exerciesArray.getJSONObject(j);
                    ExerciseItem exerciseItem = new ExerciseItem();
                    exerciseItem.setExerciseId(jo_exercies.getInt("exerciseID"));
                    exerciseItem.setRepCount(jo_exercies.getInt("repnum"));
                    exerciseItems.add(exerciseItem);
                }
                group.setExercises(exerciseItems);
                list.add(group);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Does nothing without an activity, an input method service or a focused view, because the
     * window token is taken from the current focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Compares only the formatted day string, so any time of day on a saved calendar day matches,
     * and the comparison ignores case. When savedDates is null or empty the result is false.
     */
    public static boolean isDateSaved(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        if (savedDates != null && savedDates.size() > 0) {
            for (int i = 0; i < savedDates.size(); i++) {
                if (sdf.format(date).equalsIgnoreCase(savedDates.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads DietPlan/<url>.json line by line and joins the lines without their line breaks, then
     * builds one DietDay per element of the "diet" array. Every day must have all five meal keys;
     * a missing key throws JSONException, which stops parsing and keeps only the days already
     * added. If the asset cannot be opened, the text is "" and the result is an empty list.
     */
    public static ArrayList<DietDay> loadDietDays(Context mContext, String url) {
        String json = null;
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(
                    mContext.getAssets().open("DietPlan/" + url + ".json")));
            // read the file line by line until its end
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                sb.append(mLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader in finally, so it is closed even when reading failed partway
            // through.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ArrayList<DietDay> list = new ArrayList<>();
        json = sb.toString();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray m_jArry = root.getJSONArray("diet");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_day = m_jArry.getJSONObject(i);

                DietDay dietDay = new DietDay();

                JSONArray breakfastArray = jo_day.getJSONArray("breakfast");
                ArrayList<String> breakfast = new ArrayList<>();
                for (int j = 0; j < breakfastArray.length(); j++) {
                    breakfast.add(breakfastArray.getString(j));
                }
                dietDay.setBreakfast(breakfast);

                JSONArray secondBreakfastArray = jo_day.getJSONArray("second_breakfast");
                ArrayList<String> secondBreakfast = new ArrayList<>();
                for (int j = 0; j < secondBreakfastArray.length(); j++) {
                    secondBreakfast.add(secondBreakfastArray.getString(j));
                }
                dietDay.setSecondBreakfast(secondBreakfast);

                JSONArray lunchArray = jo_day.getJSONArray("lunch");
                ArrayList<String> lunch = new ArrayList<>();
                for (int j = 0; j < lunchArray.length(); j++) {
                    lunch.add(lunchArray.getString(j));
                }
                dietDay.setLunch(lunch);

                JSONArray afternoonSnackArray = jo_day.getJSONArray("afternoon_snack");
                ArrayList<String> afternoonSnack = new ArrayList<>();
                for (int j = 0; j < afternoonSnackArray.length(); j++) {
                    afternoonSnack.add(afternoonSnackArray.getString(j));
                }
                dietDay.setAfternoonSnack(afternoonSnack);

                JSONArray dinnerArray = jo_day.getJSONArray("dinner");
                ArrayList<String> dinner = new ArrayList<>();
                for (int j = 0; j < dinnerArray.length(); j++) {
                    dinner.add(dinnerArray.getString(j));
                }
                dietDay.setDinner(dinner);

                list.add(dietDay);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Opens an app chooser for an ACTION_SEND message to the feedback address, with the app name
     * as subject, an empty body and an empty chooser title.
     */
    public static void sendFeedbackEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(
                android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * Returns {hour 0–23, minute, second} from the device clock.
     */
    public static int[] getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)};
    }

    /**
     * Reads one flag per day under the keys thirty_day0 upward from the level's file, and keys
     * that were never set read as false. Workout levels get AppConstants.workoutDays entries and
     * level 105 gets dietDays. For example, on level 105 with days 0 and 2 marked, the result has
     * 30 entries and only [0] and [2] are true. For 104 or an unmatched code, the switch keeps
     * workoutDays and an empty file name.
     */
    public static boolean[] getCompletedDays(Context context) {
        String prefKey = "";
        int daysNum = AppConstants.workoutDays;
        switch (level) {
            case 101:
                prefKey = prefBeginner;
                daysNum = AppConstants.workoutDays;
                break;
            case 102:
                prefKey = prefIntermediate;
                daysNum = AppConstants.workoutDays;
                break;
            case 103:
                prefKey = prefAdvanced;
                daysNum = AppConstants.workoutDays;
                break;
            case 105:
                prefKey = prefHeightDiet;
                daysNum = AppConstants.dietDays;
                break;
        }
        SharedPreferences pref = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        boolean[] daySavedList = new boolean[daysNum];
        for (int i = 0; i < daysNum; i++) {
            daySavedList[i] = pref.getBoolean("thirty_day" + i, false);
        }

        return daySavedList;
    }

    /**
     * Clears progress by writing false to each day key rather than removing it, covering dietDays
     * keys when prefKey is the diet file and workoutDays keys otherwise. prefKey must not be null,
     * because equals runs before the try block. Each apply inside the loop queues every edit made
     * so far, so the final call leaves all keys false.
     */
    public static void resetDayProgress(Context context, String prefKey) {
        int daysNum = AppConstants.workoutDays;
        if (prefKey.equals(prefHeightDiet)) {
            daysNum = AppConstants.dietDays;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE).edit();
            for (int i = 0; i < daysNum; i++) {
                editor.putBoolean("thirty_day" + i, false);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one zero-based day flag in the level's file, using the same key scheme that
     * getCompletedDays reads; for example, dayIndex 4 writes thirty_day4 = true. dayIndex is not
     * checked against the plan's day count.
     */
    public static void markDayCompleted(Context context, int dayIndex) {
        String prefKey = "";
        switch (level) {
            case 101:
                prefKey = prefBeginner;
                break;
            case 102:
                prefKey = prefIntermediate;
                break;
            case 103:
                prefKey = prefAdvanced;
                break;
            case 105:
                prefKey = prefHeightDiet;
                break;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE).edit();
        editor.putBoolean("thirty_day" + dayIndex, true);
        editor.apply();
    }

    /**
     * Uses the same dd-MM-yyyy pattern as isDateSaved, so today's string can be compared directly
     * with entries in savedDates.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }
}
