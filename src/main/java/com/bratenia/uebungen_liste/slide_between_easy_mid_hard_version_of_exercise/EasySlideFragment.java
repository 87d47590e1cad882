/*
 * The easy difficulty page builds the shared slider layout for variant 1 and sends its done-button
 * clicks through the base handling before recording its page index.
 */
package com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bratenia.bikinibody.R;

public class EasySlideFragment extends ExerciseSlideFragment {

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // This is set after the base handler, which may already have finished the activity. The
        // field is static and shared, so the most recent click from any page wins.
        variantIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inidiv_uebung_slider, container, false);
        ImageButton repetitionDoneButton = (ImageButton) rootView.findViewById(R.id.repetition_done);
        repetitionDoneButton.setOnClickListener(this);
        setupExercise(1, rootView);
        setHasOptionsMenu(true);
        return rootView;
    }

}
