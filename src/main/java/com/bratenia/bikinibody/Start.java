/*
 * Builds the home screen fragment that turns each of its four button taps into the start of the
 * matching workout or community activity. When its view is created it also copies the stored music
 * number from shared preferences into a static field, so later screens read that value without
 * opening the store themselves. It then asks its host to hide toolbar controls, which requires the
 * host to be a MainActivity.
 */
package com.bratenia.bikinibody;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratenia.community.CommunityMainActivity;
import com.bratenia.personal_coach.PersonalCoachWelcome;
import com.bratenia.seven_minutes.MenuChooseDifficultySeven;
import com.bratenia.tabata.MenuChooseDifficultyTabata;

/**
 * Start screen of MainActivity: one button per workout mode. It also loads the stored music
 * choice, which every workout screen reads from Settings.choosen_music.
 */
public class Start extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.start_screen, container, false);
        view.findViewById(R.id.start_seven_minutes).setOnClickListener(this);
        view.findViewById(R.id.start_tabata).setOnClickListener(this);
        view.findViewById(R.id.start_personal_coach).setOnClickListener(this);
        view.findViewById(R.id.start_community).setOnClickListener(this);

        // Same key and default as the settings screens
        SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);
        // Falls back to track 1 when no music choice has ever been saved, which matches a fresh
        // install.
        Settings.choosen_music = prefs.getInt(Settings.music, 1);

        ((MainActivity) getActivity()).hideSpinnerAndAddBtn();
        return view;
    }

    /**
     * Each mode returns by starting MainActivity again, so this one is finished first.
     */
    @Override
    public void onClick(View view) {
        // Stays null for a view id not handled below, so an unexpected click does nothing.
        Class<?> mode = null;
        switch (view.getId()) {
            case R.id.start_seven_minutes:
                mode = MenuChooseDifficultySeven.class;
                break;
            case R.id.start_tabata:
                mode = MenuChooseDifficultyTabata.class;
                break;
            case R.id.start_personal_coach:
                mode = PersonalCoachWelcome.class;
                break;
            case R.id.start_community:
                mode = CommunityMainActivity.class;
                break;
        }
        if (mode != null) {
            // Finishing before starting takes this MainActivity off the back stack, so back from
            // the started mode cannot land on this old screen.
            getActivity().finish();
            startActivity(new Intent(getActivity(), mode));
        }
    }
}
