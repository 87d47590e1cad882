/*
 * Opens one SQLite database with two tables. HISTORY is appended to by addWorkout.
 * PLANNED_WORKOUTS is written by savePlannedWorkout and read by three time-filtered queries that
 * all go through queryPlanned. Planned rows are compared and ordered by their TIME_IN_MILLIS
 * column, while the DATE text is only carried along; updateReminder rewrites only the DONE flag,
 * found by row id. Both tables are created on the first open only.
 */
package com.bratenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratenia.statistiken.workout_planner.PlannedWorkout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the history of finished workouts and the planned workouts (reminders) in its own
 * database. The row id of a planned workout is the request code of its alarm; read back, it is
 * handed over as the PlannedWorkout's id, and its date text is yyyy-MM-dd.
 */
public class HistoryWriter extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "workoutHistory";

    private static final String TABLE_HISTORY = "HISTORY";
    private static final String TABLE_PLANNED = "PLANNED_WORKOUTS";

    /**
     * Column name that both tables use for their autoincrement key.
     */
    private static final String ID = "ID";
    private static final String WORKOUT_NAME = "WORKOUT_NAME";
    private static final String DATE = "DATE";
    private static final String TITLE = "TITLE";
    private static final String BODY_REGION = "BODY_REGION";
    private static final String NOTE = "NOTE";
    /**
     * Stored as INTEGER 0 or 1, because SQLite has no boolean type.
     */
    private static final String DONE = "DONE";
    private static final String TIME_IN_MILLIS = "TIME_IN_MILLIS";

    public HistoryWriter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Speichert ein beendetes Workout in der Historie.
     */
    public void addWorkout(HistoryEntry entry) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(WORKOUT_NAME, entry.getWorkoutName());
        values.put(DATE, entry.getDate());
        // ID is left out, so SQLite assigns the next autoincrement value.
        db.insert(TABLE_HISTORY, null, values);
    }

    /**
     * Saves a planned workout (its date as yyyy-MM-dd) and returns the new row id.
     */
    public long savePlannedWorkout(PlannedWorkout workout) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DATE, workout.getIsoDate());
        values.put(TITLE, workout.getTitle());
        values.put(BODY_REGION, workout.getBodyRegion());
        values.put(NOTE, workout.getNote());
        values.put(DONE, workout.isDone() ? 1 : 0);
        values.put(TIME_IN_MILLIS, workout.getTimeInMillis());
        // insert returns -1 if the row could not be written and otherwise the new ID.
        return db.insert(TABLE_PLANNED, null, values);
    }

    /**
     * Active reminders (done) whose time lies after the given time, earliest first.
     */
    public List<PlannedWorkout> getRemindersAfter(long millis) {
        // Strictly later: a reminder at exactly millis is excluded, unlike
        // getPlannedWorkoutsAfter, which uses >=.
        return queryPlanned(TIME_IN_MILLIS + " > ? AND " + DONE + " = 1", millis);
    }

    /**
     * Writes the done flag of the planned workout back; its row id is getId().
     */
    public void updateReminder(PlannedWorkout workout) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DONE, workout.isDone() ? 1 : 0);
        // The id is bound as a string argument. If no row has that id, nothing changes and no
        // error is raised.
        db.update(TABLE_PLANNED, values, ID + " = ?", new String[]{String.valueOf(workout.getId())});
    }

    /**
     * All planned workouts at or after the given time.
     */
    public ArrayList<PlannedWorkout> getPlannedWorkoutsAfter(long millis) {
        // With getPlannedWorkoutsBefore this splits all rows at millis with no overlap and no gap;
        // a row at exactly millis lands here.
        return queryPlanned(TIME_IN_MILLIS + " >= ?", millis);
    }

    /**
     * All planned workouts before the given time.
     */
    public ArrayList<PlannedWorkout> getPlannedWorkoutsBefore(long millis) {
        return queryPlanned(TIME_IN_MILLIS + " < ?", millis);
    }

    /**
     * Runs one query whose selection has exactly one ? placeholder, filled with millis, and sorts
     * ascending by TIME_IN_MILLIS, so every list comes back earliest first.
     */
    private ArrayList<PlannedWorkout> queryPlanned(String selection, long millis) {
        ArrayList<PlannedWorkout> workouts = new ArrayList<>();
        Cursor cursor = this.getReadableDatabase().query(TABLE_PLANNED,
                new String[]{DATE, TITLE, BODY_REGION, NOTE, DONE, TIME_IN_MILLIS, ID},
                selection, new String[]{String.valueOf(millis)}, null, null, TIME_IN_MILLIS);
        // moveToFirst is false on an empty result, so the list stays empty and no row is read.
        if (cursor.moveToFirst()) {
            do {
                // Column indexes 0 to 6 follow the projection order above, so any change to that
                // array must change these getters too. DONE reads back as true only for 1.
                workouts.add(new PlannedWorkout(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4) == 1, cursor.getLong(5), cursor.getInt(6)));
            } while (cursor.moveToNext());
        }
        // Closed after reading; the list holds the values already read, so it stays usable.
        cursor.close();
        return workouts;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WORKOUT_NAME + " TEXT, "
                + DATE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PLANNED + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DATE + " TEXT, "
                + TITLE + " TEXT, "
                + BODY_REGION + " TEXT, "
                + NOTE + " TEXT, "
                + DONE + " INTEGER, "
                + TIME_IN_MILLIS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
