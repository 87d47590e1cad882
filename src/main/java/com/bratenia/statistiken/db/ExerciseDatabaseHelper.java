/*
 * Records each exercise run with its repetition count in INDIV_EXERCISE and sums those counts for
 * charts over the last seven days, the last five seven-day blocks and the last twelve months.
 * Inserts and queries meet only through text keys built from the default calendar: an unpadded
 * day.month.year date, the month's long display name and the year. The three chart methods call
 * the private sum helpers once per day or month and append each result as a float to one list held
 * by the instance, which they return. onCreate builds this table and DONE_WORKOUTS, the same pair
 * WorkoutDatabaseHelper creates on the same database.
 */
package com.bratenia.statistiken.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ExerciseDatabaseHelper extends SQLiteOpenHelper {

    // Chart values; every query method appends to this list
    private ArrayList<Float> values = new ArrayList<>();



    /**
     * Adds up the counts of every row stored for one exercise on one day; the date must be in the
     * form insertExercise writes, or nothing matches and the sum is 0.
     */
    private int sumRepsOnDate(String date, String exName){


        int sum = 0;
        String selectQuery = "SELECT ANZAHL_WIEDERHOLUNGEN FROM INDIV_EXERCISE" +
                " WHERE DATE = ?" + " AND EXERCISE_NAME = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{date, exName});

        // The query selects a single column, so the inner loop runs once per row and each row's
        // count is added once.
        while(cursor.moveToNext()) {
            for (int i=0; i<cursor.getColumnCount(); i++) {
                sum += cursor.getInt(cursor.getColumnIndex("ANZAHL_WIEDERHOLUNGEN"));
            }
        }
        cursor.close();
        return sum;

    }

    /**
     * Works like sumRepsOnDate but is keyed by month display name and year text, so it only
     * matches rows written under the same default locale.
     */
    private int sumRepsInMonth(String month, String year, String exName) {

        int sum = 0;
        String selectQuery = "SELECT  ANZAHL_WIEDERHOLUNGEN FROM INDIV_EXERCISE" +
                " WHERE MONTH = ?" + " AND YEAR = ?" + " AND EXERCISE_NAME = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{month, year, exName});

        while(cursor.moveToNext()) {
            for (int i=0; i<cursor.getColumnCount(); i++) {
                sum += cursor.getInt(cursor.getColumnIndex("ANZAHL_WIEDERHOLUNGEN"));
            }
        }
        cursor.close();
        return sum;
    }

    /**
     * Appends seven sums, index 0 for today down to index 6 for six days back; adding -1 to
     * DAY_OF_YEAR also moves month and year back at their starts.
     */
    public ArrayList getLastSevenDaysReps(String exName){
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(new Date());
        // Calendar.MONTH counts from 0, hence the plus one; with no zero padding, day 5 in month
        // index 2 becomes 5.3 followed by the year.
        String todaysDate = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String xDaysBack = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String xDaysBack1 = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String xDaysBack2 = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String xDaysBack3 = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String xDaysBack4 = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String xDaysBack5 = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);

        Log.d("Aktuelles Datum", " " + sumRepsOnDate(todaysDate, exName));
        Log.d("Aktuelles Datum", " " + sumRepsOnDate(xDaysBack, exName));

        // The list belongs to the instance and is returned as is, so these seven values come after
        // anything an earlier call on this helper appended.
        values.add((float) sumRepsOnDate(todaysDate, exName));
        values.add((float) sumRepsOnDate(xDaysBack, exName));
        values.add((float) sumRepsOnDate(xDaysBack1, exName));
        values.add((float) sumRepsOnDate(xDaysBack2, exName));
        values.add((float) sumRepsOnDate(xDaysBack3, exName));
        values.add((float) sumRepsOnDate(xDaysBack4, exName));
        values.add((float) sumRepsOnDate(xDaysBack5, exName));
        return values;
    }

    /**
     * Appends twelve monthly sums, index 0 for the current month back to index 11 for eleven
     * months ago.
     */
    public ArrayList getMonthlyReps(String exName){
        Calendar c = Calendar.getInstance();
        String yr = "" + c.get(Calendar.YEAR);
        for(int i = 0; i<12; i++){
            // the year of the month being queried, also after stepping back past January
            yr = "" + c.get(Calendar.YEAR);
            // The name is read before c.add moves to the previous month, so name and year both
            // describe the month being summed.
            String currentMonth =  c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            c.add(Calendar.MONTH, -1);
            values.add((float) sumRepsInMonth(currentMonth, yr,exName));
        }
        return values;
    }

    /**
     * Appends five sums of seven consecutive days each: block 0 covers today and the six days
     * before, block 4 ends thirty-four days back, 35 days in all.
     */
    public ArrayList getWeeklyReps(String exName){
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(new Date());

        for (int i = 0; i<5; i++){
            int counterWeek = 0;


            for(int j = 0; j < 7; j++){
                String todaysDate = c.get(Calendar.DAY_OF_MONTH) + "." +
                        (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
                // The calendar keeps moving across both loops, so each block begins the day before
                // the previous block's oldest day and no day is summed twice.
                c.add(Calendar.DAY_OF_YEAR, -1);
                counterWeek += sumRepsOnDate(todaysDate, exName);
            }
            values.add((float)counterWeek);
        }
        return values;
    }

    public ExerciseDatabaseHelper(Context context) {

        // Both helpers pass the same database name and version 8, so whichever opens it first runs
        // onCreate and creates both tables.
        super(context, "BIKINIBODY", null, 8);

    }


    /**
     * Stores one run of an exercise with its count, dated as WorkoutDatabaseHelper.insertWorkout
     * dates a workout.
     */
    public void insertExercise(String exerciseName, int count) {
        SQLiteDatabase db = this.getWritableDatabase();

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(new Date());

        String date = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        String mnth = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String yr = "" + c.get(Calendar.YEAR);
        // Milliseconds since the epoch as text; with DATE it forms the primary key, so two inserts
        // in the same millisecond make insertOrThrow throw an SQLException.
        String timeStamp = Long.valueOf(System.currentTimeMillis()).toString();

        ContentValues values = new ContentValues();
        values.put("DATE", date);
        values.put("TIMESTAMP", timeStamp);
        values.put("MONTH", mnth);
        values.put("YEAR", yr);
        values.put("EXERCISE_NAME", exerciseName);
        values.put("ANZAHL_WIEDERHOLUNGEN", count);
        db.insertOrThrow("INDIV_EXERCISE", null, values);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_EXERCISE_TABLE = "CREATE TABLE INDIV_EXERCISE("
                + "DATE TEXT,"
                +"TIMESTAMP TEXT, "
                +"MONTH TEXT, "
                +"YEAR TEXT, "
                + "EXERCISE_NAME TEXT, "
                + "ANZAHL_WIEDERHOLUNGEN INTEGER, PRIMARY KEY ( DATE , TIMESTAMP )  " + ") ";


        db.execSQL(CREATE_EXERCISE_TABLE);
        String CREATE_DONE_WORKOUTS_TABLE = "CREATE TABLE DONE_WORKOUTS("
                + "DATE TEXT,"
                +"TIMESTAMP TEXT, "
                + "MONTH TEXT, "
                + "YEAR TEXT, "
                + "WORKOUT_NAME TEXT, PRIMARY KEY ( DATE , TIMESTAMP )  " + ") ";
        db.execSQL(CREATE_DONE_WORKOUTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
