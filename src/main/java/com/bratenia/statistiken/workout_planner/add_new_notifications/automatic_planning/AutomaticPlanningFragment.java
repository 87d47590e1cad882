/*
 * Builds a list of planned workouts and hands it to the host, then shows NotificationListFragment.
 * The inputs are the weeks and days per week stored on the host, plus the time and spinner choices
 * made here. A click on the calculate button clears the previous result and fills the dates field
 * through scheduleWorkouts and pickWeekdays. It then draws a workout mode and body region index
 * for each date, at random or fixed by the spinner, and turns each date into a PlannedWorkout. The
 * time picker only changes the hour and minute fields, which scheduleWorkouts reads on the next
 * click.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TimePicker;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.workout_planner.PlannedWorkout;
import com.bratenia.statistiken.workout_planner.WorkoutPlannerHost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AutomaticPlanningFragment extends Fragment implements View.OnClickListener {

    //VIEWS
    private View rootView;
    android.widget.Spinner workoutSpinner, regionSpinner;
    ImageButton calculateButton;
    EditText timeEdit;

    //VARIABLES
    ArrayList<PlannedWorkout> workouts = new ArrayList<>();
    /**
     * Scheduled dates in ascending order, filled by scheduleWorkouts and read by index in onClick;
     * the workout at index i uses dates.get(i).
     */
    ArrayList<Calendar> dates = new ArrayList<>();
    /**
     * Only read to open the time picker; it holds the moment this fragment was created, so the
     * dialog starts there rather than at the stored hour and minute.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Time of day given to every scheduled date: 18:00 until the user picks a time, since minute
     * starts at zero.
     */
    int hour = 18, minute;
    String datePattern = "dd.MM.yyyy";
    final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

    //CALLBACK
    WorkoutPlannerHost callback;

    /**
     * Wraps a string-array resource in an adapter with a right-aligned row layout for the closed
     * spinner and the platform's drop-down row layout for the open list.
     */
    private SpinnerAdapter createSpinnerAdapter(int filling, Context context) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                filling, R.layout.spinner_item_black_right_align);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    // Picks n random, sorted day offsets within a week; up to four days use every other day only
    private ArrayList<Integer> pickWeekdays(int n){
        ArrayList<Integer> picked = new ArrayList<>();
        List<Integer> weekdays;
        if ((n <= 4)) {

            weekdays = Arrays.asList(1, 3, 5, 7);
        } else {

            weekdays = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
        }
        // Shuffling and then taking the first n gives n distinct days, so n must not exceed 4 or 7
        // or get throws; e.g. n = 3 might take [5, 1, 7] and sort it to [1, 5, 7].
        Collections.shuffle(weekdays);

        for( int j = 0; j < n; j++){

            picked.add(weekdays.get(j));
        }

        Collections.sort(picked);

        return picked;
    }

    private void setTime(int hour, int min) {

        this.minute = min;
        this.hour = hour;
    }

    private void setupViews(View rootView){

        // The layout is shared with ChooseWeeksFragment and WeeklyDaysFragment, so the week picker
        // and its texts are hidden here and the settings block is shown.
        rootView.findViewById(R.id.numberPickerWeek).setVisibility(View.GONE);
        rootView.findViewById(R.id.textView30).setVisibility(View.GONE);
        rootView.findViewById(R.id.explanationTV).setVisibility(View.GONE);
        rootView.findViewById(R.id.settings_for_automatic_layout).setVisibility(View.VISIBLE);


        calculateButton = (ImageButton) rootView.findViewById(R.id.calculateBtn);
        workoutSpinner = (Spinner) rootView.findViewById(R.id.workoutSpinner);
        regionSpinner = (Spinner) rootView.findViewById(R.id.regionSpinner);


        workoutSpinner.setAdapter(createSpinnerAdapter(R.array.workout_modi_with_mixedoption, getContext()));
        regionSpinner.setAdapter(createSpinnerAdapter(R.array.spinner_workouts_with_mixedoption, getContext()));

        // Position 0 in both spinners is the entry that onClick treats as random.
        workoutSpinner.setSelection(0);
        regionSpinner.setSelection(0);

        timeEdit = (EditText) rootView.findViewById(R.id.timeEdit);
        timeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                        // Shown as 24-hour text with two digits each, e.g. 7 and 5 give 07:05;
                        // setTime keeps the values for the next calculation.
                        timeEdit.setText(String.format("%02d:%02d", hourOfDay, minute));
                        setTime(hourOfDay, minute);
                    }
                }, hour, minute, true);
                mTimePicker.show();




            }
        });




        this.calculateButton.setOnClickListener(this);
    }

    /**
     * Spinner position p, where 0 is the random entry, maps to index p - 1 of the array without
     * that entry; e.g. position 2 gives numberEntries copies of 1.
     */
    private ArrayList<Integer> repeatValue(int numberEntries, int value){

        ArrayList<Integer> values = new ArrayList<>();

        for (int i = 0; i < numberEntries; i++){
            values.add(value-1);
        }


        return values;
    }

    /**
     * Each value is drawn independently from 0 to maxValue - 1, so repeats are allowed.
     */
    private ArrayList<Integer> randomValues(int numberEntries, int maxValue){

        ArrayList<Integer> values = new ArrayList<>();
        Random generator = new Random();
        for (int i = 0; i < numberEntries; i++){
            values.add(generator.nextInt(maxValue));
        }

        return values;
    }


    /**
     * Week i starts from today plus 7 * i days at the stored time, and offsets 1 to 7 land on days
     * 7i + 1 to 7i + 7, so weeks never overlap and dates stays ascending. E.g. two weeks of three
     * days with picks [1, 3, 5] and [2, 4, 6] give days 1, 3, 5, 9, 11 and 13 from today.
     */
    private void scheduleWorkouts(int numberWeeks, int weekdays){

        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, this.hour);
        time.set(Calendar.MINUTE, this.minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);

        for (int i = 0; i < numberWeeks; i++){

            // This local list shadows the dates field, which receives the clones below.
            ArrayList<Integer> dates = pickWeekdays(weekdays);

            for (int j = 0; j < weekdays; j++){
                // Cloned so each date is its own Calendar; adding days to time itself would shift
                // every later date of the week.
                Calendar date = (Calendar) time.clone();
                date.add(Calendar.DAY_OF_YEAR, dates.get(j));
                this.dates.add(date);
            }

            // Each base is rebuilt from the current moment and the week number, not from the
            // previous base.
            time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, this.hour);
            time.set(Calendar.MINUTE, this.minute);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            time.add(Calendar.DAY_OF_YEAR, ((i+1)*7));
        }
    }

    /**
     * Fails at attach time when the activity is not a WorkoutPlannerHost, since every click reads
     * its settings and writes its workouts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            //MAKE SURE SUBSCRIBING ACTIVITY IMPLEMENTS THIS FRAGMENT'S CALLBACK:
            callback = (WorkoutPlannerHost) context;
        } catch (ClassCastException e) {
            //IF NOT, A CLASS CAST EXCEPTION WILL BE THROWN:
            throw new ClassCastException(context.toString() + " must implement MyInterface");
        }
    }

    @Override
    public void onClick(View view) {


        // Both lists are cleared so a repeated click replaces the plan instead of appending to it.
        workouts.clear();
        dates.clear();

        int numberWeeks = callback.getPlanningSettings().getWeeks();
        int weekdays = callback.getPlanningSettings().getDaysPerWeek();
        // One entry per scheduled date; e.g. 4 weeks of 3 days give 12.
        int numberEntries = numberWeeks * weekdays;

        scheduleWorkouts( numberWeeks,weekdays);

        // Every date carries the same hour and minute, so the first one gives the time text for
        // all; this needs at least one date, so weeks and days per week must both be above zero.
        String time = String.format("%02d:%02d", dates.get(0).get(Calendar.HOUR_OF_DAY), dates.get(0).get(Calendar.MINUTE));
        // Random modes fall in 0 to 3 and random regions in 0 to 4; both kinds of value index
        // workout_modi and personal_coach_workouts below.
        ArrayList<Integer> modus   = workoutSpinner.getSelectedItemPosition() == 0 ?   randomValues(numberEntries, 4)     :   repeatValue(numberEntries, workoutSpinner.getSelectedItemPosition());
        ArrayList<Integer> region  = regionSpinner.getSelectedItemPosition() == 0 ? randomValues(numberEntries, 5)  :   repeatValue(numberEntries, regionSpinner.getSelectedItemPosition());

        for (int i = 0; i < numberEntries; i++){

            long timeMillis = dates.get(i).getTimeInMillis();

            // The indices are stored next to the matching array strings, and the date text uses
            // the dd.MM.yyyy pattern.
            workouts.add(new PlannedWorkout(dateFormat.format(timeMillis), getResources().getStringArray(R.array.workout_modi)[modus.get(i)],
                    getResources().getStringArray(R.array.personal_coach_workouts)[region.get(i)], time, true,timeMillis,  modus.get(i), region.get(i), dates.get(i) ));
        }



        callback.setPlannedWorkouts(workouts);
        // Show the planned entries and keep this step on the back stack
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, new NotificationListFragment());
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Inflates the shared settings layout, which setupViews then adapts to this step.
        rootView = inflater.inflate(R.layout.automatic_planner_settings, container, false);


        setupViews(rootView);

        return rootView;
    }
}
