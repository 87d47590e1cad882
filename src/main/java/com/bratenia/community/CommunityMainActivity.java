/*
 * Hosts the community screens in one fragment container and holds the state they share: fragments
 * cast the activity to this class or to one of its listener interfaces to read or set the selected
 * workout, the user profile, the test and share flags, the picker date and the body data kept in
 * its fields. onCreate shows a LoginFragment first and then wires the navigation drawer, whose
 * items either swap fragments through openFragment or restart activities. showFragment preloads an
 * interstitial ad. replaceFragment then either shows that ad, and the stored fragment is committed
 * when the ad closes, or adds its own fragment directly. onBackPressed branches on
 * navigationState, which fragments set before entering flows with their own back handling.
 */
package com.bratenia.community;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bratenia.bikinibody.Impressum;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.PrivacyPolicy;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.SettingsFragment;
import com.bratenia.bmi.BmiInputFragment;
import com.bratenia.bmi.DataCommunication;
import com.bratenia.community.create.ExerciseListHost;
import com.bratenia.community.listeners.ActivityMarker;
import com.bratenia.community.listeners.ExerciseNavigator;
import com.bratenia.community.listeners.FragmentNavigator;
import com.bratenia.community.listeners.ToolbarHost;
import com.bratenia.community.listeners.WorkoutTimer;
import com.bratenia.community.crypto.UserInfo;
import com.bratenia.community.crypto.WorkoutData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Hauptaktivität, über die die Fragmente gewechselt werden, Listener zur Datenübertragung
 */

