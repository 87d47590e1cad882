/*
 * Exercises the workout planner: calendar colours for done, planned and missed days, the day
 * detail, reminder rows added by hand, the automatic planning wizard, alarms restored after a boot
 * broadcast, and the active-reminder list. Planned workouts go in through HistoryWriter and
 * finished ones straight into the DONE_WORKOUTS table. The screen is then opened from the drawer
 * and driven with clicks, dialogs and raw touches. Alarms and notifications are read back from the
 * platform shadows, with alarm times cut to whole seconds so they compare with calendars built by
 * at and fromNow.
 */
package com.bratenia.statistiken.workout_planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryWriter;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Workout planner from the drawer: calendar, reminders one by one and planned automatically, active reminders, alarms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlannerJobsTest extends Flow {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Planned dates are compared in this zero-padded day.month.year form, unlike the unpadded DATE
     * of finished workouts.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    @Before
    public void deviceSpinners() {
        // A device reports a spinner's selection after layout, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void restore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Opens the planner through its drawer entry and idles before handing it back.
     */
    static WorkoutPlannerActivity planner() throws Exception {
        WorkoutPlannerActivity planner = next(drawer(R.id.workout_planer));
        idle();
        return planner;
    }

    static void tab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
    }

    /**
     * The most recently shown dialog, whatever its type; callers cast it to the picker they
     * expect.
     */
    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the field, sets the time on the picker it opens and confirms with the positive
     * button, so the field's listener receives the chosen time.
     */
    static void pickTime(View field, int hour, int minute) {
        field.performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A copy of base moved by monthOffset months, at dayOfMonth and hour o'clock sharp; base
     * itself is left untouched. Going to the 1st first means the month step never starts from a
     * day the target month lacks, and the day is set only after the step.
     */
    static Calendar at(Calendar base, int monthOffset, int dayOfMonth, int hour) {
        Calendar c = (Calendar) base.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Today plus days, at hour:00:00.000; the day is passed through at with a zero month offset.
     */
    static Calendar fromNow(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return at(c, 0, c.get(Calendar.DAY_OF_MONTH), hour);
    }

    /**
     * Stores a planned workout with its padded date, an HH:00 note built from the hour, the alarm
     * flag and the exact millis, and returns what savePlannedWorkout returns.
     */
    private long plan(Calendar when, String title, String region, boolean alarm) {
        return new HistoryWriter(app).savePlannedWorkout(new PlannedWorkout(day.format(when.getTime()), title, region,
                String.format("%02d:00", when.get(Calendar.HOUR_OF_DAY)), alarm, when.getTimeInMillis()));
    }

    /**
     * Every alarm the shadow AlarmManager holds, in the order it keeps them.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        // Drops the milliseconds: 1234567 becomes 1234000.
        for (ScheduledAlarm alarm : alarms()) times.add(alarm.getTriggerAtMs() / 1000 * 1000);
        return times;
    }

    /** Taps a day of the month shown, where a finger would: 7 columns from Monday, the row under the day names. */
    static void tapDay(CompactCalendarView view, Calendar date) {
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index counts from the grid's first Monday. A month whose 1st is a Wednesday
        // gives (4 - 2 + 7) % 7 = 2 leading cells, so its 10th is cell 9 + 2 = 11.
        int cell = date.get(Calendar.DAY_OF_MONTH) - 1 + (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        // Cell 11 is column 4, row 1. The y position adds one row for the day names and half a
        // cell to reach the middle, so row 1 sits at 2.5 cell heights.
        float x = (cell % 7 + 0.5f) * (view.getWidth() / 7), y = (cell / 7 + 1.5f) * (view.getHeight() / 7);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart, which the view takes as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Colours of the calendar events on that day, in the order the view returns them.
     */
    static List<Integer> colours(CompactCalendarView view, Calendar date) {
        List<Integer> colours = new ArrayList<>();
        for (Event event : view.getEvents(date.getTime())) colours.add(event.getColor());
        return colours;
    }

    private void doneWorkout(Calendar when, String name) {
        ContentValues v = new ContentValues();
        v.put("DATE", when.get(Calendar.DAY_OF_MONTH) + "." + (when.get(Calendar.MONTH) + 1) + "." + when.get(Calendar.YEAR));
        // Unlike the statistics helper, TIMESTAMP is the exact millis of when with no offset, so
        // the row lands at the given hour.
        v.put("TIMESTAMP", String.valueOf(when.getTimeInMillis()));
        v.put("MONTH", when.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
        v.put("YEAR", "" + when.get(Calendar.YEAR));
        v.put("WORKOUT_NAME", name);
        new WorkoutDatabaseHelper(app).getWritableDatabase().insert("DONE_WORKOUTS", null, v);
    }

    @Test
    public void calendarShowsDonePlannedAndMissedWorkoutsInEveryMonthAndADaysDetail() throws Exception {
        Calendar today = Calendar.getInstance();
        new WorkoutDatabaseHelper(app).insertWorkout("Tabata");
        // Last month's 10th gets a done workout at 12 and a plan at 18, the 12th only a plan, and
        // next month's 5th a plan. Today gets a plan at 23 without an alarm, on top of Tabata done
        // now.
        Calendar lastMonth10 = at(today, -1, 10, 12), lastMonth12 = at(today, -1, 12, 18), nextMonth5 = at(today, 1, 5, 18);
        doneWorkout(lastMonth10, "7 Minutes");
        plan(at(today, -1, 10, 18), "Personal Coach", "Belly", true);
        plan(lastMonth12, "4 Minutes", "Legs", true);
        plan(nextMonth5, "Individual Workout", "Butt", true);
        plan(at(today, 0, today.get(Calendar.DAY_OF_MONTH), 23), "7 Minutes", "Legs", false);

        WorkoutPlannerActivity planner = planner();
        capture(planner, "planner/1-calendar");
        CompactCalendarView calendar = planner.findViewById(R.id.compactcalendar_view);
        // Today shows green for Tabata done and blue for the plan still ahead.
        assertEquals(Arrays.asList(Color.GREEN, Color.BLUE), colours(calendar, today));

        // Right moves one month on; left twice then lands on last month.
        press(planner, R.id.rightBtn);
        assertEquals(Arrays.asList(Color.BLUE), colours(calendar, nextMonth5));
        press(planner, R.id.leftBtn);
        press(planner, R.id.leftBtn);
        capture(planner, "planner/2-calendar-last-month");
        assertEquals(new SimpleDateFormat("MMM - yyyy", Locale.getDefault()).format(lastMonth10.getTime()),
                ((TextView) planner.findViewById(R.id.choosen_month)).getText().toString());
        // The 10th shows only green even though a plan also sits there, while the 12th, planned
        // and not done, shows red.
        assertEquals(Arrays.asList(Color.GREEN), colours(calendar, lastMonth10));
        assertEquals(Arrays.asList(Color.RED), colours(calendar, lastMonth12));

        tapDay(calendar, lastMonth10);
        capture(planner, "planner/3-day-detail");
        assertEquals(day.format(lastMonth10.getTime()), ((TextView) planner.findViewById(R.id.dateTV)).getText().toString());
        // The detail lists the done workout, and the planned-workouts text is empty for that day.
        assertEquals("7 Minutes\n", ((TextView) planner.findViewById(R.id.doneWorkoutsTV)).getText().toString());
        assertEquals("", ((TextView) planner.findViewById(R.id.tvCalendarView)).getText().toString());

        planner.onBackPressed();
        idle();
        press(planner, R.id.rightBtn); // back at the month it left
        // Today's detail lists Tabata as done and the 23:00 plan with its body region.
        tapDay((CompactCalendarView) planner.findViewById(R.id.compactcalendar_view), today);
        assertEquals("Tabata\n", ((TextView) planner.findViewById(R.id.doneWorkoutsTV)).getText().toString());
        assertEquals("7 Minutes\n" + app.getString(R.string.body_region) + ": Legs\n\n",
                ((TextView) planner.findViewById(R.id.tvCalendarView)).getText().toString());
    }

    @Test
    public void remindersAddedOneByOneAreStoredAndTheActiveOnesGetAnAlarm() throws Exception {
        WorkoutPlannerActivity planner = planner();
        // The FAB is pressed on the reminders tab, then tab 1 is selected again to reach the row
        // editor.
        tab(planner, 1);
        press(planner, R.id.floatingActionButton);
        tab(planner, 1);
        TextView count = planner.findViewById(R.id.actualNumberOfExercises);
        RecyclerView rows = planner.findViewById(R.id.my_listview);
        // The count never drops below 1.
        press(planner, R.id.minusBtnNumber);
        assertEquals("1", count.getText().toString());
        // Row 1 is unchecked before the removal and re-add below.
        press(planner, R.id.plusBtnNumber);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox2)).setChecked(false);
        press(planner, R.id.minusBtnNumber);
        press(planner, R.id.plusBtnNumber); // a new row, shown in the view of the unchecked one
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox2)).isChecked());
        // A third press brings the list to 3 rows.
        press(planner, R.id.plusBtnNumber);
        assertEquals("3", count.getText().toString());

        rows.getChildAt(1).findViewById(R.id.dateEdit).performClick();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) latestDialog();
        // The date picker allows no day before today.
        assertEquals(day.format(new java.util.Date()), day.format(datePicker.getDatePicker().getMinDate()));
        Calendar inSixDays = fromNow(6, 18);
        datePicker.updateDate(inSixDays.get(Calendar.YEAR), inSixDays.get(Calendar.MONTH), inSixDays.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Row 0 gets 07:05, row 1 the workout at index 2 and row 0 the region at index 1; row 2 is
        // unchecked.
        pickTime(rows.getChildAt(0).findViewById(R.id.timeEdit), 7, 5);
        ((Spinner) rows.getChildAt(1).findViewById(R.id.workoutSpinner)).setSelection(2);
        ((Spinner) rows.getChildAt(0).findViewById(R.id.regionSpinner)).setSelection(1);
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.checkBox2)).setChecked(false);
        idle();
        capture(planner, "planner/4-reminders-one-by-one");
        assertEquals(day.format(inSixDays.getTime()), ((TextView) rows.getChildAt(1).findViewById(R.id.dateEdit)).getText().toString());
        // Row 1 keeps the default 18:00, since only its date was changed.
        assertEquals("18:00", ((TextView) rows.getChildAt(1).findViewById(R.id.timeEdit)).getText().toString());

        // Saving stores all three rows, but only checked rows get an alarm. Two alarm times
        // remain: row 0 tomorrow at 07:05 and row 1 in six days at 18:00.
        press(planner, R.id.floatingActionButton);
        List<PlannedWorkout> stored = new HistoryWriter(app).getPlannedWorkoutsAfter(0);
        assertEquals(3, stored.size());
        Calendar tomorrow705 = fromNow(1, 7);
        tomorrow705.set(Calendar.MINUTE, 5);
        // stored.get(2) holds row 1's values: Personal Coach, Belly, 18:00.
        PlannedWorkout first = stored.get(0), second = stored.get(2);
        assertEquals("7 Minutes|Legs|07:05|" + tomorrow705.getTimeInMillis(),
                first.getTitle() + "|" + first.getBodyRegion() + "|" + first.getNote() + "|" + first.getTimeInMillis() / 1000 * 1000);
        assertEquals("Personal Coach|Belly|18:00|" + inSixDays.getTimeInMillis(),
                second.getTitle() + "|" + second.getBodyRegion() + "|" + second.getNote() + "|" + second.getTimeInMillis() / 1000 * 1000);
        assertEquals(Arrays.asList(tomorrow705.getTimeInMillis(), inSixDays.getTimeInMillis()), alarmTimes());
        // Saving closes the planner and starts nothing further.
        assertTrue(planner.isFinishing());
        next(planner);
        assertEquals(null, shadowOf(planner).getNextStartedActivity());
    }

    @Test
    public void theReminderListKeepsOneToThirtyTwoRows() throws Exception {
        WorkoutPlannerActivity planner = planner();
        press(planner, R.id.floatingActionButton);
        tab(planner, 1);
        // 33 presses from 1 would reach 34, but the list stops at 32; 33 presses back down stop at
        // 1.
        for (int i = 0; i < 33; i++) press(planner, R.id.plusBtnNumber);
        assertEquals("32", ((TextView) planner.findViewById(R.id.actualNumberOfExercises)).getText().toString());
        for (int i = 0; i < 33; i++) press(planner, R.id.minusBtnNumber);
        assertEquals("1", ((TextView) planner.findViewById(R.id.actualNumberOfExercises)).getText().toString());
        press(planner, R.id.floatingActionButton);
        // Saving the single remaining row stores one planned workout.
        assertEquals(1, new HistoryWriter(app).getPlannedWorkoutsAfter(0).size());
    }

    /** The wizard from the calendar's add button: weeks, days per week, then workout, region and time. */
    private List<PlannedWorkout> automaticPlan(int weeks, int days, int workout, String time) throws Exception {
        WorkoutPlannerActivity planner = planner();
        press(planner, R.id.floatingActionButton);
        capture(planner, "planner/5-automatic-weeks");
        // The week picker allows 1 to 12.
        NumberPicker picker = planner.findViewById(R.id.numberPickerWeek);
        assertEquals(1, picker.getMinValue());
        assertEquals(12, picker.getMaxValue());
        picker.setValue(weeks);
        press(planner, R.id.calculateBtn);
        // The same picker id now holds days per week, up to 7.
        picker = planner.findViewById(R.id.numberPickerWeek);
        assertEquals(7, picker.getMaxValue());
        picker.setValue(days);
        press(planner, R.id.calculateBtn);
        ((Spinner) planner.findViewById(R.id.workoutSpinner)).setSelection(workout);
        // Any non-null time sets 19:30; with null, the time field keeps its default.
        if (time != null) pickTime(planner.findViewById(R.id.timeEdit), 19, 30);
        capture(planner, "planner/6-automatic-settings");
        press(planner, R.id.calculateBtn);
        capture(planner, "planner/7-automatic-list");
        // The generated list has weeks × days rows, for example 3 × 3 = 9.
        assertEquals(String.valueOf(weeks * days), ((TextView) planner.findViewById(R.id.actualNumberOfExercises)).getText().toString());
        press(planner, R.id.floatingActionButton);
        next(planner);
        assertEquals(null, shadowOf(planner).getNextStartedActivity());
        return new HistoryWriter(app).getPlannedWorkoutsAfter(0);
    }

    @Test
    public void automaticPlanningGeneratesStoresAndSetsAlarmsForEveryWeek() throws Exception {
        // 3 weeks × 3 days with workout index 3 at 19:30 give 9 stored workouts, each with an
        // alarm.
        List<PlannedWorkout> plan = automaticPlan(3, 3, 3, "19:30");
        assertEquals(9, plan.size());
        assertEquals(9, alarms().size());
        List<String> regions = Arrays.asList(app.getResources().getStringArray(R.array.personal_coach_workouts));
        for (int i = 0; i < 9; i++) {
            PlannedWorkout workout = plan.get(i);
            Calendar when = Calendar.getInstance();
            when.setTimeInMillis(workout.getTimeInMillis());
            assertEquals("Personal Coach|19:30|19:30", workout.getTitle() + "|" + workout.getNote() + "|"
                    + String.format("%02d:%02d", when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE)));
            // A region either names one of the personal coach workouts or contains a closing
            // parenthesis.
            assertTrue(workout.getBodyRegion(), workout.getBodyRegion().contains(")") || regions.contains(workout.getBodyRegion()));
            // week i / 3 begins today + 7 days each; up to four days a week take days 1, 3, 5 or 7 of it
            long dayOfWeek = (workout.getTimeInMillis() - fromNow(0, 19).getTimeInMillis()) / 86400000L - i / 3 * 7;
            // Example: i = 4 is in week 1, and a workout 10 days after today's 19:00 gives 10 - 7
            // = 3, an odd day within 1..7. The 30 minutes past 19:00 are dropped by the integer
            // division.
            assertTrue(dayOfWeek >= 1 && dayOfWeek <= 7 && dayOfWeek % 2 == 1);
            // Within a week, each workout falls at least two days after the one before.
            if (i % 3 > 0) assertTrue(workout.getTimeInMillis() - plan.get(i - 1).getTimeInMillis() >= 2 * 86400000L);
        }
    }

    @Test
    public void moreThanFourDaysAWeekUseConsecutiveDaysAtTheDefaultTime() throws Exception {
        // 1 week × 7 days, with workout index 0 and no time chosen.
        List<PlannedWorkout> plan = automaticPlan(1, 7, 0, null);
        assertEquals(7, plan.size());
        List<String> modes = Arrays.asList(app.getResources().getStringArray(R.array.workout_modi));
        for (int i = 0; i < 7; i++) {
            // Seven consecutive days from tomorrow, each at the default 18:00, with a title taken
            // from the workout modes.
            assertEquals(fromNow(i + 1, 18).getTimeInMillis(), plan.get(i).getTimeInMillis());
            assertTrue(modes.contains(plan.get(i).getTitle()));
        }
    }

    /** Two upcoming active reminders, one upcoming without alarm, one past; alarms set as after a reboot. */
    private void storedRemindersAfterReboot() {
        // Tomorrow at 18:00 and in three days at 09:00 have alarms; in two days at 18:00 has none;
        // two days ago is already past.
        plan(fromNow(1, 18), "7 Minutes", "Belly", true);
        plan(fromNow(3, 9), "Personal Coach", "Legs", true);
        plan(fromNow(2, 18), "4 Minutes", "Butt", false);
        plan(fromNow(-2, 18), "Individual Workout", "Belly", true);
        // After the boot broadcast, the alarms for the stored reminders are scheduled again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    @Test
    public void afterARebootTheUpcomingAlarmsAreSetAgainAndOnePostsItsNotificationThatOpensTheDialog() throws Exception {
        storedRemindersAfterReboot();
        // Only the two upcoming reminders with the alarm flag get an alarm, in time order.
        assertEquals(Arrays.asList(fromNow(1, 18).getTimeInMillis(), fromNow(3, 9).getTimeInMillis()), alarmTimes());

        ScheduledAlarm first = alarms().get(0);
        // Firing the first alarm's PendingIntent posts one notification naming the workout and its
        // region in brackets.
        first.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String text = app.getString(R.string.you_have_planned) + " 7 Minutes (Belly)";
        assertEquals(text, shadowOf(notification).getContentText().toString());

        // The intent saved in the notification opens MainActivity, which shows a dialog with the
        // same text over the visible START fragment.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = show(MainActivity.class, tap);
        AlertDialog dialog = dialog();
        capture(dialog, "planner/8-planned-workout-dialog");
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("START").isVisible());
    }

    @Test
    public void activeRemindersListTheUpcomingOnesAndTheSwitchCancelsOne() throws Exception {
        storedRemindersAfterReboot();
        WorkoutPlannerActivity planner = planner();
        tab(planner, 1);
        capture(planner, "planner/9-active-reminders");
        ListView list = planner.findViewById(R.id.my_listview);
        // Of the four stored reminders, the list shows the two that are upcoming and have an
        // alarm.
        assertEquals(2, list.getCount());
        View row = list.getChildAt(0);
        // A row reads the padded date, the time, the workout and its body region.
        assertEquals(day.format(fromNow(1, 18).getTime()) + " 18:00 7 Minutes - " + app.getString(R.string.body_region) + ": Belly",
                ((TextView) row.findViewById(R.id.dateTV)).getText() + " " + ((TextView) row.findViewById(R.id.timeTV)).getText()
                        + " " + ((TextView) row.findViewById(R.id.descriptionTV)).getText());

        // The switch asks first; the negative answer leaves both rows and both alarms.
        row.findViewById(R.id.switchButton).performClick();
        press(dialog(), Dialog.BUTTON_NEGATIVE);
        assertEquals(2, list.getCount());
        assertEquals(2, alarms().size());

        // The positive answer removes the row, cancels its alarm and leaves only the 09:00
        // reminder in three days.
        row.findViewById(R.id.switchButton).performClick();
        press(dialog(), Dialog.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        assertEquals(Arrays.asList(fromNow(3, 9).getTimeInMillis()), alarmTimes());
        // getRemindersAfter now returns only the Personal Coach reminder.
        List<PlannedWorkout> active = new HistoryWriter(app).getRemindersAfter(System.currentTimeMillis());
        assertEquals(1, active.size());
        assertEquals("Personal Coach", active.get(0).getTitle());
    }
}
