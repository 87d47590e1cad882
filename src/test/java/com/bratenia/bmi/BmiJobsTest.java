/*
 * Drives the BMI calculator end to end: opening it from the drawer, answering the unit dialog on
 * first use, refusing bad input with toasts, showing the result and its ranges, and saving into
 * the statistics charts. The helpers share the main field, which openCalculator sets and the
 * others read, so openCalculator must come first in each test. Each user step is followed by
 * idle() before the next screen is read. chart() leaves with back, so it can be called twice in a
 * row.
 */
package com.bratenia.bmi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.community.CommunityMainActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.bratenia.statistiken.StatisticsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BmiJobsTest extends Flow {

    /**
     * Application context, used here only to resolve string resources for the expected texts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** The BMI calculator from the drawer; on the first run the unit dialog asks for a unit. */
    private void openCalculator(int unit) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.bmi_calculator, 0);
        idle();
        // A negative unit skips the dialog, for runs where a unit was already chosen. Otherwise
        // the item at that index is picked and confirmed with the positive button.
        if (unit >= 0) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(unit);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    private void calculate(String age, String weight, String height) {
        ((EditText) main.findViewById(R.id.inputAge)).setText(age);
        ((EditText) main.findViewById(R.id.inputWeight)).setText(weight);
        ((EditText) main.findViewById(R.id.inputHeight)).setText(height);
        main.findViewById(R.id.calculateBtn).performClick();
        idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** From the statistics screen, the BMI or weight chart for a period; returns its bars, oldest first. */
    private float[] chart(int button, int period) {
        // button chooses the BMI or the weight chart, and period is the spinner position. The bar
        // values are read before back leaves the chart.
        main.findViewById(button).performClick();
        idle();
        Spinner spinner = main.getSpinner();
        spinner.setSelection(period);
        idle();
        float[] bars = bars((BarChart) main.findViewById(R.id.chart));
        main.onBackPressed();
        idle();
        return bars;
    }

    @Test
    public void calculateSaveAndSeeTheCharts() {
        // Unit item 0 gives kilograms and centimetres, as the result texts below show.
        openCalculator(0);
        calculate("11", "70", "175");
        // Age 11 is refused and the input screen stays.
        assertEquals("Age: 12-109", ShadowToast.getTextOfLatestToast());
        assertEquals(BmiInputFragment.class, shown().getClass());
        calculate("20", "74", "175"); // 24.16 lies below the cut 24.5 between 19-24 and 25-29
        assertEquals(app.getString(R.string.result) + ": " + app.getString(R.string.bmi_normalweight), text(R.id.bmiComparation));
        main.onBackPressed();
        idle();

        calculate("34", "70", "175");
        // 70 / 1.75² = 70 / 3.0625 = 22.857, shown rounded to two places as 22.86. For age 34 the
        // four ranges read 0-19, 20-25, 26-29 and 30-200.
        assertEquals("22.86", text(R.id.bmiNumber));
        assertEquals(app.getString(R.string.result) + ": " + app.getString(R.string.bmi_normalweight), text(R.id.bmiComparation));
        assertEquals("0-19", text(R.id.tvBorderUnderweight));
        assertEquals("20-25", text(R.id.tvBorderNormal));
        assertEquals("26-29", text(R.id.tvBorderOverweight));
        assertEquals("30-200", text(R.id.tvBorderAdipositas));
        assertEquals("70.0 " + app.getString(R.string.kg), text(R.id.textView27));
        assertEquals("175.0 " + app.getString(R.string.cm), text(R.id.textView25));

        main.findViewById(R.id.saveBtn).performClick();
        idle();
        assertEquals(StatisticsFragment.class, shown().getClass());
        // Saving switches to the statistics screen. Bar 6 for period 0 holds the value just saved,
        // on both the BMI chart and the weight chart.
        assertEquals(22.86f, chart(R.id.bmiBtn, 0)[6], 0.001);
        assertEquals(70f, chart(R.id.weightBtn, 0)[6], 0);
    }

    @Test
    public void imperialChosenInTheFirstDialogStaysAndSavesPounds() {
        // Unit item 1 switches the weight label to pounds.
        openCalculator(1);
        assertEquals(app.getString(R.string.pound), text(R.id.tvWeight));
        // A weight of 0 and an empty height are each refused with their own toast before any
        // result is shown.
        calculate("40", "0", "65");
        assertEquals("0 " + app.getString(R.string.weight) + " is not allowed!", ShadowToast.getTextOfLatestToast());
        calculate("40", "150", "");
        assertEquals("Insert your height!", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.maleBtn).performClick();
        calculate("40", "150", "65");
        // Pounds and inches use the factor 703: 703 × 150 / 65² = 105450 / 4225 = 24.958, shown as
        // 24.96.
        assertEquals("24.96", text(R.id.bmiNumber));
        assertEquals("150.0 " + app.getString(R.string.pound), text(R.id.textView27));
        main.findViewById(R.id.saveBtn).performClick();
        idle();
        assertEquals(150f, chart(R.id.weightBtn, 0)[6], 0);

        // A second MainActivity on the same app data. The unit, weight and gender from the first
        // run come back without a dialog, and the options menu item switches back to metric.
        openCalculator(-1); // no unit dialog any more, the last input is back
        assertEquals(app.getString(R.string.pound), text(R.id.tvWeight));
        assertEquals("150", text(R.id.inputWeight));
        assertEquals(true, ((android.widget.RadioButton) main.findViewById(R.id.maleBtn)).isChecked());
        shadowOf(main).clickMenuItem(R.id.radioButtonMetric);
        assertEquals(app.getString(R.string.kg), text(R.id.tvWeight));
    }

    @Test
    public void savedFromTheCommunityDrawerReachesTheBmiChart() {
        // The calculator opened from the community drawer. Its unit dialog is confirmed without
        // picking an item, then 88 and 180 give 88 / 1.8² = 88 / 3.24 = 27.16, which the BMI chart
        // shows as its first entry.
        CommunityMainActivity community = Robolectric.buildActivity(CommunityMainActivity.class).setup().get();
        ((NavigationView) community.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.bmi_calculator, 0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) community.findViewById(R.id.inputAge)).setText("52");
        ((EditText) community.findViewById(R.id.inputWeight)).setText("88");
        ((EditText) community.findViewById(R.id.inputHeight)).setText("180");
        community.findViewById(R.id.calculateBtn).performClick();
        idle();
        community.findViewById(R.id.saveBtn).performClick();
        idle();
        community.findViewById(R.id.bmiBtn).performClick();
        idle();
        BarChart chart = community.findViewById(R.id.chart);
        assertEquals(27.16f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getVal(), 0.001);
    }
}
