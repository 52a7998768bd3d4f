package com.selveria.slimlegsexercises.model;

import java.io.Serializable;

/**
 * A calendar entry; Gson writes and reads it by field name, so renaming a field orphans entries
 * already stored.
 */
public class WorkoutItem implements Serializable {

    private String title, subtitle, imageUrl, videoUrl;

    /**
     * Rep and rest schedules are stored as given; the setters keep the caller's array, not a copy.
     */
    private int[] repDays;
    private int[] restDays;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRepDays(int[] repDays) {
        this.repDays = repDays;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRestDays(int[] restDays) {
        this.restDays = restDays;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int[] getRepDays() {
        return repDays;
    }

    public int[] getRestDays() {
        return restDays;
    }
}
