/*
 * Stores individual workouts in a local SQLite table and reads them back as SavedWorkout objects.
 * saveWorkout inserts one row per workout, keyed by its name. loadWorkout fetches one row by name,
 * and loadAllWorkouts returns every row sorted by name. The table is created in onCreate the first
 * time the database is opened, and both readers depend on its column order.
 */
package com.bratenia.individuel_workout.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasse die sich um das Speichern von Workouts in einer eigenen DB kümmert.
 *
 */
public class SavedWorkoutLoader extends SQLiteOpenHelper{

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "saveYourWorkouts";
    private static final String TABLE = "SavedWorkouts";

    /**
     * Column names. The positions 0 to 4 used by the readers follow the order in which onCreate
     * declares these columns.
     */
    private static final String NAME = "name";
    private static final String EXERCISES = "exercises";
    private static final String NUMBER_OF_EXERCISES = "numberOfExercises";
    private static final String EXERCISE_TIME = "EXERCISE_TIME";
    private static final String PAUSE_TIME = "PAUSE_TIME";

    public SavedWorkoutLoader(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Liest einen bestimmten Workout aus der Datenbank und gibt dieses Objekt zurück
     */

    public SavedWorkout loadWorkout(String workout){

        // The name is the primary key, so at most one row matches. The five columns are requested
        // in the order the constructor below expects.
        Cursor cursor = this.getReadableDatabase().query(TABLE, new String[]{NAME, EXERCISES, NUMBER_OF_EXERCISES, EXERCISE_TIME, PAUSE_TIME}, NAME + "=?",
                new String[]{workout}, null, null, null, null);

        if(cursor != null)
            cursor.moveToFirst();

        SavedWorkout workoutToLoad = new SavedWorkout(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                cursor.getInt(3), cursor.getInt(4));

        return workoutToLoad;
    }

    /**
     * Liest alle gespeicherten Workouts, nach Namen sortiert, aus der Datenbank.
     */
    public List<SavedWorkout> loadAllWorkouts(){

        List<SavedWorkout> workoutList = new ArrayList<SavedWorkout>();

        String query = "SELECT  * FROM " + TABLE + " ORDER BY " + NAME;


        Cursor cursor = this.getWritableDatabase().rawQuery(query, null);

        // On an empty table moveToFirst returns false, so the loop is skipped and an empty list is
        // returned.
        if(cursor.moveToFirst()){

            do{
                SavedWorkout workout = new SavedWorkout();
                workout.setName(cursor.getString(0));
                workout.setExercises(cursor.getString(1));
                workout.setNumberOfExercises(cursor.getInt(2));
                workout.setExerciseTime(cursor.getInt(3));
                workout.setPauseTime(cursor.getInt(4));

                workoutList.add(workout);
            } while(cursor.moveToNext());
        }

        return workoutList;
    }

    /**
     * Speichert den Workout ab.
     */

    public void saveWorkout(SavedWorkout workout){

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(NAME, workout.getName());
        values.put(EXERCISES, workout.getExercises());
        values.put(NUMBER_OF_EXERCISES, workout.getNumberOfExercises());
        values.put(EXERCISE_TIME, workout.getExerciseTime());
        values.put(PAUSE_TIME, workout.getPauseTime());

        // insertOrThrow throws an SQLException when a workout with the same name already exists,
        // because of the primary key, so names must be unique.
        database.insertOrThrow(TABLE, null, values);
        database.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. The name column is the primary key
        // that saveWorkout relies on, and the column order fixes the indexes the readers use.
        db.execSQL("CREATE TABLE " + TABLE + "(" + NAME + " TEXT PRIMARY KEY,"
                        + EXERCISES + " TEXT,"
                        + NUMBER_OF_EXERCISES + " INTEGER,"
                        + EXERCISE_TIME + " INTEGER,"
                        + PAUSE_TIME + " INTEGER" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
