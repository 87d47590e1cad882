/*
 * Shows a date picker inside an AlertDialog, preset from the host activity's stored date, and
 * reports the chosen date to the fragment that opened it. onAttach takes the activity as the
 * WorkoutTimer date source, onCreate takes the target fragment as the DateSetListener, and
 * onCreateDialog reads the first and calls the second when OK is pressed. The caller therefore has
 * to set a target fragment before showing the dialog.
 */
package com.bratenia.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import com.bratenia.bikinibody.R;
import com.bratenia.community.listeners.WorkoutTimer;

public class DatePickerDialogFragment extends DialogFragment {

    private DateSetListener dateSetListener;

    private WorkoutTimer dateProvider;

    public interface DateSetListener{
        void onDateSet(int year, int month, int day);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Fails at attach time with a clearer message if the host does not implement WorkoutTimer,
        // instead of later when the date getters are called.
        try {
            dateProvider = (WorkoutTimer) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MyInterface");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The caller sets the target through setTargetFragment. The cast throws if that
            // fragment does not implement DateSetListener.
            dateSetListener = (DateSetListener) getTargetFragment();
        } catch (ClassCastException e){
            throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.date_picker, null);

        // The initial date comes from the host's three date getters. With CommunityMainActivity's
        // defaults, year 1995, month 0, day 1 shows 1 January 1995 because the month is
        // zero-based.
        final DatePicker datePicker = (DatePicker)
                dialogView.findViewById(R.id.dialog_date_datePicker);

// get the saved values from the activity

        datePicker.updateDate(dateProvider.getYear(), dateProvider.getMonth(),
                dateProvider.getDay());

        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The month is passed on zero-based, as DatePicker returns it:
                                // March arrives as 2, so a listener that shows it to users adds 1.
                                dateSetListener.onDateSet(datePicker.getYear(),
                                        datePicker.getMonth(), datePicker.getDayOfMonth());
                            }
                        }).setCancelable(false).create();
    }

}
