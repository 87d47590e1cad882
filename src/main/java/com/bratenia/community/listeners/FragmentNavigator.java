/*
 * Host callbacks through which fragments show, replace or add another fragment by tag.
 */
package com.bratenia.community.listeners;

import android.support.v4.app.Fragment;

public interface FragmentNavigator {
    void showFragment(Fragment fragment, String tag);

    void replaceFragment(Fragment fragment, String tag);

    void addFragment(Fragment fragment, String tag);

}
