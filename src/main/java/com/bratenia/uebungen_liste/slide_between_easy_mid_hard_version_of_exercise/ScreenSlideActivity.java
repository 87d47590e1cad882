/*
 * The selected exercise's difficulty pages are shown in a swipeable pager under a tab strip, with
 * a toolbar whose Up arrow and menu items the pages handle. The static pageCount sets both the
 * tabs built in onCreate and the pager's page count, so it must hold its value before this
 * activity is created. Tabs and pager follow each other in both directions. Back returns to the
 * exercise list.
 */
package com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bratenia.bikinibody.R;
import com.bratenia.uebungen_liste.ExercisesListActivity;

public class ScreenSlideActivity extends AppCompatActivity {

	/**
	 * The number of difficulty pages to show.
	 */
	public static int pageCount = 2;
	Toolbar toolbar;

	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * to access the other difficulty levels.
	 */
	private ViewPager viewPager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private PagerAdapter pagerAdapter;

	@Override
	public void onBackPressed() {
		// This replaces the default back behaviour: the activity is closed and the exercise list
		// is opened anew.
		finish();
		startActivity(new Intent(this, ExercisesListActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_slider_layout);


		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		// A pageCount of 2 gives two tabs, Easy and Hard. Any other value gives three: Easy,
		// Medium and Hard.
		if (pageCount == 2){
			tabLayout.addTab(tabLayout.newTab().setText("Easy"));
			tabLayout.addTab(tabLayout.newTab().setText("Hard"));
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		}else {
			tabLayout.addTab(tabLayout.newTab().setText("Easy"));
			tabLayout.addTab(tabLayout.newTab().setText("Medium"));
			tabLayout.addTab(tabLayout.newTab().setText("Hard"));
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		}

		// Instantiate a ViewPager and a PagerAdapter.
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Swiping moves the tab indicator, and tapping a tab moves the pager, so both stay on the
		// same position.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.exercise_toolbar_with_videobtn_textbtn, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning false leaves every toolbar item, including Up, to the onOptionsItemSelected of
		// the page fragments.
		return false;
	}

	/**
	 * Both icons are reset before each display of the menu, in the same way as in the page
	 * fragments.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.video).setIcon(R.drawable.indiv_video_button);
		menu.findItem(R.id.text_in_actionbar).setIcon(R.drawable.indiv_text_button);
		return true;
	}

	/**
	 * A simple pager adapter that provides the easy, medium and hard exercise
	 * fragments, in sequence.
	 */
	private class SlidePagerAdapter extends FragmentStatePagerAdapter {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Position 0 gives the easy page, 1 the medium page and 2 the hard page. Any other
		 * position leaves the variable null, and null is returned.
		 */
		@Override
		public Fragment getItem(int position) {
			ExerciseSlideFragment exerciseSlideFragment = null;
			switch (position) {
				case 0:
					exerciseSlideFragment = new EasySlideFragment();
					break;
				case 1:
					exerciseSlideFragment = new MediumSlideFragment();
					break;
				case 2:
					exerciseSlideFragment = new HardSlideFragment();
					break;
			}
			return exerciseSlideFragment;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}


}
