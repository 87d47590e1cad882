package com.bratenia.statistiken.workout_planner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.b.aa;
import android.support.v4.b.q;
import android.support.v4.b.v;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.workout_planner.active_notifications.NotificationsFragment;

/**
 * Two tabs, calendar and notifications, over a ViewPager.
 */
public class WorkoutPlannerTabFragment extends q {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept and reused, so tabs and listeners are added only once even
        // when onCreateView runs again on this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.workout_planner_tablayout, container, false);
            final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            tabLayout.a(tabLayout.a().a(getString(R.string.calendar)));
            tabLayout.a(tabLayout.a().a(getString(R.string.notification)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            final ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
            // The page count comes from the two tabs added above. The adapter has cases only for 0
            // and 1 and returns null for any other position, so tabs and cases must change
            // together.
            final PlannerPagerAdapter adapter = new PlannerPagerAdapter(getFragmentManager(), tabLayout.getTabCount());
            pager.setAdapter(adapter);
            pager.a(new TabLayout.f(tabLayout));
            tabLayout.a(new TabLayout.b() {
                @Override
                public void a(TabLayout.e tab) {
                    pager.setCurrentItem(tab.c());
                }

                @Override
                public void b(TabLayout.e tab) {

                }

                @Override
                public void c(TabLayout.e tab) {

                }
            });
        }

        return rootView;
    }

    public class PlannerPagerAdapter extends aa {

        int pageCount;

        public PlannerPagerAdapter(v fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public q a(int position) {
            q f = null;
            switch (position) {
                case 0:
                    f = new CalendarFragment();
                    break;
                case 1:
                    f = new NotificationsFragment();
                    break;
            }
            return f;
        }

        @Override
        public int b() {
            return pageCount;
        }
    }
}
