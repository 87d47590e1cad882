package com.bratenia.statistiken.workout_planner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryWriter;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;
import com.bratenia.statistiken.db.WorkoutEntry;
import com.bratenia.statistiken.workout_planner.add_new_notifications.AddNotificationFragment;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Calendar tab. It shows done workouts for the month shown and all planned workouts. On a day
 * tap it hands that day's entries and date to the host before opening DayDetailFragment.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    CompactCalendarView calendarView;
    TextView monthLabel;
    RelativeLayout detailView;
    FloatingActionButton addButton;
    WorkoutPlannerHost host;
    private void styleLegend() {
        ImageView doneIcon = (ImageView) rootView.findViewById(R.id.round3);
        ImageView plannedIcon = (ImageView) rootView.findViewById(R.id.round1);
        // As the calendar draws them: done workouts green, upcoming planned ones blue
        doneIcon.getDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        plannedIcon.getDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        String plannedText = getResources().getString(R.string.planned_workout).replace(":", "");
        ((TextView) rootView.findViewById(R.id.textView36)).setText(plannedText);

        String workoutsDoneText = getResources().getString(R.string.done_workouts).replace(":", "");
        ((TextView) rootView.findViewById(R.id.textView35)).setText(workoutsDoneText);
    }

    private void addPlannedEvents(CompactCalendarView compactcalendarview) {
        // This is midnight today in the default time zone, so at 15:30 it holds that day's
        // 00:00:00.000. It splits planned workouts into upcoming and past.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);
        long today = calendar.getTimeInMillis();

        HistoryWriter writer = new HistoryWriter(getActivity());

        ArrayList<PlannedWorkout> workoutsAfter = writer.getPlannedWorkoutsAfter(today);

        // Upcoming planned workouts are built with Color.BLUE and past ones with Color.RED.
        // DayDetailFragment counts an entry as planned only by these two colours, so any other
        // colour here would list it under done workouts.
        for (PlannedWorkout workout : workoutsAfter) {
            com.github.sundeepk.compactcalendarview.domain.Event event =
                    new com.github.sundeepk.compactcalendarview.domain.Event(Color.BLUE, workout.getTimeInMillis(), workout.getTitle() + "\n" +
                            getString(R.string.body_region) + ": " + workout.getBodyRegion() + "\n");

            compactcalendarview.addEvent(event, false);
        }

        // This runs after the upcoming loop, and addDoneEvents runs earlier in onCreateView. The
        // size check below therefore also sees their entries for the same day.
        ArrayList<PlannedWorkout> workoutsBefore = writer.getPlannedWorkoutsBefore(today);

        // Only mark a past day when nothing else is shown for it yet
        for (PlannedWorkout workout : workoutsBefore) {
            if (compactcalendarview.getEvents(workout.getTimeInMillis()).size() < 1) {
                com.github.sundeepk.compactcalendarview.domain.Event event =
                        new com.github.sundeepk.compactcalendarview.domain.Event(Color.RED, workout.getTimeInMillis(), workout.getTitle() + "\n" +
                                getString(R.string.body_region) + ": " + workout.getBodyRegion() + "\n");

                compactcalendarview.addEvent(event, false);
            }
        }
    }

    private void bindClickListeners() {
        addButton = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);
        addButton.setOnClickListener(this);

        View leftBtn = rootView.findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

        View rightBtn = rootView.findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Loads done workouts for the month shown. The query uses the long month name in the default
     * locale and the year as text.
     */
    private void addDoneEvents(CompactCalendarView compactcalendarview) {
        Date currMonDate = compactcalendarview.getFirstDayOfCurrentMonth();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currMonDate);
        int actYear = cal.get(Calendar.YEAR);
        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        String firstDay = (currDay + "." + monthName + "1." + actYear);

        WorkoutDatabaseHelper dbh = new WorkoutDatabaseHelper(getActivity());
        ArrayList<WorkoutEntry> workouts = dbh.getWorkoutsForMonth(monthName,"" + actYear);

        for (WorkoutEntry workout : workouts) {
            // Long.parseLong throws NumberFormatException when a stored timestamp is not a plain
            // number. Color.GREEN is neither RED nor BLUE, so DayDetailFragment lists these
            // entries as done.
            com.github.sundeepk.compactcalendarview.domain.Event event =
                    new com.github.sundeepk.compactcalendarview.domain.Event(Color.GREEN, Long.parseLong(workout.getTimestamp()), workout.getWorkoutName());
            compactcalendarview.addEvent(event, false);
        }
    }

    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * The month label is the short month name, " - ", then the four-digit year, in the default
     * locale.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());

    private void updateMonthTitle() {
        monthLabel.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
    }

    /**
     * fragment_container is the container the activity fills, so the new fragment takes the place
     * of the whole tab view, not only this page.
     */
    public void showFragment(Fragment fragment) {
        // Create the transaction
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, fragment);

        // Commit the transaction
        transaction.commit();
    }

    private boolean viewCreated;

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
    public void onClick(View v) {
        // Both arrows refresh the label from getFirstDayOfCurrentMonth afterwards, so the label
        // follows the month the calendar now shows.
        switch (v.getId()) {
            case R.id.floatingActionButton:
                // open fragment
                showFragment(new AddNotificationFragment());
                break;
            case R.id.leftBtn:
                calendarView.scrollLeft();
                updateMonthTitle();
                break;
            case R.id.rightBtn:
                calendarView.scrollRight();
                updateMonthTitle();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.calendar_view, container, false);

        viewCreated = true;

        calendarView = (CompactCalendarView) rootView.findViewById(R.id.compactcalendar_view);
        calendarView.setUseThreeLetterAbbreviation(true);
        calendarView.shouldScrollMonth(false);

        // Done entries go in before planned ones. addPlannedEvents relies on this order to skip
        // past planned workouts on days that already have an entry.
        addDoneEvents(calendarView);
        addPlannedEvents(calendarView);

        bindClickListeners();

        styleLegend();

        monthLabel = (TextView) rootView.findViewById(R.id.choosen_month);
        monthLabel.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
        detailView = (RelativeLayout) rootView.findViewById(R.id.detailView);

        // Host state is set before the detail fragment is created, because DayDetailFragment reads
        // the entries and date from the host in onCreateView.
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                List<com.github.sundeepk.compactcalendarview.domain.Event> workouts =
                        calendarView.getEvents(dateClicked);
                host.setEvents(workouts);
                host.setDate(dateClicked);

                Log.d("Click", "" + dateClicked.getTime());

                // open fragment
                showFragment(new DayDetailFragment());
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                calendarView.removeAllEvents();
                addDoneEvents(calendarView);
                addPlannedEvents(calendarView);
            }
        });

        return rootView;
    }
}
