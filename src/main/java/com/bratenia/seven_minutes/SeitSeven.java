/*
 * Runs one timed side of an exercise: background music plays, a countdown is shown in two text
 * views, and the end of the music track decides what comes next. The static roundCount lets the
 * screen restart itself for a second side. After the first track a switch sound plays and a new
 * SeitSeven starts; after the second, the exercise counter advances and either the finished screen
 * or a difficulty-specific pause screen follows. The countdown and the music are held together by
 * the pause button, while a video loads and in onPause, and resume together. Up and Back close a
 * playing video first; otherwise they ask before quitting.
 */
package com.bratenia.seven_minutes;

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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class SeitSeven extends TrainingActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener{
    /**
     * Counts music tracks for the current exercise: 1 during the first side, 2 during the second.
     * It is static so the value survives the finish-and-restart between sides. It goes back to 1
     * after the second side and when the user quits.
     */
    private static int roundCount = 1;

    /**
     * Null when no track matched the music setting or after the track has completed. Callers check
     * for null before pausing or starting it.
     */
    public MediaPlayer mediaPlayer;

    ImageButton pauseButton;

    TextView timerText;

    /**
     * Shared countdown: started in onCreate, stopped and resumed by the pause button, by video
     * loading and by the lifecycle callbacks, and polled by the timer thread.
     */
    IntervalActivity countDownTimer = new IntervalActivityImpl(1000, 16000);

   /**
    * Picks one of four tracks by Settings.choosen_music and registers this activity for its
    * completion. Any other value leaves mediaPlayer null, so onCompletion never fires and the
    * screen does not advance on its own. The keep-screen-on flag is added in every case.
    */
   public void startMusic() {
       switch (Settings.choosen_music) {
           case 1: mediaPlayer = MediaPlayer.create(this, R.raw.s15);
               mediaPlayer.setOnCompletionListener(this);
               mediaPlayer.start();
               break;
           case 2: mediaPlayer = MediaPlayer.create(this, R.raw.music2s15);
               mediaPlayer.setOnCompletionListener(this);
               mediaPlayer.start();
               break;
           case 3: mediaPlayer = MediaPlayer.create(this, R.raw.music3s15);
               mediaPlayer.setOnCompletionListener(this);
               mediaPlayer.start();
               break;
           case 4: mediaPlayer = MediaPlayer.create(this, R.raw.stille15s);
               mediaPlayer.setOnCompletionListener(this);
               mediaPlayer.start();
               break;

       }
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training);
        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
        // The music starts before the exercise loads and before the countdown, so track and timer
        // begin at nearly the same moment. The text reads 15 until the first poll replaces it.
        startMusic();
        loadExercise();
        timerText = (TextView) findViewById(R.id.timer20);
        timerText.setText("15");
        countDownTimer.start();
        if (countDownTimer.isRunning()) {

            // Polls the countdown every 100 ms and posts the display update to the UI thread,
            // since views may only be touched there. An interrupt, including one during sleep,
            // raises InterruptedException and ends the loop.
            timerThread = new Thread() {
                          @Override
                          public void run() {

                              try {
                                  while (!this.isInterrupted()) {

                                          Thread.sleep(100);
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  // Whole seconds, truncated. Example: 9999 ms shows 9
                                                  // in the timer view and clears timer20; 10000 ms
                                                  // shows 10 in timer20 and leaves the timer view as
                                                  // it was.
                                                  Integer zahl = (int) countDownTimer.getRemainingMillis() / 1000;
                                                  String text = zahl.toString();
                                                  if (zahl < 10) {
                                                      timerText = (TextView) findViewById(R.id.timer);
                                                      timerText.setText(text);
                                                      timerText = (TextView) findViewById(R.id.timer20);
                                                      timerText.setText("");
                                                  } else {
                                                      timerText = (TextView) findViewById(R.id.timer20);
                                                      timerText.setText(text);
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
        setCountTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // While a video plays, Up only closes the video. Otherwise it shows the quit dialog.
                videoView = (VideoView) findViewById(R.id.videoView);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else {
                    showQuitDialog();
                }
                break;
            case R.id.video:
                playVideo();
                break;
            // Switches between the exercise text and the image and swaps the icon to show the
            // other mode. While a video plays, the tap only closes the video.
            case R.id.text_in_actionbar:
                videoView = (VideoView) findViewById(R.id.videoView);
                imageView = (ImageView) findViewById(R.id.imageView1);
                TextView textView = (TextView) findViewById(R.id.uebungstext);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else {
                    if (textView.getVisibility() == View.VISIBLE) {
                        item.setIcon(R.drawable.indiv_text_button);
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        item.setIcon(R.drawable.indiv_image_button);
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }
                }
                break;

        }
        return true;
    }

    /**
     * Yes clears the exercise counter and roundCount before returning to MainActivity, so the next
     * workout starts at its first exercise and first side. No only closes the dialog.
     */
    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.quit_workout));
        builder.setMessage(getString(R.string.quit_workout_dialog));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetExerciseNumber();
                roundCount = 1;
                finish();
                Intent intent = new Intent(SeitSeven.this, MainActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void playVideo() {
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);
        exerciseText = (TextView) findViewById(R.id.uebungstext);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Video is loading...");
        loadingDialog.setMessage("loading...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                loadingDialog.dismiss();
                videoView = (VideoView) findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                countDownTimer.resume();
                if (mediaPlayer != null)
                    mediaPlayer.start();
            }
        });
        loadingDialog.show();

        // Only a running countdown is stopped, and the music is paused only if it is playing, so
        // nothing changes when the user had already paused.
        if (countDownTimer.isRunning()) {
            countDownTimer.stop();
            if (mediaPlayer != null) {
                if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                }
            }
        }
        // Failures while building or setting the URI are logged and the method continues with the
        // listener setup.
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
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
                countDownTimer.resume();
                if (mediaPlayer != null)
                    mediaPlayer.start();
                // Restores the title that the pause button may have replaced with Pause, for
                // example 3/12 when getExerciseNumber returns 3.
                getSupportActionBar().setTitle(getExerciseNumber() + "/12");
                imageView.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        videoView = (VideoView) findViewById(R.id.videoView);
        if (videoView.isPlaying()) {
            videoView = (VideoView) findViewById(R.id.videoView);
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
        } else {
            showQuitDialog();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pauseButton:
                ImageView playButton = (ImageView) findViewById(R.id.play_pause_button);
                if (countDownTimer.isRunning()) {
                    countDownTimer.stop();
                    if (mediaPlayer != null) {
                        if(mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                    getSupportActionBar().setTitle("Pause");
                    playButton.setImageResource(R.drawable.four_play);
                } else {
                    playButton.setImageResource(R.drawable.four_pause);
                    countDownTimer.resume();
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                    getSupportActionBar().setTitle(getExerciseNumber() + "/12");
                }
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;

        roundCount++;
        // After the first side, play the switch sound and restart for the other side
        if (roundCount == 2) {
            // The switch sound releases itself when it finishes, and then this screen is replaced
            // by a fresh SeitSeven. roundCount stays 2 because it is static, so when that
            // instance's track ends it becomes 3 and takes the else branch.
            MediaPlayer switchPlayer = MediaPlayer.create(this, R.raw.wechsel);
            switchPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    finish();
                    Intent intent = new Intent(SeitSeven.this, SeitSeven.class);
                    startActivity(intent);
                }
            });
            switchPlayer.start();

        } else {

            // The second side is done: roundCount returns to 1 for the next exercise, and the
            // exercise counter advances.
            playBellSound();
            roundCount = 1;
            advanceExercise(0);
            // 13 means the counter has moved past the twelfth exercise, matching the /12 in the
            // title. Stats are saved and the counter is reset before the finished screen starts.
            if (getExerciseNumber() == 13) {
                saveWorkoutStats();
                resetExerciseNumber();
                finish();
                startActivity(new Intent(this, WorkoutFinishedScreen.class));
            } else {
                finish();
                // The pause screen follows the stored difficulty 1, 2 or 3. With any other value,
                // including the initial 0, this screen finishes and nothing new starts.
                switch (MenuChooseDifficultySeven.selectedDifficulty) {
                    case 1: startActivity(new Intent(this, EasyPause.class));
                        break;
                    case 2: startActivity(new Intent(this, MedPause.class));
                        break;
                    case 3: startActivity(new Intent(this, HardPause.class));
                        break;
                }
            }
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        countDownTimer.stop();
    }
    @Override
    public void onResume() {
        super.onResume();
        countDownTimer.resume();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
