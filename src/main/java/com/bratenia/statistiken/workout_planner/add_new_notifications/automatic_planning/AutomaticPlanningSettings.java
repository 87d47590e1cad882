/*
 * Immutable pair of counts from the automatic planning flow. The constructor takes them in the
 * order weeks, then days per week, and checks no range, so zero or negative values pass through
 * unchanged.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning;

/**
 * Weeks and days per week chosen in the automatic planning steps.
 */
public class AutomaticPlanningSettings {

    private int weeks;
    private int daysPerWeek;

    public AutomaticPlanningSettings(int weeks, int daysPerWeek) {
        this.weeks = weeks;
        this.daysPerWeek = daysPerWeek;
    }

    public int getWeeks() {
        return weeks;
    }

    public int getDaysPerWeek() {
        return daysPerWeek;
    }
}
