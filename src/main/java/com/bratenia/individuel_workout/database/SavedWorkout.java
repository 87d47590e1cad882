package com.bratenia.individuel_workout.database;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only used here as a value object built with new; it holds one row of the SavedWorkouts table.
 */
public class SavedWorkout extends Activity {

    /**
     * Fields mirror the table columns; numberOfExercises is stored alongside exercises and is not
     * checked against it.
     */
    private String name;
    private int numberOfExercises;
    private String exercises;

    private int exerciseTime;
    private int pauseTime;

    /**
     * Konstruktor für eine leere Instanz.
     */
    public SavedWorkout(){

    }

    /**
     * Konstruktor für einen mit Daten gefüllenIndiviuell-Workout
     * @param name Name des Workouts
     * @param exercises Übungen des Workouts
     * @param numberOfExercises Anzahl der Übungen
     * @param exerciseTime Zeit für eine Übung
     * @param pauseTime Zeit für eine Pause
     */
    public SavedWorkout(String name, String exercises, int numberOfExercises, int exerciseTime, int pauseTime){

        // Parameter order matches the cursor columns 0 to 4 used in loadWorkout.
        this.name = name;
        this.exercises = exercises;
        this.numberOfExercises = numberOfExercises;
        this.exerciseTime = exerciseTime;
        this.pauseTime = pauseTime;
    }

    public int getNumberOfExercises(){
        return this.numberOfExercises;
    }

    public void setNumberOfExercises(int numberOfExercises ){
        this.numberOfExercises = numberOfExercises;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setExerciseTime(int exerciseTime){
        this.exerciseTime = exerciseTime;
    }

    public void setExercises(String exercises){
        this.exercises = exercises;
    }

    public String getExercises(){
        return this.exercises;
    }

    public void setPauseTime(int pauseTime){
        this.pauseTime = pauseTime;
    }

    public int getExerciseTime(){
        return this.exerciseTime;
    }

    public int getPauseTime(){
        return this.pauseTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public String toString() {
        // List adapters that call toString show the workout name; it is null on an instance built
        // with the empty constructor.
        return getName();
    }
}
