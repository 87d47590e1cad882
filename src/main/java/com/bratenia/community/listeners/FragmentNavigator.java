package com.bratenia.community.listeners;

import android.support.v4.b.q;

/**
 * The hosting activity must implement this; WorkoutOverviewFragment casts its context to it.
 */
public interface FragmentNavigator {
    void showFragment(q fragment, String tag);

    void replaceFragment(q fragment, String tag);

    void addFragment(q fragment, String tag);

}
