/*
 * Lists the reminders due after the current moment and opens the screen for adding new ones.
 * onCreateView asks HistoryWriter for the reminders after now, hands them to
 * NotificationListAdapter and registers itself as the floating button's listener. onClick then
 * swaps in AddNotificationFragment.
 */
package com.bratenia.statistiken.workout_planner.active_notifications;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryWriter;
import com.bratenia.statistiken.workout_planner.PlannedWorkout;
import com.bratenia.statistiken.workout_planner.add_new_notifications.AddNotificationFragment;

import java.util.GregorianCalendar;
import java.util.List;

public class NotificationsFragment extends Fragment implements View.OnClickListener {

    private NotificationListAdapter listAdapter;
    private View rootView;

    /**
     * Replaces the content of fragment_container and adds the change to the back stack first, so
     * Back returns to this list.
     */
    public void showFragment(Fragment fragmentMain) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, fragmentMain);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floatingActionButton:
                showFragment(new AddNotificationFragment());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.listview_without_toolbar, container, false);

        // A new GregorianCalendar holds the current time, so the query runs afresh with now as the
        // cut-off each time the view is created.
        GregorianCalendar calendar = new GregorianCalendar();
        long millis = calendar.getTimeInMillis();

        List<PlannedWorkout> entries = new HistoryWriter(getActivity()).getRemindersAfter(millis);
        listAdapter = new NotificationListAdapter(getActivity(), entries);
        ListView listView = (ListView) rootView.findViewById(R.id.my_listview);
        listView.setAdapter(listAdapter);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);

        fab.setOnClickListener(this);

        return rootView;
    }
}
