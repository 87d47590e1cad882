package com.bratenia.seven_minutes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

/**
 * Rest screen between exercises. The end of the rest track finishes it and starts the next
 * activity.
 */
public class EasyPause extends TrainingActivity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener {
	ImageButton pauseButton;
	TextView timerText;

	private MediaPlayer mediaPlayer;
	
	private String storagePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();


	/**
	 * Same truncation as the exercise timer: a remaining time starting at 21000 shows 20 first.
	 */
	IntervalActivity countdown = new IntervalActivityImpl(1000, 21000);

	public void startPauseMusic() {

		// The completion listener on this track, not the countdown, ends the rest phase.
		mediaPlayer = MediaPlayer.create(this, R.raw.pause20);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.start();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public void showQuitDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.quit_workout));

		alertDialogBuilder
				.setMessage(getString(R.string.quit_workout_dialog))
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							// finish() does not return early, so the main screen is still started
							// after it.
							public void onClick(DialogInterface dialog, int id) {
								// ja, in die Hauptactivity wechseln

								resetExerciseNumber();
								finish();
								Intent myintent = new Intent(EasyPause.this,
										MainActivity.class);
								startActivity(myintent);
							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// nein, Dialog schliessen
								return;
							}
						});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
	
	/**
	 * Shows the video over the image. While it loads, the countdown and music are held. Both
	 * resume on prepare or when loading is cancelled.
	 */
	@Override
	public void playVideo(){
		
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);
		exerciseText = (TextView) findViewById(R.id.uebungstext);
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Video is loading...");
		loadingDialog.setMessage("loading..."); 
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(true);
		
		// Wenn im Dialog Fenster abgebrochen wird
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
	         public void onCancel(DialogInterface dialog) {
				// Dialog Fenster schliessen
				loadingDialog.dismiss();

				// Dann das VideoView wieder ausschalten
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				
				// Und den Timer und die Musik wieder starten 
				countdown.resume();
				mediaPlayer.start();

			}
		});
		
		loadingDialog.show();
		
		// Wenn der Timer gerade am laufen ist
		if(countdown.isRunning()){
			// Dann stoppe die Musik und das Interval
			countdown.stop();
			// mediaPlayer is null once the rest track has finished, so it is checked before
			// pausing.
			if(mediaPlayer != null && mediaPlayer.isPlaying())
					mediaPlayer.pause();
		}
		try{
			// Content Provider fuer den Videopfad, ist ein Media Controller
			MediaController mc = new MediaController(this);
			mc.setAnchorView(videoView);
			Uri video = Uri.parse(videoUrl);

			
			videoView.setMediaController(mc);
			videoView.setVideoURI(video);
			
			
		} catch (Exception e){
			Log.e("Error", e.getMessage());
			e.printStackTrace();
			
		}
		videoView.requestFocus();
		
		// Timer and music resume only once the stream is ready.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer mp){
				// Das Bild vom VideoPlayer wird gestartet
				loadingDialog.dismiss();
				videoView.start();
				// Und den Timer und die Musik wieder starten 
				countdown.resume();
				mediaPlayer.start();
				getSupportActionBar().setTitle(getString(R.string.erholungsphase));
				imageView.setVisibility(View.GONE);
				exerciseText.setVisibility(View.GONE);
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp){
						// Wenn das Video fertig ist, soll es wieder ausgeblendet und das Bild eingeblendet werden
						videoView.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
					
				});
								
			}
			
		});
		
	}
	
	// Wenn die Zurück Taste gedrückt wird
	@Override
	public void onBackPressed() {
		
		// wenn das Video gerade läuft
		videoView = (VideoView) findViewById(R.id.videoView);
		// A running video is closed first. Only a back press with no video playing offers to quit.
		if(videoView.isPlaying()){
			// Das Video mache unsichtbar und das Bild sichtbar
			videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			videoView.stopPlayback();		
		}
		// Wenn das Video nicht läuft, dann das Quitdialog
		else{
			showQuitDialog();			
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pauseButton:
			// Pause Button wurde gedrueckt

			ImageView playpause = (ImageView) findViewById(R.id.play_pause_button);

			// Pause and resume follow the countdown's state rather than the music's.
			if (countdown.isRunning()) {
				countdown.stop();
				if (mediaPlayer != null && mediaPlayer.isPlaying())
					mediaPlayer.pause();

				playpause.setImageResource(R.drawable.four_play);

				getSupportActionBar().setTitle("Pause");

			} else {
				// Set the image to the pause (play) icon
				playpause.setImageResource(R.drawable.four_pause);
				countdown.resume();
				mediaPlayer.start();
				// Over ride action bar with a text string
				getSupportActionBar().setTitle(getString(R.string.erholungsphase) + " " + getExerciseNumber() + "/12");

			}

		}
	}

	// Wenn die Musik zu ende ist
	@Override
	public void onCompletion(MediaPlayer mp) {

		if (mediaPlayer != null) {
			// Nulling the player after release makes onPause and onResume skip it.
			mediaPlayer.release();
		}
		mediaPlayer = null;

		finish();
		
		// finish() does not stop this method, so the next activity is still started.
		startNextActivity();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.training);
		loadExercise();
		playExerciseSound();

		pauseButton = (ImageButton) findViewById(R.id.pauseButton);
		// Listen for clicks on the pause button
		pauseButton.setOnClickListener(this);

		startPauseMusic();

		timerText = (TextView) findViewById(R.id.timer20);
		// Shown until the display thread's first update.
		timerText.setText("20");
		countdown.start();

		// ruft den thread auf, der den Timer aktualisiert
		timerThread = new Thread() {
			// Polls every 100 ms and writes the display on the UI thread, since views may only be
			// changed there.
			public void run() {
				try {
					while (!isInterrupted()) {
						Thread.sleep(100);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// The cast applies before the division, so 15500 ms becomes 15.
								// Digits always go to R.id.timer here, with no under-ten switch.
								Integer time = (int) countdown
										.getRemainingMillis() / 1000;
								String zeit = time.toString();
								
								timerText = (TextView) findViewById(R.id.timer);
								timerText.setText(zeit);
								timerText = (TextView) findViewById(R.id.timer20);
								timerText.setText("");
								


							}
						});

					}
				} catch (InterruptedException e) {

				}

			}
		};

		// The display thread is only started if the countdown is running right after start().
		if (countdown.isRunning()) {
			timerThread.start();
		}

		setRestPhaseTitle();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including unknown ones, ends with true.
		switch (item.getItemId()) {
		case R.id.video:
			playVideo();
			break;
		case R.id.text_in_actionbar:
			
			videoView = (VideoView) findViewById(R.id.videoView);
			imageView = (ImageView) findViewById(R.id.imageView1);
			
			TextView uebungstext = (TextView) findViewById(R.id.uebungstext);

			// Wenn das VideoView gerade am laufen ist, wird es ausgestellt und das Bild eingeblendet
			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView.stopPlayback();

			} else {
				// Je nachdem, ob der Text gerade sichtbar ist, wird der Text aus bzw. eingeblendet
				if (uebungstext.getVisibility() == View.VISIBLE) {
					// Icon and visibility are swapped together, so each tap alternates between
					// image and text.
					item.setIcon(R.drawable.indiv_text_button);
					uebungstext.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				} else {
					item.setIcon(R.drawable.indiv_image_button);
					uebungstext.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
				}
			}
			break;
		
		case android.R.id.home:
			// wenn das VideoView gerade am laufen ist
			videoView = (VideoView) findViewById(R.id.videoView);
			if(videoView.isPlaying()){
				// Dann stoppe es
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
				
			}
			else{
				// Wenn nicht, dann frage, ob man die Übungseinheit beenden möchte/
				showQuitDialog();
			}
			break;
		default:
			break;
		}

		return true;
	}

	// When the activity is paused
	@Override
	protected void onPause() {
		super.onPause();
		// The player is checked for null because it is released when the track ends.
		if(mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.pause();
		countdown.stop();

	}

	// When the activity starts or resumes again
	@Override
	public void onResume() {

		super.onResume();

		// onResume also runs right after onCreate, so resume is called on a countdown that has
		// just been started.
		countdown.resume();

		if(mediaPlayer != null)
			mediaPlayer.start();

	}

}
