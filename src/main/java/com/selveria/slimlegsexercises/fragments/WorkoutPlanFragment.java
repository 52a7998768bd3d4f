/*
 * Shows five plan cards and a month calendar. Tapping a card sets the shared AppUtils.level and
 * opens one of two exercise-list screens, chosen by AppUtils.isStandardLevel(). The calendar
 * colours each day that AppUtils.isDateSaved reports. onResume reloads AppUtils.savedDates from
 * DateStorage and redraws, so days recorded on other screens appear on return.
 */
package com.selveria.slimlegsexercises.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.activities.LegsExerciseListActivity;
import com.selveria.slimlegsexercises.activities.ListDayExerciseActivity;
import com.selveria.slimlegsexercises.calendar.CalendarListener;
import com.selveria.slimlegsexercises.calendar.CustomCalendarView;
import com.selveria.slimlegsexercises.calendar.DayDecorator;
import com.selveria.slimlegsexercises.calendar.DayView;
import com.selveria.slimlegsexercises.storage.DateStorage;
import com.selveria.slimlegsexercises.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkoutPlanFragment extends androidx.fragment.app.Fragment {
    private CustomCalendarView calendarView;
    private Calendar calendar;
    private View rootView;
    private DateStorage progressStore;

    private void startExerciseList() {
        Intent intent;
        // Checked after onModeClick has set AppUtils.level, so the chosen screen reflects the card
        // just tapped.
        if (AppUtils.isStandardLevel()) {
            intent = new Intent(getActivity(), ListDayExerciseActivity.class);
        } else {
            intent = new Intent(getActivity(), LegsExerciseListActivity.class);
        }
        startActivity(intent);
        // The slide animation must be set right after startActivity to apply to that transition.
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }
    private class SavedDayDecorator implements DayDecorator {
        @Override
        public void decorate(DayView dayView) {
            if (AppUtils.isDateSaved(dayView.getDate())) {
                // Only saved days are recoloured; other days keep the calendar's own styling.
                dayView.setBackgroundColor(getResources().getColor(R.color.saved_day_color));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so onResume can use it.
        progressStore = new DateStorage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.workouts_plan_fragment_new, container, false);
        return rootView;
    }

    public void onModeClick(int resId) {
        // An unknown id keeps the current level
        int level = AppUtils.level;
        // Maps a card id to a level number: frame_03 gives 103.
        switch (resId) {
            case R.id.frame_01:
                level = 101;
                break;
            case R.id.frame_02:
                level = 102;
                break;
            case R.id.frame_03:
                level = 103;
                break;
            case R.id.frame_04:
                level = 104;
                break;
            case R.id.frame_05:
                level = 105;
                break;
        }
        AppUtils.level = level;
        startExerciseList();
    }

    @Override
    public void onResume() {
        // calendarView and calendar are set in onViewCreated, and this check skips the reload
        // until that has run.
        if (calendarView != null) {
            AppUtils.savedDates = progressStore.loadSavedDates(getActivity());
            calendarView.refreshCalendar(calendar);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each plan card opens its level.
        View.OnClickListener cardClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeClick(v.getId());
            }
        };
        for (int cardId : new int[]{R.id.frame_01, R.id.frame_02, R.id.frame_03, R.id.frame_04, R.id.frame_05}) {
            view.findViewById(cardId).setOnClickListener(cardClick);
        }
        calendarView = (CustomCalendarView) view.findViewById(R.id.calendar_view);
        // Kept in a field so onResume redraws this same month.
        calendar = Calendar.getInstance(Locale.getDefault());
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        calendarView.refreshCalendar(calendar);
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date firstDate) {
            }

            @Override
            public void onDateDeselected(Date lastDate) {
            }
        });
        List<DayDecorator> decorators = new ArrayList<>();
        decorators.add(new SavedDayDecorator());
        calendarView.setDecorators(decorators);
        // The earlier refresh ran before any decorator existed; this second one redraws the month
        // with the saved-day colouring applied.
        calendarView.refreshCalendar(calendar);
    }
}
