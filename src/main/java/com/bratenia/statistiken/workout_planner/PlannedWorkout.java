package com.bratenia.statistiken.workout_planner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One planned workout. timeInMillis is the value the calendar places it by, while dateText is kept
 * separately as text.
 */
public class PlannedWorkout {

    private String dateText;
    private String title;
    private String bodyRegion;
    private String note;
    private boolean done;
    private long timeInMillis;
    private int workoutIndex;
    private int regionIndex;
    private Calendar startTime;
    private int id;

    /**
     * Workout index, region index and id default to 0, and startTime stays null.
     */
    public PlannedWorkout(String dateText, String title, String bodyRegion,
                          String note, boolean done, long timeInMillis) {
        workoutIndex = 0;
        regionIndex = 0;
        this.dateText = dateText;
        this.title = title;
        this.bodyRegion = bodyRegion;
        this.note = note;
        this.done = done;
        this.timeInMillis = timeInMillis;
    }

    /**
     * Same as the first constructor plus the id; startTime stays null.
     */
    public PlannedWorkout(String dateText, String title, String bodyRegion,
                          String note, boolean done, long timeInMillis, int id) {
        workoutIndex = 0;
        regionIndex = 0;
        this.dateText = dateText;
        this.title = title;
        this.bodyRegion = bodyRegion;
        this.note = note;
        this.done = done;
        this.timeInMillis = timeInMillis;
        this.id = id;
    }

    /**
     * The only constructor that sets startTime; id stays 0.
     */
    public PlannedWorkout(String dateText, String title, String bodyRegion, String note,
                          boolean done, long timeInMillis, int workoutIndex,
                          int regionIndex, Calendar startTime) {
        this.dateText = dateText;
        this.title = title;
        this.bodyRegion = bodyRegion;
        this.note = note;
        this.done = done;
        this.timeInMillis = timeInMillis;
        this.workoutIndex = workoutIndex;
        this.regionIndex = regionIndex;
        this.startTime = startTime;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getTitle() {
        return title;
    }

    public String getBodyRegion() {
        return bodyRegion;
    }

    public String getNote() {
        return note;
    }

    public boolean isDone() {
        return done;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getWorkoutIndex() {
        return workoutIndex;
    }

    public int getRegionIndex() {
        return regionIndex;
    }

    /**
     * Expects dateText as dd.MM.yyyy and returns it as yyyy-MM-dd. getLocalDate expects the
     * reverse; a dateText in another form is returned as it is. Both use the default locale.
     */
    public String getIsoDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        Date date = null;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateText;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public String getLocalDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateText;
        }
        return new SimpleDateFormat("dd.MM.yyyy").format(date);
    }

    public int getId() {
        return id;
    }

    /**
     * Null unless the third constructor was used.
     */
    public Calendar getStartTime() {
        return startTime;
    }
}
