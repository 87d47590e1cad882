/*
 * Shows three difficulty buttons and opens the 7-minute workout list once one is chosen. Each
 * button stores 1, 2 or 3 in the static selectedDifficulty and sends an analytics event; training
 * screens later read that value to pick the pause screen. Up and Back both close this screen and
 * start MainActivity.
 */
package com.bratenia.seven_minutes;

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
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MenuChooseDifficultySeven extends AppCompatActivity implements View.OnClickListener{
    private ImageButton easyButton;
    private ImageButton mediumButton;
    private ImageButton hardButton;
    /**
     * 0 until a button is pressed, then 1 for easy, 2 for medium and 3 for hard. It is static, so
     * it stays set across the following activities in the same process.
     */
    public static int selectedDifficulty = 0;

    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.seven_button_startscreen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        easyButton = (ImageButton) findViewById(R.id.button_seven_easy);
        easyButton.setOnClickListener(this);

        mediumButton = (ImageButton) findViewById(R.id.button_seven_med);
        mediumButton.setOnClickListener(this);

        hardButton = (ImageButton) findViewById(R.id.button_seven_hard);
        hardButton.setOnClickListener(this);

        // The cast requires the application to be an AnalyticsApplication. One screen view is sent
        // per creation.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("Seven Schwierigkeit wählen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            finish();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onClick(View view) {
        // The screen finishes before the id is checked, so a click from any view registered here
        // closes it. Only the three known ids open the workout list.
        finish();
        switch(view.getId()){
            case R.id.button_seven_easy:
                tracker.send(new HitBuilders.EventBuilder().setCategory("SiebenSchwierigkeit").setAction("Leicht").build());
                selectedDifficulty = 1;
                startActivity(new Intent(view.getContext(), MenuChoose7MinWorkout.class));
                break;
            case R.id.button_seven_med:
                selectedDifficulty = 2;
                startActivity(new Intent(view.getContext(), MenuChoose7MinWorkout.class));
                tracker.send(new HitBuilders.EventBuilder().setCategory("SiebenSchwierigkeit").setAction("Mittel").build());
                break;
            case R.id.button_seven_hard:
                selectedDifficulty = 3;
                startActivity(new Intent(view.getContext(), MenuChoose7MinWorkout.class));
                tracker.send(new HitBuilders.EventBuilder().setCategory("SiebenSchwierigkeit").setAction("Schwer").build());
                break;

        }
    }
    @Override
    protected void onStart() {
        // Paired with reportActivityStop in onStop for Google Analytics activity tracking.
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
