/*
 * Immutable value holding a time, a pause and an exercise index, with no units or ranges enforced.
 * toString gives a one-line form: new ExerciseItem(30, 10, 2) prints "[Time: 30 Pause 10 Exercise
 * 2]".
 */
package com.bratenia.community.crypto;

public class ExerciseItem {

    private int time;
    private int pause;
    private int exerciseIndex;

    public ExerciseItem(int time, int pause, int exerciseIndex) {
        this.time = time;
        this.pause = pause;
        this.exerciseIndex = exerciseIndex;
    }

    public int getTime() {
        return time;
    }

    public int getPause() {
        return pause;
    }

    public int getExerciseIndex() {
        return exerciseIndex;
    }

    @Override
    public String toString() {
        return "[Time: " + time + " Pause " + pause + " Exercise " + exerciseIndex + "]";
    }
}