public class CommunityMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DataCommunication,
        ExerciseListHost, FragmentNavigator, ActivityMarker, WorkoutTimer, ExerciseNavigator, ToolbarHost {


    /**
     * Workout chosen in a list. TestOrShareFragment reads it to build the share upload, and
     * ThreeButtonsMenuFragment resets it to null each time its view is created.
     */
    private WorkoutData selectedItem;
    Toolbar toolbar;

    private boolean shareMode = false;
    private boolean testMode = false;
    private boolean ownOrAlreadyRated = false;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    // Zustand für das Verhalten des Zurück-Buttons
    private int navigationState = 0;

    /**
     * Receives back presses while navigationState is 1 to 4. If none is registered, those presses
     * only clear the toolbar title. It keeps the listener set last until another one replaces it.
     */
    protected BackNavigationListener backNavigationListener;

    /**
     * getItems returns this same list object, so callers that change the returned list change the
     * activity's list. It starts empty.
     */
    private ArrayList<WorkoutData> items = new ArrayList<>();

    public interface BackNavigationListener {
        void onBack();
    }

    public void setBackNavigationListener(BackNavigationListener backNavigationListener) {
        this.backNavigationListener = backNavigationListener;
    }

    private UserInfo userProfile;

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Reachable both directly and through the getter and setter. It stays null until some caller
     * sets it, because nothing in this class creates it.
     */
    public GoogleApiClient apiClient;

    public void setApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Null until setupDrawer runs. hideAccountItems and showAccountItems dereference it, so they
     * can only be called after onCreate.
     */
    NavigationView navigationView = null;

    /**
     * Must run after setSupportActionBar in onCreate because the toggle is attached to toolbar.
     * lockDrawer, unlockDrawer, hideAccountItems and showAccountItems all rely on the fields set here.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,  R.string.drawer_open, R.string.drawer_close);

        // Set the drawer toggle as the DrawerListener.
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the drawer indicator icon to the drawer's current open or closed state from the
        // start.
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Keeps the drawer closed and stops it from being swiped open, and hides the toolbar's drawer
     * indicator. unlockDrawer reverses both steps.
     */
    public void lockDrawer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(false);
    };

    public void unlockDrawer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.setDrawerIndicatorEnabled(true);
    };

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    @Override
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * With true, the drawer layout gets the start drawable as its background, but only above API
     * level 15 because View.setBackground exists from level 16. Older devices keep their current
     * background. With false, the plain grey colour is set on every level.
     */
    @Override
    public void setToolbarState(Context context, boolean state){
        if(state){
            if( android.os.Build.VERSION.SDK_INT > 15 ){
                drawerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.start));
            }}
        else {
            drawerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.hintergrund_grau));
        }
    }

    /**
     * A new instance replaces this one on each showFragment call. It stays null until the first
     * showFragment, and replaceFragment checks it for null before use.
     */
    private InterstitialAd interstitialAd;

    /**
     * Replaces the container content and records the transaction on the back stack without a name,
     * so back returns to the previous screen. Drawer items use this path.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Same transaction as addFragment, but committed with commitAllowingStateLoss. It runs from
     * the ad's close callback, which may arrive after the activity saved its state, when a plain
     * commit would throw IllegalStateException.
     */
    public void commitFragmentAllowingStateLoss(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(fragment,tag);
        ft.addToBackStack(tag);
        ft.replace(R.id.fragment_container, fragment, tag);
        ft.commitAllowingStateLoss();
    }


    /**
     * Only prepares the swap: it creates a fresh ad, starts loading it and binds the close
     * listener to this fragment and tag. Nothing appears until replaceFragment calls show().
     */
    @Override
    public void showFragment(Fragment fragment, String tag) {
        // Prepare the Interstitial Ad Activity
        interstitialAd = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The ad SDK serves test ads instead of live ones to the devices listed here.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("74CDAB55C9CB9583C2693E7D3996D9F7")
                .addTestDevice("6CC22B11DD08EE2F4F1519C02503BEAE")
                .addTestDevice("6FC4BD57325FCF1147EB8872B3643E3C")
                .addTestDevice("6C9DD0A3C34B8A5B6CEA19A974A2F814")
                .build();
        // Loading is asynchronous, so isLoaded stays false until the ad arrives. A replaceFragment
        // call before then falls back to addFragment with its own arguments.
        interstitialAd.loadAd(adRequest);

        // set AdListener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Runs when the user closes the ad and commits the fragment and tag captured by
                // this showFragment call.
                commitFragmentAllowingStateLoss(fragment,tag);
            }

        });
    }

    @Override
    public void replaceFragment(Fragment fragment, String tag) {
        // If the ad is shown, the fragment and tag passed here are not used; the fragment opened
        // is the one from the most recent showFragment. Without an ad object, or if isLoaded() is false,
        // this fragment is added directly.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else addFragment(fragment, tag);
    }

    private int menuIndex;

    /**
     * Adds the fragment under the tag and replaces the container with the same instance in one
     * transaction. The transaction is recorded on the back stack under that tag, so one back press
     * reverts it.
     */
    @Override
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(fragment,tag);
        ft.addToBackStack(tag);
        ft.replace(R.id.fragment_container, fragment, tag);
        ft.commit();


    }

    public void setShareMode(boolean b) {
        shareMode = b;
    }

    public void setTestMode(boolean b) {
        testMode = b;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public int getNavigationState() {
        return navigationState;
    }

    public void setNavigationState(int navigationState) {
        this.navigationState = navigationState;
    }

    public boolean isShareMode() {
        return shareMode;
    }

    public void setOwnOrAlreadyRated(boolean  ownOrAlreadyRated) {
        this.ownOrAlreadyRated = ownOrAlreadyRated;
    }

    public boolean isOwnOrAlreadyRated() {
        return ownOrAlreadyRated;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public ArrayList<WorkoutData> getItems() {
        return items;
    }

    /**
     * These defaults feed the date getters that DatePickerDialogFragment reads. DatePicker months
     * count from 0, so year 1995, month 0, day 1 opens the picker at 1 January 1995 until setDate
     * changes them.
     */
    private int year = 1995;
    private int month = 0;
    private int day = 1;
    /**
     * Body values for the BMI screens through DataCommunication. All three are 0 until their
     * setters run.
     */
    private int age, weight, height;
    /**
     * Both default to true, so a first reader sees a female user and metric units.
     */
    private boolean femaleGender = true, measurementUnitMetric = true;
    // Standard: Metrisch

    public WorkoutData getSelectedItem() {
        return selectedItem;

    }

    public void setSelectedItem(WorkoutData selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    public int getDay() {
        return day;
    }

    @Override
    public Toolbar getToolbar() {

        return toolbar;
    }

    @Override
    public void setToolbarTitle(String title) {
        // Goes through the support action bar installed from toolbar in onCreate, so it only works
        // after onCreate.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public boolean getFemaleGender() {
        return femaleGender;
    }

    @Override
    public void setFemaleGender(boolean female) {
        this.femaleGender = female;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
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
    public int getWeight() {
        return weight;
    }

    @Override
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setUserProfile(UserInfo profile) {
        this.userProfile = profile;
    }

    public UserInfo getUserProfile() {
        return userProfile;
    }

    public boolean isLogOutRequested() {
        return logOutRequested;
    }

    public void setLogOutRequested(boolean logOutRequested) {
        this.logOutRequested = logOutRequested;
    }

    public boolean isDeleteUserRequested() {
        return deleteUserRequested;
    }

    public void setDeleteUserRequested(boolean deleteUserRequested) {
        this.deleteUserRequested = deleteUserRequested;
    }

    /**
     * The drawer sets these before it opens a fresh LoginFragment for log out or account deletion
     * from another screen. The setters let other code clear them again.
     */
    private boolean logOutRequested = false;
    private boolean deleteUserRequested = false;

    @Override
    public void hideAccountItems() {
        // findItem returns null when an id is missing, so both items must exist in the nav_view
        // menu.
        navigationView.getMenu().findItem(R.id.log_out).setVisible(false);
        navigationView.getMenu().findItem(R.id.delete_user).setVisible(false);
    }

    @Override
    public void showAccountItems() {
        navigationView.getMenu().findItem(R.id.log_out).setVisible(true);
        navigationView.getMenu().findItem(R.id.delete_user).setVisible(true);
    }

    @Override
    public void onBackPressed() {
        // Read before the switch so case 0 knows whether there is anything to pop. With 0 entries
        // the activity closes and opens MainActivity. Otherwise the default handling pops one
        // entry.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        switch (navigationState) {
            case 0:
                if (backStackCount == 0) {
                    finish();
                    Intent intentLogin = new Intent(this, MainActivity.class);
                    startActivity(intentLogin);
                    break;
                }
                super.onBackPressed();
                toolbar.setTitle("");
                break;

            // States 1 to 4 behave the same way: the current listener handles back and the back
            // stack is not touched here.
            case 1:
                if (backNavigationListener != null) {
                    backNavigationListener.onBack();
                }
                break;
            case 2:
                if (backNavigationListener != null) {
                    backNavigationListener.onBack();
                }
                break;
            case 3:
                if (backNavigationListener != null) {
                    backNavigationListener.onBack();
                }
                break;

            case 4:
                if (backNavigationListener != null) {
                    backNavigationListener.onBack();
                }
                break;

            // Unknown states make back do nothing except the title reset below.
            default:
                break;
        }

        // Runs for every state, even after finish() in case 0, so each back press ends with an
        // empty action bar title.
        setToolbarTitle("");
    }
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_community);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);

        // Hides the up arrow, so the drawer toggle from setupDrawer supplies the navigation icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The login screen is the first content and is committed without a back stack entry. When
        // navigationState is 0, back on it finds an empty stack and leaves for MainActivity.
        LoginFragment fragmentLogin = new LoginFragment();

        FragmentTransaction transactionLogin = getSupportFragmentManager().beginTransaction();

        transactionLogin.replace(R.id.fragment_container, fragmentLogin);
        transactionLogin.commit();

        // set up the drawer
        setupDrawer();

        }

        /**
         * Returns false for home, video and text_in_actionbar, so those items stay unhandled here
         * and dispatch continues to the fragments. Every other id is reported as handled although
         * nothing is done with it.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        int id = item.getItemId();

        switch (id) {
        case android.R.id.home:
        case R.id.video:
        case R.id.text_in_actionbar:
        break;
        default:
        handled = true;
        break;
        }
        return handled;
        }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        if (id == R.id.impressum) {
            Impressum impressum = new Impressum();
            openFragment(impressum);

        } else if (id == R.id.favourite_list) {
            // Opens the same fragment type as the settings item further down.
            SettingsFragment settings = new SettingsFragment();
            openFragment(settings);

        } else if (id == R.id.profil) {
            // Finishes and starts a new instance of this activity. That drops every field and the
            // back stack and brings back the login screen.
            finish();
            Intent intentProfile = new Intent(this, CommunityMainActivity.class);
            startActivity(intentProfile);


       } else if (id == R.id.log_out) {
            // If another screen is showing, the flag is set and a new LoginFragment is pushed on
            // the back stack. If a LoginFragment already fills the container, its signOut runs
            // directly.
            if(!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment)) {
                logOutRequested = true;
                LoginFragment loginFragment = new LoginFragment(); // must be other instance!
                openFragment(loginFragment);
            } else {
                ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).signOut();
            }

        } else if (id == R.id.delete_user) {
            // Same branching as log out, but it sets deleteUserRequested or calls deleteAccount on
            // the current LoginFragment.
            if(!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment)) {
                deleteUserRequested = true;
                LoginFragment loginFragment = new LoginFragment(); // must be other instance!
                openFragment(loginFragment);
            } else {
                ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteAccount();
            }

        } else if (id == R.id.settings) {
            SettingsFragment settings = new SettingsFragment();
            openFragment(settings);




        }else if (id == R.id.privacy) {

            PrivacyPolicy privacyPolicyFragment = new PrivacyPolicy();
            openFragment(privacyPolicyFragment);

        } else if (id == R.id.share_on_fb) {
            // Sends a fixed plain-text message through ACTION_SEND. Any app that accepts text can
            // receive it, whatever the item id suggests.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "FREE Fitness App for Android! https://play.google.com/store/apps/details?id=com.example.fitnessapp");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
        else if (id == R.id.bmi_calculator) {

            final BmiInputFragment bmiInputFragment = new BmiInputFragment();
            openFragment(bmiInputFragment);

        }

        // Reached for every item, including profil after finish(). The drawer closes each time,
        // and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
