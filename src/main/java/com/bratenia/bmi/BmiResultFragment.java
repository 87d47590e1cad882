/*
 * Builds a BmiCalculator from the values the host activity holds through DataCommunication, then
 * shows the BMI, its category label, the entered weight and height and the four category ranges.
 * The save button writes the calculation to BmiDatabase, pops the back stack and shows
 * StatisticsFragment. The metric flag read in onCreateView controls both how weight is displayed
 * and whether it is divided before saving.
 */
package com.bratenia.bmi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.StatisticsFragment;

//Fragment Nummer 2
public class BmiResultFragment extends Fragment implements View.OnClickListener {
    BmiCalculator calculation;
    DataCommunication communicator;
    Gender gender;
    boolean metric = true;
    UnitSystem unitSystem;
    /**
     * Maps the category's text form to a localized label; text that matches none of the four cases
     * falls back to the normal-weight label.
     */
    private String categoryLabel(String category) {
        String result = getString(R.string.bmi_normalweight);
        switch (category) {
            case "UNDERWEIGHT":
                result = getString(R.string.bmi_underweight);
                break;
            case "NORMALWEIGHT":
                result = getString(R.string.bmi_normalweight);
                break;
            case "OVERWEIGHT":
                result = getString(R.string.bmi_overweight);
                break;
            case "ADIPOSITAS":
                result = getString(R.string.bmi_adipositas);
                break;
        }
        return result;
    }

    private void bindRanges(View v, BmiRanges ranges) {
        TextView underweightTextView = (TextView) v.findViewById(R.id.tvBorderUnderweight);
        TextView normalTextView = (TextView) v.findViewById(R.id.tvBorderNormal);
        TextView overweightTextView = (TextView) v.findViewById(R.id.tvBorderOverweight);
        TextView adipositasTextView = (TextView) v.findViewById(R.id.tvBorderAdipositas);

        underweightTextView.setText(ranges.getUnderweightText());
        normalTextView.setText(ranges.getNormalText());
        overweightTextView.setText(ranges.getOverweightText());
        adipositasTextView.setText(ranges.getAdipositasText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bmi_result_new, container, false);
        int age, weight, height;
        // Reads the values BmiInputFragment set; communicator is assigned in onAttach, which runs
        // before onCreateView.
        age = communicator.getAge();
        weight = communicator.getWeight();
        height = communicator.getHeight();

        boolean isFemale = communicator.getFemaleGender();
        if (isFemale) gender = Gender.FEMALE;
        else gender = Gender.MALE;

        metric = communicator.isMeasurementUnitMetric();
        if (metric) unitSystem = UnitSystem.METRIC;
        else unitSystem = UnitSystem.IMPERIAL;

        calculation = new BmiCalculator(weight, height, age, gender, unitSystem);
        TextView bmiComparation = (TextView) view.findViewById(R.id.bmiComparation);
        TextView bmiNumber = (TextView) view.findViewById(R.id.bmiNumber);
        TextView weightText = (TextView) view.findViewById(R.id.textView27);
        TextView heightText = (TextView) view.findViewById(R.id.textView25);
        if (metric) {
            weightText.setText(calculation.getWeight() + " " + getString(R.string.kg));
            heightText.setText(calculation.getHeight() + " " + getString(R.string.cm));
        } else {
            // Imperial weight arrives multiplied by 703, so it is divided back for display; the
            // decimal literal forces floating-point division.
            weightText.setText(calculation.getWeight() / 703. + " " + getString(R.string.pound));
            heightText.setText(calculation.getHeight() + " " + getString(R.string.inches));
        }
        String bmiNumberString = calculation.getBmi() + "";
        // The category's string form drives the switch in categoryLabel, so it must match the case
        // labels there.
        String bmiComparationString = calculation.getCategory() + "";
        bmiComparationString = categoryLabel(bmiComparationString);
        BmiRanges bmiRanges = calculation.getWeightRanges();
        bindRanges(view, bmiRanges);
        bmiNumber.setText(bmiNumberString);
        //as always you can't just pass an int value in a setText method so we have to pass a string resource
        bmiComparation.setText(getString(R.string.result) + ": " + bmiComparationString);
        ImageButton saveBtn = (ImageButton) view.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).hideSpinnerAndAddBtn();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            communicator = (DataCommunication) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DataCommunication");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                // For imperial input the weight is divided by 703.0 so that the database row holds
                // the weight as typed; metric weight is saved unchanged.
                if (!metric) {
                    double weight = calculation.getWeight() / 703.0;
                    calculation.setWeight(weight);
                }
                BmiDatabase db = new BmiDatabase(getActivity());
                db.saveResult(calculation);
                // Pops the transaction that opened this screen, then replaces the container with
                // the statistics screen; that replace is not added to the back stack.
                getFragmentManager().popBackStack();
                //start statistics fragment
                StatisticsFragment stats = new StatisticsFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, stats);

                fragmentTransaction.commit();
                break;
        }
    }
}
