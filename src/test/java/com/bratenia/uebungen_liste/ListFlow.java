/*
 * Adds the exercise-list steps on top of the individual-workout helpers. They open the list from
 * the drawer, tap or read its RecyclerView rows, switch difficulty tabs on the slide screen and
 * type a count into the repetition test. Most helpers call idle after acting, so posted work has
 * run by the time they return.
 */
package com.bratenia.uebungen_liste;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.individuel_workout.IndividualWorkoutFlow;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ScreenSlideActivity;

/** Helpers for the exercise list: rows tapped with a finger, pages of the slide screen, counts typed. */
abstract class ListFlow extends IndividualWorkoutFlow {

    static ExercisesListActivity openList() throws Exception {
        return next(drawer(R.id.uebungen));
    }

    /** Taps a row of the list, as a finger does, and follows the screen it starts. */
    static <T extends Activity> T tapRow(ExercisesListActivity list, int position) throws Exception {
        tap((RecyclerView) list.findViewById(R.id.recycler_view), position);
        return next(list);
    }

    static String rowText(ExercisesListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A RecyclerView has views only for rows it has laid out. The row is therefore scrolled to
        // and laid out first, or findViewByPosition would give null.
        rows.scrollToPosition(position);
        idle(0);
        return ((TextView) rows.getLayoutManager().findViewByPosition(position).findViewById(android.R.id.text1)).getText().toString();
    }

    /** Selects a difficulty tab and returns the page the pager shows then. */
    static Fragment page(ScreenSlideActivity slide, int tab) {
        ((TabLayout) slide.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Lets the tab's page change settle before the current item is read.
        idle(1000);
        ViewPager pager = slide.findViewById(R.id.pager);
        // Asks the adapter for the fragment at the pager's current position, so the page returned
        // matches the tab just selected.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Types a count on the repetition test and confirms it. */
    static void enter(TestListRepetition test, String count) {
        ((EditText) test.findViewById(R.id.repetition_input)).setText(count);
        test.findViewById(R.id.confirm_button).performClick();
        idle(0);
    }
}
