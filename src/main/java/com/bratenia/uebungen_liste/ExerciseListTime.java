/*
 * Runs a timed exercise screen: it starts optional looping background music chosen by
 * Settings.choosen_music, counts down savedValue seconds with an IntervalActivity, and shows the
 * remaining seconds in one of two text views. A background thread polls the timer every 100 ms and
 * posts display updates to the UI thread. When the count reaches zero the screen finishes and
 * opens the rating screen. The pause button, leaving the activity and loading a video all stop the
 * shared timer, and the matching resume paths start it again. Both exit paths reset the timer and
 * release the media player, then set it to null.
 */
package com.bratenia.uebungen_liste;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class ExerciseListTime extends ZeigeUebung implements View.OnClickListener {
	/**
	 * Reassigned by the polling thread's UI runnable between the two seconds views, so it may
	 * point at either the timer or the timer20 view.
	 */
	TextView timerText;
	/**
	 * Ticks every 1000 ms for savedValue seconds. It is made in onCreate, once initViews has read
	 * the shown exercise's (or slide variant's) savedValue.
	 */
	IntervalActivity timer;
	/**
	 * Owned by this screen: confirmQuit and finishExercise stop, release and clear it.
	 */
	public MediaPlayer mediaPlayer;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Toggles on the timer state. A running timer is stopped together with the music, and the
      // title reads Pause with a play icon. Otherwise both resume and the pause icon returns.
      case R.id.pauseButton:
        ImageView imageView = (ImageView) findViewById(R.id.play_pause_button);
        if (timer.isRunning()) {
          timer.stop();
          if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
          }
          this.getSupportActionBar().setTitle("Pause");
          imageView.setImageResource(R.drawable.four_play);
        } else {
          timer.resume();
          if (mediaPlayer != null) {
            mediaPlayer.start();
          }
          this.getSupportActionBar().setTitle("");
          imageView.setImageResource(R.drawable.four_pause);
        }
        break;
      default:
        break;
    }
  }

  ImageButton pauseButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.individual_exercise);

    // Only values 1 to 4 create a player. Any other value leaves mediaPlayer null, which is why
    // the pause, resume and quit code checks it before use.
    switch (Settings.choosen_music) {
      case 1:
        mediaPlayer = MediaPlayer.create(this, R.raw.music1);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        break;
      case 2:
        mediaPlayer = MediaPlayer.create(this, R.raw.music2);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        break;
      case 3:
        mediaPlayer = MediaPlayer.create(this, R.raw.music3);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        break;
      case 4:
        mediaPlayer = MediaPlayer.create(this, R.raw.stille30s);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        break;

    }

    pauseButton = (ImageButton) findViewById(R.id.pauseButton);
    pauseButton.setOnClickListener(this);

    timerText = (TextView) findViewById(R.id.timer20);
    // The first value shown comes straight from savedValue; the polling thread replaces it within
    // about 100 ms.
    timerText.setText(savedValue + "");
    // Interval of 1000 ms and a total of savedValue seconds in milliseconds, e.g. a savedValue of
    // 30 gives 30000 ms.
    timer = new IntervalActivityImpl(1000L, savedValue * 1000L);
    timer.start();

    // The polling thread is only created if start left the timer running.
    if (timer.isRunning()) {
      timerThread = new Thread() {

        public void run() {
          try {
            while (!isInterrupted()) {
              // Polling every 100 ms keeps the shown second close to the timer, while all view
              // changes are posted to the main thread through runOnUiThread.
              Thread.sleep(100);
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // The remaining milliseconds are cast to int and then divided, truncating: 12400
                  // ms gives 12, 9999 ms gives 9, and anything under 1000 ms gives 0.
                  Integer diff = (int) timer.getRemainingMillis() / 1000;
                  String zeit = diff.toString();
                  // Below ten seconds the count moves from the timer20 view to the timer view and
                  // timer20 is blanked, e.g. 12 is shown in timer20 but 9 in timer.
                  if (diff < 10) {
                    timerText = (TextView) findViewById(R.id.timer);
                    timerText.setText(zeit);
                    timerText = (TextView) findViewById(R.id.timer20);
                    timerText.setText("");
                    // A count of 0 means under one second remains; the screen then finishes into
                    // the rating screen and the bell plays.
                    if (diff <= 0) {
                      finishExercise();
                      playBell();
                    }
                  } else {
                    timerText = (TextView) findViewById(R.id.timer20);
                    timerText.setText(zeit);
                  }
                }
              });
            }
          } catch (InterruptedException e) {
          }
        }
      };
      timerThread.start();
    }
    initViews();
  }


  @Override
  protected void onPause() {
    // Leaving the screen freezes both music and countdown so exercise time does not pass in the
    // background; onResume undoes both.
    super.onPause();

    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
    timer.stop();
  }


  @Override
  public void onResume() {
    super.onResume();
    // Runs after onCreate as well as after each onPause, so resume meets both a freshly started
    // and a stopped timer.
    timer.resume();
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every item is consumed by returning true, including ones this switch ignores.
    switch (item.getItemId()) {
      case android.R.id.home:

        // Home first closes a playing video and shows the exercise image again; only when no video
        // is playing does it ask to quit.
        videoView2 = (VideoView) findViewById(R.id.videoView);
        boolean isVideoPlaying = videoView2.isPlaying();
        if (isVideoPlaying) {
          videoView2 = (VideoView) findViewById(R.id.videoView);
          videoView2.setVisibility(View.GONE);
          imageView.setVisibility(View.VISIBLE);
          videoView2.stopPlayback();
        } else
          confirmQuit();
        break;
      case R.id.video:
        setupVideo();
        break;
      // The text item cycles. A playing video is closed first; otherwise the view swaps between
      // the exercise text and the image, and the icon is set to the other mode's button.
      case R.id.text_in_actionbar:
        videoView2 = (VideoView) findViewById(R.id.videoView);
        imageView = (ImageView) findViewById(R.id.imageView1);
        TextView uebungstext = (TextView) findViewById(R.id.uebungstext);
        boolean isPlaying = videoView2.isPlaying();
        if (isPlaying) {
          videoView2 = (VideoView) findViewById(R.id.videoView);
          videoView2.setVisibility(View.GONE);
          imageView.setVisibility(View.VISIBLE);
          videoView2.stopPlayback();
        } else if (uebungstext.getVisibility() == View.VISIBLE) {
          item.setIcon(R.drawable.indiv_text_button);
          uebungstext.setVisibility(View.GONE);
          imageView.setVisibility(View.VISIBLE);
        } else {
          item.setIcon(R.drawable.indiv_image_button);
          uebungstext.setVisibility(View.VISIBLE);
          imageView.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
    return true;
  }


  @Override
  public void confirmQuit() {
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert.setTitle(
        getString(R.string.quit_workout));
    alert.setMessage(getString(R.string.quit_workout_dialog));
    alert.setPositiveButton(getString(R.string.yes),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            finish();
            Intent intent = new Intent(ExerciseListTime.this,
                ExercisesListActivity.class);
            startActivity(intent);
            timer.reset();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
              mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
              mediaPlayer.release();
            }
            // Clearing the reference makes the null checks in onPause and onResume skip the
            // released player.
            mediaPlayer = null;
          }
        });

    alert.setNegativeButton(getString(R.string.no),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });

    alert.show();
  }


  @Override
  public void onBackPressed() {
    videoView2 = (VideoView) findViewById(R.id.videoView);
    boolean isPlaying = videoView2.isPlaying();
    if (isPlaying) {
      videoView2 = (VideoView) findViewById(R.id.videoView);
      videoView2.setVisibility(View.GONE);
      imageView.setVisibility(View.VISIBLE);
      videoView2.stopPlayback();
    } else {
      confirmQuit();
    }
  }


  /**
   * Called from the polling runnable when the count reaches zero. It closes the screen, resets the
   * timer, releases the music and opens the rating screen.
   */
  private void finishExercise() {
    finish();
    timer.reset();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
    }
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
    mediaPlayer = null;
    Intent intent = new Intent(this, BewerteExerciseFormList.class);
    startActivity(intent);
  }


  @Override
  public void setupVideo() {
    videoView2 = (VideoView) findViewById(R.id.videoView);
    videoView2.setVisibility(View.VISIBLE);
    loadingDialog2 = new ProgressDialog(this);
    loadingDialog2.setTitle("Video is loading...");
    loadingDialog2.setMessage("loading...");
    loadingDialog2.setIndeterminate(false);
    loadingDialog2.setCancelable(true);
    loadingDialog2
        .setOnCancelListener(new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
            loadingDialog2.dismiss();
            videoView2 = (VideoView) findViewById(R.id.videoView);
            videoView2.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
          }
        });
    loadingDialog2.show();

    // The countdown is held while the video loads and is resumed in onPrepared, so load time is
    // not counted as exercise time.
    if (timer.isRunning()) {
      timer.stop();
    }

    // Failures from parsing videoUrl or setting the URI are logged, and the rest of the setup
    // still runs.
    try {
      MediaController mc = new MediaController(this);
      mc.setAnchorView(videoView2);
      Uri video = Uri.parse(videoUrl);
      videoView2.setMediaController(mc);
      videoView2.setVideoURI(video);
    } catch (Exception e) {
      Log.e("Error", e.getMessage());
      e.printStackTrace();
    }

    videoView2.requestFocus();
    videoView2
        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

          // Once prepared, the dialog closes, playback starts and the timer resumes, so the
          // countdown runs during the video; the image and exercise text are hidden.
          public void onPrepared(MediaPlayer mp) {
            loadingDialog2.dismiss();
            videoView2.start();
            timer.resume();

            imageView.setVisibility(View.GONE);
            exerciseText7.setVisibility(View.GONE);

            // When the video ends the image comes back, while the exercise text stays hidden.
            videoView2
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                  @Override
                  public void onCompletion(MediaPlayer mp) {

                    videoView2.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                  }
                });
          }
        });
  }

}
