/*
 * Logs finished workouts in DONE_WORKOUTS and turns them into daily, weekly and monthly counts for
 * charts, plus the full rows of one month. Rows are found only through text keys that
 * insertWorkout builds from the current time: an unpadded day.month.year date, the month's long
 * name in the default locale and the year. The count methods query once per day or month through
 * two private helpers and append each count as a float to one instance list they return, while
 * getWorkoutsForMonth builds a fresh list of WorkoutEntry objects.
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

public class WorkoutDatabaseHelper extends SQLiteOpenHelper {

    // Chart values; every query method appends to this list
    private ArrayList<Float> values = new ArrayList<>();


    /**
     * Counts the rows logged for one date string; the date has to match insertWorkout's format
     * exactly, and a day with no rows gives 0.
     */
    private int countWorkoutsOnDate(String date) {
        int counter = 0;
        String selectQuery = "SELECT  * FROM DONE_WORKOUTS" +
                " WHERE DATE = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{date});
        counter = cursor.getCount();
        cursor.close();
        return counter;
    }

    /**
     * The returned count comes from stepping through the cursor; when moveToFirst fails because
     * nothing matched, the loop is skipped and 0 is returned.
     */
    private int countWorkoutsInMonth(String month, String year) {
        int counter = 0;
        String selectQuery = "SELECT  * FROM DONE_WORKOUTS" +
                " WHERE MONTH = ?" + " AND YEAR = ?";
        Log.d("Test2", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{month, year});
        counter = cursor.getCount();
        Log.d("Test2", "" + counter);
        counter = 0;
        if (cursor.moveToFirst()) {
            do {

                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return counter;
    }

    /**
     * Appends seven daily counts, index 0 for today through index 6 for six days back; adding -1
     * to DAY_OF_YEAR carries month and year back across their starts.
     */
    public ArrayList getLastSevenDaysCounts(){
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(new Date());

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


        Log.d("Aktuelles Datum", " " + countWorkoutsOnDate(todaysDate));

        // Appends to the instance list and returns that same list, so results of earlier calls on
        // this helper stay ahead of these seven.
        values.add((float) countWorkoutsOnDate(todaysDate));
        values.add((float) countWorkoutsOnDate(xDaysBack));
        values.add((float) countWorkoutsOnDate(xDaysBack1));
        values.add((float) countWorkoutsOnDate(xDaysBack2));
        values.add((float) countWorkoutsOnDate(xDaysBack3));
        values.add((float) countWorkoutsOnDate(xDaysBack4));
        values.add((float) countWorkoutsOnDate(xDaysBack5));


        return values;

    }
    /**
     * Returns every row whose month name and year text match, in cursor order, as WorkoutEntry
     * objects in a new list that leaves the shared chart list alone.
     */
    public ArrayList getWorkoutsForMonth(String month, String year) {
        ArrayList<WorkoutEntry> result = new ArrayList<WorkoutEntry>();


        String selectQuery = "SELECT  * FROM DONE_WORKOUTS" +
                " WHERE MONTH = ?" + " AND YEAR = ?";
        Log.d("Test", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{month, year});
        Log.d("Test", "" + cursor.getCount());

        if (cursor.moveToFirst()) {
            do {

                // SELECT * yields the columns in CREATE TABLE order, so indexes 0 to 4 are DATE,
                // TIMESTAMP, MONTH, YEAR and WORKOUT_NAME; changing the table definition shifts
                // these.
                String date = cursor.getString(0);
                String timeStamp = cursor.getString(1);
                String rowMonth = cursor.getString(2);
                String rowYear = cursor.getString(3);
                String workoutName = cursor.getString(4);

                // WorkoutEntry takes the name first, so the arguments are reordered here.
                WorkoutEntry entry = new WorkoutEntry(workoutName, date, rowMonth, rowYear, timeStamp);
                result.add(entry);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }
    public WorkoutDatabaseHelper(Context context) {
        super(context, "BIKINIBODY", null, 8);



    }
    public void insertWorkout(String workoutName) {
        SQLiteDatabase db = this.getWritableDatabase();

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(new Date());

        // Calendar.MONTH counts from 0, so month index 2 is stored as 3; day and month carry no
        // leading zeros.
        String date = c.get(Calendar.DAY_OF_MONTH) + "." +
                (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        String mnth = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

        String yr = "" + c.get(Calendar.YEAR);


        // With DATE this millisecond text is the primary key; a second insert in the same
        // millisecond on the same day makes insertOrThrow throw.
        String timeStamp = Long.valueOf(System.currentTimeMillis()).toString();


        ContentValues values = new ContentValues();
        values.put("DATE", date);
        values.put("TIMESTAMP", timeStamp);

        values.put("WORKOUT_NAME", workoutName);
        values.put("MONTH", mnth);
        values.put("YEAR", yr);
        Log.d("aktueller", date + "|" + workoutName);
        db.insertOrThrow("DONE_WORKOUTS", null, values);
        db.close();
    }



    /**
     * Appends twelve monthly counts, index 0 for the current month and index 11 for eleven months
     * back; each month name is read before the calendar steps back one month.
     */
    public ArrayList getMonthlyCounts(){

        Calendar c = Calendar.getInstance();

        String yr = "" + c.get(Calendar.YEAR);

        for(int i = 0; i<12; i++){
            if(c.get(Calendar.MONTH)==Calendar.DECEMBER){
                c.add(Calendar.YEAR, 0);
                yr = "" + c.get(Calendar.YEAR);
            }
            String currentMonth =  c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            Log.d("Monat: ", c.get(Calendar.MONTH) + ", counter: " + i + ", JAHR: " + yr);
            c.add(Calendar.MONTH, -1);
            values.add((float) countWorkoutsInMonth(currentMonth, yr));
        }

        return values;
    }

    /**
     * Appends five totals of seven consecutive days each, covering 35 days from today backwards,
     * with block 0 ending today.
     */
    public ArrayList getWeeklyCounts(){

        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(new Date());


        for (int i = 0; i<5; i++){
            int counterWeek = 0;

            // The calendar is shared across blocks, so block 1 starts seven days back and no day
            // is counted twice.
            for(int j = 0; j < 7; j++){
                String todaysDate = c.get(Calendar.DAY_OF_MONTH) + "." +
                        (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
                c.add(Calendar.DAY_OF_YEAR, -1);
                counterWeek += countWorkoutsOnDate(todaysDate);

            }

            values.add((float)counterWeek);

        }
        return values;
    }


        /**
         * Mirrors ExerciseDatabaseHelper.onCreate so both tables exist whichever helper opens the
         * shared database first.
         */
        @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_DONE_WORKOUTS_TABLE = "CREATE TABLE DONE_WORKOUTS("
                + "DATE TEXT,"
                +"TIMESTAMP TEXT, "
                + "MONTH TEXT, "
                + "YEAR TEXT, "
                + "WORKOUT_NAME TEXT, PRIMARY KEY ( DATE , TIMESTAMP )  " + ") ";
        db.execSQL(CREATE_DONE_WORKOUTS_TABLE);

        String CREATE_EXERCISE_TABLE = "CREATE TABLE INDIV_EXERCISE("
                + "DATE TEXT,"
                +"TIMESTAMP TEXT, "
                + "MONTH TEXT, "
                + "YEAR TEXT, "
                + "EXERCISE_NAME TEXT, "

                + "ANZAHL_WIEDERHOLUNGEN INTEGER, PRIMARY KEY ( DATE , TIMESTAMP )  " + ") ";


        db.execSQL(CREATE_EXERCISE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
