/*
 * Shows planned workouts that have active reminders as list rows, each with a switch that turns
 * the reminder off. Tapping the switch opens a yes/no dialog. On yes, the row is removed from the
 * list that is shared with ArrayAdapter, and the workout is marked not done. cancelNotification
 * then rebuilds the broadcast PendingIntent with the same action, category and request code that
 * AddNotificationsFragment.scheduleAlarm used, cancels that alarm and writes the workout back
 * through HistoryWriter.
 */
package com.bratenia.statistiken.workout_planner.active_notifications;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryWriter;
import com.bratenia.statistiken.workout_planner.PlannedWorkout;

import java.util.List;

/**
 * Adapter over a list it shares with its caller; the rows are recycled through ViewHolder tags.
 */
public class NotificationListAdapter extends ArrayAdapter<PlannedWorkout> {

    private final Context context;
    /**
     * Same list object that was passed to super, so removing from it and calling
     * notifyDataSetChanged changes what the ArrayAdapter shows.
     */
    private final List<PlannedWorkout> entries;

    public NotificationListAdapter(Context context, List<PlannedWorkout> entries) {
        super(context, R.layout.listitem_active_notification, entries);

        this.context = context;
        this.entries = entries;
    }

    /**
     * Keeps the looked-up child views of one row so a recycled row skips findViewById; it is
     * stored as the row view's tag.
     */
    static class ViewHolder {
        TextView dateView;
        TextView timeView;
        TextView descriptionView;
        Switch switchView;
    }

    /**
     * Cancels the alarm for one workout, then stores the workout through
     * HistoryWriter.updateReminder.
     */
    private void cancelNotification(PlannedWorkout plannedWorkout) {
        Log.d("Durchlauf", plannedWorkout.getId() + "");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching compares action and categories but not extras, so these two must
        // match scheduleAlarm exactly; the extras are only carried along.
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra("modus", plannedWorkout.getTitle());
        notificationIntent.putExtra("body_region", plannedWorkout.getBodyRegion());
        notificationIntent.putExtra("ID", plannedWorkout.getId());
        // getId() serves as the request code here, so it must hold the same number the
        // alarm was scheduled with.
        PendingIntent pi = PendingIntent.getBroadcast(context, plannedWorkout.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Removes any alarm whose PendingIntent matches; if none is scheduled, nothing is
        // cancelled.
        am.cancel(pi);

        new HistoryWriter(context).updateReminder(plannedWorkout);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final PlannedWorkout plannedWorkout;


        // Inflates and looks up views only when there is no recycled row to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_active_notification, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.dateTV);
            holder.timeView = (TextView) convertView.findViewById(R.id.timeTV);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.descriptionTV);
            holder.switchView = (Switch) convertView.findViewById(R.id.switchButton);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



            plannedWorkout = entries.get(position);
            holder.dateView.setText(plannedWorkout.getLocalDate());
            holder.timeView.setText(plannedWorkout.getNote());
            holder.descriptionView.setText(plannedWorkout.getTitle() + " - " + context.getString(R.string.body_region) + ": " + plannedWorkout.getBodyRegion());
            // The listener is set again on every bind and replaces the one from the row's earlier
            // use, so it captures this position and workout.
            holder.switchView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(context.getString(R.string.turn_off_notification));
                    alertDialog.setMessage(context.getString(R.string.turn_off_notification_message));

                    alertDialog.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the row from the shared list before the alarm is cancelled;
                            // notifyDataSetChanged redraws the list without it.
                            entries.remove(position);
                            notifyDataSetChanged();
                            // Clears the flag before cancelNotification, so updateReminder
                            // receives the workout with isDone false.
                            plannedWorkout.setDone(false);
                            cancelNotification(plannedWorkout);
                            holder.switchView.setChecked(true);

                        }
                    });
                    alertDialog.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The tap has already toggled the switch off, so on No it is set back
                            // to checked to match the reminder that stays active.
                            holder.switchView.setChecked(true);
                        }
                    });
                    alertDialog.show();

                }
            });

        return convertView;
    }
}
