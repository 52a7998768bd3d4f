/*
 * Pairs an exercise id with a repetition count, which AppUtils reads from the JSON keys exerciseID
 * and repnum; both are 0 until set.
 */
package com.selveria.slimlegsexercises.model;

import java.io.Serializable;

public class ExerciseItem implements Serializable {

    private int exerciseId, repCount;

    public int getExerciseId() {
        return exerciseId;
    }


    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getRepCount() {
        return repCount;
    }

    public void setRepCount(int repCount) {
        this.repCount = repCount;
    }
}
