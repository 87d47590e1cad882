/*
 * Lets the user pick the Tabata difficulty: a click on one of three buttons stores 1, 2 or 3 in
 * selectedDifficulty, closes this screen, opens ChooseWorkoutTabata and sends an analytics event.
 * Back and the toolbar arrow return to MainActivity. onCreate sets up the tracker that the click
 * handler uses, and onStart and onStop report this screen to Google Analytics.
 */
package com.bratenia.tabata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MenuChooseDifficultyTabata extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public and static, so the choice outlives this activity, which finishes on every click; 1 is
     * easy, 2 medium, 3 hard, and it keeps its old value until a button sets it.
     */
    public static int selectedDifficulty;


    private ImageButton easyButton, mediumButton, hardButton;

    /**
     * Assigned in onCreate, which runs before any click can arrive, so onClick sends on it
     * directly.
     */
    private Tracker tracker;

    @Override
    public void onBackPressed() {
        // Finishing before starting MainActivity removes this screen from the back stack, so back
        // from the main menu does not return here.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void onClick(View v) {
        // Runs before the switch, so this screen is closed and is not returned to from the workout
        // chooser.
        finish();

        switch (v.getId()) {
            case R.id.button_tabata_easy:
                selectedDifficulty = 1;
                startActivity(new Intent(v.getContext(), ChooseWorkoutTabata.class));
                // One event per choice; the action names the level, matching the number just
                // stored.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("TabataSchwierigkeit")
                        .setAction("Leicht")
                        .build());
                break;
            case R.id.button_tabata_med:
                selectedDifficulty = 2;
                startActivity(new Intent(v.getContext(),
                        ChooseWorkoutTabata.class));
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("TabataSchwierigkeit")
                        .setAction("Mittel")
                        .build());
                break;
            case R.id.button_tabata_hard:
                selectedDifficulty = 3;
                startActivity(new Intent(v.getContext(),
                        ChooseWorkoutTabata.class));
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("TabataSchwierigkeit")
                        .setAction("Hard")
                        .build());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabata_startscreen);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show back button on title bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        easyButton = (ImageButton) findViewById(R.id.button_tabata_easy);
        easyButton.setOnClickListener(this);

        mediumButton = (ImageButton) findViewById(R.id.button_tabata_med);
        mediumButton.setOnClickListener(this);

        hardButton = (ImageButton) findViewById(R.id.button_tabata_hard);
        hardButton.setOnClickListener(this);

        //Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The cast throws ClassCastException unless the running Application is an
        // AnalyticsApplication.
        tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("Tabata Schwierigkeit wählen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar arrow is handled; it behaves like back, and every item returns true.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics records the span in which this
        // screen is started.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
