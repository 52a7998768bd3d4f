/*
 * Hook that restyles a DayView; DayView.applyDecorators calls each one.
 */
package com.selveria.slimlegsexercises.calendar;

public interface DayDecorator {
    void decorate(DayView dayView);
}
