/*
 * Text view for a single calendar day. bind stores the day's Date and its decorator list and shows
 * the day-of-month number, and applyDecorators later runs each stored decorator on this view in
 * list order.
 */
package com.selveria.slimlegsexercises.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayView extends TextView {
    private Date date;
    private List<DayDecorator> decorators;

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DayView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public Date getDate() {
        return date;
    }

    public void applyDecorators() {
        // Before bind, or with a null list, nothing is decorated.
        if (decorators != null) {
            for (DayDecorator decorator : decorators) {
                decorator.decorate(this);
            }
        }
    }

    public void bind(Date newDate, List<DayDecorator> list) {
        date = newDate;
        decorators = list;
        // Pattern "d" gives the day of month with no leading zero, so the 7th shows "7". Parsing
        // and reformatting keeps those digits as they are.
        setText(String.valueOf(Integer.parseInt(new SimpleDateFormat("d").format(newDate))));
    }
}
