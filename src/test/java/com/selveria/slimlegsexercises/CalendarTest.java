/*
 * Robolectric tests of the calendar screens, each starting from launch through App.start. A test
 * either seeds storage with today's date and finished workouts or saves nothing. It then opens the
 * home screen and the calendar section and checks cell background colours, the event rows for a
 * tapped day and the month title after paging. Day cells are found by walking the week rows of
 * R.id.calendar_weeks and matching visible cells by formatted date.
 */
package com.selveria.slimlegsexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.calendar.DayView;
import com.selveria.slimlegsexercises.model.WorkoutItem;
import com.selveria.slimlegsexercises.storage.CalendarStorage;
import com.selveria.slimlegsexercises.storage.DateStorage;
import com.selveria.slimlegsexercises.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** Stores a finished workout the way LegsWorkoutActivity's completion does. */
    private static void saveWorkout(String day, int[] start, int[] end) {
        // A null day is a workout saved with no day number; every entry is dated today, whatever
        // its start and end times.
        WorkoutItem item = new WorkoutItem();
        item.setLevelTitle("Beginner");
        item.setDay(day);
        item.setStartTime(start);
        item.setEndTime(end);
        item.setDate(AppUtils.getTodayDate());
        new CalendarStorage().addCalendarEntry(RuntimeEnvironment.getApplication(), item);
    }

    private static DayView dayView(View calendar, Date date) {
        String wanted = AppUtils.formatDate(date);
        ViewGroup weeks = calendar.findViewById(R.id.calendar_weeks);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                DayView day = (DayView) week.getChildAt(d);
                // Hidden overflow cells are skipped, and a date appears only once in the grid.
                // Returns null when the date is outside the grid or its cell is hidden.
                if (day.getVisibility() == View.VISIBLE && AppUtils.formatDate(day.getDate()).equals(wanted)) {
                    return day;
                }
            }
        }
        return null;
    }

    private static int colour(View view) {
        // A background that is missing or not a plain colour counts as 0.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    private static Date otherDayThisMonth() {
        Calendar other = Calendar.getInstance();
        // Picks the 1st, or the 2nd when today is the 1st, so the date is in this month but is
        // never today.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        return other.getTime();
    }

    @Test
    public void finishedWorkoutsAreMarkedAndListedByRound() {
        new DateStorage().addSavedDate(RuntimeEnvironment.getApplication(), AppUtils.getTodayDate());
        // Two entries for today. Day "3" runs from 10:00:00 to 10:12:30, which is 12 min 30 s. The
        // entry with no day runs from 18:05:40 to 18:20:10, which is 14 min 30 s. These durations
        // are the "00 : 12 : 30" and "00 : 14 : 30" expected below.
        saveWorkout("3", new int[]{10, 0, 0}, new int[]{10, 12, 30});
        saveWorkout(null, new int[]{18, 5, 40}, new int[]{18, 20, 10});
        MainActivity main = App.start();
        int saved = main.getResources().getColor(R.color.saved_day_color);
        View workoutsCalendar = main.findViewById(R.id.calendar_view);
        // The workouts section, shown first after start, has its own calendar, and it marks today
        // with the saved colour because of the date stored above.
        assertEquals(saved, colour(dayView(workoutsCalendar, new Date())));
        assertNotEquals(saved, colour(dayView(workoutsCalendar, otherDayThisMonth())));

        App.click(main, R.id.nav_calendar);
        View calendar = main.findViewById(R.id.calendar_view);
        // Formatted in the default locale, as the view formats its title.
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()),
                ((TextView) calendar.findViewById(R.id.calendar_title)).getText().toString());
        assertEquals(saved, colour(dayView(calendar, new Date())));
        dayView(calendar, new Date()).performClick();
        assertEquals(AppUtils.getTodayDate(), ((TextView) main.findViewById(R.id.tvCurrentDate)).getText().toString());
        List<String> rows = App.texts(main.findViewById(R.id.llParentEvent));
        // Rows follow save order as Round 1 and Round 2. The entry with no day shows no " - " or
        // "Day" text, and each round's level title appears twice in the tree.
        assertEquals(List.of("Round 1", "Beginner", " - ", "Day 3", "Beginner", "00 : 12 : 30",
                "Round 2", "Beginner", "Beginner", "00 : 14 : 30"), rows);
        assertEquals(View.GONE, main.findViewById(R.id.tvNodata).getVisibility());

        // Tapping a day with nothing saved clears the rows left from the previous tap and shows
        // the empty message.
        dayView(calendar, otherDayThisMonth()).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNodata).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.llParentEvent)).getChildCount());
    }

    @Test
    public void dayWithNothingEverSavedShowsNoData() {
        // Nothing is saved in this test, so today has no entries to list.
        MainActivity main = App.start();
        App.click(main, R.id.nav_calendar);
        dayView(main.findViewById(R.id.calendar_view), new Date()).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNodata).getVisibility());
    }

    @Test
    public void nextAndPreviousChangeTheMonth() {
        MainActivity main = App.start();
        App.click(main, R.id.nav_calendar);
        View calendar = main.findViewById(R.id.calendar_view);
        TextView title = calendar.findViewById(R.id.calendar_title);
        Calendar month = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
        // Each click adds to the view's Calendar in place; month follows the same steps on a
        // separate Calendar.
        calendar.findViewById(R.id.calendar_next).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(format.format(month.getTime()), title.getText().toString());
        calendar.findViewById(R.id.calendar_previous).performClick();
        calendar.findViewById(R.id.calendar_previous).performClick();
        // Back twice from next month lands on last month. month keeps today's day of month,
        // clamped by add when last month is shorter, so a visible cell of that month exists.
        month.add(Calendar.MONTH, -2);
        assertEquals(format.format(month.getTime()), title.getText().toString());
        assertTrue(dayView(calendar, month.getTime()) != null);
    }
}
