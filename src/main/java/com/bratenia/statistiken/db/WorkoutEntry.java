/*
 * Holds one DONE_WORKOUTS row as built by getWorkoutsForMonth; only the workout name and timestamp
 * can be read back.
 */
package com.bratenia.statistiken.db;

public class WorkoutEntry {
    private String workoutName;
    private String date;
    private String month;
    private String year;
    private String timestamp;



    /**
     * The parameter order differs from the table's column order, so callers must pass the name
     * first.
     */
    public WorkoutEntry(String workoutName, String date, String month, String year, String timestamp) {
        this.workoutName = workoutName;
        this.date = date;
        this.month = month;
        this.year = year;
        this.timestamp = timestamp;
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
