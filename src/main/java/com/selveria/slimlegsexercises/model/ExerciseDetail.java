/*
 * Data holder for one exercise's display fields, filled through setters and read through getters.
 * No setter checks its input, and each field keeps Java's default (0 for id, null for the strings)
 * until it is set. The id can be written, but this class has no getter for it.
 */
package com.selveria.slimlegsexercises.model;

/**
 * One row of the exercise table: id, title, description (summary), thumbnail drawable name, GIF
 * asset name and unit.
 */
public class ExerciseDetail {

    private int id;
    private String imageThumb;
    private String imageName;
    private String unit;
    private String title;
    private String summary;

    public String getImageThumb() {
        return imageThumb;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
