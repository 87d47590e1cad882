/*
 * Second step of automatic planning: asks how many days per week to train, from 1 to 7. It keeps
 * the week count stored by ChooseWeeksFragment and replaces the host's settings with both values,
 * then shows AutomaticPlanningFragment. It reuses the shared settings layout but changes the texts
 * beside the picker.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.workout_planner.WorkoutPlannerHost;

public class WeeklyDaysFragment extends android.support.v4.app.Fragment {


    //CALLBACK
    WorkoutPlannerHost callback;

    //VIEWS
    private View rootView;
    private MyNumberPicker numberPicker;
    ImageButton calculateButton;


    private void setupViews(View rootView){
        numberPicker = (MyNumberPicker) rootView.findViewById(R.id.numberPickerWeek);
        calculateButton = (ImageButton) rootView.findViewById(R.id.calculateBtn);
        TextView otherText= (TextView) rootView.findViewById(R.id.textView30);
        otherText.setText(getString(R.string.per_week));
        TextView questionText= (TextView) rootView.findViewById(R.id.explanationTV);
        questionText.setText(getString(R.string.how_many_days_per_week));

        // Setting 1 to 7 in code overrides any range from the layout and keeps the count within
        // what pickWeekdays can take from one week.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(7);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The settings are rebuilt rather than changed, so the week count from the
                // previous step is read back first.
                int weeks = callback.getPlanningSettings().getWeeks();
                int days = numberPicker.getValue();
                callback.setPlanningSettings(new AutomaticPlanningSettings(weeks,days));



                    // Show the next planning step and keep this one on the back stack
                    android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment_container, new AutomaticPlanningFragment());
                    transaction.commit();



            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The click handler reads and replaces the host's planning settings, so a host without
        // WorkoutPlannerHost is rejected here.
        try {
            //MAKE SURE SUBSCRIBING ACTIVITY IMPLEMENTS THIS FRAGMENT'S CALLBACK:
            callback = (WorkoutPlannerHost) context;
        } catch (ClassCastException e) {
            //IF NOT, A CLASS CAST EXCEPTION WILL BE THROWN:
            throw new ClassCastException(context.toString() + " must implement MyInterface");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        rootView = inflater.inflate(R.layout.automatic_planner_settings, container, false);


        setupViews(rootView);

        return rootView;
    }
}
