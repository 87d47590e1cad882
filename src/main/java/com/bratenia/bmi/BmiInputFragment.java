/*
 * Collects age, weight, height, gender and unit, checks them, passes them to the hosting activity
 * through DataCommunication and replaces itself with BmiResultFragment. The unit radio group's
 * listener is where hints, labels and imperialUnit change, and the options menu and the first-run
 * dialog both act by checking a radio button so that the listener runs. Values are written to
 * shared preferences after each successful calculation and restored into the fields whenever the
 * view is built. The communicator must be set in onAttach before onClick uses it.
 */
package com.bratenia.bmi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;

//Fragment Nummer 1
public class BmiInputFragment extends Fragment implements View.OnClickListener {
    //instance variables for storing the user input
    private EditText weightInput, heightInput, ageInput;
    private RadioGroup genderGroup, unitGroup;
    TextView weightLabel, heightLabel;
    /**
     * Set only by validateInput, after every check has passed; onClick scales weight temporarily
     * for imperial input.
     */
    private int weight, height, age;
    /**
     * True while the imperial radio button is checked; only the unit group listener changes it.
     */
    private boolean imperialUnit = false;
    /**
     * Keys into the preferences file named by MainActivity.sharedPrefName. PREVIOUS_DATA records
     * that at least one calculation went through.
     */
    private static String HEIGHT_PREF = "heightPref", WEIGHT_PREF = "weightPref", AGE_PREF = "agePref",
            PREVIOUS_DATA = "previousData", IS_FEMALE_PREF = "isFemalePref", METRIC_UNIT_PREF = "metricUnitPref";
    /**
     * The hosting activity, cast in onAttach; it holds the values that BmiResultFragment reads
     * back.
     */
    DataCommunication communicator;
    SharedPreferences preferences;

