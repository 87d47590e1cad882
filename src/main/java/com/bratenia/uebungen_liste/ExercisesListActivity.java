/*
 * Shows the exercise list in a RecyclerView and routes a tap to the right exercise screen. The
 * list has 27 text rows, the last one for unlocking all sections. While ads are shown, three image
 * rows are inserted at list positions 1, 11 and 19. selectExercise maps a tapped position back to
 * the exercise index without those rows and stores it in the static selectedExercise. It then
 * opens the purchase screen for locked or unlock rows, or starts the exercise. Home and back both
 * finish this screen and open MainActivity with the fragment extra set to 1.
 */
package com.bratenia.uebungen_liste;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.list.ListDividerDecoration;
import com.bratenia.list.ListItem;
import com.bratenia.list.ListItemAdapter;
import com.bratenia.list.RecyclerItemClickListener;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ScreenSlideActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class ExercisesListActivity extends AppCompatActivity {

  /**
   * Exercise index 0 to 26 with image rows removed, set on each accepted tap before the next
   * screen starts.
   */
  public static int selectedExercise;

  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private RecyclerView.Adapter adapter;
  /**
   * Holds type 1 rows for exercise names and type 2 rows for images, in display order.
   */
  private List<ListItem> exercises;

  private Tracker analyticsTracker;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_seven_new);

    // Toolbar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    // Initializing Recycler View
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

    // Call the exercise card view data
    exercises = new ArrayList<>();
    // Must run before the adapter is created, since the adapter is built on this list.
    loadExerciseList();

    // Setting RecyclerView layout manager
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    // Adding divider spaces between cards
    recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));

    // Create the adapter
    adapter = new ListItemAdapter(this, exercises);
    recyclerView.setAdapter(adapter);

    // Taps arrive through a touch listener with the raw list position, image rows included.
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        selectExercise(position);
      }
    }));

    // Analytics tracking of every visit
    AnalyticsApplication application = (AnalyticsApplication) getApplication();
    analyticsTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
    analyticsTracker.setScreenName("Individual-List Auswahl ");
    analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }


  /**
   * Creates the list of exercises shown on the screen.
   */
  private void loadExerciseList() {
    IapChecker iap = new IapChecker(this);
    // Array order is the exercise numbering used by selectExercise and startExercise. Index 26 is
    // the unlock-all entry, and indices 2, 7 and 8 open the slide screen. Labels from IapChecker
    // are later compared against the locked text.
    String[] exerciseNames = {
        iap.getAqamanLabel(this),
        iap.getBicycleLabel(this),
        getString(R.string.uebung_bridge),
        iap.getBurpeeLabel(this),
        iap.getCrunchLabel(this),
        iap.getDipsLabel(this),
        getString(R.string.uebung_donkeykick),
        iap.getUaLabel(this),
        iap.getSeitLabel(this),
        iap.getHighKneesLabel(this),
        iap.getJumpingJackLabel(this),
        iap.getJumpingMountainClimberLabel(this),
        iap.getLegRaiseLabel(this),
        getString(R.string.uebung_ausfall),
        iap.getBergsteigerLabel(this),
        iap.getLiegestuetzenLabel(this),
        iap.getLiegeMitDrehungLabel(this),
        iap.getRussianTwistLabel(this),
        getString(R.string.uebung_seitlicher_ausfall),
        getString(R.string.uebung_kniebeugen),
        getString(R.string.uebung_kniebeugen_mit_sprung),
        iap.getStepUpLabel(this),
        iap.getWallsitLabel(this),
        getString(R.string.uebung_frauen_liege),
        getString(R.string.uebung_beinschere),
        getString(R.string.uebung_sit_up),
        getString(R.string.unlock_all_sections)};

    for (int x = 0; x < exerciseNames.length; x++) {
      ListItem listItem = new ListItem();
      listItem.setText(exerciseNames[x]);
      listItem.setType(1);
      exercises.add(listItem);
    }

    // Insertions run in order on the growing list, so each index is final: afterwards rows 1, 11
    // and 19 are images and the list holds 30 rows.
    if (!IapChecker.adsRemoved) {
      ListItem BigImage1 = new ListItem();
      BigImage1.setType(2);
      exercises.add(1, BigImage1);
      ListItem BigImage2 = new ListItem();
      BigImage2.setType(2);
      exercises.add(11, BigImage2);
      ListItem BigImage3 = new ListItem();
      BigImage3.setType(2);
      exercises.add(19, BigImage3);
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent;
    switch (item.getItemId()) {
      // Home and back both drop this screen and reopen MainActivity with fragment 1.
      case android.R.id.home:
        finish();
        intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragment", 1);
        startActivity(intent);
        break;

      default:
        break;
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    finish();
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("fragment", 1);
    startActivity(intent);
  }


  public void selectExercise(int position) {
    String selectName;
    if (!IapChecker.adsRemoved) {
      // Image rows at 1, 11 and 19 ignore taps.
      if (position != 1 && position != 11 && position != 19) {

        selectName = exercises.get(position).getText();

        // Subtract the image rows above the tap: position 5 becomes 4, 15 becomes 13, and 29
        // becomes 26, the unlock row; position 0 is unchanged.
        if (position > 1 && position < 11) {
          position = position - 1;
        } else if (position > 11 && position < 19) {
          position = position - 2;
        } else if (position > 19) {
          position = position - 3;
        }

        selectedExercise = position;

        // Send the selected exercise number to analytics.
        analyticsTracker.send(new HitBuilders.EventBuilder()
            .setCategory("IndividualExercise")
            .setAction("Übung Nummer: " + position)
            .build());

        // Locked rows carry the not_unlocked text between three dashes on each side, and index 26
        // is the unlock row; both open the IapChecker screen instead of an exercise.
        if (selectName.equals("---" + getString(R.string.not_unlocked) + "---")
            || position == 26) {
          Intent intent = new Intent(this, IapChecker.class);
          startActivity(intent);
        } else {
          startExercise(position);
        }
      }
    } else {
      // Without ads the position is already the exercise index, and no analytics event is sent.
      selectName = exercises.get(position).getText();
      selectedExercise = position;
      if (selectName.equals("---" + getString(R.string.not_unlocked) + "---") || position == 26) {
        Intent intent = new Intent(this, IapChecker.class);
        startActivity(intent);
      } else {
        startExercise(position);
      }
    }
  }

  private void startExercise(int exerciseNum) {
    // finish removes the list from the back stack; the exercise screens return to it by starting a
    // new list activity.
    finish();
    // Exercises 2, 7 and 8 open the slide screen, with 2 pages for exercise 2 and 3 pages for 7
    // and 8. pageCount can be set after startActivity because the launch is only queued, and the
    // new screen is created later on the main thread.
    if (exerciseNum == 2 || exerciseNum == 7 || exerciseNum == 8) {
      Intent intent = new Intent(this, ScreenSlideActivity.class);
      startActivity(intent);
      if (exerciseNum == 2) {
        ScreenSlideActivity.pageCount = 2;
      } else {
        ScreenSlideActivity.pageCount = 3;
      }
    } else {
      Intent intent = new Intent(this, ZeigeUebung.class);
      startActivity(intent);
    }
  }

}
