package com.bratenia.statistiken.workout_planner;

import com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning.AutomaticPlanningSettings;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * State shared by the planner fragments and kept by the activity. Each fragment casts its context
 * to this type in onAttach and throws if the activity does not implement it.
 */
public interface WorkoutPlannerHost {
    Date getDate();
    void setPlanningSettings(AutomaticPlanningSettings settings);
    void setPlannedWorkouts(ArrayList<PlannedWorkout> list);
    void setDate(Date d);
    void setEvents(List<Event> list);
    List<Event> getEvents();
    AutomaticPlanningSettings getPlanningSettings();
    ArrayList<PlannedWorkout> getPlannedWorkouts();
}
