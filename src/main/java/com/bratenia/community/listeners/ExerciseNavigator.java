package com.bratenia.community.listeners;

/**
 * Neither method takes an index, so every move is relative.
 */
public interface ExerciseNavigator {
    void showPrevious();
    void showNext();
}
