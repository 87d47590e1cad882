/*
 * Hosts a two-tab pager for creating reminders: tab 0 shows ChooseWeeksFragment and tab 1 shows
 * AddNotificationsFragment. The view is built only on the first onCreateView and kept in rootView,
 * and later calls return it as is. Two listeners keep tabs and pages in step:
 * TabLayoutOnPageChangeListener moves the tab indicator on a swipe, and the OnTabSelectedListener
 * moves the pager when a tab is tapped.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning.ChooseWeeksFragment;

public class AddNotificationFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Building only once keeps tabs from being added a second time when the view is requested
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.workout_planner_tablayout, container, false);
            final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.automatic)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.individual)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            final ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
            // The page count comes from the tab count, which is 2 here, matching the two cases in
            // getItem.
            TabsPagerAdapter adapter = new TabsPagerAdapter(getFragmentManager(), tabLayout.getTabCount());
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

    /**
     * Zuständig für die Anzeige der Fragmente in Blätterfunktion
     */
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Number of pages reported by getCount.
         */
        int tabCount;

        public TabsPagerAdapter(FragmentManager fm, int numberOfTabs) {
            super(fm);
            this.tabCount = numberOfTabs;
        }

        @Override
        public Fragment getItem(int i) {

            Fragment fragment = null;

            switch (i) {
                case 0:
                    fragment = new ChooseWeeksFragment();
                    break;
                case 1:
                    fragment = new AddNotificationsFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
