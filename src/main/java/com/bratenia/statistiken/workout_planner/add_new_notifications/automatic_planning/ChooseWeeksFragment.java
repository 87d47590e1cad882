/*
 * First step of automatic planning: asks how many weeks to plan with a number picker and stores
 * the count on the host with zero days per week. It then moves on to WeeklyDaysFragment, which
 * reads the weeks back and adds the days.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.workout_planner.WorkoutPlannerHost;

public class ChooseWeeksFragment extends android.support.v4.app.Fragment{


    //CALLBACK
    WorkoutPlannerHost callback;

    //VIEWS
    private View rootView;
    private MyNumberPicker numberPicker;
    ImageButton calculateButton;


    private void setupViews(View rootView){
        // No range is set here, so the picker keeps the min and max that MyNumberPicker read from
        // the shared layout's attributes.
        numberPicker = (MyNumberPicker) rootView.findViewById(R.id.numberPickerWeek);
        calculateButton = (ImageButton) rootView.findViewById(R.id.calculateBtn);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                    int weeks = numberPicker.getValue();
                    // Days per week stay 0 here; the next step rebuilds the settings with this
                    // week count and its own day count.
                    callback.setPlanningSettings(new AutomaticPlanningSettings(weeks,0));
                    // Show the next planning step and keep this one on the back stack
                    android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment_container, new WeeklyDaysFragment());
                    transaction.commit();


            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host holds the planning settings between the steps, so any other context is rejected
        // at attach time.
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
