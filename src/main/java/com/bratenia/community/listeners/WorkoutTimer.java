package com.bratenia.community.listeners;

public interface WorkoutTimer {
    /**
     * Takes a date as DatePicker gives it, with a zero-based month.
     */
    void setDate(int year, int month, int day);

    int getYear();

    int getMonth();

    int getDay();

}
