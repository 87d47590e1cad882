/*
 * These are the shared parts of one exercise's difficulty pages. A subclass inflates the slider
 * layout, wires the done button to onClick and calls setupExercise, which picks the exercise model
 * for the selected exercise and variant and loads its stored seconds and tested flag from shared
 * preferences. If the variant has been tested, the done button opens the exercise list for the
 * page's mode. Otherwise it plays a chain of spoken prompts and shows a dialog that leads to the
 * matching test list. Toolbar items stream the exercise video, swap between image and text, or
 * return to the exercise list.
 */
package com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.exercise.ArmPushUp2Exercise;
import com.bratenia.exercise.ArmPushUp3Exercise;
import com.bratenia.exercise.ArmPushUpExercise;
import com.bratenia.exercise.Bridge2Exercise;
import com.bratenia.exercise.BridgeExercise;
import com.bratenia.exercise.Exercise;
import com.bratenia.exercise.SidePlank2Exercise;
import com.bratenia.exercise.SidePlank3Exercise;
import com.bratenia.exercise.SidePlankExercise;
import com.bratenia.personal_coach.ExerciseKeys;
import com.bratenia.uebungen_liste.ExerciseListRepetition;
import com.bratenia.uebungen_liste.ExerciseListTime;
import com.bratenia.uebungen_liste.ExercisesListActivity;
import com.bratenia.uebungen_liste.TestListRepetition;
import com.bratenia.uebungen_liste.TestListTime;

public class ExerciseSlideFragment extends Fragment implements View.OnClickListener {

