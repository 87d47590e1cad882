package com.bratenia.community.listeners;

public interface WorkoutTimer {
    /**
     * Takes exercise and pause lengths in seconds, plus the round count.
     */
    void setTimes(int exerciseSeconds, int pauseSeconds, int roundCount);

    int getExerciseSeconds();

    int getPauseSeconds();

    int getRoundCount();

}
