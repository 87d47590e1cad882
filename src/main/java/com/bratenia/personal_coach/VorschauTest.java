/*
 * Preview screen shown before a test exercise, working on the workout and set state it inherits
 * from ExerciseKeys. onCreate loads that state and either restarts the screen one set further on,
 * when the static relaunching flag is set, or loads the exercise media and plays the sound that
 * leads into the test. The stop button skips the rest of the preview and opens TestTime or
 * TestRepetition, chosen by a fixed workout-by-set table. The action bar buttons toggle between
 * video, explanation text and image and report analytics events. Back and home stop a running
 * video first and otherwise ask whether to quit to MainActivity.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class VorschauTest extends ExerciseKeys implements View.OnClickListener {

	/**
	 * Used as the analytics event category for every menu event sent from this screen.
	 */
	public static String screenName="VorschauTest";
	private Tracker tracker;
	/**
	 * Static flag: while true, onCreate shows nothing and only relaunches the screen with
	 * currentSet raised by one.
	 */
	public static boolean relaunching=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.vorschau_test_pc);

		// Fetched once per creation; the menu handler uses it to send its events.
		tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		ImageButton stoptest = (ImageButton) findViewById(R.id.stop_test);
		stoptest.setOnClickListener(stopListener);

		// Must run before the branch below, which reads currentSet and workoutNumber.
		loadTestState();
		
		// Finishing and starting a fresh instance gives a new onCreate for the incremented set.
		if (relaunching) {
			currentSet++;
			finish();
			Intent intent = new Intent(VorschauTest.this, VorschauTest.class);
			startActivity(intent);
		} else {
			loadExerciseMedia();

			// The sound plays for sets 1 to 6 of any workout, and for sets 7 and 8 only in workout
			// 5. For example, workout 5 set 8 plays, while workout 3 set 7 skips playSoundThenTest
			// and stays silent.
			boolean wo1_6 = currentSet < 7;
			boolean wo5_9 = (workoutNumber == 5) & (currentSet < 9);

			if (wo1_6 | wo5_9) {
				playSoundThenTest();
			}
		}
	}
	

	@Override
	public void onClick(View view) {

		view.getId();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// Returns true for every item, including ids not handled here.
		switch (id) {
		case android.R.id.home:

			// Home behaves like back: a playing video is closed and the image restored; only
			// otherwise is the quit dialog shown.
			videoView = (VideoView) findViewById(R.id.videoView);

			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			} else {
				confirmQuit();
			}
			break;

		case R.id.video:
			setupVideo();
			// The event is sent after setupVideo has been called.
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory(screenName)
			.setAction("Video-Button")
			.build());
			break;
		case R.id.text_in_actionbar:

			tracker.send(new HitBuilders.EventBuilder()
			.setCategory(screenName)
			.setAction("Erklärung-Button")
			.build());
			videoView = (VideoView) findViewById(R.id.videoView);
			exerciseImage = (ImageView) findViewById(R.id.imageView1);
			TextView Uebungstext = (TextView) findViewById(R.id.uebungstext);

			// A playing video is closed first; otherwise the click swaps the explanation text and
			// the exercise image.
			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			} else if (Uebungstext.getVisibility() == View.VISIBLE) {
				// The icon always shows the mode the next click switches to: the text icon while
				// the image is visible, the image icon while the text is visible.
				item.setIcon(R.drawable.indiv_text_button);

				Uebungstext.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
			} else {
				item.setIcon(R.drawable.indiv_image_button);
				Uebungstext.setVisibility(View.VISIBLE);
				exerciseImage.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}

	// Skips the preview and starts the test activity matching workout and set
	View.OnClickListener stopListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The test sound is stopped and released only while it is still playing; a finished
			// player is left as it is.
			if (testPlayer != null && testPlayer.isPlaying()) {
				testPlayer.stop();
				testPlayer.release();
			}

			finish();

			// Workouts 1 to 4 have entries for sets 1 to 6, and workout 5 for sets 1 to 8. For
			// example, workout 2 set 3 opens TestRepetition and workout 5 set 7 opens TestTime.
			// Any other combination starts nothing, and because finish has already been called the
			// screen just closes.
			switch (workoutNumber) {
			case 1:
				switch (currentSet) {
				case 1:
					Intent intent11 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent11);
					break;
				case 2:
					Intent intent12 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent12);
					break;
				case 3:
					Intent intent13 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent13);
					break;
				case 4:
					Intent intent14 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent14);
					break;
				case 5:
					Intent intent15 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent15);
					break;
				case 6:
					Intent intent16 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent16);
					break;
				}
				break;
			case 2:
				switch (currentSet) {
				case 1:
					Intent intent21 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent21);
					break;
				case 2:
					Intent intent22 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent22);
					break;
				case 3:
					Intent intent23 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent23);
					break;
				case 4:
					Intent intent24 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent24);
					break;
				case 5:
					Intent intent25 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent25);
					break;
				case 6:
					Intent intent26 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent26);
					break;
					
				}
				break;
			case 3:
				switch (currentSet) {
				case 1:
					Intent intent31 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent31);
					break;
				case 2:
					Intent intent32 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent32);
					break;
				case 3:
					Intent intent33 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent33);
					break;
				case 4:
					Intent intent34 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent34);
					break;
				case 5:
					Intent intent35 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent35);
					break;
				case 6:
					Intent intent36 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent36);
					break;
				}
				break;
			case 4:
				switch (currentSet) {
				case 1:
					Intent intent41 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent41);
					break;
				case 2:
					Intent intent42 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent42);
					break;
				case 3:
					Intent intent43 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent43);
					break;
				case 4:
					Intent intent44 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent44);
					break;
				case 5:
					Intent intent45 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent45);
					break;
				case 6:
					Intent intent46 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent46);
					break;
				}
				break;
			case 5:
				switch (currentSet) {
				case 1:
					Intent intent51 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent51);
					break;
				case 2:
					Intent intent52 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent52);
					break;
				case 3:
					Intent intent53 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent53);
					break;
				case 4:
					Intent intent54 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent54);
					break;
				case 5:
					Intent intent55 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent55);
					break;
				case 6:
					Intent intent56 = new Intent(VorschauTest.this,
							TestRepetition.class);
					startActivity(intent56);
					break;
				case 7:
					Intent intent57 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent57);
					break;
				case 8:
					Intent intent58 = new Intent(VorschauTest.this,
							TestTime.class);
					startActivity(intent58);
					break;
				}
				break;
			}
		}
	};

	@Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics records the time this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    public void onBackPressed(){

    	videoView = (VideoView) findViewById(R.id.videoView);

		// Same handling as the home button: close a playing video, otherwise ask before quitting.
		if (videoView.isPlaying()) {
			videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			exerciseImage.setVisibility(View.VISIBLE);
			videoView.stopPlayback();
		} else {
			confirmQuit();
		}
    }
	
	@Override
	public void confirmQuit() {
		// Quit and return to mainscreen at click on back arrow in actionbar
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.quit_workout));

		builder.setMessage(getString(R.string.quit_workout_dialog));

		builder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
						// Confirming stops the test sound before leaving, so it does not keep
						// playing over MainActivity.
						if (testPlayer != null && testPlayer.isPlaying()) {
							testPlayer.stop();
							testPlayer.release();
						}

						finish();
						Intent intent = new Intent(VorschauTest.this,
								MainActivity.class);
						startActivity(intent);
					}
				});
		// Second button -> just close the dialog
				builder.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});

		// Choosing the negative button only closes the dialog and leaves the preview running.
		builder.show();
	}
}
