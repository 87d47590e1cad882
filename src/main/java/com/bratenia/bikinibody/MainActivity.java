/*
 * Hosts the navigation drawer and a single fragment container. onCreate always loads a Start
 * fragment tagged START, wires the toolbar, drawer toggle and navigation listener, and shows a
 * planned-workout dialog when launched with both "modus" and "body_region" extras. Drawer items
 * either swap fragments in the container or start other activities. Fragments reach back through
 * getSpinner, getAddBtn, getToolbar and hideSpinnerAndAddBtn to reuse toolbar widgets. Body data
 * for DataCommunication is held only in fields. Back presses are routed by fragmentNumber, the
 * drawer state and the START tag.
 */
package com.bratenia.bikinibody;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.bratenia.bmi.BmiDatabase;
import com.bratenia.bmi.BmiInputFragment;
import com.bratenia.bmi.DataCommunication;
import com.bratenia.iap.IapChecker;
import com.bratenia.individuel_workout.IndividualWorkoutSettings;
import com.bratenia.statistiken.StatisticsFragment;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;
import com.bratenia.statistiken.workout_planner.WorkoutPlannerActivity;
import com.bratenia.uebungen_liste.ExercisesListActivity;
import com.facebook.FacebookSdk;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DataCommunication {

    /**
     * Tag given to every Start fragment this class commits; onBackPressed finds Start by it.
     */
    private final String START_FRAGMENT = "START";
    /**
     * Read from the intent's "fragment" extra with default 0; value 1 makes the next back press
     * show Start instead of the usual handling, and then it is reset to 0.
     */
    int fragmentNumber;
    Spinner spinner;
    ImageButton addBtn;
    /**
     * These body values live only in fields for DataCommunication; nothing in this class writes
     * them to storage, so a new activity instance starts from these defaults.
     */
    private boolean genderFemale = true;
    private boolean measurementUnitMetric = true;
    private int weight;
    private int height;
    private int age;
    private byte[] encrypted;
    private byte[] encrypted2;
    public static final String TAG = "com.bratenia.trainmebutt.activity";

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    NavigationView navigationView = null;
    Toolbar mToolbar;

    public static boolean erster_start = true;
    public static String first_start = "FirstTime";
    public static String weight_tracking_activated = "weight_tracking_activated";
    public static String new_reminder_function = "New_PLANNER_Function";
    public static String empty_planned_list = "EMPTY_LIST_Function";
    public static String AUSGEFUEHRTES_WORKOUT = "";

    public static int ad_counter = 1;

    public static int weightTracker = 1;

    /**
     * Name of the preferences file from which this class reads the IapChecker.adsIapKey purchase
     * flag.
     */
    public static String sharedPrefName = "com.bratenia.bikinibody2016";

    /**
     * Methode um App zu Beenden
     */
    private void exitApp() {
        AlertDialog.Builder messageBox = new AlertDialog.Builder(this);

        messageBox.setTitle(getString(R.string.exit_app));
        messageBox.setMessage(getString(R.string.exit_app_dialog));

        messageBox.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish closes this activity, then System.exit(0) terminates the process.
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });

        // Empty listener, so "no" just dismisses the dialog and the app keeps running.
        messageBox.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        messageBox.show();
    }

    /**
     * Zeigt einen Dialog mit dem geplanten Workout (Modus und Körperteil) an
     */
    private void showDialogOfReminder(String modus, String körperteil) {

        AlertDialog.Builder dialog_plan = new AlertDialog.Builder(MainActivity.this);

        dialog_plan.setTitle(getString(R.string.bauch_beine_po));
        // The message is the you_have_planned text, a space, then modus and the body region in
        // brackets; modus X and region Y give "... X (Y)".
        dialog_plan.setMessage(getString(R.string.you_have_planned) + " " + modus + " (" + körperteil + ")");

        dialog_plan.setPositiveButton(getString(R.string.okay),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog_plan.show();
    }

    @Override
    public void onBackPressed() {
        // Value 1 comes from a launch with extra "fragment" set to 1; back then shows Start and
        // resets fragmentNumber, so later presses take the branch below.
        if (fragmentNumber == 1) {
            Start start = new Start();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, start, START_FRAGMENT);
            transaction.commit();
            fragmentNumber = 0;
        } else {

            // Lookup by tag returns null when no Start is in the manager, which the null check
            // covers.
            Start startAktuell = (Start) getSupportFragmentManager().findFragmentByTag(START_FRAGMENT);

            // Closing an open drawer comes first; the exit dialog appears only when the drawer is
            // shut and Start is visible.
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else if (startAktuell != null && startAktuell.isVisible()) {
                exitApp();
            }
            // Runs after either branch above. No transaction in this class calls addToBackStack,
            // so after only this class's replacements the count is 0 and the container gets a
            // fresh Start, even while the exit dialog is showing.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Start start = new Start();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, start, START_FRAGMENT);
                transaction.commit();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialized before the layout is inflated, and again in
        // onNavigationItemSelected.
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // Reminder launches carry "modus" and "body_region"; the dialog below needs both to be
        // non-null, and either one missing skips it.
        fragmentNumber = intent.getIntExtra("fragment", 0);
        String modus = intent.getStringExtra("modus");
        String körperteil = intent.getStringExtra("body_region");

        // Wenn ich von einem Reminder komme, zeige ich ein Dialogfenster an
        if (modus != null && körperteil != null) {
            Log.d("Modus", modus);

            //Zeige das Dialogfenster an
            showDialogOfReminder(modus, körperteil);
        }

        // Runs on every creation, even when savedInstanceState is non-null, so a recreated
        // activity shows Start again. The commit is asynchronous, so Start's view is built after
        // the spinner and addBtn fields below have been assigned.
        Start start = new Start();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, start, START_FRAGMENT);
        transaction.commit();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        //Spinner initialisieren
        spinner = (Spinner) findViewById(R.id.spinner_toolbar);

        //AddBtn initialisieren
        addBtn = (ImageButton) findViewById(R.id.addBtn);

        // Must follow setSupportActionBar, which is what makes getSupportActionBar return the
        // toolbar's action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        IapChecker iapChecker = new IapChecker(this);

        //Initiert Datenbank für Gewichtsverfolgung der Nutzer
        BmiDatabase dbBMI = new BmiDatabase(this);

        //Initiert die Datenbank für die Speicherung der absolvierten Workouts
        WorkoutDatabaseHelper dbWorkoutHelper = new WorkoutDatabaseHelper(this);

        // Add a listener, which listens every time the back stack changes.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only logs each back-stack entry name with the current stack height at error
                // level; it changes no state.
                int stackHeight = getSupportFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {

                    Log.e("STACK", " " + getSupportFragmentManager().getBackStackEntryAt(i).getName() + "|" + stackHeight);

                }
            }
        });

        SharedPreferences prefs = getSharedPreferences(sharedPrefName, MODE_PRIVATE);

        boolean statusAdsIAP = prefs.getBoolean(IapChecker.adsIapKey, false);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links drawer and toolbar and shows the drawer icon; syncState matches that
        // icon to the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Both of these menu items stay hidden on this screen.
        MenuItem videoitem = menu.findItem(R.id.video);
        videoitem.setVisible(false);
        MenuItem actionbar_text = menu.findItem(R.id.text_in_actionbar);
        actionbar_text.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Toolbar widgets that fragments reuse; ChartFragment fills the spinner with periods and
     * handles the button's clicks.
     */
    public ImageButton getAddBtn() {
        return addBtn;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    /**
     * GONE takes both widgets out of the layout. ChartFragment sets them VISIBLE again, so
     * fragments that don't use them call this from onCreateView.
     */
    public void hideSpinnerAndAddBtn() {
        spinner.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean isMeasurementUnitMetric() {
        return measurementUnitMetric;
    }

    @Override
    public void setMeasurementUnitMetric(boolean measurementUnitMetric) {
        this.measurementUnitMetric = measurementUnitMetric;
    }

    @Override
    public void setFemaleGender(boolean state) {
        genderFemale = state;
    }

    @Override
    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public boolean getFemaleGender() {
        return genderFemale;
    }

    /**
     * Wenn Elemente im Navigationsmenü ausgewählt werden
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Re-initializes the SDK before any item is handled.
        FacebookSdk.sdkInitialize(getApplicationContext());

        if (id == R.id.uebungen) {
            // finish removes this activity before the exercise list starts, so back from that list
            // does not return here.
            finish();
            Intent exercisesList = new Intent(this, ExercisesListActivity.class);
            startActivity(exercisesList);

        } else if (id == R.id.statistiken) {
            StatisticsFragment statistikFragment = new StatisticsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Fragment replacements here are not added to the back stack, so a later back press
            // takes onBackPressed's empty-stack path and shows Start.
            transaction.replace(R.id.fragment_container, statistikFragment);
            transaction.commit();

        } else if (id == R.id.settings) {
            Intent settings = new Intent(this, SettingsActivity.class);
            startActivity(settings);

        } else if (id == R.id.impressum) {
            Impressum impressum = new Impressum();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, impressum);
            transaction.commit();

        } else if (id == R.id.in_app_purchase) {
            Intent iap = new Intent(this, IapChecker.class);
            startActivity(iap);

        } else if (id == R.id.individual_workout) {
            SharedPreferences prefs = getSharedPreferences(sharedPrefName, MODE_PRIVATE);
            // The purchase flag is read when the item is tapped: true replaces this activity with
            // the individual workout screen; false or missing opens the IapChecker screen and
            // keeps this activity.
            boolean statusAdsIAP = prefs.getBoolean(IapChecker.adsIapKey, false);

            if (statusAdsIAP) {
                finish();
                Intent individualWorkout = new Intent(getBaseContext(), IndividualWorkoutSettings.class);
                startActivity(individualWorkout);
            } else {
                Intent iap = new Intent(this, IapChecker.class);
                startActivity(iap);
            }

        } else if (id == R.id.share_on_fb) {
            // Sends the share text as plain text to any app that handles ACTION_SEND.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "FREE Fitness App for Android! https://play.google.com/store/apps/details?id=com.bratenia.bikinibody");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        } else if (id == R.id.bmi_calculator) {
            BmiInputFragment bmiInputFragment = new BmiInputFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, bmiInputFragment)
                    .commit();
        } else if (id == R.id.workout_planer) {
            Intent workoutPlanner = new Intent(this, WorkoutPlannerActivity.class);
            startActivity(workoutPlanner);
        }

        // Every item, including those that finish this activity, closes the drawer; returning true
        // marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle your other action bar items...
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * ChartFragment uses this to clear the title while its period spinner is shown.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