    /**
     * Mode and tested flag belong to each page, since the pager also creates the neighbour pages;
     * seconds is shared, so each setupExercise call overwrites it.
     */
    public boolean repetitionMode;
    public static long seconds;
    public boolean hasBeenDone;
    /**
     * The subclasses' onClick writes 1, 2 or 3 here after the base handling. It stays 0 until some
     * page's done button is clicked.
     */
    public static int variantIndex = 0;
    View rootView;
    ImageView imageView;
    TextView exerciseText;
    TextView repetitionsText;
    ProgressDialog loadingDialog;
    /**
     * playVideo sets this from the current model each time it runs. Because it is static, it holds
     * the URL of whichever page last played a video.
     */
    public static String videoUrl;
    VideoView videoView;
    /**
     * This holds the prompt player currently in use. Each step of the sound chain replaces it and
     * sets it to null on completion. The dialog's OK button and the Up item stop it if it is still
     * playing.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onClick(View view) {
        // Only the done button is handled. repetitionMode picks the list type, and hasBeenDone
        // picks between that list and the never-done path. For example, a time-based variant whose
        // tested flag is false plays the prompts and shows the dialog. Each branch finishes this
        // activity before starting the next, so the slider screen is not kept on the back stack.
        switch (view.getId()) {
            case R.id.repetition_done:
                if (repetitionMode) {
                    if (hasBeenDone) {
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), ExerciseListRepetition.class));
                    } else {
                        showNeverDoneDialog();
                    }
                } else {
                    if (hasBeenDone) {
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), ExerciseListTime.class));
                    } else {
                        showNeverDoneDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * This starts the spoken prompt chain and shows the dialog at the same time.
     * setCancelable(false) blocks both back and outside taps, so OK is the only way out.
     */
    private void showNeverDoneDialog() {
        playNeverDoneSound();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
        alertDialogBuilder.setMessage(R.string.never_done_this_exercise);
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The prompt chain may still be running. The null check matters because the field
                // is null once the last prompt has completed.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                }
                // In both modes this activity is closed and replaced by the test list,
                // TestListRepetition or TestListTime, chosen by this page's repetitionMode.
                getActivity().finish();
                if (repetitionMode) {
                    Intent intent2 = new Intent(getActivity(), TestListRepetition.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(getActivity(), TestListTime.class);
                    startActivity(intent2);
                }

            }
        });
        alertDialogBuilder.show();
    }

    /**
     * This only inflates the layout. It adds no button listener, no setupExercise call and no
     * options menu, so the subclasses replace this method instead of calling it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inidiv_uebung_slider, container, false);
        Log.i("Click", "Oben");
        return rootView;
    }

    /**
     * exerciseModel must already be set by setupExercise, because its URL is streamed into the
     * layout's VideoView. A progress dialog covers the wait until the player is prepared.
     */
    public void playVideo() {
        videoUrl = exerciseModel.getVideoUrl();
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setTitle("Video is loading...");
        loadingDialog.setMessage("loading...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(true);
        // Cancelling the wait with back hides the video view and brings the image back.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();
                videoView = (VideoView) rootView.findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        });
        loadingDialog.show();
        // Failures while building the controller or parsing the URI are only logged. The method
        // then goes on to request focus and register the prepared listener.
        try {
            MediaController mediaController = new MediaController(getActivity());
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
            // Close the progress bar and play the video
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();

                videoView.start();
                imageView.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);
                // On completion the video is hidden and only the image is restored. The exercise
                // text hidden above stays gone until the text toggle shows it again.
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

    /**
     * This stays null until setupExercise matches a case. Both playVideo and the repetitionMode
     * assignment read it, so setupExercise must run before a video is requested.
     */
    Exercise exerciseModel = null;

    /**
     * variant is 1, 2 or 3 for easy, medium or hard. Missing preference keys give 0 seconds
     * and a false tested flag.
     */
    public void setupExercise(int variant, View v) {
        // The views are looked up in v, the page's own inflated root, so each page fills its own
        // image, text and repetitions views.
        imageView = (ImageView) v.findViewById(R.id.imageView1);
        exerciseText = (TextView) v.findViewById(R.id.uebungstext);
        repetitionsText = (TextView) v.findViewById(R.id.repetitions);
        // This keeps the screen on for the whole activity window, not just for this page.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Values come from the app's private preference file named by MainActivity.sharedPrefName.
        // Seconds are read as an int and shown as the number, a space and the seconds string; a
        // stored 45, for example, is shown as 45 followed by that string.
        SharedPreferences savedValues = getActivity().getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);
        // Only exercises 2, 7 and 8 are handled, and exercise 2 has no variant 3. For any other
        // case exerciseModel keeps its previous value, which is null on the first call, and
        // isRepetitionBased below then throws.
        switch (ExercisesListActivity.selectedExercise) {
            // As an example, exercise 2 with variant 2 builds Bridge2Exercise and reads
            // exerciseBeckenlift2 for seconds and beckenlift2BoolKey for the tested flag.
            case 2:
                if (variant == 1) {
                    exerciseModel = new BridgeExercise(imageView, exerciseText);
                    seconds = savedValues.getInt(ExerciseKeys.exerciseBeckenlift, 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.beckenliftBoolKey, false);
                } else if (variant == 2) {
                    exerciseModel = new Bridge2Exercise(imageView, exerciseText);
                    seconds = savedValues.getInt(ExerciseKeys.exerciseBeckenlift2, 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.beckenlift2BoolKey, false);
                }
                break;
            case 7:
                if (variant == 1) {
                    exerciseModel = new ArmPushUpExercise(imageView, exerciseText);
                    // For this exercise the seconds keys are written as plain strings here, while
                    // the tested flags come from ExerciseKeys.
                    seconds = savedValues.getInt("UA", 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.ua1BoolKey, false);
                } else if (variant == 2) {
                    exerciseModel = new ArmPushUp2Exercise(imageView, exerciseText);
                    seconds = savedValues.getInt("UA2", 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.ua2BoolKey, false);
                } else if (variant == 3) {
                    exerciseModel = new ArmPushUp3Exercise(imageView, exerciseText);
                    seconds = savedValues.getInt("UA3", 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.ua3BoolKey, false);
                }
                break;
            case 8:
                if (variant == 1) {
                    exerciseModel = new SidePlankExercise(imageView, exerciseText);
                    seconds = savedValues.getInt("Seit", 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.seit1BoolKey, false);
                } else if (variant == 2) {
                    exerciseModel = new SidePlank2Exercise(imageView, exerciseText);
                    seconds = savedValues.getInt(ExerciseKeys.exerciseSeit2, 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.seit2BoolKey, false);
                } else if (variant == 3) {
                    exerciseModel = new SidePlank3Exercise(imageView, exerciseText);
                    seconds = savedValues.getInt(ExerciseKeys.exerciseSeit3, 0);
                    repetitionsText.setText(seconds + " " + getString(R.string.seconds));
                    hasBeenDone = savedValues.getBoolean(ExerciseKeys.seit3BoolKey, false);
                }
                break;
        }
        // Repetition-based exercises run in repetition mode. This decides which list the done button
        // and the dialog open.
        repetitionMode = exerciseModel.isRepetitionBased();
    }

    /**
     * Plays the "never done" prompt, then chains to the repetition or time prompt of this page's
     * repetitionMode.
     */
    public void playNeverDoneSound() {
        // Each prompt in the chain is a fresh player built from a raw resource and stored in the
        // mediaPlayer field. The listeners below read that field rather than their mp argument.
        mediaPlayer = MediaPlayer.create(this.getActivity(), R.raw.never_done_this_exercise);
        //установка слушателей
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released and the field cleared before the next prompt starts,
                // because the next method stores its own player in the same field.
                mediaPlayer.release();
                mediaPlayer = null;
                if (repetitionMode) {
                    playRepetitionSound();
                } else {
                    playTimeSound();
                }
            }
        });
    }

    /**
     * This is the last step of the chain for time-based exercises. It plays the timing prompt and,
     * on completion, releases the player and clears the field.
     */
    public void playTimeSound() {

        mediaPlayer = MediaPlayer.create(this.getActivity(), R.raw.test_exercise_time);
        //установка слушателей
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    /**
     * This is the counterpart of playTimeSound for repetition-based exercises. It plays the
     * repetition prompt and also ends the chain by releasing the player and clearing the field.
     */
    public void playRepetitionSound() {
        mediaPlayer = MediaPlayer.create(this.getActivity(), R.raw.test_exercise_repetition);
        //установка слушателей
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                // If a video is playing, Up stops it, hides it and shows the image, and the user
                // stays on this page. The screen is left only when Up is pressed while no video
                // plays.
                videoView = (VideoView) rootView.findViewById(R.id.videoView);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) rootView.findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                    break;
                } else {
                    // Leaving works like the activity's onBackPressed: it finishes, stops any
                    // prompt still sounding, and then opens the exercise list.
                    getActivity().finish();
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    startActivity(new Intent(getActivity(), ExercisesListActivity.class));
                }
                break;
            case R.id.video:
                playVideo();
                break;
            // The toggle first stops a playing video. Otherwise it swaps text and image and sets
            // the icon for the view a next tap would bring: showing the image sets the text icon,
            // and showing the text sets the image icon.
            case R.id.text_in_actionbar:
                videoView = (VideoView) rootView.findViewById(R.id.videoView);
                imageView = (ImageView) rootView.findViewById(R.id.imageView1);
                // This local variable shadows the exerciseText field and is looked up fresh from
                // the root view.
                TextView exerciseText = (TextView) rootView.findViewById(R.id.uebungstext);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) rootView.findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                    break;
                } else if (exerciseText.getVisibility() == View.VISIBLE) {
                    item.setIcon(R.drawable.indiv_text_button);
                    exerciseText.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                } else {
                    item.setIcon(R.drawable.indiv_image_button);
                    exerciseText.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                    break;

                }
            default:
                break;

        }
        // The method returns true for every item, including those that reach the default case, so
        // each selection counts as handled.
        return true;
    }

    /**
     * Both icons are reset to their defaults each time the menu is prepared, so an icon set by the
     * text toggle reverts to the text icon at the next preparation.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.video).setIcon(R.drawable.indiv_video_button);
        menu.findItem(R.id.text_in_actionbar).setIcon(R.drawable.indiv_text_button);
    }
}
