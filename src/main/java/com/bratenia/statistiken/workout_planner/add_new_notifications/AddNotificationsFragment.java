/*
 * Builds a list of single workout reminders and saves them. onCreateView seeds entries with one
 * entry for tomorrow at 18:00 and an empty date text, then binds the list to a RecyclerView
 * through WorkoutReminderAdapter. The plus button appends an entry two days after the last one and
 * the minus button drops the last entry, and both keep the counter text in step. The floating
 * button saves each entry through HistoryWriter, uses the returned id as the alarm's request code,
 * schedules alarms for flagged entries and then restarts WorkoutPlannerActivity. entries is the
 * adapter's list, so each change is followed by notifyDataSetChanged.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryWriter;
import com.bratenia.statistiken.workout_planner.PlannedWorkout;
import com.bratenia.statistiken.workout_planner.WorkoutPlannerActivity;
import com.bratenia.statistiken.workout_planner.adapter.WorkoutReminderAdapter;
import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddNotificationsFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared with daysAdapter; the add and remove steps never let it become empty.
     */
    ArrayList<PlannedWorkout> entries;
    View rootView;

    FloatingActionButton addButton;
    TextView actualNumberView;
    private WorkoutReminderAdapter daysAdapter;

    String dateFormatPattern = "dd.MM.yyyy";
    /**
     * Formats dates as day.month.year, for example 05.03.2024 style, in the device's default
     * locale.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());

    /**
     * Sets a one-shot wake-up alarm in wall-clock time that broadcasts the display intent.
     * requestCode is both the PendingIntent's code and the "ID" extra, and NotificationListAdapter
     * rebuilds the same PendingIntent from it. FLAG_UPDATE_CURRENT replaces the extras if an
     * intent with that code already exists.
     */
    private void scheduleAlarm(long dateInMillis, PlannedWorkout plannedWorkout, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra("modus", plannedWorkout.getTitle());
        notificationIntent.putExtra("body_region", plannedWorkout.getBodyRegion());
        notificationIntent.putExtra("ID", requestCode);
        PendingIntent pi = PendingIntent.getBroadcast(getActivity(), requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, set may be deferred or batched by the system, so setExact keeps the
        // firing time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, dateInMillis, pi);
        }
        else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, dateInMillis, pi);
        }
    }

    /**
     * Parses the counter text as an int, so non-numeric text throws NumberFormatException. A
     * result below zero is not written, so 0 with -1 stays 0.
     */
    private void incrementCount(TextView view, int increment) {
        int actual = Integer.parseInt(view.getText().toString());
        int newValue = actual + increment;
        if (newValue >= 0)
            view.setText(String.valueOf(newValue));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.minusBtnNumber:

                // At size 1 the minus button does nothing, so the list and the counter never drop
                // below one entry.
                if (entries.size() > 1) {
                    incrementCount(actualNumberView, -1);
                    entries.remove(entries.size() - 1);
                    daysAdapter.notifyDataSetChanged();
                }

            break;
            case R.id.plusBtnNumber:

                // Adding is allowed while the size is below 32, so the list holds at most 32
                // entries: 31 becomes 32, then further taps are ignored.
                if (entries.size() < 32) {
                Calendar date = Calendar.getInstance();
                // Always present, since the list never becomes empty.
                PlannedWorkout lastEntry = entries.get(entries.size() - 1);
                // Copies year and day of year from the last entry, then adds two days, which rolls
                // into the next year at year end. The time is 18:00, as the text field says.
                date.set(Calendar.DAY_OF_YEAR, lastEntry.getStartTime().get(Calendar.DAY_OF_YEAR));
                date.set(Calendar.YEAR, lastEntry.getStartTime().get(Calendar.YEAR));
                date.add(Calendar.DAY_OF_YEAR, 2);
                date.set(Calendar.HOUR_OF_DAY, 18);
                date.set(Calendar.MINUTE, 0);
                date.set(Calendar.SECOND, 0);
                // The date text is filled in here, so only the first entry can start with an empty
                // date. Like the row's checkbox, the entry starts active, at its start time.
                entries.add(new PlannedWorkout(dateFormat.format(date.getTimeInMillis()), "", "", "18:00", true, date.getTimeInMillis(), 0, 0, date));
                for (PlannedWorkout pl : entries) {
                    Log.d("DurchlaufSize", "Size: " + entries.size() + "||" + pl.getStartTime().get(Calendar.DAY_OF_MONTH) + "||" + pl.getDateText());
                }
                incrementCount(actualNumberView, 1);
                daysAdapter.notifyDataSetChanged();
                }
            break;
            case R.id.floatingActionButton:

                // Entries are saved in list order. The first one with an empty date text shows a
                // toast and ends the loop, so it and any later entries are not saved.
                for (PlannedWorkout plannedWorkout : entries) {
                    if (plannedWorkout.getDateText().equals("")) {
                        Toast.makeText(getActivity(), getString(R.string.insert_a_date), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Log.d("Durchlauf", plannedWorkout.getDateText() + "|" + plannedWorkout.getNote() + "|" + plannedWorkout.getTitle() + "|" + plannedWorkout.getBodyRegion() + "|" + plannedWorkout.isDone() + "|" + plannedWorkout.getTimeInMillis() + "|" + plannedWorkout.getIsoDate());

                    HistoryWriter historyWriter = new HistoryWriter(getActivity());
                    // savePlannedWorkout returns a long, which is cast to int because
                    // PendingIntent request codes are int.
                    int requestCode = (int) historyWriter.savePlannedWorkout(plannedWorkout);

                    // Only entries whose isDone() is true get an alarm, at their
                    // getTimeInMillis().
                    if (plannedWorkout.isDone())
                        scheduleAlarm(plannedWorkout.getTimeInMillis(), plannedWorkout, requestCode);
                }
                getActivity().finish();
                startActivity(new Intent(getActivity(), WorkoutPlannerActivity.class));
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.add_new_notification, container, false);

        // Rebuilt on every onCreateView, so a recreated view starts again from a single entry.
        entries = new ArrayList<>();
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 18);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        // The time is set before the day is added, so a view created at 09:30 on day N yields
        // 18:00:00.000 on day N+1, and the last day of a month rolls into the next month.
        startDate.add(Calendar.DAY_OF_MONTH, 1);
        entries.add(new PlannedWorkout("", "", "", "18:00", true, startDate.getTimeInMillis(), 0, 0, startDate));

        actualNumberView = (TextView) rootView.findViewById(R.id.actualNumberOfExercises);
        Button plusButton = (Button) rootView.findViewById(R.id.plusBtnNumber);
        Button minusButton = (Button) rootView.findViewById(R.id.minusBtnNumber);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);

        addButton = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);
        addButton.setOnClickListener(this);

        daysAdapter = new WorkoutReminderAdapter(getActivity(), entries);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The dividers follow the layout manager's orientation, which is vertical by default.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation()));
        recyclerView.setAdapter(daysAdapter);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }
}
