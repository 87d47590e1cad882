/*
 * Holds the shared state and helpers for a guided workout screen. Static fields track the current
 * workout (1 to 5) and the current set, and each exercise's result is stored in the app's
 * SharedPreferences under the exercise's name, together with a "bool_" done flag.
 * loadExerciseMedia picks the Exercise for the current workout and set and fills videoUri,
 * soundResId and isRepetitionMode. setupVideo, the sound helpers and the speech callback all read
 * those fields, so it must run first. loadSeconds or loadRepetitions copy the stored value into
 * exerciseValue, and adjustTimeValue may shrink it while keeping the unreduced figure in
 * spokenValue for speech. saveResult writes a new value and its done flag, which loadTestState and
 * updateBadgeStatus read back; unlockWorkouts and recordWorkoutStats handle workout rotation and
 * statistics.
 */
package com.bratenia.personal_coach;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryEntry;
import com.bratenia.database.HistoryWriter;
import com.bratenia.exercise.StepUpExercise;
import com.bratenia.exercise.ArmPushUpExercise;
import com.bratenia.exercise.WallSitExercise;
import com.bratenia.exercise.BridgeExercise;
import com.bratenia.exercise.MountainClimberExercise;
import com.bratenia.exercise.JumpingMountainClimberExercise;
import com.bratenia.exercise.BicycleCrunchExercise;
import com.bratenia.exercise.BurpeeExercise;
import com.bratenia.exercise.CrunchExercise;
import com.bratenia.exercise.DipsExercise;
import com.bratenia.exercise.DonkeyKickExercise;
import com.bratenia.exercise.Exercise;
import com.bratenia.exercise.JumpingJackExercise;
import com.bratenia.exercise.HighKneesExercise;
import com.bratenia.exercise.SquatExercise;
import com.bratenia.exercise.SquatJumpExercise;
import com.bratenia.exercise.PushUpExercise;
import com.bratenia.exercise.PushUpRotationExercise;
import com.bratenia.exercise.RussianTwistExercise;
import com.bratenia.exercise.SidePlankExercise;
import com.bratenia.exercise.SideStepExercise;
import com.bratenia.exercise.LungeExercise;
import com.bratenia.exercise.AquamanExercise;
import com.bratenia.exercise.LegRaiseExercise;
import com.bratenia.iap.IapChecker;
import com.bratenia.personal_coach_shortened.ExerciseSeitPersonalShortened;
import com.bratenia.uebungen_liste.ZeigeUebung;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ExerciseKeys extends AppCompatActivity {
	public VideoView videoView;
	private final int defaultValue = 1;
	public ProgressDialog loadingDialog;
	public Toolbar toolbar;

	public static int relaunchingTest = 0;
	public TextToSpeech textToSpeech;
	/**
	 * Set only by adjustTimeValue: the value before reduction, in seconds or repetitions, which
	 * onActivityResult speaks aloud.
	 */
	public static long spokenValue;
	/**
	 * Written by loadExerciseMedia from the chosen Exercise. onActivityResult reads it to choose
	 * the spoken phrase, and playSoundThenTest reads it to choose the test prompt. Because it is
	 * static, every instance of this activity shares the value last written.
	 */
	private static boolean isRepetitionMode;

	/**
	 * Set by playWelcome and nulled when its sound completes, so confirmQuit's null check only
	 * stops a welcome sound that is still alive.
	 */
	public MediaPlayer welcomeplayer;
	public MediaPlayer testPlayer;
	/**
	 * Reused by playExerciseSound and playSoundThenTest; each call replaces the reference with a
	 * freshly created player.
	 */
	public MediaPlayer player;
	protected Thread timerThread; // a timed screen's countdown-polling thread, interrupted when the screen is destroyed

	/**
	 * Exercise names. The SharedPreferences int keys used by saveResult, loadSeconds and
	 * loadRepetitions are the same strings, written there as literals.
	 */
	public static String exerciseAquaman = "Aquaman";
	public static String exerciseBicycle = "Bicycle";
	public static String exerciseBurpee = "Burpee";
	public static String exerciseCrunch = "Crunch";
	public static String exerciseDips = "Dips";
	public static String exerciseDonkeykick = "Donkeykick";
	public static String exerciseUA = "UA";
	public static String exerciseUA2 = "UA2";
	public static String exerciseUA3 = "UA3";
	public static String exerciseSeit = "Seit";
	public static String exerciseSeit2 = "Seit2";
	public static String exerciseSeit3 = "Seit3";
	public static String exerciseHighknees = "Highknees";
	public static String exerciseHampelmann = "Hampelmann";
	public static String exerciseBergsteigerJump = "Bergsteiger-Jump";
	public static String exerciseBeinheben = "Beinheben";
	public static String exerciseAusfall = "Ausfall";
	public static String exerciseBergsteiger = "Bergsteiger";
	public static String exerciseLiegestuetz = "Liegestütz";
	public static String exerciseLiegeDrehung = "Liege-Drehung";
	public static String exerciseRussianTwist = "Russian-Twist";
	public static String exerciseSidestep = "Sidestep";
	public static String exerciseKniebeugen = "Kniebeugen";
	public static String exerciseKniebeugenJump = "Kniebeugen-Jump";
	public static String exerciseStepUp = "StepUp";
	public static String exerciseBeckenlift = "Beckenlift";
	public static String exerciseBeckenlift2 = "Beckenlift2";
	public static String exerciseWallsit = "Wallsit";
	public static String exerciseFrauenLiege = "FrauenLiege";
	public static String exerciseBeinschere = "Beinschere";
	public static String exerciseSitUp = "SitUp";

	/**
	 * Done-flag keys, each the matching exercise name with a "bool_" prefix. saveResult sets them
	 * to true, loadTestState reads them to decide relaunching, and updateBadgeStatus combines them
	 * per workout.
	 */
	public static String aquamanBoolKey = "bool_Aquaman";
	public static String bicycleBoolKey = "bool_Bicycle";
	public static String burpeeBoolKey = "bool_Burpee";
	public static String crunchBoolKey = "bool_Crunch";
	public static String dipsBoolKey = "bool_Dips";
	public static String donkeykickBoolKey = "bool_Donkeykick";
	public static String ua1BoolKey = "bool_UA";
	public static String ua2BoolKey = "bool_UA2";
	public static String ua3BoolKey = "bool_UA3";
	public static String seit1BoolKey = "bool_Seit";
	public static String seit2BoolKey = "bool_Seit2";
	public static String seit3BoolKey = "bool_Seit3";
	public static String highkneesBoolKey = "bool_Highknees";
	public static String hampelmannBoolKey = "bool_Hampelmann";
	public static String bergsteigerJumpBoolKey = "bool_Bergsteiger-Jump";
	public static String beinhebenBoolKey = "bool_Beinheben";
	public static String ausfallBoolKey = "bool_Ausfall";
	public static String bergsteigerBoolKey = "bool_Bergsteiger";
	public static String liegestuetzBoolKey = "bool_Liegestütz";
	public static String liegeDrehungBoolKey = "bool_Liege-Drehung";
	public static String russianTwistBoolKey = "bool_Russian-Twist";
	public static String sidestepBoolKey = "bool_Sidestep";// Sidestep
	public static String kniebeugenBoolKey = "bool_Kniebeugen";
	public static String kniebeugenJumpBoolKey = "bool_Kniebeugen-Jump";
	public static String stepUpBoolKey = "bool_StepUp";
	public static String beckenliftBoolKey = "bool_Beckenlift";
	public static String beckenlift2BoolKey = "bool_Beckenlift2";
	public static String wallsitBoolKey = "bool_Wallsit";
	public static String frauenLiegeBoolKey = "bool_FrauenLiege";
	public static String beinscherenBoolKey = "bool_Beinschere";
	public static String situpBoolKey = "bool_Situp";
	public static String showInformationKey = "show_Information";

	/**
	 * 1-based position of the current exercise within the workout's list: 1 to 6, or 1 to 8 for
	 * workout 5. advanceSet raises it without an upper bound, and loadTestState's default branches
	 * handle a value past the end.
	 */
	public static int currentSet = 1;
	/**
	 * Holds either a repetition count or a duration in milliseconds, depending on whether
	 * loadRepetitions or loadSeconds filled it. adjustTimeValue and computeAdjustment both read it
	 * in whichever unit it currently holds.
	 */
	public static long exerciseValue;
	public static int blockRound;
	public static int progressOffset;
	/**
	 * Selects the workout: 1, 2, 3, 4 and 5 pair with the badge keys "Butt", "Strength", "Legs",
	 * "Endurance" and "Belly" in unlockWorkouts and updateBadgeStatus. Any other value makes most
	 * switches in this class do nothing.
	 */
	public static int workoutNumber = 1;
	public static String workoutName = "Default";

	/**
	 * Filled by loadExerciseMedia from the chosen Exercise and parsed by setupVideo; it is null
	 * until loadExerciseMedia has run.
	 */
	public static String videoUri;
	public static Uri klingelUri = Uri.parse("android.resource://com.example.minutesworkout/raw/klingel");
	public ImageView exerciseImage;
	public TextView exerciseText;
	/**
	 * Raw sound resource of the current exercise, set by loadExerciseMedia and played by
	 * playExerciseSound and playSoundThenTest.
	 */
	public static int soundResId;

	/**
	 * Moves to the next exercise of the workout. Callers then reload the media and values, because
	 * loadExerciseMedia, loadSeconds and loadTestState all switch on currentSet.
	 */
	public static void advanceSet(){
		currentSet++;
	}

	/**
	 * VorschauExercise.workoutRound is the numerator shown by updateProgress; this puts it back to
	 * 1.
	 */
	public void resetPreview() {
		VorschauExercise.workoutRound = 1;
	}

	/**
	 * Maps a difficulty rating to a signed step chosen by the size of exerciseValue: under 20, 20
	 * to 49, or 50 and above. For example, TOO_HARD with a value of 30 gives -5, and PERFEKT with
	 * 12 gives 2. A millisecond value such as 30000 always falls in the top band, so TOO_EASY then
	 * gives 10. A rating outside the three cases reaches the final return and yields 0.
	 */
	public int computeAdjustment(DifficultyRating rating) {
		switch (rating) {
			case TOO_EASY:
				return exerciseValue < 20
						? 3
						: (exerciseValue >= 20 && exerciseValue < 50)
						? 5
						: 10;
			case PERFEKT:
				return exerciseValue < 20
						? 2
						: (exerciseValue >= 20 && exerciseValue < 50)
						? 3
						: 5;
			case TOO_HARD:
				return exerciseValue < 20
						? -3
						: (exerciseValue >= 20 && exerciseValue < 50)
						? -5
						: -10;
		}
		return 0;
	}

	/**
	 * Shared by onBackPressed and the toolbar's home button, so both exits ask before leaving the
	 * workout.
	 */
	public void confirmQuit() {
		AlertDialog.Builder alert = new AlertDialog.Builder(ExerciseKeys.this); //context
		alert.setTitle(getString(R.string.quit_workout)); //title
		alert.setMessage(getString(R.string.quit_workout_dialog)); //message

		alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// if yes was clicked, user want to quit and will be sent back to the MainActivity
				finish(); //finish Activity
				Intent intent= new Intent(ExerciseKeys.this, MainActivity.class);
				startActivity(intent);
				// Only a welcome sound that is still playing is stopped and released here.
				if (welcomeplayer != null && welcomeplayer.isPlaying()){
					welcomeplayer.stop();
					welcomeplayer.release();
					welcomeplayer = null;
				}
			}
		});

		alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//canceled, nothing happens
			}
		});
		alert.show();
	}

	/**
	 * Persists erg as the stored value of the exercise at the current workout and set, and marks
	 * that exercise done with its bool key. Keys are shared between workouts: "Ausfall" is written
	 * by workouts 1, 3 and 4, so a result saved in one becomes the starting value loaded in the
	 * others. A currentSet outside the workout's range, or an unknown workoutNumber, writes
	 * nothing. Each branch commits synchronously before returning.
	 */
	public void saveResult(int erg) {
		SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();

		switch (workoutNumber) {
			case 1:
				// BUTT Workout
				// eigentlich müssten die Positionen 1-6 nun logisch gesetzt sein
				// und man brauch nur diese zu ändern wenn man die Eünnahmelogik
				// ändern möchte
				switch (currentSet) {
					case 1:
						editor.putInt("Beckenlift", erg);
						editor.putBoolean(beckenliftBoolKey, true);
						editor.commit();
						break;
					case 2:
						editor.putInt("Kniebeugen", erg);
						editor.putBoolean(kniebeugenBoolKey, true);
						editor.commit();
						break;
					case 3:
						editor.putInt("Ausfall", erg);
						editor.putBoolean(ausfallBoolKey, true);
						editor.commit();
						break;
					case 4:
						editor.putInt("Sidestep", erg);
						editor.putBoolean(sidestepBoolKey, true);
						editor.commit();
						break;
					case 5:
						editor.putInt("Donkeykick", erg);
						editor.putBoolean(donkeykickBoolKey, true);
						editor.commit();
						break;
					case 6:
						editor.putInt("Kniebeugen-Jump", erg);
						editor.putBoolean(kniebeugenJumpBoolKey, true);
						editor.commit();
						break;
					default:
						break;
				}
				break;
			case 2:
				// Strength Workout
				switch (currentSet) {
					case 1:
						editor.putInt("Burpee", erg);
						editor.putBoolean(burpeeBoolKey, true);
						editor.commit();
						break;
					case 2:
						editor.putInt("UA", erg);
						editor.putBoolean(ua1BoolKey, true);
						editor.commit();
						break;
					case 3:
						editor.putInt("Liegestütz", erg);
						editor.putBoolean(liegestuetzBoolKey, true);
						editor.commit();
						break;
					case 4:
						editor.putInt("Seit", erg);
						editor.putBoolean(seit1BoolKey, true);
						editor.commit();
						break;
					case 5:
						editor.putInt("Dips", erg);
						editor.putBoolean(dipsBoolKey, true);
						editor.commit();
						break;
					case 6:
						editor.putInt("Liege-Drehung", erg);
						editor.putBoolean(liegeDrehungBoolKey, true);
						editor.commit();
						break;
					default:
						break;
				}
				break;
			case 3:
				// Legs Workout
				switch (currentSet) {
					case 1:
						editor.putInt("Highknees", erg);
						editor.putBoolean(highkneesBoolKey, true);
						editor.commit();
						break;
					case 2:
						editor.putInt("Ausfall", erg);
						editor.putBoolean(ausfallBoolKey, true);
						editor.commit();
						break;
					case 3:
						editor.putInt("Bergsteiger", erg);
						editor.putBoolean(bergsteigerBoolKey, true);
						editor.commit();
						break;
					case 4:
						editor.putInt("Wallsit", erg);
						editor.putBoolean(wallsitBoolKey, true);
						editor.commit();
						break;
					case 5:
						editor.putInt("StepUp", erg);
						editor.putBoolean(stepUpBoolKey, true);
						editor.commit();
						break;
					case 6:
						editor.putInt("Bergsteiger-Jump", erg);
						editor.putBoolean(bergsteigerJumpBoolKey, true);
						editor.commit();
						break;
					default:
						break;
				}
				break;
			case 4:
				// Endurance Workout
				switch (currentSet) {
					case 1:
						editor.putInt("Hampelmann", erg);
						editor.putBoolean(hampelmannBoolKey, true);
						editor.commit();
						break;
					case 2:
						editor.putInt("Ausfall", erg);
						editor.putBoolean(ausfallBoolKey, true);
						editor.commit();
						break;
					case 3:
						editor.putInt("Highknees", erg);
						editor.putBoolean(highkneesBoolKey, true);
						editor.commit();
						break;
					case 4:
						editor.putInt("Bergsteiger-Jump", erg);
						editor.putBoolean(bergsteigerJumpBoolKey, true);
						editor.commit();
						break;
					case 5:
						editor.putInt("Burpee", erg);
						editor.putBoolean(burpeeBoolKey, true);
						editor.commit();
						break;
					case 6:
						editor.putInt("Kniebeugen-Jump", erg);
						editor.putBoolean(kniebeugenJumpBoolKey, true);
						editor.commit();
						break;
					default:
						break;
				}
				break;
			// Workout 5 has eight positions instead of six. Its set 7 reuses the "Bergsteiger" key
			// that workout 3 writes at set 3.
			case 5:
				// Belly Workout
				switch (currentSet) {
					case 1:
						editor.putInt("Crunch", erg);
						editor.putBoolean(crunchBoolKey, true);
						editor.commit();
						break;
					case 2:
						editor.putInt("UA", erg);
						editor.putBoolean(ua1BoolKey, true);
						editor.commit();
						break;
					case 3:
						editor.putInt("Seit", erg);
						editor.putBoolean(seit1BoolKey, true);
						editor.commit();
						break;
					case 4:
						editor.putInt("Bicycle", erg);
						editor.putBoolean(bicycleBoolKey, true);
						editor.commit();
						break;
					case 5:
						editor.putInt("Aquaman", erg);
						editor.putBoolean(aquamanBoolKey, true);
						editor.commit();
						break;
					case 6:
						editor.putInt("Beinheben", erg);
						editor.putBoolean(beinhebenBoolKey, true);
						editor.commit();
						break;
					case 7:
						editor.putInt("Bergsteiger", erg);
						editor.putBoolean(bergsteigerBoolKey, true);
						editor.commit();
						break;
					case 8:
						editor.putInt("Russian-Twist", erg);
						editor.putBoolean(russianTwistBoolKey, true);
						editor.commit();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Callers must pass the same maxSets throughout a workout, or the denominator shown in the
	 * title changes between screens.
	 */
	public void updateProgress(int maxSets, boolean restPhase) {
		// The denominator counts (maxSets + 1) rounds of the workout's exercises: 8 per round for
		// Belly and 6 for the others. With maxSets 2 that is 24 for Belly and 18 otherwise. The
		// numerator is VorschauExercise.workoutRound.
		if(workoutNumber == 5) {
			getSupportActionBar().setTitle(
					" " + VorschauExercise.workoutRound + "/" + ((maxSets + 1) * 8));

		}else{
			getSupportActionBar().setTitle(
					" " + VorschauExercise.workoutRound + "/" + ((maxSets + 1) * 6));
		}

		// The rest text is built from the title set just above, so the title must be updated
		// first. The result reads as the rest-phase string, a space, then the " n/total" counter.
		if (restPhase) {
			String exerciseRestText = getString(R.string.erholungsphase) + " " + getSupportActionBar().getTitle();
			getSupportActionBar().setTitle(exerciseRestText);
		}
	}

	/**
	 * The Intent targets cls, and maxSets travels as the "numberOfSets" extra. The new activity is
	 * started from this activity, not from the context argument.
	 */
	public void startExercise(Activity context, Class<?> cls, int maxSets) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("numberOfSets", maxSets);
		startActivity(intent);
	}

	public void logValue(int i) {
		Log.d("LogIntent", "" + i);
	}

	/**
	 * spokenValue takes the value before any reduction, so the number spoken later is the
	 * unreduced one. The bands are tested on spokenValue: 6 to 9 subtract 1, 10 to 24 subtract 2,
	 * 25 to 49 subtract 5, and 50 or more subtract 10 (seconds, for a value in milliseconds). A
	 * value of 5 or less is left unchanged. For exerciseValue 15, spokenValue is 15 and
	 * exerciseValue becomes 13; 30000 becomes 25000.
	 */
	public void adjustTimeValue() {
		spokenValue = exerciseValue;
		// unit scales every step, so a value stored in milliseconds drops by whole seconds rather
		// than by a few milliseconds.
		long unit = 1;
		// values above 201 are stored in milliseconds
		if (spokenValue > 201) { spokenValue /= 1000; unit = 1000; }
		// The conditions are mutually exclusive, so at most one subtraction runs per call; calling
		// the method again reduces the value a second time.
		if(spokenValue < 10 && spokenValue > 5)exerciseValue -= 1 * unit;
		if(spokenValue < 25 && spokenValue >= 10) exerciseValue -= 2 * unit;
		if(spokenValue < 50 && spokenValue >= 25) exerciseValue -= 5 * unit;
		if(spokenValue >= 50) exerciseValue -= 10 * unit;
	}

	/**
	 * Requires exerciseImage to be set, as loadExerciseMedia does, because both the cancel path
	 * and the prepared path change its visibility. It also requires videoUri to be filled by
	 * loadExerciseMedia.
	 */
	public void setupVideo(){
		exerciseText = (TextView) findViewById(R.id.uebungstext);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);
		// The dialog stays up until the video is prepared or the user cancels it. Cancelling falls
		// back from the video to the still image.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Video is loading...");
		loadingDialog.setMessage("loading...");
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				loadingDialog.dismiss();
				videoView = (VideoView) ExerciseKeys.this
						.findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
			}

		});
		loadingDialog.show();

		// Any exception while building the controller or setting the URI is only logged. The video
		// then never prepares, and the dialog stays until cancelled.
		try {

			MediaController mediaController = new MediaController(
					ExerciseKeys.this);
			mediaController.setAnchorView(videoView);
			Uri video = Uri.parse(videoUri);

			videoView.setMediaController(mediaController);
			videoView.setVideoURI(video);

		} catch (Exception e) {

			Log.e("Error", e.getMessage());
			e.printStackTrace();

		}

		videoView.requestFocus();
		// The listener is registered after setVideoURI, and playback starts only once preparation
		// finishes. Then the image and text are hidden so the video fills their place.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loadingDialog.dismiss();
				videoView.start();
				exerciseImage.setVisibility(View.GONE);
				exerciseText.setVisibility(View.GONE);
				//Return to image View after Video finished
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
						videoView.setVisibility(View.GONE);
						exerciseImage.setVisibility(View.VISIBLE);

					}
				});
			}
		});
	}

	public void setupToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Chooses the Exercise for the current workoutNumber and currentSet, binding it to the image
	 * view and exercise-text view from the layout, so setContentView must have run first.
	 * BridgeExercise is created up front so an unmatched workout or set still yields an exercise.
	 * The last three lines copy the exercise's mode, video URL and sound into the static fields
	 * that the video, sound and speech helpers read.
	 */
	public void loadExerciseMedia() {

		setupToolbar();

		exerciseImage = (ImageView) findViewById(R.id.imageView1);
		TextView textView = (TextView) findViewById(R.id.uebungstext);
		Exercise exercise = new BridgeExercise(exerciseImage, textView);

		switch (workoutNumber) {
			case 1: switch (currentSet) {
				case 1:
					exercise = new BridgeExercise(exerciseImage, textView);
					break;
				case 2:
					exercise = new SquatExercise(exerciseImage, textView);
					break;
				case 3:
					exercise = new LungeExercise(exerciseImage, textView);
					break;
				case 4:
					exercise = new SideStepExercise(exerciseImage, textView);
					break;
				case 5:
					exercise = new DonkeyKickExercise(exerciseImage, textView);
					break;
				case 6:
					exercise = new SquatJumpExercise(exerciseImage, textView);
					break;
			}
			break;

			case 2: switch (currentSet) {
				case 1:
					exercise = new BurpeeExercise(exerciseImage, textView);
					break;
				case 2:
					exercise = new ArmPushUpExercise(exerciseImage, textView);
					break;
				case 3:
					exercise = new PushUpExercise(exerciseImage, textView);
					break;
				case 4:
					exercise = new SidePlankExercise(exerciseImage, textView);
					break;
				case 5:
					exercise = new DipsExercise (exerciseImage, textView);
					break;
				case 6:
					exercise = new PushUpRotationExercise(exerciseImage, textView);
					break;
			}
			break;
			case 3: switch (currentSet) {
				case 1:
					exercise = new HighKneesExercise(exerciseImage, textView);
					break;
				case 2:
					exercise = new LungeExercise(exerciseImage, textView);
					break;
				case 3:
					exercise = new MountainClimberExercise(exerciseImage, textView);
					break;
				case 4:
					exercise = new WallSitExercise(exerciseImage, textView);
					break;
				case 5:
					exercise = new StepUpExercise(exerciseImage, textView);
					break;
				case 6:
					exercise = new JumpingMountainClimberExercise(exerciseImage, textView);
					break;
			}
			break;

			case 4: switch (currentSet) {
				case 1:
					exercise = new JumpingJackExercise(exerciseImage, textView);
					break;
				case 2:
					exercise = new LungeExercise(exerciseImage, textView);
					break;
				case 3:
					exercise = new HighKneesExercise(exerciseImage, textView);
					break;
				case 4:
					exercise = new JumpingMountainClimberExercise(exerciseImage, textView);
					break;
				case 5:
					exercise = new BurpeeExercise(exerciseImage, textView);
					break;
				case 6:
					exercise = new SquatJumpExercise(exerciseImage, textView);
					break;
			}
			break;

			case 5: switch (currentSet) {
				case 1:
					exercise = new CrunchExercise(exerciseImage, textView);
					break;
				case 2:
					exercise = new ArmPushUpExercise (exerciseImage, textView);
					break;
				case 3:
					exercise = new SidePlankExercise(exerciseImage, textView);
					break;
				case 4:
					exercise = new BicycleCrunchExercise(exerciseImage, textView);
					break;
				case 5:
					exercise = new AquamanExercise(exerciseImage, textView);
					break;
				case 6:
					exercise = new LegRaiseExercise(exerciseImage, textView);
					break;
				case 7:
					exercise = new MountainClimberExercise(exerciseImage, textView);
					break;
				case 8:
					exercise = new RussianTwistExercise(exerciseImage, textView);
					break;
			}
			break;
		}

		isRepetitionMode = exercise.isRepetitionBased();
		videoUri = exercise.getVideoUrl();
		soundResId = exercise.getSoundResId();
	}

	/**
	 * Marks the finished workout's badge key true. It then moves workoutNumber to the next
	 * unlocked workout in the cycle 1, 2, 3, 4, 5, 1, skipping locked ones, and persists the
	 * choice. The flags map to workouts as buttUnlocked 1, armeUnlocked 2, beineUnlocked 3,
	 * ausdauerUnlocked 4 and bauchUnlocked 5. For example, finishing workout 3 with 4 locked and 5
	 * unlocked moves to 5. The current workout is never a candidate, so if no other workout is
	 * unlocked the number stays where it was.
	 */
	public void unlockWorkouts() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();

		switch (workoutNumber) {
			case 1:
				editor.putBoolean("Butt", true);
				editor.commit();
				if (IapChecker.armeUnlocked) {
					workoutNumber = 2;
					saveWorkoutNumber();
				}
				else if (IapChecker.beineUnlocked) {
					workoutNumber = 3;
					saveWorkoutNumber();
				}
				else if (IapChecker.ausdauerUnlocked) {
					workoutNumber = 4;
					saveWorkoutNumber();
				}
				else if (IapChecker.bauchUnlocked) {
					workoutNumber = 5;
					saveWorkoutNumber();
				}

				break;
			case 2:
				editor.putBoolean("Strength", true);
				editor.commit();
				if (IapChecker.beineUnlocked) {
					workoutNumber = 3;
					saveWorkoutNumber();
				}
				else if (IapChecker.ausdauerUnlocked) {
					workoutNumber = 4;
					saveWorkoutNumber();
				}
				else if (IapChecker.bauchUnlocked) {
					workoutNumber = 5;
					saveWorkoutNumber();
				}
				else if (IapChecker.buttUnlocked) {
					workoutNumber = 1;
					saveWorkoutNumber();
				}
				break;
			case 3:
				editor.putBoolean("Legs", true);
				editor.commit();
				if (IapChecker.ausdauerUnlocked) {
					workoutNumber = 4;
					saveWorkoutNumber();
				}
				else if (IapChecker.bauchUnlocked) {
					workoutNumber = 5;
					saveWorkoutNumber();
				}
				else if (IapChecker.buttUnlocked) {
					workoutNumber = 1;
					saveWorkoutNumber();
				}
				else if (IapChecker.armeUnlocked) {
					workoutNumber = 2;
					saveWorkoutNumber();
				}
				break;
			case 4:
				editor.putBoolean("Endurance", true);
				editor.commit();
				if (IapChecker.bauchUnlocked) {
					workoutNumber = 5;
					saveWorkoutNumber();
				}
				else if (IapChecker.buttUnlocked) {
					workoutNumber = 1;
					saveWorkoutNumber();
				}
				else if (IapChecker.armeUnlocked) {
					workoutNumber = 2;
					saveWorkoutNumber();
				}
				else if (IapChecker.beineUnlocked) {
					workoutNumber = 3;
					saveWorkoutNumber();
				}
				break;
			case 5:
				editor.putBoolean("Belly", true);
				editor.commit();
				if (IapChecker.buttUnlocked) {
					workoutNumber = 1;
					saveWorkoutNumber();
				}
				else if (IapChecker.armeUnlocked) {
					workoutNumber = 2;
					saveWorkoutNumber();
				}
				else if (IapChecker.beineUnlocked) {
					workoutNumber = 3;
					saveWorkoutNumber();
				}
				else if (IapChecker.ausdauerUnlocked) {
					workoutNumber = 4;
					saveWorkoutNumber();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Writes the static workoutNumber under "Workout_Number", so the choice made by unlockWorkouts
	 * survives a restart.
	 */
	public void saveWorkoutNumber() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();

		editor.putInt("Workout_Number", workoutNumber);
		editor.commit();
	}

	/**
	 * Loads the stored value of the current exercise into exerciseValue. Timed exercises are
	 * multiplied by 1000 into milliseconds, and repetition exercises are left as counts; for
	 * example, a stored "Wallsit" of 40 becomes 40000. A missing key yields 0. The product is
	 * computed in int before widening to long, so stored values must stay below 2147484 to avoid
	 * wrapping. An unmatched workout or set leaves exerciseValue unchanged.
	 */
	public void loadSeconds() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		switch (workoutNumber) {
			case 1:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Beckenlift", 0) * 1000;
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("Kniebeugen", 0);
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Ausfall", 0) * 1000;
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Sidestep", 0) * 1000;
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Donkeykick", 0) * 1000;
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Kniebeugen-Jump", 0);
						break;
					default:
				}
				break;
			case 2:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Burpee", 0);
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("UA", 0) * 1000;
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Liegestütz", 0);
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Seit", 0) * 1000;
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Dips", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Liege-Drehung", 0);
						break;
					default:
				}
				break;
			case 3:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Highknees", 0) * 1000;
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("Ausfall", 0) * 1000;
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Bergsteiger", 0) * 1000;
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Wallsit", 0) * 1000;
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("StepUp", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Bergsteiger-Jump", 0) * 1000;
						break;
					default:
				}
				break;
			case 4:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Hampelmann", 0) * 1000;
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("Ausfall", 0) * 1000;
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Highknees", 0) * 1000;
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Bergsteiger-Jump", 0) * 1000;
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Burpee", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Kniebeugen-Jump", 0);
						break;
					default:
				}
				break;
			case 5:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Crunch", 0);
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("UA", 0) * 1000;
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Seit", 0) * 1000;
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Bicycle", 0) * 1000;
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Aquaman", 0) * 1000;
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Beinheben", 0);
						break;
					case 7:
						exerciseValue = sharedpreferences.getInt("Bergsteiger", 0) * 1000;
						break;
					case 8:
						exerciseValue = sharedpreferences.getInt("Russian-Twist", 0) * 1000;
						break;
					default:
				}
				break;
			default:
		}
	}

	/**
	 * Reads the same keys as loadSeconds but never scales them, so every value comes back as the
	 * raw stored number. A missing key gives 0, and an unmatched workout or set leaves
	 * exerciseValue unchanged.
	 */
	public void loadRepetitions() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		switch (workoutNumber) {
			case 1:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Beckenlift", 0);
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("Kniebeugen", 0);
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Ausfall", 0);
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Sidestep", 0);
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Donkeykick", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Kniebeugen-Jump", 0);
						break;
					default:
				}
				break;
			case 2:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Burpee", 0);
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("UA", 0);
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Liegestütz", 0);
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Seit", 0);
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Dips", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Liege-Drehung", 0);
						break;
					default:
				}
				break;
			case 3:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Highknees", 0);
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("Ausfall", 0);
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Bergsteiger", 0);
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Wallsit", 0);
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("StepUp", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Bergsteiger-Jump", 0);
						break;
					default:
				}
				break;
			case 4:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Hampelmann", 0);
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("Ausfall", 0);
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Highknees", 0);
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Bergsteiger-Jump", 0);
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Burpee", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Kniebeugen-Jump", 0);
						break;
					default:
				}
				break;
			case 5:
				switch (currentSet) {
					case 1:
						exerciseValue = sharedpreferences.getInt("Crunch", 0);
						break;
					case 2:
						exerciseValue = sharedpreferences.getInt("UA", 0);
						break;
					case 3:
						exerciseValue = sharedpreferences.getInt("Seit", 0);
						break;
					case 4:
						exerciseValue = sharedpreferences.getInt("Bicycle", 0);
						break;
					case 5:
						exerciseValue = sharedpreferences.getInt("Aquaman", 0);
						break;
					case 6:
						exerciseValue = sharedpreferences.getInt("Beinheben", 0);
						break;
					case 7:
						exerciseValue = sharedpreferences.getInt("Bergsteiger", 0);
						break;
					case 8:
						exerciseValue = sharedpreferences.getInt("Russian-Twist", 0);
						break;
					default:
				}
				break;
			default:
		}
	}

	/**
	 * Each call creates its own local player and releases it when the sound ends, so overlapping
	 * bells do not share a player.
	 */
	public void playBell() {
		final MediaPlayer bell = MediaPlayer.create(getBaseContext(), R.raw.klingel); //context
		bell.start();
		bell.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				if(bell != null)
				{
					bell.reset();
					bell.release();
				}
			}
		});
	}

	/**
	 * Plays the current exercise's sound, then frees the player when it completes.
	 */
	public void playExerciseSound() {
		player = MediaPlayer.create(getBaseContext(), soundResId); //context
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer m) {
				player.start();

			}
		});

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Java's && binds tighter than ||, so the set check reads as (workout 2 and set 4)
				// or (workout 5 and set 3). Those are the positions that saveResult stores under
				// "Seit". The extra wechsel sound plays only there, and only when one of the two
				// round counters is above zero.
				if ((ExerciseSeitPersonal.round > 0 || ExerciseSeitPersonalShortened.exerciseStep > 0) // if one of the Seit round counters is above zero
						&& (ExerciseKeys.workoutNumber == 2 && ExerciseKeys.currentSet == 4 // and current workout is Strength and currentSet is 4
						|| ExerciseKeys.workoutNumber == 5 && ExerciseKeys.currentSet == 3)) { // or workout is Belly and currentSet is 3
					// A separate local player, so the exercise sound's player can be released
					// below without cutting off this sound.
					final MediaPlayer player2 = MediaPlayer.create(getBaseContext(), R.raw.wechsel);
					player2.start();
					player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							player2.release();
						}
					});
				}
				if (player != null) {
					player.reset();
					player.release();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 1) {
				textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() { //context
					@Override
					public void onInit(int status) {
						// QUEUE_ADD appends to whatever is already queued instead of interrupting
						// it. The callback does not check status before speaking.
						if (isRepetitionMode) {
							textToSpeech
									.speak(
											getString(R.string.do_repetitions)
													+ spokenValue
													+ getString(R.string.repetitions),
											TextToSpeech.QUEUE_ADD, null);
						} else {
							textToSpeech
									.speak(
											getString(R.string.hold_your_position)
													+ spokenValue
													+ getString(R.string.seconds),
											TextToSpeech.QUEUE_ADD, null);
						}
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.install_all_languages),
						Toast.LENGTH_LONG).show();
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		confirmQuit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.exercise_toolbar_with_videobtn_textbtn, menu);
		return true;
	}

	/**
	 * Returns true for every item, including ones not handled here, so this method consumes all
	 * menu clicks it receives.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:

				confirmQuit();

				break;

			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem videoItem = menu.findItem(R.id.video);
		videoItem.setIcon(R.drawable.indiv_video_button);
		MenuItem textItem = menu.findItem(R.id.text_in_actionbar);
		textItem.setIcon(R.drawable.indiv_text_button);
		return true;
	}

	/**
	 * testPlayer is shared with the other test prompts and is nulled once playback completes.
	 */
	public void playTestExerciseTime() {
		testPlayer = MediaPlayer.create(getBaseContext(), R.raw.test_exercise_time); //context
		testPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer m) {
				testPlayer.start();
			}
		});

		testPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				testPlayer.release();
				testPlayer = null;
			}

		});
	}

	public void playTestExerciseRepetition() {
		testPlayer = MediaPlayer.create(getBaseContext(), R.raw.test_exercise_repetition); //context
		testPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer m) {
				testPlayer.start();
			}
		});

		testPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				testPlayer.release();
				testPlayer = null;
			}

		});
	}

	public void playWelcome() {
		welcomeplayer = MediaPlayer.create(getBaseContext(), R.raw.welcome_to_personal_training); //context
		welcomeplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer m) {
				welcomeplayer.start();
			}
		});

		welcomeplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				welcomeplayer.release();
				welcomeplayer = null;
			}
		});
	}

	/**
	 * Chains two sounds: the exercise's own sound first, then the repetition or time test prompt
	 * chosen by isRepetitionMode. player is released when it finishes, but the field keeps the
	 * reference.
	 */
	public void playSoundThenTest() {

		player = MediaPlayer.create(getBaseContext(), soundResId);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer m) {
				player.start();

			}
		});

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				player.release();
				if(isRepetitionMode) playTestExerciseRepetition();
				else playTestExerciseTime();
			}
		});
	}

	/**
	 * Same lifecycle as the other test prompts: created into testPlayer, released and nulled on
	 * completion.
	 */
	public void playTestOver() {
		testPlayer = MediaPlayer.create(getBaseContext(), R.raw.test_over); //context
		testPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer m) {
				testPlayer.start();
			}
		});

		testPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				testPlayer.release();
				testPlayer = null;
			}
		});
	}

	/**
	 * testPlayer is nulled before the follow-up prompt reassigns it. The follow-up choice reads
	 * ZeigeUebung.isRepetitionBased, not this class's isRepetitionMode.
	 */
	public void playNeverDone() {
		testPlayer = MediaPlayer.create(getBaseContext(), R.raw.never_done_this_exercise); //context
		testPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer m) {
				testPlayer.start();
			}
		});

		testPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				testPlayer.release();
				testPlayer = null;
				if (ZeigeUebung.isRepetitionBased){
					playTestExerciseRepetition();
				}else{
					playTestExerciseTime();
				}
			}

		});
	}

	/**
	 * Records one completed workout in three places. First comes a per-weekday counter in
	 * SharedPreferences, then a per-date counter, then a row in the history store carrying the
	 * workout's localized name and a "dd/MM/yyyy" date. Finally it sets
	 * MainActivity.AUSGEFUEHRTES_WORKOUT to the personal-coach string.
	 */
	public void recordWorkoutStats() {
		SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();

		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		DateFormat dfE = new SimpleDateFormat("ddMM");
		int Monat2 = Integer.parseInt(dfE.format(new Date()));
		editor.putInt("letztesGespeichertesDatum", Monat2);
		editor.commit();
		DateFormat df = new SimpleDateFormat("MMyyyy");
		int Monat = Integer.parseInt(df.format(new Date()));

		DateFormat df3 = new SimpleDateFormat("yyyy");
		int Jahr = Integer.parseInt(df3.format(new Date()));

		editor.putInt("letztesGespeichertesDatum", Monat);
		editor.commit();
		editor.putInt("letztesGespeichertesDatum", Jahr);
		editor.commit();

		// Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, which is why 1 increments
		// "Workouts_Sonntag".
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == 1) {
			int Sonntag = sharedpreferences.getInt("Workouts_Sonntag", 0);
			editor.putInt("Workouts_Sonntag", Sonntag + 1);
			editor.commit();
		} else if (dayOfWeek == 2) {
			int Montag = sharedpreferences.getInt("Workouts_Montag", 0);
			editor.putInt("Workouts_Montag", Montag + 1);
			editor.commit();
		} else if (dayOfWeek == 3) {
			int Dienstag = sharedpreferences.getInt("Workouts_Dienstag", 0);
			editor.putInt("Workouts_Dienstag", Dienstag + 1);
			editor.commit();
		} else if (dayOfWeek == 4) {
			int Mittwoch = sharedpreferences.getInt("Workouts_Mittwoch", 0);
			editor.putInt("Workouts_Mittwoch", Mittwoch + 1);
			editor.commit();
		} else if (dayOfWeek == 5) {
			int Donnerstag = sharedpreferences.getInt("Workouts_Donnerstag", 0);
			editor.putInt("Workouts_Donnerstag", Donnerstag + 1);
			editor.commit();
		} else if (dayOfWeek == 6) {
			int Freitag = sharedpreferences.getInt("Workouts_Freitag", 0);
			editor.putInt("Workouts_Freitag", Freitag + 1);
			editor.commit();
		} else if (dayOfWeek == 7) {
			int Samstag = sharedpreferences.getInt("Workouts_Samstag", 0);
			editor.putInt("Workouts_Samstag", Samstag + 1);
			editor.commit();
		}
		// für jedes Datum das Workout zu jedem Datum Speichern
		Calendar today = Calendar.getInstance(TimeZone.getDefault());
		today.setTime(new Date());
		int Tag = today.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1. The key is built without zero padding, so
		// day 5 of month 3 gives a key that starts "5." then "3." then the year. Repeat workouts
		// on one day add to the same counter.
		int Monat3 = today.get(Calendar.MONTH) + 1;
		int Jahr2 = today.get(Calendar.YEAR);
		String Key = Tag + "." + Monat3 + "." + Jahr2;
		int workoutsThatDay = sharedpreferences.getInt(Key, 0);
		workoutsThatDay = 1 + workoutsThatDay;
		editor.putInt(Key, workoutsThatDay);
		editor.commit();
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		String workoutDate = dateFormat.format(cal.getTime()).toString();
		HistoryWriter wr = new HistoryWriter(
				ExerciseKeys.this);
		// A workoutNumber outside 1 to 5 leaves workoutName at its previous value, which defaults
		// to "Default".
		switch (workoutNumber) {
			case 1:
				workoutName = getString(R.string.db_butt);
				break;
			case 2:
				workoutName = getString(R.string.db_strength);
				break;
			case 3:
				workoutName = getString(R.string.db_legs);
				break;
			case 4:
				workoutName = getString(R.string.db_endurance);
				break;
			case 5:
				workoutName = getString(R.string.db_belly);
				break;
		}
		wr.addWorkout(new HistoryEntry(workoutName, workoutDate));
		MainActivity.AUSGEFUEHRTES_WORKOUT = getString(R.string.personal_coach);
	}

	/**
	 * Sets VorschauTest.relaunching to whether the current exercise already has its done flag.
	 * When currentSet has run past the workout's last position, it instead clears the flag and
	 * opens TestOverScreen. That end is after 6 for workouts 1 to 4 and after 8 for workout 5. An
	 * unknown workoutNumber changes nothing.
	 */
	public void loadTestState() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		switch (workoutNumber) {
			case 1:
				switch (currentSet) {
					case 1:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								beckenliftBoolKey, false);
						break;
					case 2:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								kniebeugenBoolKey, false);
						break;
					case 3:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								ausfallBoolKey, false);
						break;
					case 4:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								sidestepBoolKey, false);
						break;
					case 5:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								donkeykickBoolKey, false);
						break;
					case 6:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								kniebeugenJumpBoolKey, false);
						break;
					default:
						VorschauTest.relaunching= false;
						startActivity(new Intent(getBaseContext(), TestOverScreen.class));
				}
				break;
			case 2:
				switch (currentSet) {
					case 1:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								burpeeBoolKey, false);
						break;
					case 2:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								ua1BoolKey, false);
						break;
					case 3:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								liegestuetzBoolKey, false);
						break;
					case 4:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								seit1BoolKey, false);
						break;
					case 5:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								dipsBoolKey, false);
						break;
					case 6:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								liegeDrehungBoolKey, false);
						break;
					default:
						VorschauTest.relaunching = false;
						startActivity(new Intent(getBaseContext(), TestOverScreen.class));
				}
				break;
			case 3:
				switch (currentSet) {
					case 1:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								highkneesBoolKey, false);
						break;
					case 2:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								ausfallBoolKey, false);
						break;
					case 3:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								bergsteigerBoolKey, false);
						break;
					case 4:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								wallsitBoolKey, false);
						break;
					case 5:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								stepUpBoolKey, false);
						break;
					case 6:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								bergsteigerJumpBoolKey, false);
						break;
					default:
						VorschauTest.relaunching = false;
						startActivity(new Intent(getBaseContext(), TestOverScreen.class));
				}
				break;
			case 4:
				switch (currentSet) {
					case 1:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								hampelmannBoolKey, false);
						break;
					case 2:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								ausfallBoolKey, false);
						break;
					case 3:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								highkneesBoolKey, false);
						break;
					case 4:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								bergsteigerJumpBoolKey, false);
						break;
					case 5:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								burpeeBoolKey, false);
						break;
					case 6:
						VorschauTest.relaunching = sharedpreferences.getBoolean(
								kniebeugenJumpBoolKey, false);
						break;
					default:
						VorschauTest.relaunching = false;
						startActivity(new Intent(getBaseContext(), TestOverScreen.class));
				}
				break;
			case 5:
				switch (currentSet) {
					case 1:
						VorschauTest.relaunching = sharedpreferences.getBoolean(crunchBoolKey,
								false);
						break;
					case 2:
						VorschauTest.relaunching = sharedpreferences.getBoolean(ua1BoolKey,
								false);
						break;
					case 3:
						VorschauTest.relaunching = sharedpreferences.getBoolean(seit1BoolKey,
								false);
						break;
					case 4:
						VorschauTest.relaunching = sharedpreferences.getBoolean(bicycleBoolKey,
								false);
						break;
					case 5:
						VorschauTest.relaunching = sharedpreferences.getBoolean(aquamanBoolKey,
								false);
						break;
					case 6:
						VorschauTest.relaunching = sharedpreferences.getBoolean(beinhebenBoolKey,
								false);
						break;
					case 7:
						VorschauTest.relaunching = sharedpreferences.getBoolean(bergsteigerBoolKey,
								false);
						break;
					case 8:
						VorschauTest.relaunching = sharedpreferences.getBoolean(russianTwistBoolKey,
								false);
						break;
					default:
						VorschauTest.relaunching = false;
						startActivity(new Intent(getBaseContext(), TestOverScreen.class));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Recomputes all five badge keys from the done flags. A badge is true only when every exercise
	 * of that workout is flagged, and it is written false otherwise. This can turn off a badge
	 * that unlockWorkouts set true. Because flags such as bool_Ausfall are shared, finishing an
	 * exercise in one workout also counts toward every other workout that uses it.
	 */
	public void updateBadgeStatus() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		//Butt Badge
		boolean beckenliftCompleted = sharedpreferences.getBoolean(ExerciseKeys.beckenliftBoolKey, false);
		boolean kniebeugenCompleted = sharedpreferences.getBoolean(ExerciseKeys.kniebeugenBoolKey, false);
		boolean ausfallCompleted = sharedpreferences.getBoolean(ExerciseKeys.ausfallBoolKey, false);
		boolean sidestepCompleted = sharedpreferences.getBoolean(ExerciseKeys.sidestepBoolKey, false);
		boolean donkeykickCompleted = sharedpreferences.getBoolean(ExerciseKeys.donkeykickBoolKey, false);
		boolean kniebeugenJumpCompleted = sharedpreferences.getBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);

		if (beckenliftCompleted
				&& kniebeugenCompleted
				&& ausfallCompleted
				&& sidestepCompleted
				&& donkeykickCompleted
				&& kniebeugenJumpCompleted){
			editor.putBoolean("Butt", true);
			editor.commit();
		}else{
			editor.putBoolean("Butt", false);
			editor.commit();
		}

		//Endurance Badge
		boolean hampelmannCompleted = sharedpreferences.getBoolean(ExerciseKeys.hampelmannBoolKey, false);
		boolean ausfallCompleted2 = sharedpreferences.getBoolean(ExerciseKeys.ausfallBoolKey, false);
		boolean highkneesCompleted = sharedpreferences.getBoolean(ExerciseKeys.highkneesBoolKey, false);
		boolean bergsteigerJumpCompleted = sharedpreferences.getBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);
		boolean burpeeCompleted = sharedpreferences.getBoolean(ExerciseKeys.burpeeBoolKey, false);
		boolean kniebeugenJumpCompleted2 = sharedpreferences.getBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);

		if (hampelmannCompleted
				&& ausfallCompleted2
				&& highkneesCompleted
				&& bergsteigerJumpCompleted
				&& burpeeCompleted
				&& kniebeugenJumpCompleted2){
			editor.putBoolean("Endurance", true);
			editor.commit();
		}else{
			editor.putBoolean("Endurance", false);
			editor.commit();
		}

		//Legs Badge
		boolean highkneesCompleted2 = sharedpreferences.getBoolean(ExerciseKeys.highkneesBoolKey, false);
		boolean ausfallCompleted3 = sharedpreferences.getBoolean(ExerciseKeys.ausfallBoolKey, false);
		boolean bergsteigerCompleted = sharedpreferences.getBoolean(ExerciseKeys.bergsteigerBoolKey, false);
		boolean wallsitCompleted = sharedpreferences.getBoolean(ExerciseKeys.wallsitBoolKey, false);
		boolean stepupCompleted = sharedpreferences.getBoolean(ExerciseKeys.stepUpBoolKey, false);
		boolean bergsteigerJumpCompleted2 = sharedpreferences.getBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);

		if (highkneesCompleted2
				&& ausfallCompleted3
				&& bergsteigerCompleted
				&& wallsitCompleted
				&& stepupCompleted
				&& bergsteigerJumpCompleted2){
			editor.putBoolean("Legs", true);
			editor.commit();
		}else{
			editor.putBoolean("Legs", false);
			editor.commit();
		}

		//Strength Badge
		boolean burpeeCompleted2 = sharedpreferences.getBoolean(ExerciseKeys.burpeeBoolKey, false);
		boolean ua1Completed = sharedpreferences.getBoolean(ExerciseKeys.ua1BoolKey, false);
		boolean liegestuetzCompleted = sharedpreferences.getBoolean(ExerciseKeys.liegestuetzBoolKey, false);
		boolean seit1Completed = sharedpreferences.getBoolean(ExerciseKeys.seit1BoolKey, false);
		boolean dipsCompleted = sharedpreferences.getBoolean(ExerciseKeys.dipsBoolKey, false);
		boolean liegeDrehungCompleted = sharedpreferences.getBoolean(ExerciseKeys.liegeDrehungBoolKey, false);

		if (burpeeCompleted2
				&& ua1Completed
				&& liegestuetzCompleted
				&& seit1Completed
				&& dipsCompleted
				&& liegeDrehungCompleted){
			editor.putBoolean("Strength", true);
			editor.commit();
		}else{
			editor.putBoolean("Strength", false);
			editor.commit();
		}

		//Belly Badge
		boolean crunchCompleted = sharedpreferences.getBoolean(ExerciseKeys.crunchBoolKey, false);
		boolean ua1Completed2 = sharedpreferences.getBoolean(ExerciseKeys.ua1BoolKey, false);
		boolean seit1Completed2 = sharedpreferences.getBoolean(ExerciseKeys.seit1BoolKey, false);
		boolean bicycleCompleted = sharedpreferences.getBoolean(ExerciseKeys.bicycleBoolKey, false);
		boolean aquamanCompleted = sharedpreferences.getBoolean(ExerciseKeys.aquamanBoolKey, false);
		boolean beinhebenCompleted = sharedpreferences.getBoolean(ExerciseKeys.beinhebenBoolKey, false);
		boolean bergsteigerCompleted2 = sharedpreferences.getBoolean(ExerciseKeys.bergsteigerBoolKey, false);
		boolean russianTwistCompleted = sharedpreferences.getBoolean(ExerciseKeys.russianTwistBoolKey, false);

		if (crunchCompleted
				&& ua1Completed2
				&& seit1Completed2
				&& bicycleCompleted
				&& aquamanCompleted
				&& beinhebenCompleted
				&& bergsteigerCompleted2
				&& russianTwistCompleted){
			editor.putBoolean("Belly", true);
			editor.commit();
		}else{
			editor.putBoolean("Belly", false);
			editor.commit();
		}
	}

	/**
	 * Like setupToolbar, but it also keeps the Toolbar in the toolbar field for later use.
	 */
	protected void setupToolbarView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Advances the numerator that updateProgress shows in the title. resetPreview sets it back to
	 * 1.
	 */
	public void incrementPreview() {
		VorschauExercise.workoutRound++;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// only the timed screens start a countdown-polling thread
		if (timerThread != null)
			timerThread.interrupt();
	}
}