    //initializing the UI Elements
    private void initViews(View view) {
        weightLabel = (TextView) view.findViewById(R.id.tvWeight);
        heightLabel = (TextView) view.findViewById(R.id.tvHeight);
        heightInput = (EditText) view.findViewById(R.id.inputHeight);
        weightInput = (EditText) view.findViewById(R.id.inputWeight);
        ageInput = (EditText) view.findViewById(R.id.inputAge);
        genderGroup = (RadioGroup) view.findViewById(R.id.gender_radio_group);
        unitGroup = (RadioGroup) view.findViewById(R.id.measurement_radio_buttons);
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The unit is picked by the button's position, not its id, so metric must stay
                // first and imperial second in the group; any other position changes nothing.
                View radioButton = unitGroup.findViewById(checkedId);
                int position = unitGroup.indexOfChild(radioButton);
                switch (position) {
                    case 0:
                        heightInput.setHint(getResources().getString(R.string.height_in_cm));
                        weightInput.setHint(getResources().getString(R.string.weight_in_kg));
                        weightLabel.setText(getResources().getString(R.string.kg));
                        heightLabel.setText(getResources().getString(R.string.cm));
                        imperialUnit = false;
                        break;
                    case 1:
                        heightInput.setHint(getResources().getString(R.string.height_in_inches));
                        weightInput.setHint(getResources().getString(R.string.weight_in_pounds));
                        weightLabel.setText(getResources().getString(R.string.pound));
                        heightLabel.setText(getResources().getString(R.string.inches));
                        imperialUnit = true;
                        break;
                }
            }
        });
    }

    //builds the layout and restores the previously saved input
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bmi_calculator_home, container, false);
        initViews(view);
        preferences = getActivity().getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);
        boolean hasPreviousData = preferences.getBoolean(PREVIOUS_DATA, false);
        // The dialog keeps appearing on every view creation until a calculation succeeds, because
        // PREVIOUS_DATA is written only in onClick.
        if (!hasPreviousData) showUnitDialog();
        heightInput.setText(preferences.getString(HEIGHT_PREF, ""));
        weightInput.setText(preferences.getString(WEIGHT_PREF, ""));
        ageInput.setText(preferences.getString(AGE_PREF, ""));
        // A missing preference means metric. Checking the imperial button runs the unit listener,
        // which sets imperialUnit and the imperial hints before the saved texts are put back.
        boolean metricPref = preferences.getBoolean(METRIC_UNIT_PREF, true);
        if (!metricPref) {
            unitGroup.check(R.id.radioButtonImperial);
            heightInput.setText(preferences.getString(HEIGHT_PREF, ""));
            weightInput.setText(preferences.getString(WEIGHT_PREF, ""));
            ageInput.setText(preferences.getString(AGE_PREF, ""));
        }
        // Female is the default when nothing is saved, so only the male case needs an explicit
        // check.
        boolean isFemale = preferences.getBoolean(IS_FEMALE_PREF, true);
        if (!isFemale) genderGroup.check(R.id.maleBtn);
        ImageButton calculateBtn = (ImageButton) view.findViewById(R.id.calculateBtn);
        calculateBtn.setOnClickListener(this);
        // Hides the activity's spinner and add button only when the host is MainActivity; other
        // hosts are left as they are.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).hideSpinnerAndAddBtn();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks DataCommunication fails here with a message naming it, rather than
            // later on a null communicator.
            communicator = (DataCommunication) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DataCommunication");
        }
    }

    //also takes the communicator from the Context; a missing interface is ignored here
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            communicator = (DataCommunication) context;
        } catch (ClassCastException e) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d("BMI-Calc", "Called");
        inflater.inflate(R.menu.menu_bmi_calculator, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; ids other than the two unit items are only marked
        // checked.
        item.setChecked(true);
        // These locals hide the fields and are found through the activity; checking the radio
        // button runs the radio listener, which also sets the unit labels and imperialUnit.
        EditText heightInput = (EditText) getActivity().findViewById(R.id.inputHeight);
        EditText weightInput = (EditText) getActivity().findViewById(R.id.inputWeight);
        switch (item.getItemId()) {
            //this code-snippet is used to set the input hints to the appropriate
            // measuring system. metric = cm and kg, imperial = inches and pounds
            case R.id.radioButtonMetric:
                Log.d("BMI-Calc", "Metric");
                heightInput.setHint(getResources().getString(R.string.height_in_cm));
                weightInput.setHint(getResources().getString(R.string.weight_in_kg));
                unitGroup.check(R.id.radioButtonMetric);
                break;
            case R.id.radioButtonImperial:
                Log.d("BMI-Calc", "Imperial");
                heightInput.setHint(getResources().getString(R.string.height_in_inches));
                weightInput.setHint(getResources().getString(R.string.weight_in_pounds));
                unitGroup.check(R.id.radioButtonImperial);
                break;
        }
        return true;
    }

    private void showUnitDialog() {
        final String[] measurementUnits = new String[2];
        // Index 2 lies past both items, so the dialog opens with nothing selected; confirming with
        // no choice or with metric keeps the metric default.
        final int[] selected = {2};
        measurementUnits[0] = getString(R.string.metric);
        measurementUnits[1] = getString(R.string.imperial_radio_btn) + " (American)";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.unit_of_measurement));
        builder.setSingleChoiceItems(measurementUnits, 2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selected[0] = which;
            }
        });

        builder.setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //if the position = 1 it means that imperial has been selected bc imperial is at position 1 inside the String-Array
                if (selected[0] == 1) {
                    // Fires the unit listener, which sets imperialUnit and the imperial hints and
                    // labels.
                    unitGroup.check(R.id.radioButtonImperial);
                    // Only the imperial choice is saved, since the metric case relies on the
                    // preference defaulting to true.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(METRIC_UNIT_PREF, false);
                    editor.commit();
                    Log.d("Aufruf", "Aufruf");
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Stops dismissal by back press or outside tap, so the user has to confirm.
        dialog.setCancelable(false);
    }

    //here the click event on the calculate button is being handled
    @Override
    public void onClick(View v) {
        //first we call a function to check whether the user has entered sufficient information
        switch (v.getId()) {
            case R.id.calculateBtn:
                // validateInput fills age, weight and height; nothing is sent to the communicator
                // unless it returns true.
                if (validateInput()) {
                    //here we send, height, age, weight and if its male or not, to the fragment where
                    //the result is being shown
                    if (imperialUnit) {
                        // Imperial weight is multiplied by 703 before it is passed on: 150 entered
                        // becomes 105450, which BmiResultFragment divides by 703 again for display
                        // and saving.
                        weight = weight * 703;
                        communicator.setMeasurementUnitMetric(false);
                    } else {
                        communicator.setMeasurementUnitMetric(true);
                    }
                    communicator.setAge(age);
                    communicator.setHeight(height);
                    communicator.setWeight(weight);
                    if (((RadioButton) getView().findViewById(R.id.maleBtn)).isChecked()) {
                        communicator.setFemaleGender(false);
                    } else {
                        communicator.setFemaleGender(true);
                    }
                    //switch to the next Fragment
                    BmiResultFragment resultFragment = new BmiResultFragment();
                    //Fragment Manager 'creation'
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // The input screen stays on the back stack, so pressing back returns to it
                    // with the fields still filled.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragment_container, resultFragment);
                    fragmentTransaction.commit();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(AGE_PREF, age + "");
                    // Reverses the multiplication so the preference keeps the typed value; 105450
                    // / 703 is exactly 150 in integer division.
                    if (imperialUnit) weight = weight / 703;
                    editor.putString(WEIGHT_PREF, weight + "");
                    editor.putString(HEIGHT_PREF, height + "");
                    // Reads back the flags just set on the communicator, so the saved unit and
                    // gender match what was sent.
                    editor.putBoolean(METRIC_UNIT_PREF, communicator.isMeasurementUnitMetric());
                    editor.putBoolean(IS_FEMALE_PREF, communicator.getFemaleGender());
                    editor.putBoolean(PREVIOUS_DATA, true);
                    editor.apply();
                }
        }
    }

    //validates the user input
    private boolean validateInput() {
        // Reads text from the fragment's view at click time; the checks run in the order age,
        // weight, height and stop at the first failure with a toast.
        String stringAge = ((EditText) getView().findViewById(R.id.inputAge)).getText().toString();
        int intAge;
        //for every editText, here: ageInput we check if the editText is completely empty
        //and of course display a Toast to inform the
        //user. The same thing for the other editTexts
        if (stringAge.length() == 0) {
            Toast.makeText(getActivity(), "Age: 12-109", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            intAge = Integer.parseInt(stringAge);
        }
        //here we make sure that the age the user entered is an actual human age
        if (intAge > 110 || intAge < 12) {
            // Reached for ages below 12 or above 110.
            Toast.makeText(getActivity(), "Age: 12-109", Toast.LENGTH_SHORT).show();
            return false;
        }
        //same as with the age: for the other editTexts
        String stringWeight = ((EditText) getView().findViewById(R.id.inputWeight)).getText().toString();
        int intWeight;
        if (stringWeight.length() == 0) {
            Toast.makeText(getActivity(), "Insert your weight!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            intWeight = Integer.parseInt(stringWeight);
        }
        // Zero and negative values are refused, here for weight and below for height.
        if (intWeight <= 0) {
            Toast.makeText(getActivity(), "0 " + getString(R.string.weight) + " is not allowed!", Toast.LENGTH_SHORT).show();
            return false;
        }
        String stringHeight = ((EditText) getView().findViewById(R.id.inputHeight)).getText().toString();
        int intHeight;
        if (stringHeight.length() == 0) {
            Toast.makeText(getActivity(), "Insert your height!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            intHeight = Integer.parseInt(stringHeight);
        }
        if (intHeight <= 0) {
            Toast.makeText(getActivity(), "0 " + getString(R.string.height) + " is not allowed!", Toast.LENGTH_SHORT).show();
            return false;
        }
        //if everything checks out we initialize the instance variables with the user input
        age = Integer.parseInt(stringAge);
        // The fields are assigned only after every check has passed, so a failed validation leaves
        // the previous values in place.
        weight = Integer.parseInt(stringWeight);
        height = Integer.parseInt(stringHeight);
        return true;
    }
}
