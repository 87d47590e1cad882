package com.bratenia.statistiken.workout_planner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.workout_planner.active_notifications.NotificationsFragment;

/**
 * Two tabs, calendar and notifications, over a ViewPager.
 */
public class WorkoutPlannerTabFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept and reused, so tabs and listeners are added only once even
        // when onCreateView runs again on this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.workout_planner_tablayout, container, false);
            final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.calendar)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.notification)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            final ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
            // The page count comes from the two tabs added above. The adapter has cases only for 0
            // and 1 and returns null for any other position, so tabs and cases must change
            // together.
            final PlannerPagerAdapter adapter = new PlannerPagerAdapter(getFragmentManager(), tabLayout.getTabCount());
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    pager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        return rootView;
    }

    public class PlannerPagerAdapter extends FragmentStatePagerAdapter {

        int pageCount;

        public PlannerPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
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
        public int getCount() {
            return pageCount;
        }
    }
}
