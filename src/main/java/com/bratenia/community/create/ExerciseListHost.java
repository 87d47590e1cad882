package com.bratenia.community.create;

/**
 * Interface for the hosting activity
 */
public interface ExerciseListHost {
}
