/*
 * Shows the preview of one exercise inside a workout and starts the matching exercise screen when
 * the user confirms it. onCreate initialises Facebook, reads numberOfSets from the intent, reports
 * a screen view, optionally resets the workout and reloads seconds, then fills the labels,
 * progress, media and sound. The pair workoutNumber and currentSet is read by two parallel
 * switches: updateExerciseText picks a seconds or repetitions label, and onClick picks one of
 * three exercise screens, so both must be changed together. A confirmed quit zeroes workoutRound,
 * blockRound and ExerciseSeitPersonal.round, which later code reads. Back and the home button
 * close a playing video before offering to quit.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Preview screen for one exercise. The pair (workoutNumber, currentSet) decides both the
 * label above the "done" button and which exercise screen starts next. Category 5 has eight
 * exercises; the others have six.
 */
public class VorschauExercise extends ExerciseKeys implements View.OnClickListener{

	/**
	 * Public and static, so every instance shares it; it serves both as the analytics screen name
	 * and as the event category for the toolbar button events in onOptionsItemSelected.
	 */
	public static String trackerScreenName = "PC-Vorschau"; // in Google Analytics
	/**
	 * Static, so its value carries over from one preview instance to the next; a confirmed quit
	 * sets it to 0, which makes the next onCreate call resetPreview. It is also one term in the
	 * sum that decides whether the Facebook panel appears.
	 */
	public static int workoutRound = 1;
	private Tracker tracker;
	/**
	 * Read from the launching intent in onCreate, 0 when the extra is absent, and passed on
	 * unchanged to whichever exercise screen starts next, so it travels through the whole chain of
	 * screens.
	 */
	int numberOfSets;
	/**
	 * Both labels are looked up again on every updateExerciseText call rather than once in
	 * onCreate.
	 */
	TextView repetitionsText; // Text über dem Wiederholungsbutton
	TextView doRepetitionsText; // Text über dem Wiederholungsbutton
	/**
	 * Assigned only when the Facebook panel is shown; on every other preview it stays null.
	 */
	private ShareButton shareButton;

	// --------------- Starten einer Übung nach der Vorschau:
	private void startRepetitionExercise() {

		// The three start methods differ only in the target screen; each forwards numberOfSets
		// under the key "numberOfSets", the same key onCreate reads, so the value survives the
		// hop.
		Intent i = new Intent(this, ExerciseRepetition.class);
		i.putExtra("numberOfSets", numberOfSets);

		startActivity(i);
	}

	private void startTimeExercise() {

		Intent i = new Intent(this, ExerciseTime.class);
		i.putExtra("numberOfSets", numberOfSets);

		startActivity(i);
	}

	private void startSidePlank() {

		// The side plank screen is chosen for workout 2 set 4 and workout 5 set 3; both show the
		// seconds label in updateExerciseText.
		Intent i = new Intent(this, ExerciseSeitPersonal.class);
		i.putExtra("numberOfSets", numberOfSets);

		startActivity(i);
	}

	// ---------------

	@Override
	public void confirmQuit() {
		// Zeigt den AlertDialog an, wenn das Workout verlassen wird

		AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);

		// Title and message come from string resources, so the dialog follows the device language.
		quitDialog.setTitle(getString(R.string.quit_workout));
		quitDialog.setMessage(getString(R.string.quit_workout_dialog));

