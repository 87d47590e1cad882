/*
 * Host callbacks: switch toolbar dark mode, set its title, return the toolbar itself.
 */
package com.bratenia.community.listeners;

import android.content.Context;
import android.support.v7.widget.Toolbar;

public interface ToolbarHost {
    void setToolbarState(Context context, boolean darkMode);
    void setToolbarTitle(String title);
    Toolbar getToolbar();
}
