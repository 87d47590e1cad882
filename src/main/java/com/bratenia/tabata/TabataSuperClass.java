/*
 * Holds what every tabata screen shares: the static roundIndex, soundResId and videoUrl, which
 * outlive single activity instances, plus helpers for sounds, video and recording results.
 * setupExercise has to run first in a screen, since it binds the toolbar and exercise views and
 * fills soundResId and videoUrl, which playStartSound and loadVideo read later. recordWorkout
 * stores a finished workout in SharedPreferences under three kinds of keys and adds an entry
 * through HistoryWriter. onDestroy interrupts any timerThread a subclass has stored.
 */
package com.bratenia.tabata;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryEntry;
import com.bratenia.database.HistoryWriter;
import com.bratenia.exercise.ArmPushUpExercise;
import com.bratenia.exercise.BridgeExercise;
import com.bratenia.exercise.BicycleCrunchExercise;
import com.bratenia.exercise.BurpeeExercise;
import com.bratenia.exercise.CrunchExercise;
import com.bratenia.exercise.Exercise;
import com.bratenia.exercise.HighKneesExercise;
import com.bratenia.exercise.JumpingJackExercise;
import com.bratenia.exercise.LungeExercise;
import com.bratenia.exercise.MountainClimberExercise;
import com.bratenia.exercise.PushUpExercise;
import com.bratenia.exercise.SidePlankExercise;
import com.bratenia.exercise.SquatExercise;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TabataSuperClass extends AppCompatActivity { 
	// superclass that contains methods and variables which are the same for all tabata-activities to avoid redundancy in code

	public static int roundIndex = 0; // if its 0, one tabata-workout starts
	ImageView exerciseImage;
	public TextView exerciseText;
	ProgressDialog loadingDialog;
	VideoView videoView;
	Thread timerThread; // the screen's timer display thread, interrupted when the screen is destroyed
	public static int soundResId = R.raw.uebung_kniebeugen; //standard exercise: squats; is needed for startSound countdown
	/**
	 * Overwritten by setupExercise with the chosen exercise's URL; loadVideo parses whatever is
	 * stored here at that moment.
	 */
	public static String videoUrl = "tEST"; 
	/**
	 * Static and only overwritten for the listed workout indices, so an unlisted index records the
	 * name set by an earlier call, or "Default" if there was none.
	 */
	private static String exerciseName = "Default";

// Load and show the video
public void loadVideo() {

	videoView = (VideoView) findViewById(R.id.videoView);
	videoView.setVisibility(View.VISIBLE);

	loadingDialog = new ProgressDialog(this);
	loadingDialog.setTitle("Video is loading...");
	loadingDialog.setMessage("loading...");
	loadingDialog.setIndeterminate(false);
	loadingDialog.setCancelable(true);
	loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

		// When user hits the button "back" whereas the video is loading... --> allow touches on screen
		@Override
		public void onCancel(DialogInterface dialog) {
			loadingDialog.dismiss();
			
			videoView = (VideoView)findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			exerciseImage.setVisibility(View.VISIBLE);
		}
		
	});
	loadingDialog.show();

	try {

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);

		Uri video = Uri.parse(videoUrl);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(video);

	} catch (Exception e) {
		Log.e("Error", e.getMessage());
		e.printStackTrace();
	}

	videoView.requestFocus();
	// The image and text are hidden only once the video is prepared, so the exercise stays visible
	// under the dialog while loading; when the video ends only the image comes back, not the text.
	videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		// Close the progress bar and play the video
		public void onPrepared(MediaPlayer mp) {
			loadingDialog.dismiss();
			videoView.start();
            
		    exerciseImage.setVisibility(View.GONE);
			exerciseText.setVisibility(View.GONE);

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoView.setVisibility(View.GONE);
			        exerciseImage.setVisibility(View.VISIBLE);
				}
			});
		}
		});
	}

/**
 * Each call creates its own player and frees it in its completion callback, so overlapping bells
 * share no state.
 */
public void playBell() {
	// Play bell sound
	final MediaPlayer soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.klingel);
	soundPlayer.start();
			
	soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				soundPlayer.release();
			}
		});
		
	}

