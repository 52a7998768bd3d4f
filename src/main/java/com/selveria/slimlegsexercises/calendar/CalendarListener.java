/*
 * Callback contract that receives the Date of a calendar day being selected or deselected.
 */
package com.selveria.slimlegsexercises.calendar;

import java.util.Date;

public interface CalendarListener {
    void onDateDeselected(Date date);

    void onDateSelected(Date date);
}
