/*
 * Holds one day of a diet plan as five lists of meal texts, from breakfast through dinner, and
 * each list stays null until its setter runs. AppUtils.loadDietDays builds one instance per
 * element of the JSON "diet" array, reading the keys breakfast, second_breakfast, lunch,
 * afternoon_snack and dinner. The getters return the stored list itself, so a caller that edits it
 * changes this day.
 */
package com.selveria.slimlegsexercises.model;

import java.util.ArrayList;

public class DietDay {

    private ArrayList<String> breakfast,
            secondBreakfast,
            lunch,
            afternoonSnack,
            dinner;

    public ArrayList<String> getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(ArrayList<String> breakfast) {
        this.breakfast = breakfast;
    }

    public ArrayList<String> getSecondBreakfast() {
        return secondBreakfast;
    }

    public void setSecondBreakfast(ArrayList<String> secondBreakfast) {
        this.secondBreakfast = secondBreakfast;
    }

    public ArrayList<String> getLunch() {
        return lunch;
    }

    public void setLunch(ArrayList<String> lunch) {
        this.lunch = lunch;
    }

    public ArrayList<String> getAfternoonSnack() {
        return afternoonSnack;
    }

    public void setAfternoonSnack(ArrayList<String> afternoonSnack) {
        this.afternoonSnack = afternoonSnack;
    }

    public ArrayList<String> getDinner() {
        return dinner;
    }

    public void setDinner(ArrayList<String> dinner) {
        this.dinner = dinner;
    }
}