public void setupExercise() {
	
	// findViewById only finds the toolbar after a layout is set, so subclasses must call
	// setContentView before this method.
	setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
	
	exerciseImage = (ImageView)findViewById(R.id.imageView1);
	exerciseText = (TextView)findViewById(R.id.uebungstext);
	// Squat is the fallback: any selectedIndex not listed below, such as 6, keeps this exercise.
	Exercise exerciseObject = new SquatExercise(exerciseImage, exerciseText);
		
	// Workouts 1 to 5 alternate two exercises by round parity, e.g. index 3 gives lunges in round
	// 0 and mountain climbers in round 1; indices 7 to 18 use one exercise for every round.
	switch (ChooseWorkoutTabata.selectedIndex) {

	// workouts with two alternating exercises:
	case 1:
		if (roundIndex % 2 == 0)
			exerciseObject = new SquatExercise(exerciseImage, exerciseText);
		else 
			exerciseObject = new BridgeExercise(exerciseImage, exerciseText);
		break;
	case 2:
		if (roundIndex % 2 == 0)
			exerciseObject = new BicycleCrunchExercise(exerciseImage, exerciseText);
		else
			exerciseObject = new CrunchExercise(exerciseImage, exerciseText);
		break;
	case 3:
		if (roundIndex % 2 == 0)
			exerciseObject = new LungeExercise(exerciseImage, exerciseText);
		else
			exerciseObject = new MountainClimberExercise(exerciseImage, exerciseText);
		break;
	case 4:
		if (roundIndex % 2 == 0)
			exerciseObject = new HighKneesExercise(exerciseImage, exerciseText);
		else
			exerciseObject = new JumpingJackExercise(exerciseImage, exerciseText);
		break;
	case 5:
		if (roundIndex % 2 == 0)
			exerciseObject = new BurpeeExercise(exerciseImage, exerciseText);
		else
			exerciseObject = new PushUpExercise(exerciseImage, exerciseText);
		break;
	// individual workouts:
	case 7:
		exerciseObject = new BicycleCrunchExercise(exerciseImage, exerciseText);
		break;
	case 8:
		exerciseObject = new BurpeeExercise(exerciseImage, exerciseText);
		break;
	case 9:
		exerciseObject = new BridgeExercise(exerciseImage, exerciseText);
		break;
	case 10:
		exerciseObject = new CrunchExercise(exerciseImage, exerciseText);
		break;
	case 11:
		exerciseObject = new ArmPushUpExercise(exerciseImage, exerciseText);
		break;
	case 12:
		exerciseObject = new SidePlankExercise(exerciseImage, exerciseText);
		break;
	case 13:
		exerciseObject = new HighKneesExercise(exerciseImage, exerciseText);
		break;
	case 14:
		exerciseObject = new JumpingJackExercise(exerciseImage, exerciseText);
		break;
	case 15:
		exerciseObject = new LungeExercise(exerciseImage, exerciseText);
		break;
	case 16:
		exerciseObject = new MountainClimberExercise(exerciseImage, exerciseText);
		break;
	case 17:
		exerciseObject = new PushUpExercise(exerciseImage, exerciseText);
		break;
	case 18:
		exerciseObject = new SquatExercise(exerciseImage, exerciseText);
		break;
	}
	
	// playStartSound passes whatever getSoundResId() returns to MediaPlayer.create, so it has to
	// be a raw sound resource.
	soundResId = exerciseObject.getSoundResId();
	// Both values sit in static fields, so they stay set after this activity ends until the next
	// call of setupExercise.
	videoUrl = exerciseObject.getVideoUrl();
}

