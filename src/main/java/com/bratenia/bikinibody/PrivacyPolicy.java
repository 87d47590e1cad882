/*
 * Inflates a full-page scrolling text layout and, when hosted by MainActivity, hides that
 * activity's toolbar spinner and add button.
 */
package com.bratenia.bikinibody;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Zeigt die Datenschutzerklärung an
 */
public class PrivacyPolicy extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scrollview_with_text_complete_page, container, false);

        // Other hosts have no such widgets, so the cast is guarded and skipped for them.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.hideSpinnerAndAddBtn();
        }

        return view;
    }
}
