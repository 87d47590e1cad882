/*
 * Stores each saved BMI calculation as a row in an SQLite table and reads rows back as lists for
 * charts. saveResult writes one row keyed by a "day.month.year" string plus a millisecond
 * timestamp. The per-day lookups rebuild that same day string, and the monthly averages match the
 * stored month display name and year text. The history methods append to the two list fields and
 * return them, so every call on one instance adds to the same list that earlier calls filled.
 */
package com.bratenia.bmi;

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

public class BmiDatabase extends SQLiteOpenHelper {
    /**
     * Shared by getBmiLastWeek, getBmiWeeklyAverages and getBmiByMonth; each appends to and
     * returns this same list object, as weightHistory is for the weight methods.
     */
    private ArrayList<Float> bmiHistory = new ArrayList<Float>();
    private ArrayList<Float> weightHistory = new ArrayList<Float>();
    /**
     * Database name "BMI", version 1, no cursor factory; SQLiteOpenHelper calls onCreate to build
     * the table when the database file is first created.
     */
    public BmiDatabase(Context context) {
            super(context,"BMI", null, 1);

    }

    /**
     * Averages one column over every row whose MONTH and YEAR text match. columnName goes into the
     * SQL text rather than a bind argument; in this class it is always "WEIGHT" or "BMI".
     */
    private double averageForMonth(String columnName, String month, String year) {
        String query = "SELECT " + columnName +
                " FROM BMI WHERE MONTH = ? AND YEAR = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery(query, new String[]{month, year});
        double avg = 0;
        int i = 0;
        if (result.moveToFirst()) {
            do {
                i++;
                avg += result.getDouble(0);
                Log.d("BMI-LOGGER", avg + " COUNTER: " + i);
            } while (result.moveToNext());
        }
        result.close();
        // With no matching rows the sum is 0 and the divisor is forced to 1, so an empty month
        // yields 0 rather than NaN; rows of 60 and 64 give 124 / 2 = 62.
        if(i == 0) i = 1;
        avg /= i;
        return avg;
    }

    /**
     * Returns the WEIGHT of the last row the cursor yields for that day string, or 0 when the day
     * has no row, so several saves on one day collapse to one value. Callers treat 0 as "no
     * entry".
     */
    private int getWeightForDate(String date) {
        String query = "SELECT WEIGHT" +
                " FROM BMI WHERE DATE = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery(query, new String[]{date});
        int weight = 0;

        if (result.moveToFirst()) {
            do {
                weight = result.getInt(0);
            } while (result.moveToNext());
        }
        result.close();
        Log.d("BMI-LOGGER", "" + weight);
        return weight;
    }

    /**
     * Same lookup as getWeightForDate for the BMI column, read as a float; 0 means no row exists
     * for that day.
     */
    private float getBmiForDate(String date){
        String query = "SELECT BMI" + " FROM BMI WHERE DATE = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery(query, new String[]{date});
        float bmi = 0;

        if (result.moveToFirst()) {
            do {
                for (int i = 0; i < result.getCount(); i++) {
                    bmi = result.getFloat(0);
                }
            } while (result.moveToNext());
        }
        result.close();
        Log.d("BMI-LOGGER", "" + bmi);
        return bmi;
    }

    /**
     * Drops the table with every saved row and rebuilds the empty schema through onCreate.
     */
    public void recreateTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS BMI");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DATE alone is not unique, since several results can be saved on one day; pairing it with
        // the millisecond TIMESTAMP forms the key. MONTH holds a localized month name and YEAR a
        // digit string, both matched as text by averageForMonth.
        db.execSQL("CREATE TABLE BMI(" +
                "DATE TEXT," +
                "TIMESTAMP TEXT, " +
                "MONTH TEXT, " +
                "YEAR TEXT, " +
                "GENDER TEXT, " +
                "AGE INTEGER, " +
                "BMI DOUBLE, " +
                "HEIGHT INTEGER, " +
                "WEIGHT INTEGER, " +
                "PRIMARY KEY ( DATE , TIMESTAMP )  ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes one row for the current moment from the calculator's values. insertOrThrow raises an
     * SQLException instead of returning -1 when the insert fails, and the database is closed
     * afterwards.
     */
    public void saveResult(BmiCalculator result) {
        SQLiteDatabase db = this.getWritableDatabase();
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        Date date = new Date();
        c.setTime(date);

        // Calendar months start at 0, hence the +1. There is no zero padding, so day 5 of March
        // becomes "5.3." followed by the year, the same format every reader in this class builds.
        String today = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        // Stored as the long month name in the default locale; averageForMonth later matches this
        // exact text, so rows saved under a different locale do not match.
        String month = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String year = c.get(Calendar.YEAR) + "";
        // The millisecond value keeps two saves on the same day from colliding on the primary key.
        String timestamp = System.currentTimeMillis() + "";

        ContentValues cv = new ContentValues();
        cv.put("DATE", today);
        cv.put("TIMESTAMP", timestamp);
        cv.put("GENDER", result.getGender().toString());
        cv.put("AGE", result.getAge());
        cv.put("BMI", result.getBmi());
        cv.put("HEIGHT", result.getHeight());
        cv.put("WEIGHT", result.getWeight());
        cv.put("MONTH", month);
        cv.put("YEAR", year);

        db.insertOrThrow("BMI", null, cv);
        Log.d("BMI-LOGGER", "DATA ADDED");
        db.close();
    }

    /**
     * Seven BMI values for today and the six days before, newest first, with 0 for days without a
     * saved row. Subtracting from DAY_OF_YEAR carries into month and year, so the day before the
     * 1st is the previous month's last day.
     */
    public ArrayList getBmiLastWeek() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        Date date = new Date();
        c.setTime(date);

        String today = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String lastDay = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String oneDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String twoDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String threeDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String fourDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String fiveDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);


