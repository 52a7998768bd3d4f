/*
 * Drives the 30-day diet plan through Robolectric: the home screen's diet grid, the day detail
 * screen, the vegetarian switch, the reset menu, the plan card and a language change. Each test
 * starts the app through App, seeds or reads the "pref_height_diet_plan" preferences where day
 * marks are kept, and checks a day's state by asking the grid adapter for a row. The helpers below
 * share no state, so each test depends only on what it writes itself.
 */
package com.selveria.slimlegsexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selveria.slimlegsexercises.activities.LegWorkoutDietDetailActivity;
import com.selveria.slimlegsexercises.activities.ListDayExerciseActivity;
import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DietTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row for the zero-based position through the adapter, passing no recycled
     * view. The row's iv_complete icon is visible only for a day whose mark is saved, so this
     * reads the stored mark rather than a row already on screen.
     */
    private static boolean marked(GridView grid, int day) {
        return grid.getAdapter().getView(day, null, grid).findViewById(R.id.iv_complete).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps the grid cell at a zero-based position. It returns the detail activity that the tap
     * launched, which App.follow hands back as a controller.
     */
    private static LegWorkoutDietDetailActivity openDay(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        shadowOf(grid).performItemClick(position);
        return (LegWorkoutDietDetailActivity) App.follow(main).get();
    }

    @Test
    public void gridOpensMealsAndSaveMarksTheDay() {
        // Seeds a mark before the app starts. The key suffix is zero-based, so "thirty_day2" is
        // grid position 2 and shows as "Day 3".
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_height_diet_plan", 0).edit()
                .putBoolean("thirty_day2", true).commit();
        MainActivity main = App.start();
        App.click(main, R.id.nav_diet);
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(30, grid.getAdapter().getCount());
        // Positions run from 0 to 29 and labels from 1 to 30, so position 29 reads "Day 30".
        assertEquals("Day 30", ((TextView) grid.getAdapter().getView(29, null, grid).findViewById(R.id.tvDay)).getText());
        assertTrue(marked(grid, 2));
        assertTrue(!marked(grid, 0));

        LegWorkoutDietDetailActivity day = openDay(main, 0);
        assertEquals("Day 1", App.title(day));
        assertEquals("- Oatmeal with berries\n- Green tea", text(day, R.id.tvBreakFast));
        assertEquals("- Grilled chicken breast\n- Brown rice with salad", text(day, R.id.tvLunch));
        // Saving should mark day 1 and close the detail screen. The pause and resume of the home
        // activity is the same path a user takes back to the grid, and the mark is checked after
        // it.
        App.click(day, R.id.fabSave);
        assertTrue(day.isFinishing());
        App.home.pause().resume();
        assertTrue(marked(grid, 0));
    }

    @Test
    public void vegetarianChoiceSwitchesMealsAndIsRemembered() {
        MainActivity main = App.start();
        App.click(main, R.id.nav_diet);
        LegWorkoutDietDetailActivity day = openDay(main, 1);
        // Ticking the box on day 2 swaps the lunch text right away. The choice is then expected on
        // day 3 without ticking again, so the setting is kept across days rather than per day.
        App.click(day, R.id.checkboxVegetarian);
        assertEquals("- Chickpea salad with feta", text(day, R.id.tvLunch));
        LegWorkoutDietDetailActivity next = openDay(main, 2);
        assertTrue(((CheckBox) next.findViewById(R.id.checkboxVegetarian)).isChecked());
        assertEquals("- Vegetable lasagne", text(next, R.id.tvLunch));
        // Unticking restores the regular lunch, so the switch works in both directions.
        App.click(next, R.id.checkboxVegetarian);
        assertEquals("- Turkey wrap with vegetables", text(next, R.id.tvLunch));
    }

    @Test
    public void resetAsksFirstThenClearsEveryMark() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_height_diet_plan", 0).edit()
                .putBoolean("thirty_day0", true).putBoolean("thirty_day29", true).commit();
        MainActivity main = App.start();
        App.click(main, R.id.nav_diet);
        GridView grid = main.findViewById(R.id.gridView);
        shadowOf(main).clickMenuItem(R.id.resetData);
        // Choosing "no" in the confirmation dialog must leave both seeded marks, positions 0 and
        // 29, in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_no).performClick();
        assertTrue(marked(grid, 0) && marked(grid, 29));
        shadowOf(main).clickMenuItem(R.id.resetData);
        // Only the "yes" button clears the marks, and both ends of the range are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertTrue(!marked(grid, 0) && !marked(grid, 29));
    }

    @Test
    public void dietCardLeadsToTheSameDays() {
        MainActivity main = App.start();
        // The diet card on the workouts screen opens the day list rather than the grid. Tapping
        // its second row, index 1, should reach the same "Day 2" meals.
        App.click(main, R.id.frame_05);
        ListDayExerciseActivity days = (ListDayExerciseActivity) App.follow(main).get();
        assertEquals("30 Day Diet Plan", App.title(days));
        ListView list = days.findViewById(R.id.recyclerView);
        assertEquals(30, list.getAdapter().getCount());
        list.getChildAt(1).performClick();
        LegWorkoutDietDetailActivity day = (LegWorkoutDietDetailActivity) App.follow(days).get();
        assertEquals("Day 2", App.title(day));
        assertEquals("- Two boiled eggs\n- Wholegrain toast", text(day, R.id.tvBreakFast));
    }

    @Test
    public void languageChangeRestartsIntoThatLanguagesMeals() {
        MainActivity main = App.start();
        App.click(main, R.id.nav_diet);
        assertEquals("- Oatmeal with berries\n- Green tea", text(openDay(main, 0), R.id.tvBreakFast));
        App.click(main, R.id.nav_settings);
        App.click(main, R.id.changeLanguage);
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.listviewLanguage);
        // Item 1 of the language list triggers a restart through SplashActivity into a new
        // MainActivity. The idle call runs the restarted activity's posted work before the checks.
        // The Spanish cancel string confirms the locale, and the day 1 meals must now come from
        // that language.
        shadowOf(languages).performItemClick(1);
        SplashActivity splash = (SplashActivity) App.follow(main).get();
        MainActivity restarted = (MainActivity) App.follow(splash).get();
        App.idle();
        assertEquals("Cancelar", restarted.getString(android.R.string.cancel));
        App.click(restarted, R.id.nav_diet);
        assertEquals("- Avena con frutos rojos\n- Té verde", text(openDay(restarted, 0), R.id.tvBreakFast));
    }
}
