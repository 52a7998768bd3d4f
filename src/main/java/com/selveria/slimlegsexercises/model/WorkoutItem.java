package com.selveria.slimlegsexercises.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A calendar entry; Gson writes and reads it under the names given in SerializedName, which must
 * stay as they are, or entries already stored are orphaned.
 */
public class WorkoutItem implements Serializable {

    @SerializedName("title")
    private String date;
    @SerializedName("subtitle")
    private String day;
    @SerializedName("imageUrl")
    private String levelTitle;
    private String videoUrl;

    /**
     * Start and end times as {hour, minute, second}; the setters keep the caller's array, not a
     * copy.
     */
    @SerializedName("repDays")
    private int[] startTime;
    @SerializedName("restDays")
    private int[] endTime;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartTime(int[] startTime) {
        this.startTime = startTime;
    }

    public String getDate() {
        return date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEndTime(int[] endTime) {
        this.endTime = endTime;
    }

    public String getDay() {
        return day;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public int[] getStartTime() {
        return startTime;
    }

    public int[] getEndTime() {
        return endTime;
    }
}
