/*
 * Shows a sectioned list of tabata workouts and single exercises. A tap stores the choice in a
 * static index, sends an analytics event, and starts the pause activity for the difficulty chosen
 * earlier. Some rows are gated on purchase flags from IapChecker: when the flag is off, the tap
 * opens the IapChecker activity instead and this screen stays open. The target class comes from
 * the static difficulty in MenuChooseDifficultyTabata, and the intent is built before the switch,
 * so unlocked cases only set the index and start it. Back and the toolbar home button both finish
 * this screen and start the difficulty menu again.
 */
package com.bratenia.tabata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.individuel_workout.IndividualWorkoutSettings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChooseWorkoutTabata extends AppCompatActivity {

    private SeparatorListAdapter adapter;
    private Tracker tracker;
    /**
     * Static so it outlives this activity, which is finished before the next one starts; each row
     * that starts a workout stores its own list position here, e.g. a tap on position 9 stores 9.
     */
    public static int selectedIndex;
    /**
     * Category used by every analytics event sent from the list.
     */
    public static String analyticsCategory = "TabataAuswahl";

    /**
     * Maps difficulty 1, 2 and 3 to the three pause activities; any other value returns null.
     */
    private Class getNextActivityClass() {
        if (MenuChooseDifficultyTabata.selectedDifficulty == 1)
            return LeichtPause.class;
        else if (MenuChooseDifficultyTabata.selectedDifficulty == 2)
            return MittelPause.class;
        else if (MenuChooseDifficultyTabata.selectedDifficulty == 3)
            return Pause.class;
        else return null;
    }

    @Override
    public void onBackPressed() {
        // Starts the difficulty menu explicitly instead of relying on the back stack, so back from
        // here lands on that menu.
        this.finish();
        startActivity(new Intent(this, MenuChooseDifficultyTabata.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_workout);
        Toolbar toolbar;

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created with this activity as context; its instance flag adsRemoved and its label
        // getters are used below, while the click handler reads the static unlock flags on the
        // class.
        final IapChecker iapChecker = new IapChecker(ChooseWorkoutTabata.this);
        // The cast requires the application object to be an AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("Tabata Choose Workout");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Rows are added in display order. If each separator and line fills one row, the headers
        // sit at 0 and 6, the five workouts at 1 to 5, the twelve exercises at 7 to 18, the unlock
        // row at 19 and the individual workout row at 20, matching the cases in the click switch.
        adapter = new SeparatorListAdapter(this);
        adapter.addSeparator(getString(R.string.tabata_header1));


        adapter.addLine(getString(R.string.seven_butt));
        // Most labels come from IapChecker getters, which take a context; the others are plain
        // string resources.
        adapter.addLine(iapChecker.getSevenBellyLabel(this));
        adapter.addLine(iapChecker.getSevenLegsLabel(this));
        adapter.addLine(iapChecker.getSevenEnduranceLabel(this));
        adapter.addLine(iapChecker.getSevenStrengthLabel(this));

        adapter.addSeparator(getString(R.string.tabata_header2));
        adapter.addLine(iapChecker.getBicycleLabel(this));
        adapter.addLine(iapChecker.getBurpeeLabel(this));
        adapter.addLine(getString(R.string.uebung_bridge));
        adapter.addLine(iapChecker.getCrunchLabel(this));
        adapter.addLine(iapChecker.getUaLabel(this));
        adapter.addLine(iapChecker.getSeitLabel(this));
        adapter.addLine(iapChecker.getHighKneesLabel(this));
        adapter.addLine(iapChecker.getJumpingJackLabel(this));
        adapter.addLine(getString(R.string.uebung_ausfall));
        adapter.addLine(iapChecker.getBergsteigerLabel(this));
        adapter.addLine(iapChecker.getLiegestuetzenLabel(this));
        adapter.addLine(getString(R.string.uebung_kniebeugen));
        adapter.addLine(getString(R.string.unlock_all_sections));
        adapter.addLine(getString(R.string.ind_workout_neu));


        ListView list = (ListView) findViewById(android.R.id.list);


        list.setAdapter(adapter);
        // The banner only gets an ad request when ads have not been removed; otherwise the view
        // stays in the layout without loading anything.
        if (!iapChecker.adsRemoved) {
            AdView mAdView = (AdView) findViewById(R.id.adView_banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built for every tap, before the switch, so unlocked cases reuse it; positions 0
                // and 6 have no case, so a tap on a header starts nothing.
                Intent intent = new Intent(view.getContext(), getNextActivityClass());

                switch (position) {
                    case 1:
                        // finish only schedules the activity to close, so the lines after it still
                        // run and start the next screen.
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 1;
                        // Action names are fixed strings per row, independent of the label shown,
                        // so changing a label does not change the analytics action.
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("PO").build());
                        startActivity(intent);
                        break;

                    case 2:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 2;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Bauch").build());
                        startActivity(intent);
                        break;

                    case 3:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 3;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Beine").build());
                        startActivity(intent);
                        break;

                    case 4:
                        // When the flag is set, the index is stored and the prebuilt intent starts
                        // the pause screen. Otherwise the intent is replaced with one for
                        // IapChecker and this screen is not finished, so it is still there behind
                        // the purchase screen. Either way the single startActivity after the if
                        // launches the chosen intent.
                        if (IapChecker.ausdauerUnlocked) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Ausdauer").build());
                            ChooseWorkoutTabata.this.finish();

                            selectedIndex = 4;
                        } else {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("IAP-Checker").build());
                            intent = new Intent(view.getContext(), IapChecker.class);
                        }
                        startActivity(intent);
                        break;

                    case 5:
                        if (IapChecker.armeUnlocked) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Stärke/Arme").build());
                            ChooseWorkoutTabata.this.finish();

                            selectedIndex = 5;
                        } else {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("IAP-Checker").build());
                            intent = new Intent(view.getContext(), IapChecker.class);
                        }
                        startActivity(intent);
                        break;


                    case 7:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 7;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Bicycle").build());
                        startActivity(intent);
                        break;

                    case 8:
                        // Burpee needs either of the two flags; when both are off it opens the
                        // purchase screen and leaves early through the break inside the if.
                        if (!(IapChecker.armeUnlocked || IapChecker.ausdauerUnlocked)) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("IAP-Checker").build());
                            intent = new Intent(view.getContext(), IapChecker.class);
                            startActivity(intent);
                            break;
                        }

                        ChooseWorkoutTabata.this.finish();
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Burpee").build());
                        selectedIndex = 8;
                        startActivity(intent);
                        break;

                    case 9:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 9;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Beckenlift").build());
                        startActivity(intent);
                        break;

                    case 10:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 10;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Crunch").build());
                        startActivity(intent);
                        break;

                    case 11:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 11;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("UA").build());
                        startActivity(intent);
                        break;

                    case 12:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 12;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Seitstütz").build());
                        startActivity(intent);
                        break;

                    case 13:
                        if (IapChecker.ausdauerUnlocked) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("High-Knees").build());
                            ChooseWorkoutTabata.this.finish();
                            selectedIndex = 13;
                        } else {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("IAP-Checker").build());
                            intent = new Intent(view.getContext(), IapChecker.class);
                        }
                        startActivity(intent);
                        break;

                    case 14:
                        if (IapChecker.ausdauerUnlocked) {
                            ChooseWorkoutTabata.this.finish();
                            selectedIndex = 14;
                            startActivity(intent);
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Hampelmann").build());
                        } else {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("IAP-Checker").build());
                            intent = new Intent(view.getContext(), IapChecker.class);
                            startActivity(intent);
                        }
                        break;

                    case 15:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 15;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Ausfall").build());
                        startActivity(intent);
                        break;

                    case 16:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 16;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Bergsteiger").build());
                        startActivity(intent);
                        break;

                    case 17:
                        if (IapChecker.armeUnlocked) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Liegestützen").build());
                            ChooseWorkoutTabata.this.finish();
                            selectedIndex = 17;
                        } else {
                            tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("IAP-Checker").build());
                            intent = new Intent(view.getContext(), IapChecker.class);
                        }
                        startActivity(intent);

                        break;

                    case 18:
                        ChooseWorkoutTabata.this.finish();
                        selectedIndex = 18;
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("Kniebeugen").build());
                        startActivity(intent);
                        break;

                    case 19:
                        // Opens the purchase screen whatever is already unlocked, and leaves this
                        // screen open.
                        tracker.send(new HitBuilders.EventBuilder().setCategory(analyticsCategory).setAction("IAP-Checker 'Workouts freischalten'").build());
                        intent = new Intent(view.getContext(), IapChecker.class);
                        startActivity(intent);
                        break;

                    case 20:
                        // Needs the all-unlocked flag and goes to IndividualWorkoutSettings
                        // instead of a pause screen, without storing an index or sending an event;
                        // when locked it opens the purchase screen, also without an event.
                        if (IapChecker.allUnlocked) {
                            ChooseWorkoutTabata.this.finish();
                            Intent intent_ind = new Intent(getBaseContext(), IndividualWorkoutSettings.class);
                            startActivity(intent_ind);
                        } else {
                            intent = new Intent(view.getContext(), IapChecker.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button has an action, yet true is returned for every item, marking each
        // one as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                startActivity(new Intent(this, MenuChooseDifficultyTabata.class));
                break;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so the analytics library is told when this
        // screen starts and stops.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
