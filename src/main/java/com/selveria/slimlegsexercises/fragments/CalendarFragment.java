/*
 * Shows a month calendar that colours the days on which workouts were saved. When a day is picked,
 * it lists each saved workout for that day with a round number and duration. onCreate loads saved
 * workouts and saved dates from storage into shared AppUtils lists. The day decorator and the date
 * listener both read those lists, matching dates by their formatted string. Each matching workout
 * is inflated as one row in the event container.
 */
package com.selveria.slimlegsexercises.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.calendar.CalendarListener;
import com.selveria.slimlegsexercises.calendar.CustomCalendarView;
import com.selveria.slimlegsexercises.calendar.DayDecorator;
import com.selveria.slimlegsexercises.calendar.DayView;
import com.selveria.slimlegsexercises.storage.CalendarStorage;
import com.selveria.slimlegsexercises.storage.DateStorage;
import com.selveria.slimlegsexercises.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends Fragment {

    private CustomCalendarView calendarView;
    private CalendarStorage savedWorkoutStore;
    private DateStorage dateStore;
    private LinearLayout eventContainer;
    private TextView currentDateView;

    /**
     * Replaces AppUtils.workoutItems and AppUtils.savedDates with what the stores return; both are
     * shared statics, so any code reading them sees the reloaded data.
     */
    private void loadSavedData() {
        if (AppUtils.workoutItems == null) {
            AppUtils.workoutItems = new ArrayList<>();
        }

        AppUtils.workoutItems = savedWorkoutStore.loadCalendar(getActivity());

        if (AppUtils.savedDates == null) {
            AppUtils.savedDates = new ArrayList<String>();
        }

        AppUtils.savedDates = dateStore.loadSavedDates(getActivity());
    }

    /**
     * Inflates one row for the workout at position in AppUtils.workoutItems, labels it with round
     * and appends it to eventContainer; the date listener passes rounds counting up from 1.
     */
    public void addSavedDay(int position, int round) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View completedDay = layoutInflater.inflate(R.layout.item_list_event_saved_day, eventContainer, false);
        TextView currentWorkout = completedDay.findViewById(R.id.tvCurrentWorkout);
        TextView currentLevel = completedDay.findViewById(R.id.tvCurrentLevel);
        TextView tRound = completedDay.findViewById(R.id.tvRound);
        TextView tvTime = completedDay.findViewById(R.id.tvTime);
        TextView tvDay = completedDay.findViewById(R.id.tvDay);
        TextView tvMinus = completedDay.findViewById(R.id.minus);
        String savedDay;
        currentWorkout.setText(AppUtils.workoutItems.get(position).getLevelTitle());
        currentLevel.setText(AppUtils.workoutItems.get(position).getLevelTitle());
        savedDay = AppUtils.workoutItems.get(position).getDay();
        // The day label and its separator appear only when the workout has a day value.
        if (savedDay != null) {
            tvDay.setVisibility(View.VISIBLE);
            tvMinus.setVisibility(View.VISIBLE);
            tvDay.setText(getResources().getString(R.string.str_day) + " " + savedDay);
        } else {
            tvDay.setVisibility(View.GONE);
            tvMinus.setVisibility(View.GONE);
        }

        // A failure while reading or formatting the times is printed, and the row is still added
        // below.
        try {
            int[] timeInit = AppUtils.workoutItems.get(position).getStartTime();
            int[] timeFinal = AppUtils.workoutItems.get(position).getEndTime();
            tRound.setText(getResources().getString(R.string.round) + " " + round);
            // The elapsed seconds, plus a day when the end is past midnight; 10:59:50 to 11:00:10
            // shows 00 : 00 : 20.
            int elapsed = (timeFinal[0] - timeInit[0]) * 3600 + (timeFinal[1] - timeInit[1]) * 60
                    + timeFinal[2] - timeInit[2];
            if (elapsed < 0) {
                elapsed += 24 * 3600;
            }
            // Splits the seconds, so 3725 gives 1 hour, 2 minutes and 5 seconds.
            int hours = elapsed / 3600;
            int minutes = elapsed / 60 % 60;
            int seconds = elapsed % 60;
            // Pads each part to two digits, so 3725 is shown as 01 : 02 : 05.
            String hourstxt = hours < 10 ? "0" + hours : String.valueOf(hours);
            String minutestxt = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
            String secondstxt = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
            tvTime.setText(hourstxt + " : " + minutestxt + " : " + secondstxt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        eventContainer.addView(completedDay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both stores must exist before loadSavedData, which runs here so the lists are filled
        // before the view's decorator and listener read them.
        dateStore = new DateStorage();
        savedWorkoutStore = new CalendarStorage();

        loadSavedData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calendar_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        calendarView = view.findViewById(R.id.calendar_view);
        eventContainer = view.findViewById(R.id.llParentEvent);
        currentDateView = view.findViewById(R.id.tvCurrentDate);
        final TextView noDataView = view.findViewById(R.id.tvNodata);

        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        // Weeks start on Monday and days of neighbouring months are hidden.
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);

        calendarView.setCalendar(currentCalendar);
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                currentDateView.setVisibility(View.VISIBLE);
                currentDateView.setText(AppUtils.formatDate(date));
                // Clears rows left from the previously selected day before this day's rows are
                // added.
                eventContainer.removeAllViews();
                try {
                    if (AppUtils.isDateSaved(date)) {
                        noDataView.setVisibility(View.GONE);
                        // Each savedDates entry equal to the formatted date, ignoring case, adds
                        // every workout with that date in list order, numbered 1, 2 and so on. If
                        // the date appears twice in savedDates, its workouts are added twice and
                        // the count restarts at 1.
                        for (int i = 0; i < AppUtils.savedDates.size(); i++) {
                            if (AppUtils.savedDates.get(i).equalsIgnoreCase(AppUtils.formatDate(date))) {
                                int count = 0;

                                for (int j = 0; j < AppUtils.workoutItems.size(); j++) {
                                    if (AppUtils.workoutItems.get(j).getDate().equalsIgnoreCase(AppUtils.savedDates.get(i))) {
                                        count++;
                                        addSavedDay(j, count);
                                    }
                                }
                            }
                        }
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onDateDeselected(Date date) {
            }
        });
        // The calendar is set a second time after the decorators are installed, so that call runs
        // with SavedDayDecorator in place.
        List<DayDecorator> decorators = new ArrayList<DayDecorator>();

        decorators.add(new SavedDayDecorator());

        calendarView.setDecorators(decorators);
        calendarView.setCalendar(currentCalendar);
    }

    /**
     * Paints a cell with saved_day_color when AppUtils.isDateSaved reports its date as saved;
     * otherwise the cell is left untouched.
     */
    private class SavedDayDecorator implements DayDecorator {

        public SavedDayDecorator() {
        }

        public void decorate(DayView cell) {
            Date date = cell.getDate();

            if (AppUtils.isDateSaved(date)) {
                cell.setBackgroundColor(getResources().getColor(R.color.saved_day_color));
            }
        }
    }
}
