/*
 * Main community menu whose three image buttons open the workout list, the workout creator and the
 * ranking through showFragment inherited from ExerciseFragment. Creating its view clears the
 * activity's selected workout, so each visit to the menu starts without a selection.
 */
package com.bratenia.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bratenia.bikinibody.R;
import com.bratenia.community.base.ExerciseFragment;
import com.bratenia.community.create.CreateWorkoutFragment;
import com.bratenia.community.ranking.RankingFragment;
import com.bratenia.community.workouts.WorkoutListFragment;

public class ThreeButtonsMenuFragment extends ExerciseFragment implements View.OnClickListener{

    @Override
    public void onClick(View view) {
        // Each click creates a new fragment instance, so the target screen never reuses an earlier
        // instance's fields.
        switch (view.getId()) {
            case R.id.firstBtn:
                // Fragment wechseln in neue Übersichtsseite
                WorkoutListFragment fragment = new WorkoutListFragment();

                showFragment(fragment);

                break;
            case R.id.centerBtn:

                CreateWorkoutFragment createWorkoutFragment = new CreateWorkoutFragment();
                showFragment(createWorkoutFragment);

                break;

            case R.id.thirdBtn:
                RankingFragment rankingFragment = new RankingFragment();
                showFragment(rankingFragment);

                break;

            default:
                break;


        }
    }

    /**
     * Runs each time this menu's view is built, including when a replace transaction is popped
     * back to it. The selected workout is reset every time, so the share path needs a new
     * selection afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.three_buttons_menu_without_toolbar,container,false);


        ImageButton beginnerButton = (ImageButton) layout.findViewById(R.id.firstBtn);
        beginnerButton.setOnClickListener(this);

        ImageButton advancedButton = (ImageButton) layout.findViewById(R.id.centerBtn);
        advancedButton.setOnClickListener(this);

        ImageButton dietLanguagesButton = (ImageButton) layout.findViewById(R.id.thirdBtn);
        dietLanguagesButton.setOnClickListener(this);

        // Clear when going to main menu
        ((CommunityMainActivity) getActivity()).setSelectedItem(null);



        return layout;
    }

}
