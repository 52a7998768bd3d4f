/*
 * Wraps one day's list of exercises; AppUtils.loadExerciseGroups builds one of these per element
 * of its JSON array.
 */
package com.selveria.slimlegsexercises.model;

import java.util.ArrayList;

public class ExerciseGroup {

    private ArrayList<ExerciseItem> exercises;

    public ArrayList<ExerciseItem> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<ExerciseItem> exercises) {
        this.exercises = exercises;
    }
}
