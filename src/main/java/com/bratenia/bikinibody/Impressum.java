/*
 * Fragment that inflates the impressum layout and, under MainActivity, hides the shared toolbar
 * spinner and add button, since screens such as the chart fragment make them visible.
 */
package com.bratenia.bikinibody;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Impressum extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.impressum, container, false);

        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.hideSpinnerAndAddBtn();
        }

        return view;
    }
}
