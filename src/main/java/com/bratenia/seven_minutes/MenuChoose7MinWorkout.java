/*
 * Lists the 7-minute workouts in a RecyclerView and sends a tap to the workout overview, the
 * individual-workout settings or the purchase screen. onCreate builds the named rows through
 * loadWorkoutNames and then, unless ads are removed, inserts two ad rows at positions 1 and 10.
 * openWorkout has to match that layout, so it keeps one position table for the list with ads and
 * one for the list without them. The chosen index is written to the static selectedWorkout before
 * Uebersicht starts. The labels and the routing both read the static unlock flags of IapChecker,
 * and Up or Back returns to MenuChooseDifficultySeven.
 */
package com.bratenia.seven_minutes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.bratenia.list.ListDividerDecoration;
import com.bratenia.list.ListItem;
import com.bratenia.list.ListItemAdapter;
import com.bratenia.list.RecyclerItemClickListener;
import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.individuel_workout.IndividualWorkoutSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class MenuChoose7MinWorkout extends AppCompatActivity {
    /**
     * Index of the chosen workout, 0 to 6, set just before Uebersicht starts. It is static, so it
     * outlives this activity instance and any class in the process can read it.
     */
    public static int selectedWorkout;
    /**
     * Row labels in list order, replaced on every loadWorkoutNames call. Index 7 is the unlock row
     * and index 8 is the individual workout.
     */
    public static String[] workoutNames;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list handed to the adapter. All rows, ad rows included, are added before the adapter
     * is created, so no change notification is needed.
     */
    private List<ListItem> workoutItems;
    private Context context;

    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_seven_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        workoutItems = new ArrayList<>();

        // The cast requires the application object to be an AnalyticsApplication. One screen view
        // is sent per creation of this activity.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("Seven Choose Workout");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The names have to be loaded first, because the insert at index 10 needs at least ten
        // rows. The nine names plus the first ad row make exactly ten, so the second ad row lands
        // at the end. Resulting order: classical 0, ad 1, butt 2, legs 3, belly 4, bikini 5,
        // strength 6, endurance 7, unlock 8, individual 9, ad 10.
        loadWorkoutNames();
        // Without the purchase, ad rows are inserted and shift the list positions
        if (!IapChecker.adsRemoved) {
            ListItem listItem = new ListItem();
            // Type 2 marks an ad row; loadWorkoutNames gives named rows type 1.
            listItem.setType(2);
            workoutItems.add(1, listItem);
            ListItem listItem_1 = new ListItem();
            listItem_1.setType(2);
            workoutItems.add(10, listItem_1);
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        adapter = new ListItemAdapter(this, workoutItems);
        recyclerView.setAdapter(adapter);
        // The listener reports the adapter position, and openWorkout maps that position to a
        // workout according to whether ad rows are present.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openWorkout(position);
            }
        }));
    new IapChecker(this);
    }

    /**
     * Appends one type-1 row per name without clearing workoutItems, so every call adds nine more
     * rows. When everything is unlocked, the plain string resources are used and the unlock row
     * gets a single space. Otherwise IapChecker supplies the labels for the workouts from legs
     * onward, and the unlock row shows the unlock-all text.
     */
    public void loadWorkoutNames() {
        IapChecker iapChecker = new IapChecker();
        if (IapChecker.allUnlocked) {
            workoutNames = new String[]{getString(R.string.seven_classical), getString(R.string.seven_butt), getString(R.string.seven_legs),
                    getString(R.string.seven_belly), getString(R.string.seven_bikini), getString(R.string.seven_strength), getString(R.string.seven_endurance),
                    " ", getString(R.string.ind_workout_neu)};
        } else {
            workoutNames = new String[]{getString(R.string.seven_classical),getString(R.string.seven_butt),iapChecker.getSevenLegsLabel(this),iapChecker.getSevenBellyLabel(this),
                    iapChecker.getSevenBikiniLabel(this),iapChecker.getSevenStrengthLabel(this),iapChecker.getSevenEnduranceLabel(this),getString(R.string.unlock_all_sections),
                    getString(R.string.ind_workout_neu)};
        }
            int listSize = workoutNames.length;
            for (int i = 0; i < listSize; i++) {
                ListItem single_row = new ListItem();
                single_row.setText(workoutNames[i]);
                single_row.setType(1);
                workoutItems.add(single_row);
            }
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                Intent intent = new Intent(this, MenuChooseDifficultySeven.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, MenuChooseDifficultySeven.class);
        startActivity(intent);
    }

    // The positions depend on whether the ad rows are part of the list
    public void openWorkout(int position) {
        // With ads, positions 1 and 10 are ad rows and match no case, so tapping them does
        // nothing. Every named row after the first sits one position later than in the ad-free
        // table.
        if (!IapChecker.adsRemoved) {
            switch (position) {
                // Each workout case records its index in selectedWorkout before starting
                // Uebersicht and finishes this screen, so the menu does not stay on the back
                // stack.
                case 0:
                    finish();
                    selectedWorkout = 0;
                    startActivity(new Intent(this, Uebersicht.class));
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Classical").build());
                    break;
                case 2:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Po").build());
                    finish();
                    selectedWorkout = 1;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 3:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Beine").build());
                    finish();
                    selectedWorkout = 2;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 4:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Bauch").build());
                    finish();
                    selectedWorkout = 3;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 5:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Bikini").build());
                    finish();
                    selectedWorkout = 4;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 6:
                    // Indices 5 and 6 each depend on their own unlock flag. While a workout is
                    // locked, the tap opens the IapChecker activity and this screen stays open.
                    if (IapChecker.armeUnlocked) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Arme").build());
                        finish();
                        selectedWorkout = 5;
                        startActivity(new Intent(this, Uebersicht.class));
                    } else {
                        startActivity(new Intent(this, IapChecker.class));
                    }
                        break;
                case 7:
                    if (IapChecker.ausdauerUnlocked) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Audauer").build());
                        finish();
                        selectedWorkout = 6;
                        startActivity(new Intent(this, Uebersicht.class));
                    } else {
                        startActivity(new Intent(this, IapChecker.class));
                    }
                    break;
                // The unlock row always opens the purchase screen, whatever the flags say.
                case 8:
                    startActivity(new Intent(this, IapChecker.class));
                    break;
                // The individual workout needs allUnlocked. Unlike the workout cases, it leaves
                // selectedWorkout unchanged.
                case 9:
                    if (IapChecker.allUnlocked) {
                        finish();
                        startActivity(new Intent(getBaseContext(), IndividualWorkoutSettings.class));
                    } else {
                        startActivity(new Intent(this, IapChecker.class));
                    }
            }
        } else {
            // In the ad-free table, positions equal the indices in workoutNames, 0 to 8.
            switch (position) {
                case 0:
                    finish();
                    selectedWorkout = 0;
                    startActivity(new Intent(this, Uebersicht.class));
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Classical").build());
                    break;
                case 1:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Po").build());
                    finish();
                    selectedWorkout = 1;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 2:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Beine").build());
                    finish();
                    selectedWorkout = 2;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 3:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Bauch").build());
                    finish();
                    selectedWorkout = 3;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 4:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Bikini").build());
                    finish();
                    selectedWorkout = 4;
                    startActivity(new Intent(this, Uebersicht.class));
                    break;
                case 5:
                    if (IapChecker.armeUnlocked) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Arme").build());
                        finish();
                        selectedWorkout = 5;
                        startActivity(new Intent(this, Uebersicht.class));
                    } else {
                        startActivity(new Intent(this, IapChecker.class));
                    }
                    break;
                case 6:
                    if (IapChecker.ausdauerUnlocked) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Training7-Auswahl").setAction("Audauer").build());
                        finish();
                        selectedWorkout = 6;
                        startActivity(new Intent(this, Uebersicht.class));
                    } else {
                        startActivity(new Intent(this, IapChecker.class));
                    }
                    break;
                case 7:
                    startActivity(new Intent(this, IapChecker.class));
                    break;
                case 8:
                    if (IapChecker.allUnlocked) {
                        finish();
                        startActivity(new Intent(getBaseContext(), IndividualWorkoutSettings.class));
                    } else {
                        startActivity(new Intent(this, IapChecker.class));
                    }
            }

        }
    }
    @Override
    protected void onStart() {
        // Reports the visible lifetime to Google Analytics; onStop sends the matching stop.
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
