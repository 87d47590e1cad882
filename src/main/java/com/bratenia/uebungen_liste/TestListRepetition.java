/*
 * Lets the user enter the number of repetitions done for an exercise in a repetition test. It
 * plays looping background music picked by Settings.choosen_music, pausing and resuming it with
 * the activity. The confirm button accepts a whole count from 1 to 200, passes it to saveResult2
 * and opens the exercise screen. Quitting through home or back asks for confirmation and goes back
 * to the exercise list. Both ways out stop and release the player and clear the reference.
 */
package com.bratenia.uebungen_liste;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;

public class TestListRepetition extends ZeigeUebung implements View.OnClickListener {
	/**
	 * Null when choosen_music is outside 1 to 4 and after release; every use checks for null.
	 */
	public MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_test_repetition);

    ImageButton confirmButton =
        (ImageButton) findViewById(R.id.confirm_button);
    confirmButton.setOnClickListener(confirmListener);

    initViews();
		// Values other than 1 to 4 create no player.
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

	}

  @Override
  protected void onPause() {
    // Only the music is paused here; this screen has no timer.
    super.onPause();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }


  /**
   * As a field initializer it is built with the object, but findViewById only runs at click time,
   * after the layout is set.
   */
  View.OnClickListener confirmListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      EditText editText1 = (EditText) findViewById(R.id.repetition_input);
      String wdhString = editText1.getText().toString();

      // Length is checked before parsing, so at most three characters reach Integer.valueOf; e.g.
      // 1000 is refused here without parsing.
      if (wdhString.isEmpty() || wdhString.length() >= 4) {
        Toast.makeText(getApplicationContext(),
            getString(R.string.insert_number), Toast.LENGTH_SHORT).show();
        editText1.getText().clear();
      } else {
        int wdh = Integer.valueOf(editText1.getText().toString());

        // Range 1 to 200: 250 and 0 pass the length check but are refused here, as is -5.
        if (wdh <= 0 || wdh >= 201) {
          Toast.makeText(getApplicationContext(),
              getString(R.string.insert_number), Toast.LENGTH_SHORT).show();
          editText1.getText().clear();
        } else {
          // Released because the finished screen does not play it again; the cleared field makes
          // the following onPause skip it.
          if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
          }
          if (mediaPlayer != null) {
            mediaPlayer.release();
          }
          mediaPlayer = null;
          saveResult2(wdh);
          finish();
          // Opens the exercise screen as a new activity, since this screen has just been finished.
          Intent intent = new Intent(TestListRepetition.this, ZeigeUebung.class);
          startActivity(intent);
        }
      }
    }
  };

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:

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
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
              mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
              mediaPlayer.release();
            }
            mediaPlayer = null;
            finish();
            Intent intent = new Intent(TestListRepetition.this,
                ExercisesListActivity.class);
            startActivity(intent);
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

}
