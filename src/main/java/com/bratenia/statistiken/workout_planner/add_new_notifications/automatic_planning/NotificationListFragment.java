/*
 * Shows the planned workouts held by the host in a list and lets the user add or remove entries at
 * the end. The floating button saves every entry and sets an alarm for each one whose done flag is
 * set. The list object from the host is shared with WorkoutReminderAdapter, so changes show after
 * notifyDataSetChanged. The count text moves by one on each change, to stay equal to the list
 * size. After saving, the activity is finished and WorkoutPlannerActivity is started anew.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.bratenia.statistiken.workout_planner.WorkoutPlannerHost;
import com.bratenia.statistiken.workout_planner.adapter.WorkoutReminderAdapter;
import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class NotificationListFragment extends Fragment implements View.OnClickListener {


    String datePattern = "dd.MM.yyyy";
    final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

    /**
     * Set in onCreateView from the host; the adapter shows this same list object.
     */
    ArrayList<PlannedWorkout> entries;


    FloatingActionButton addButton;
    WorkoutReminderAdapter adapter;
    TextView countText;

    private WorkoutPlannerHost callback;
    View rootView;

    /**
     * The database id serves as request code and extra. With FLAG_UPDATE_CURRENT, a repeated id
     * replaces the extras of the earlier PendingIntent, while distinct ids give separate alarms.
     */
    private void scheduleAlarm(long time, PlannedWorkout workout, int id){

        //AlarmManager zum planen von alarmen registrieren
        AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        //Intent erzeugen, der bei auslösung den boradcast reciever auslöst um das technische display auszulösen
        Intent alarmIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        alarmIntent.addCategory("android.intent.category.DEFAULT");

        //Daten mit geben um sie mit der pendingIntent in den Broardcast Receiver zu packen
        alarmIntent.putExtra("modus",workout.getTitle());
        alarmIntent.putExtra("body_region", workout.getBodyRegion());
        alarmIntent.putExtra("ID",id);

        //erzeuge pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),id , alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //setze alarm bzw. intent je nach Android version
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // From KitKat on, set() may deliver late, so setExact keeps the reminder at the given
            // wall-clock time; RTC_WAKEUP also wakes the device.
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }

    }

    /**
     * Parses the shown number and adds value; a result below zero leaves the text unchanged. E.g.
     * 3 with -1 shows 2, and 0 with -1 stays 0.
     */
    private void adjustCount(TextView textView, int value){
        int count = Integer.parseInt(textView.getText().toString());
        count += value;
        if (count >= 0){
            textView.setText(String.valueOf(count));
        }
    }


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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.plusBtnNumber:
                // Caps the list at 32 entries; get(size - 1) below needs a non-empty list, which
                // the minus button's lower limit of one keeps once entries exist.
                if(entries.size()<32){

                    Calendar newDate = Calendar.getInstance();


                    PlannedWorkout lastEntry = entries.get(entries.size() -1);
                    // Copies day-of-year and year from the last entry at 18:00, as the row's time
                    // text says, then adds two days; e.g. a last entry on 10.05 gives 12.05.
                    newDate.set(Calendar.DAY_OF_YEAR, lastEntry.getStartTime().get(Calendar.DAY_OF_YEAR));
                    newDate.set(Calendar.YEAR, lastEntry.getStartTime().get(Calendar.YEAR));
                    newDate.add(Calendar.DAY_OF_YEAR, 2);
                    newDate.set(Calendar.HOUR_OF_DAY, 18);
                    newDate.set(Calendar.MINUTE, 0);
                    newDate.set(Calendar.SECOND, 0);

                    // Like the row's checkbox, entries added here start active, at their start
                    // time.
                    entries.add(new PlannedWorkout(dateFormat.format(newDate.getTimeInMillis()), "", "", "18:00", true,newDate.getTimeInMillis(), 0, 0, newDate));
                    // Count and adapter are updated after the list change so the text matches
                    // entries.size().
                    adjustCount(countText,1);
                    adapter.notifyDataSetChanged();

                }
                break;
            case  R.id.minusBtnNumber:
                // The last remaining entry cannot be removed.
                if(entries.size()>1){
                    adjustCount(countText,-1);
                    entries.remove(entries.size()-1);
                    adapter.notifyDataSetChanged();

                }
                break;
            case R.id.floatingActionButton:

                for (PlannedWorkout entry : entries) {

                    // On an empty date text the break leaves only the loop: later entries are
                    // neither saved nor scheduled, and the activity is still finished below.
                    if(entry.getDateText().equals("")){
                        Toast.makeText(getActivity(), getString(R.string.insert_a_date), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Log.d("Durchlauf", entry.getDateText() + "|" + entry.getNote() + "|" + entry.getTitle() + "|" + entry.getBodyRegion() + "|" +entry.isDone() + "|" + entry.getTimeInMillis()+ "|" + entry.getIsoDate());
                    // The row id returned by savePlannedWorkout, narrowed to int, ties the alarm
                    // to the saved entry.
                    HistoryWriter writer = new HistoryWriter(getActivity());
                    int id = (int) writer.savePlannedWorkout(entry);

                    // Only entries whose isDone flag is set get an alarm.
                    if(entry.isDone()) {
                        scheduleAlarm( entry.getTimeInMillis(), entry, id);
                    }
                }
                // Finishing and restarting WorkoutPlannerActivity drops this planning flow
                // together with its back stack.
                getActivity().finish();
                startActivity(new Intent(getActivity(), WorkoutPlannerActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Layout laden:
        rootView = inflater.inflate(R.layout.add_new_notification, container, false);





        //RecyclerView mit Adapter ausfüllen

        entries = callback.getPlannedWorkouts();




        // Starts at the list size; the local view is then kept in the field used by the click
        // handlers.
        TextView countText = (TextView) rootView.findViewById(R.id.actualNumberOfExercises);
        countText.setText(entries.size()+"");
        this.countText = countText;
        Button plusBtn = (Button) rootView.findViewById(R.id.plusBtnNumber);
        Button minusBtn = (Button) rootView.findViewById(R.id.minusBtnNumber);
        plusBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);




        addButton = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);
        addButton.setOnClickListener(this);



        adapter = new WorkoutReminderAdapter(getActivity(), entries);
        RecyclerView lv = (RecyclerView) rootView.findViewById(R.id.my_listview);

        LinearLayoutManager llm = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        lv.setLayoutManager(llm);
        lv.setItemAnimator(new DefaultItemAnimator());
        // Divider lines follow the layout manager's vertical orientation.
        lv.addItemDecoration(new DividerItemDecoration(lv.getContext(),llm.getOrientation()));

        lv.setAdapter(adapter);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like the back key, returning to the previous planning step on the back
        // stack; every item is reported as handled.
        switch(item.getItemId()) {

            // als der Zurück Button gedrückt wird wird die "onBackPressed Funktion" ausgeführt
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

        }
        return true;
    }

}