public void recordWorkout(){
	//records the finished workout into SharedPreferences
	
	SharedPreferences settings = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);
	// Each group of puts below is committed right away, so every counter is written to storage
	// before the next one is read.
	SharedPreferences.Editor editor=settings.edit();
	
	Calendar c = Calendar.getInstance(TimeZone.getDefault());
	
	// Letztes Datum überschreiben:
	String dayMonth = new SimpleDateFormat("ddMM").format(new Date());//to identify if it is the first workout of the day							
	// Parsing drops a leading zero of the day, so the stored number has three or four digits, with
	// the month always in the last two.
	int dayMonthNumber = Integer.parseInt(dayMonth);
	
	editor.putInt("letztesGespeichertesDatum", dayMonthNumber);
	editor.commit();
	
	// DAY_OF_WEEK is one of SUNDAY to SATURDAY, so exactly one branch below adds one to that
	// weekday's counter, starting from 0 when the key is missing.
	int dayOfWeekDate = c.get(Calendar.DAY_OF_WEEK);
	//store the day in which the workout was done in SharedPreferences (for analytics)
	if (dayOfWeekDate==Calendar.SUNDAY) {
		int Workouts_Sonntag = settings.getInt("Workouts_Sonntag", 0);
		editor.putInt("Workouts_Sonntag",Workouts_Sonntag +1);
		editor.commit();
	}
	else if (dayOfWeekDate==Calendar.MONDAY) {
		int Workouts_Montag = settings.getInt("Workouts_Montag", 0);
		editor.putInt("Workouts_Montag",Workouts_Montag +1);
		editor.commit();
	}
	else if (dayOfWeekDate==Calendar.TUESDAY) {
		int Workouts_Dienstag = settings.getInt("Workouts_Dienstag", 0);
		editor.putInt("Workouts_Dienstag",Workouts_Dienstag +1);
		editor.commit();
	}
	else if (dayOfWeekDate==Calendar.WEDNESDAY) {
		int Workouts_Mittwoch = settings.getInt("Workouts_Mittwoch", 0);
		editor.putInt("Workouts_Mittwoch",Workouts_Mittwoch +1);
		editor.commit();
	}
	else if (dayOfWeekDate==Calendar.THURSDAY) {
		int Workouts_Donnerstag = settings.getInt("Workouts_Donnerstag", 0);
		editor.putInt("Workouts_Donnerstag",Workouts_Donnerstag +1);
		editor.commit();
	}
	else if (dayOfWeekDate==Calendar.FRIDAY) {
		int Workouts_Freitag = settings.getInt("Workouts_Freitag", 0);
		editor.putInt("Workouts_Freitag",Workouts_Freitag +1);
		editor.commit();
	}
	else if (dayOfWeekDate==Calendar.SATURDAY) {
		int Workouts_Samstag = settings.getInt("Workouts_Samstag", 0);
		editor.putInt("Workouts_Samstag",Workouts_Samstag +1);
		editor.commit();
	}
	
	//Calendar for workout-calender	
	Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	Date currentDate = new Date();
	calendar.setTime(currentDate);
	
	int year = calendar.get(Calendar.YEAR);
	// Calendar.MONTH counts from 0, hence the +1 to get the usual month number.
	int month = calendar.get(Calendar.MONTH) +1;
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	// date like "1.1.0" --> day = 1, month = 1, year = 0
	String dayString = (day+"."+month+"."+year);
	
	// A missing key reads as 0, so the first workout of a day stores 1.
	int AnzahlTrainings = settings.getInt(dayString, 0);
	editor.putInt(dayString, AnzahlTrainings+1);
	editor.commit();
	//end Calendar for workout-calender
	
	//workout-historie: where the workout is logged to:
	String currentDateString = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

	HistoryWriter db = new HistoryWriter(this);
	
	// Uses the same workout indices as setupExercise, one name per workout; 6 and any other
	// unlisted index leave exerciseName as it was.
	switch (ChooseWorkoutTabata.selectedIndex) {
	case 1: exerciseName = getString(R.string.db_4_butt); break;
	case 2: exerciseName = getString(R.string.db_4_belly); break;
	case 3: exerciseName = getString(R.string.db_4_legs); break;
	case 4: exerciseName = getString(R.string.db_4_endurance); break;
	case 5: exerciseName = getString(R.string.db_4_strength);break;
	case 7: exerciseName = getString(R.string.db_4_bicycle); break;
	case 8: exerciseName = getString(R.string.db_4_burpee); break;
	case 9: exerciseName = getString(R.string.db_4_bridge); break;
	case 10: exerciseName = getString(R.string.db_4_crunch);break;
	case 11: exerciseName = getString(R.string.db_4_forearm); break;
	case 12: exerciseName = getString(R.string.db_4_seit); break;
	case 13: exerciseName = getString(R.string.db_4_highknees); break;
	case 14: exerciseName = getString(R.string.db_4_jumpingjack);break;
	case 15: exerciseName = getString(R.string.db_4_lunge);break;
	case 16: exerciseName = getString(R.string.db_4_mountainclimber);break;
	case 17: exerciseName = getString(R.string.db_4_pushup);break;
	case 18: exerciseName = getString(R.string.db_4_squat);break;
	} 
	
	db.addWorkout(new HistoryEntry(exerciseName, currentDateString));
	
	//end workout-historie
	
	MainActivity.AUSGEFUEHRTES_WORKOUT = "4 Minutes";
}

public void playStartSound() {

	// The static soundResId is passed in, so this depends on setupExercise having run in this or
	// an earlier screen.
	final MediaPlayer soundPlayer = MediaPlayer
			.create(getBaseContext(), soundResId);

	// play sound, when it is prepared:
	soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			soundPlayer.start();
		}
	});
	
	// The player is released after one playback, so every call builds a new one.
	soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			soundPlayer.release();
		}
	});

}
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.training_4);
	}

// create ActionBar to show Button for picture or text
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.exercise_toolbar_with_videobtn_textbtn, menu);
	return true;
}

/**
 * Runs each time the framework prepares the menu and sets both icons back to these defaults,
 * including the text button whose icon Pause toggles.
 */
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
	// set the icons:
	menu.findItem(R.id.video).setIcon(R.drawable.indiv_video_button);
	menu.findItem(R.id.text_in_actionbar).setIcon(R.drawable.indiv_text_button);
	return true;
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// this class itself starts no timer display thread
	if (timerThread != null)
		timerThread.interrupt();
}
	
}
