/*
 * The medium difficulty page builds the shared slider layout for variant 2. It sends done-button
 * clicks through the base handling and then records page index 2 in the shared static field.
 */
package com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bratenia.bikinibody.R;

public class MediumSlideFragment extends ExerciseSlideFragment {
    @Override
    public void onClick(View view) {
        super.onClick(view);
        variantIndex = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inidiv_uebung_slider, container, false);
        ImageButton repetitionDoneButton = (ImageButton) rootView.findViewById(R.id.repetition_done);
        repetitionDoneButton.setOnClickListener(this);
        // Variant 2 reads the medium keys of the selected exercise; for exercise 8, for example,
        // these are exerciseSeit2 and seit2BoolKey.
        setupExercise(2, rootView);
        setHasOptionsMenu(true);
        return rootView;
    }
}
