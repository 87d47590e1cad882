package com.bratenia.statistiken.workout_planner;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one day's planned and done entries. Everything it displays comes from the host, and it
 * keeps no state of its own.
 */
public class DayDetailFragment extends Fragment {

    private View rootView;
    TextView headerView;
    TextView doneHeaderView;
    TextView doneView;
    TextView dateView;
    TextView plannedView;
    WorkoutPlannerHost host;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    private void bindViews() {
        plannedView = (TextView) rootView.findViewById(R.id.tvCalendarView);
        headerView = (TextView) rootView.findViewById(R.id.headerTV);
        dateView = (TextView) rootView.findViewById(R.id.dateTV);
        doneHeaderView = (TextView) rootView.findViewById(R.id.doneWorkoutsHeaderTV);
        doneView = (TextView) rootView.findViewById(R.id.doneWorkoutsTV);
    }

    /**
     * Requires host.getEvents() and host.getDate() to be set, as CalendarFragment does before
     * opening this fragment. Each entry's getData() text gets a trailing newline, and an empty list
     * leaves both texts empty.
     */
    private void populateDetails () {
        String done = "";
        String planned = "";
        // Red and blue events are planned workouts, all others are done workouts
        for (Event event : host.getEvents()) {
            if (event.getColor() == Color.RED || event.getColor() == Color.BLUE) {
                planned += event.getData() + "\n";
            } else {
                done += event.getData() + "\n";
            }
        }

        doneView.setText(done);
        plannedView.setText(planned);

        Date date = host.getDate();
        dateView.setText(dateFormat.format(date));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            host = (WorkoutPlannerHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MyInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.workout_planner_detail_day, container, false);
        bindViews();
        populateDetails();

        return rootView;
    }
}
