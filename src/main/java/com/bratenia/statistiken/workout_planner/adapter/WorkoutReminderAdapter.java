/*
 * Binds a list of planned workouts to editable RecyclerView rows, each with a workout spinner, a
 * region spinner, date and time text fields and a checkbox. onBindViewHolder fills a row from the
 * entry at its position. Every edit in a row goes through updateEntry: a spinner pick, a checkbox
 * toggle, or a date or time chosen in a picker dialog. updateEntry replaces the list element at
 * the row's adapter position with a new PlannedWorkout built from the row's current widget values.
 * The field selectedEntry is one value shared by all rows, reassigned on each bind and each edit,
 * and updateEntry and the picker callbacks re-read it from the list before use. The pickers set
 * fields on the Calendar returned by getStartTime, and updateEntry passes that same Calendar into
 * the replacement entry.
 */
package com.bratenia.statistiken.workout_planner.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TimePicker;

import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.statistiken.workout_planner.PlannedWorkout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WorkoutReminderAdapter extends RecyclerView.Adapter<WorkoutReminderAdapter.ReminderViewHolder> {
    /**
     * Backing list shared with the caller; updateEntry writes replacements into it with set, so
     * nothing in this class changes its size.
     */
    private List<PlannedWorkout> entries;
    /**
     * Last entry touched by a bind or an edit; it is one field for the whole adapter, not one per
     * row, so after several rows are bound it holds the last bound one until a handler reassigns
     * it.
     */
    PlannedWorkout selectedEntry;
    private Context context;
    String datePattern = "dd.MM.yyyy";
    /**
     * Formats start dates as two-digit day, two-digit month and four-digit year joined by dots,
     * e.g. the 5th day of the 3rd month shows as 05.03 followed by the year; the default locale is
     * read once, when the adapter is built.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

    public WorkoutReminderAdapter(Context context, List<PlannedWorkout> entries) {

        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        // Changing spinner selections or the checkbox state during binding can fire the listeners
        // set in the holder constructor, which rebuild the entry at this position from whatever
        // the widgets hold at that moment.
        selectedEntry = entries.get(position);

        // Spinner adapters are created anew on every bind, so a recycled row does not keep the
        // list of an earlier entry; the stored indices are used directly as spinner positions and
        // must lie within the list sizes.
        holder.workoutSpinner.setAdapter(createResourceAdapter(R.array.workout_modi));
        holder.workoutSpinner.setSelection(selectedEntry.getWorkoutIndex());
        // The region list depends on purchase state (see buildRegionAdapter), so the stored region
        // index selects from whichever list is built now.
        holder.regionSpinner.setAdapter(buildRegionAdapter());
        holder.regionSpinner.setSelection(selectedEntry.getRegionIndex());

        holder.dateField.setText(dateFormat.format(selectedEntry.getStartTime().getTime()));
        // The time field is filled from the entry's note, while the time picker writes an HH:mm
        // string into the same field; updateEntry passes this field's text as the fourth
        // constructor argument.
        holder.timeField.setText(selectedEntry.getNote());
        // A recycled row still shows the flag of the entry it showed before.
        holder.activeCheckBox.setChecked(selectedEntry.isDone());
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_new_notification_list_item, parent, false);
        return new ReminderViewHolder(view);
    }

    private SpinnerAdapter buildRegionAdapter() {
        SpinnerAdapter myAdapter;
        IapChecker iapChecker = new IapChecker();
        // When everything is unlocked the labels come from a string array resource. Otherwise five
        // labels come from IapChecker in the order belly, legs, butt, endurance, strength, so what
        // a stored region index points at depends on which branch ran.
        if (iapChecker.allUnlocked)
            myAdapter = createResourceAdapter(R.array.personal_coach_workouts);
        else {
            String[] myArray = {iapChecker.getSevenBellyLabel(context), iapChecker.getSevenLegsLabel(context), iapChecker.getSevenButtLabel(context), iapChecker.getSevenEnduranceLabel(context),
                    iapChecker.getSevenStrengthLabel(context)};

            ArrayAdapter<String> myAdapterStr = new ArrayAdapter<String>(context, R.layout.spinner_item_black_right_align, myArray);
            myAdapterStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            myAdapter = myAdapterStr;
        }
        return myAdapter;
    }

    private SpinnerAdapter createResourceAdapter(int array) {
        // Both spinners share the same closed-item layout and the platform's default drop-down
        // row.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context, array, R.layout.spinner_item_black_right_align);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder {
        public Spinner workoutSpinner;
        public Spinner regionSpinner;
        public EditText timeField;
        public EditText dateField;
        public CheckBox activeCheckBox;
        Calendar calendar;
        /**
         * Captured once when the holder is created and never advanced; it seeds both pickers and
         * is the earliest date the date picker allows.
         */
        Calendar today = Calendar.getInstance();


        public ReminderViewHolder(View itemview) {
            super(itemview);
            dateField = (EditText) itemview.findViewById(R.id.dateEdit);
            timeField = (EditText) itemview.findViewById(R.id.timeEdit);
            workoutSpinner = (Spinner) itemview.findViewById(R.id.workoutSpinner);
            regionSpinner = (Spinner) itemview.findViewById(R.id.regionSpinner);
            activeCheckBox = (CheckBox) itemview.findViewById(R.id.checkBox2);
            calendar = Calendar.getInstance();
            // Workout and region picks both store the whole row, not only the changed value, so
            // any one change also writes the current date, time and checkbox values back.
            workoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // getAdapterPosition is read when the event fires, not captured, so the
                    // handler follows the row after it is rebound to another position; while the
                    // holder has no position it returns RecyclerView.NO_POSITION, which is -1.
                    updateEntry(getAdapterPosition(), selectedEntry);
                    Log.d("Position2", "WorkoutRow: " + selectedEntry.getStartTime().getTime() + " Position " + getAdapterPosition());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    updateEntry(getAdapterPosition(), selectedEntry);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            setupPickerListeners();
            activeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateEntry(getAdapterPosition(), selectedEntry);
                }

            });
        }

        // Replaces the entry at the given position with the current values of this row.
        private void updateEntry(int position, PlannedWorkout entry) {
            // The position argument says where the new entry goes, while the entry whose start
            // time is carried over is read from the current adapter position; every caller here
            // passes getAdapterPosition, so both refer to the same row.
            selectedEntry = entries.get(getAdapterPosition());
            // Date text, selected labels, time text, checkbox state and spinner indices come from
            // the widgets; the start time in milliseconds and the Calendar itself come from the
            // old entry.
            entries.set(position, new PlannedWorkout(dateField.getText().toString(), workoutSpinner.getSelectedItem().toString(),
                    regionSpinner.getSelectedItem().toString(), timeField.getText().toString(), activeCheckBox.isChecked(), selectedEntry.getStartTime().getTimeInMillis(),
                    workoutSpinner.getSelectedItemPosition(), regionSpinner.getSelectedItemPosition(), selectedEntry.getStartTime()));


        }

        private void setupPickerListeners() {
            dateField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog opens on the day held by today, not on the entry's stored date.
                    int year = today.get(Calendar.YEAR);
                    int month = today.get(Calendar.MONTH);
                    int day = today.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            selectedEntry = entries.get(getAdapterPosition());
                            // DatePicker months start at zero, like Calendar.MONTH, so monthOfYear
                            // is stored as given: picking the third month arrives as 2. Only year,
                            // month and day change, and the entry's hour and minute stay.
                            selectedEntry.getStartTime().set(Calendar.YEAR, year);
                            selectedEntry.getStartTime().set(Calendar.MONTH, monthOfYear);
                            selectedEntry.getStartTime().set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // The field is refreshed before updateEntry so that updateEntry reads
                            // the new date text.
                            dateField.setText(dateFormat.format(selectedEntry.getStartTime().getTime()));
                            updateEntry(getAdapterPosition(), selectedEntry);
                        }
                    }, year, month, day);
                    // Days before the moment today was captured cannot be picked.
                    dialog.getDatePicker().setMinDate(today.getTimeInMillis());
                    dialog.show();

                }
            });

            timeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts from the hour and minute of today, i.e. the time the holder was
                    // created, and the last constructor argument true selects the 24-hour view.
                    int hour = today.get(Calendar.HOUR_OF_DAY);
                    int min = today.get(Calendar.MINUTE);


                    TimePickerDialog d = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    selectedEntry = entries.get(getAdapterPosition());
                                    // Each part is zero-padded to two digits, e.g. hour 7 and
                                    // minute 5 become 07:05; the text is written before
                                    // updateEntry so the new entry gets it.
                                    timeField.setText(String.format("%02d:%02d", hourOfDay, minute));
                                    // Only hour and minute are set on the Calendar; the date and
                                    // the seconds keep their previous values.
                                    selectedEntry.getStartTime().set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    selectedEntry.getStartTime().set(Calendar.MINUTE, minute);
                                    updateEntry(getAdapterPosition(), selectedEntry);

                                }
                            }, hour, min, true);
                    d.show();

                }
            });

        }

    }
}