		quitDialog.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// workoutRound is set to 0 before leaving so that the reset check in
						// onCreate applies; the round counters go back to 0 as well. The preview is
						// finished before MainActivity starts, so it is not left behind it.
						workoutRound = 0;
						blockRound = 0;
						ExerciseSeitPersonal.round = 0;
						finish();
						Intent i = new Intent(VorschauExercise.this,
								MainActivity.class);
						startActivity(i);
					}
				});

		// Choosing no changes no counters; the dialog closes and the preview stays as it was.
		quitDialog.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) { // Bei
																				// Abbrechen

					}
				});

		quitDialog.show();
	}

	public void updateExerciseText() {
		// setzt den intelligenten Text über dem "Übung gemacht"-Button
		getSharedPreferences(MainActivity.sharedPrefName, 0);

		repetitionsText = (TextView) findViewById(R.id.repetitions); // für
																		// Wiederholungen
																		// oder
																		// Sekunden-Übungen
		doRepetitionsText = (TextView) findViewById(R.id.do_repetitions);
		// exerciseValue above 500 is divided by 1000 to get whole seconds: 30000 gives 30, 1500 gives 1.
		// Values up to 500 are shown as they are, so 45 gives 45.
		spokenValue = exerciseValue;

		// The test is strictly greater than, so 500 is shown as 500, while 501 through 999 give 0
		// through integer division.
		if (exerciseValue > 500) {
			spokenValue = exerciseValue / 1000;
		}

		// Seconds rows print spokenValue with the seconds string and the hold-position prompt;
		// repetition rows print the raw exerciseValue with the repetitions string. Each row
		// matches onClick: seconds rows start a timed or side plank screen, repetition rows start
		// the repetition screen. For example, workout 3 set 5 shows repetitions. A pair missing
		// here leaves both labels unchanged.
		switch (workoutNumber) {
		case 1:
			switch (currentSet) {
			case 1:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 2:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 3:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 4:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 5:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 6:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			}
			break;
		case 2:
			switch (currentSet) { // 6 Übungen
			case 1:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 2:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 3:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 4:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 5:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 6:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			}
			break;
		case 3:
			switch (currentSet) {
			case 1:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 2:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 3:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 4:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 5:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 6:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			}
			break;
		case 4:
			switch (currentSet) {
			case 1:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 2:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 3:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 4:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 5:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 6:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			}
			break;
		// Category 5 is the only one with cases 7 and 8; its last two exercises are both timed.
		case 5:
			switch (currentSet) {
			case 1:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 2:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 3:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 4:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 5:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 6:
				repetitionsText.setText(exerciseValue + " "
						+ getString(R.string.repetitions));
				doRepetitionsText.setText(getString(R.string.do_repetitions));
				break;
			case 7:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			case 8:
				repetitionsText.setText(spokenValue + " "
						+ getString(R.string.second));
				doRepetitionsText.setText(getString(R.string.hold_your_position));
				break;
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// The video view is looked up again here because the back key can arrive before any other
		// method has assigned it.
		videoView = (VideoView) findViewById(R.id.videoView);

		// Checked first, so back only closes a playing video and shows the still image again; a
		// second press, with nothing playing, reaches the quit dialog.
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
	public void onClick(View v) {
		// Only the done button is handled; clicks from any other view registered with this
		// listener are ignored.
		switch (v.getId()) {
		case R.id.repetition_done:
			// finish runs before the next screen starts, so the preview does not stay on the back
			// stack. If the pair matches none of the cases below, the preview still closes and
			// nothing new starts.
			finish();

			switch (workoutNumber) {
			case 1:
				switch (currentSet) {
				case 1:
					startTimeExercise();
					break;
				case 2:
					startRepetitionExercise();
					break;
				case 3:
					startTimeExercise();
					break;
				case 4:
					startTimeExercise();
					break;
				case 5:
					startTimeExercise();
					break;
				case 6:
					startRepetitionExercise();
					break;
				}
				break;
			case 2:
				switch (currentSet) {
				case 1:
					startRepetitionExercise();
					break;
				case 2:
					startTimeExercise();
					break;
				case 3:
					startRepetitionExercise();
					break;
				case 4:
					startSidePlank();
					break;
				case 5:
					startRepetitionExercise();
					break;
				case 6:
					startRepetitionExercise();
					break;
				}
				break;
			case 3:
				switch (currentSet) {
				case 1:
					startTimeExercise();
					break;
				case 2:
					startTimeExercise();
					break;
				case 3:
					startTimeExercise();
					break;
				case 4:
					startTimeExercise();
					break;
				case 5:
					startRepetitionExercise();
					break;
				case 6:
					startTimeExercise();
					break;
				}
				break;
			case 4:
				switch (currentSet) {
				case 1:
					startTimeExercise();
					break;
				case 2:
					startTimeExercise();
					break;
				case 3:
					startTimeExercise();
					break;
				case 4:
					startTimeExercise();
					break;
				case 5:
					startRepetitionExercise();
					break;
				case 6:
					startRepetitionExercise();
					break;
				}
				break;
			case 5:
				switch (currentSet) {
				case 1:
					startRepetitionExercise();
					break;
				case 2:
					startTimeExercise();
					break;
				case 3:
					startSidePlank();
					break;
				case 4:
					startTimeExercise();
					break;
				case 5:
					startTimeExercise();
					break;
				case 6:
					startRepetitionExercise();
					break;
				case 7:
					startTimeExercise();
					break;
				case 8:
					startTimeExercise();
					break;
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView because the layout holds the Facebook share button and like
		// view, which need the SDK initialised when they are inflated.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.uebung_anzeigen);
		// Falls back to 0 when the intent carries no extra, for example when the screen is opened
		// without it.
		numberOfSets = getIntent().getIntExtra("numberOfSets", 0);
		logValue(numberOfSets);
		setupToolbar();

		ImageButton repetitionDone = (ImageButton) findViewById(R.id.repetition_done);
		repetitionDone.setOnClickListener(this);
		
		// Sends one screen-view hit per onCreate, so a recreated activity, for instance after
		// rotation, counts again.
		tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName(trackerScreenName); // Name des Trackers - ist oben in der Klasse als String eingetragen
		tracker.send(new HitBuilders.ScreenViewBuilder().build()); // Aufrufen des Trackers

		// workoutRound 0 is what a confirmed quit sets. The workout is reset before the text and
		// the exercise are loaded, so those read the reset values.
		if (workoutRound == 0) { // = 0, wenn der User das Workout verlassen
			// möchte
			resetPreview();
		}

		// blockRound is 0 after a confirmed quit, so in that case loadSeconds runs right after
		// resetPreview.
		if (blockRound == 0) {
			loadSeconds();
		}
		// Called only after the reset and loadSeconds steps, so the label uses exerciseValue as it
		// stands after them.
		updateExerciseText(); // Anpassen des intelligenten Textes über dem
		// "Übung gemacht"-Button

		if (currentSet == 1) {
			// Set before updateProgress runs, so the first exercise of a workout always starts
			// from an offset of 0.
			progressOffset = 0;
		}

		// numberOfSets here is the value just read from the intent, 0 when the extra was absent.
		updateProgress(numberOfSets, true);
		
		loadExerciseMedia();
		playExerciseSound();

		// The Facebook panel appears only when the three values add up to exactly 9, for example
		// currentSet 8, workoutRound 1 and progressOffset 0. On the first exercise progressOffset
		// has just been set to 0, so that case needs workoutRound 8.
		if (currentSet + workoutRound + progressOffset == 9) {

			// setze das Layout "Like and Share a Facebook Post" auf sichtbar
			RelativeLayout likeShare = (RelativeLayout) findViewById(R.id.facebook_like_or_share);
			likeShare.setVisibility(View.VISIBLE);

			// The content URL comes from a string resource; title and description are fixed
			// English text, not localised.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle("Bikini Body - Get the app for FREE on Google Play Store")
					.setContentDescription("Share the Google Play Store Link to your friends!")
					.setContentUrl(Uri.parse(getString(R.string.google_play_link)))
					.build();

			shareButton = (ShareButton) findViewById(R.id.fb_share_button);
			shareButton.setShareContent(content);
			
			LikeView likeView = (LikeView) findViewById(R.id.like_view);
			likeView.setVisibility(View.VISIBLE);
			// The like target is a page, identified by the id stored in a string resource.
			likeView.setObjectIdAndType(
					getString(R.string.facebook_fansite),
					LikeView.ObjectType.PAGE);
			
			ImageButton closeButton = (ImageButton) findViewById(R.id.close_button);
			// Closing only hides the panel for this preview; it can reappear on a later preview
			// whose sum is again 9.
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Layout ausblenden
					RelativeLayout likeOrShare = (RelativeLayout) findViewById(R.id.facebook_like_or_share);
					likeOrShare.setVisibility(View.GONE);
				}
			});

		}

	}

	@Override
	protected void onDestroy() {

		// The null check covers previews where no speech engine was created; stop ends any speech
		// in progress before shutdown releases the engine.
		if (textToSpeech != null) {
			textToSpeech.stop(); // stop a current speech
			textToSpeech.shutdown();
			Log.d("+++++++++++++++", "TTS Destroyed");
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		videoView = (VideoView) findViewById(R.id.videoView);

		// Returns true for every item, including ones not listed, so the selection is never passed
		// on to the superclass.
		switch (item.getItemId()) {

		// The toolbar home button behaves exactly like the back key: close a playing video first,
		// otherwise ask before quitting.
		case android.R.id.home:
			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			} else {
				confirmQuit();
			}
			break;

		// The event is sent before setupVideo, so a click is counted even if the video then fails
		// to start.
		case R.id.video: // Video-Button geklickt
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory(trackerScreenName)
			.setAction("Video-Button")
			.build()
			);
			
			setupVideo();
			break;

		case R.id.text_in_actionbar:
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory(trackerScreenName)
			.setAction("Erklärung-Button")
			.build()
			);
			
			videoView = (VideoView) findViewById(R.id.videoView);
			exerciseImage = (ImageView) findViewById(R.id.imageView1);
			TextView text = (TextView) findViewById(R.id.uebungstext);

			// The explanation button has three outcomes: a playing video is stopped first;
			// otherwise the text and the image swap places.
			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			}

			else if (text.getVisibility() == View.VISIBLE) {
				// With the text hidden and the image shown, the icon switches back so the next
				// press offers the text again.
				item.setIcon(R.drawable.indiv_text_button);
				text.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
			}

			else {
				// With the text shown and the image hidden, the icon changes to one that leads
				// back to the image.
				item.setIcon(R.drawable.indiv_image_button);
				text.setVisibility(View.VISIBLE);
				exerciseImage.setVisibility(View.GONE);
			}

			break;
		}
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sees each visible period of this
		// screen.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
