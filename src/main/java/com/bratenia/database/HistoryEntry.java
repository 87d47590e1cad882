/*
 * Immutable pair of workout name and date text that HistoryWriter.addWorkout stores as one history
 * row.
 */
package com.bratenia.database;

/**
 * One finished workout for the history: its name and the day it was done ("dd/MM/yyyy").
 */
public class HistoryEntry {
    private String workoutName;
    private String date;

    public HistoryEntry(String workoutName, String date) {
        this.workoutName = workoutName;
        this.date = date;
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public String getDate() {
        return date;
    }
}
