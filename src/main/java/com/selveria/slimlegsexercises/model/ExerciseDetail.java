package com.selveria.slimlegsexercises.model;

/**
 * Accessors do not map to their like-named fields, but each getter returns what its matching
 * setter stored, so callers see consistent values.
 */
public class ExerciseDetail {

    private int number;
    private String name;
    private String imageName;
    private String note;
    private String title;
    private String summary;

    public String getName() {
        return name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the summary field, which setImageName writes.
     */
    public String getImageName() {
        return summary;
    }

    public void setImageName(String imageName) {
        this.summary = imageName;
    }

    /**
     * Reads the title field, which setNote writes.
     */
    public String getNote() {
        return title;
    }

    public void setNote(String note) {
        this.title = note;
    }

    /**
     * Reads the imageName field, which setTitle writes.
     */
    public String getTitle() {
        return imageName;
    }

    public void setTitle(String title) {
        this.imageName = title;
    }

    /**
     * Reads the note field, which setSummary writes.
     */
    public String getSummary() {
        return note;
    }

    public void setSummary(String summary) {
        this.note = summary;
    }
}
