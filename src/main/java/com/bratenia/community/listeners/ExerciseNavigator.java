package com.bratenia.community.listeners;

/**
 * Hides or shows the account actions (log out, delete user) in the host's drawer.
 */
public interface ExerciseNavigator {
    void hideAccountItems();
    void showAccountItems();
}