        Log.d("BMI-LOGGER", " " + getBmiForDate(today));
        bmiHistory.add(getBmiForDate(today));
        bmiHistory.add(getBmiForDate(lastDay));
        bmiHistory.add(getBmiForDate(oneDayLess));
        bmiHistory.add(getBmiForDate(twoDayLess));
        bmiHistory.add(getBmiForDate(threeDayLess));
        bmiHistory.add(getBmiForDate(fourDayLess));
        bmiHistory.add(getBmiForDate(fiveDayLess));
        return bmiHistory;
    }

    /**
     * Same seven-day walk as getBmiLastWeek over the WEIGHT column; each int is widened to float
     * so it fits the list.
     */
    public ArrayList getWeightLastWeek() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        Date date = new Date();
        c.setTime(date);

        String today = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String lastDay = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String oneDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String twoDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String threeDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String fourDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String fiveDayLess = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);


        Log.d("BMI-LOGGER", " " + getWeightForDate(today));
        weightHistory.add((float) getWeightForDate(today));
        weightHistory.add((float) getWeightForDate(lastDay));
        weightHistory.add((float) getWeightForDate(oneDayLess));
        weightHistory.add((float) getWeightForDate(twoDayLess));
        weightHistory.add((float) getWeightForDate(threeDayLess));
        weightHistory.add((float) getWeightForDate(fourDayLess));
        weightHistory.add((float) getWeightForDate(fiveDayLess));
        return weightHistory;
    }
    /**
     * Twelve monthly WEIGHT averages, starting with the current month and stepping back one month
     * per pass. The month name is read before the step, so the first entry is this month; months
     * without rows contribute 0.
     */
    public ArrayList getWeightByMonth(){
        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR) + "";
        for (int i=0;i<12;i++){
            if(c.get(Calendar.MONTH) == Calendar.DECEMBER) {
                c.add(Calendar.YEAR, 0);
                year = c.get(Calendar.YEAR) + "";
            }
            String month = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            Log.d("Monat: ", c.get(Calendar.MONTH) + ", counter: " + i + ", JAHR: " + year);
            c.add(Calendar.MONTH, -1);
            weightHistory.add((float)averageForMonth("WEIGHT", month, year));
        }
        return weightHistory;
    }

    /**
     * Five averages over consecutive seven-day blocks, newest block first, covering 35 days back
     * from today. The calendar is not reset between blocks, so each block starts where the
     * previous one stopped.
     */
    public ArrayList getWeightWeeklyAverages(){
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        Date date = new Date();
        c.setTime(date);
        for(int i = 0; i < 5; i++){
            int counter = 0;
            float avg = 0;
            for(int j = 0; j < 7; j++){
                String day = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
                c.add(Calendar.DAY_OF_YEAR, -1);
                int currentDayWeight = getWeightForDate(day);
                // Days with weight 0 count as missing: they add nothing to the sum and are left
                // out of the divisor. So 60, 0 and 62 average to 122 / 2 = 61, and a block with no
                // entries gives 0.
                if(currentDayWeight != 0)
                    counter++;
                avg += currentDayWeight;
            }
            if(counter == 0)
                counter = 1;
            avg /= counter;
            weightHistory.add(avg);
        }
        return weightHistory;
    }
    /**
     * Same five-block walk as getWeightWeeklyAverages over the BMI column, with zero days left out
     * of each divisor.
     */
    public ArrayList getBmiWeeklyAverages(){
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        Date date = new Date();
        c.setTime(date);
        for(int i = 0; i < 5; i++){
            int counter = 0;
            float avg = 0;
            for(int j = 0; j < 7; j++){
                String day = c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
                c.add(Calendar.DAY_OF_YEAR, -1);
                float currentDayBmi = getBmiForDate(day);
                if(currentDayBmi != 0)
                    counter++;
                avg += currentDayBmi;
            }
            if(counter == 0)
                counter = 1;
            avg /= counter;
            bmiHistory.add(avg);
        }
        return bmiHistory;
    }

    /**
     * BMI counterpart of getWeightByMonth, averaging the BMI column per month name and year.
     */
    public ArrayList getBmiByMonth(){
        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR) + "";
        for (int i=0;i<12;i++){
            if(c.get(Calendar.MONTH) == Calendar.DECEMBER) {
                c.add(Calendar.YEAR, 0);
                year = c.get(Calendar.YEAR) + "";
            }
            String month = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            Log.d("Monat: ", c.get(Calendar.MONTH) + ", counter: " + i + ", JAHR: " + year);
            c.add(Calendar.MONTH, -1);
            bmiHistory.add((float)averageForMonth("BMI", month, year));
        }
        return bmiHistory;
    }
}
