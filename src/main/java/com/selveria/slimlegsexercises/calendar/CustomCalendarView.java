/*
 * Draws a month as a title, a row of weekday names and a grid of six week rows, and rebuilds every
 * child view on each refreshCalendar call. The setters for the first weekday, overflow dates and
 * decorators only store values. They take effect at the next refresh, which setCalendar and the
 * month buttons trigger. One click handler serves both day cells and the two buttons. A day click
 * moves the selection and tells the listener, and a button click shifts the held Calendar by one
 * month and redraws.
 */
package com.selveria.slimlegsexercises.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveria.slimlegsexercises.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month view: a title with buttons to the previous and next month, the weekday names from the
 * first day of the week, and one DayView a date, six weeks deep.
 */
public class CustomCalendarView extends LinearLayout implements View.OnClickListener {
    /**
     * The very Calendar passed in, with no clone: the month buttons add to it in place, so the
     * caller's instance moves too.
     */
    private Calendar calendar;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean showOverflowDate = true;
    private CalendarListener calendarListener;
    /**
     * Handed to every DayView when the grid is built; changing it shows only after the next
     * refresh.
     */
    private List<DayDecorator> decorators;
    /**
     * Kept across month changes, so the next day click reports it as deselected even when its
     * month is no longer shown.
     */
    private Date selectedDate;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_calendar_view, this, true);
        findViewById(R.id.calendar_previous).setOnClickListener(this);
        findViewById(R.id.calendar_next).setOnClickListener(this);
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators;
    }

    public void setCalendar(Calendar calendar) {
        refreshCalendar(calendar);
    }

    public void refreshCalendar(Calendar currentCalendar) {
        calendar = currentCalendar;
        ((TextView) findViewById(R.id.calendar_title)).setText(
                new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime()));
        LinearLayout weekdays = findViewById(R.id.calendar_weekdays);
        LinearLayout weeks = findViewById(R.id.calendar_weeks);
        weekdays.removeAllViews();
        weeks.removeAllViews();
        String[] weekdayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView weekday = new TextView(getContext());
            weekday.setGravity(Gravity.CENTER);
            // getShortWeekdays is indexed by the Calendar constants 1 to 7, with index 0 left
            // empty, hence the shift. With firstDayOfWeek MONDAY (2), i = 0 gives (2 - 1 + 0) % 7
            // + 1 = 2 and i = 6 gives 7 % 7 + 1 = 1, so Sunday comes last.
            weekday.setText(weekdayNames[(firstDayOfWeek - 1 + i) % 7 + 1]);
            weekdays.addView(weekday, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts on the first day of the week that holds the 1st of the month.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back by how far the 1st lies past firstDayOfWeek, and the + 7 keeps the step
        // non-negative. A 1st on Wednesday (4) with SUNDAY (1) first goes back (4 - 1 + 7) % 7 = 3
        // days, to Sunday; a 1st on the first weekday goes back 0.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        // Six rows of seven cells always cover the month: at most six leading days plus at most 31
        // days fit in 42 cells.
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                DayView dayView = new DayView(getContext());
                dayView.setGravity(Gravity.CENTER);
                dayView.bind(day.getTime(), decorators);
                // Compares months without years; the grid spans at most three consecutive months,
                // so equal month numbers mean the same month.
                boolean overflow = day.get(Calendar.MONTH) != calendar.get(Calendar.MONTH);
                // INVISIBLE rather than GONE, so a hidden overflow cell still takes up its column
                // in the weighted row.
                dayView.setVisibility(overflow && !showOverflowDate ? INVISIBLE : VISIBLE);
                dayView.setOnClickListener(this);
                dayView.applyDecorators();
                row.addView(dayView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeks.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a day click does nothing and the selection is not recorded.
        if (v instanceof DayView) {
            if (calendarListener != null) {
                if (selectedDate != null) {
                    calendarListener.onDateDeselected(selectedDate);
                }
                selectedDate = ((DayView) v).getDate();
                calendarListener.onDateSelected(selectedDate);
            }
        } else {
            // Any other view reaching here is one of the two buttons; anything other than
            // calendar_next counts as previous.
            calendar.add(Calendar.MONTH, v.getId() == R.id.calendar_next ? 1 : -1);
            refreshCalendar(calendar);
        }
    }
}
