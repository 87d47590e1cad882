/*
 * Displays one exercise picked from a numbered list, with its picture, description text, an
 * optional streamed video and the user's stored result, and sends the user onward when they
 * confirm. onCreate calls initViews, which maps ExercisesListActivity.selectedExercise (and, for
 * three entries, ExerciseSlideFragment.variantIndex) to an Exercise object and to preference keys.
 * initViews then fills the public static fields isRepetitionBased, hasBeenDone, savedValue and
 * videoUrl, which the rest of the class reads. setupVideo streams videoUrl into the VideoView, and
 * the back key, the toolbar home item and the text item each stop a playing video before doing
 * anything else. The done button and the "never done" dialog choose a repetition-based or
 * time-based list from isRepetitionBased and hasBeenDone, while saveResult2 writes a result and a
 * done flag back under keys chosen by the same selection.
 */
package com.bratenia.uebungen_liste;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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
import com.bratenia.exercise.AquamanExercise;
import com.bratenia.exercise.ArmPushUp2Exercise;
import com.bratenia.exercise.ArmPushUp3Exercise;
import com.bratenia.exercise.ArmPushUpExercise;
import com.bratenia.exercise.Bridge2Exercise;
import com.bratenia.exercise.BridgeExercise;
import com.bratenia.exercise.BurpeeExercise;
import com.bratenia.exercise.BicycleCrunchExercise;
import com.bratenia.exercise.CrunchExercise;
import com.bratenia.exercise.DipsExercise;
import com.bratenia.exercise.DonkeyKickExercise;
import com.bratenia.exercise.Exercise;
import com.bratenia.exercise.FemaleLieExercise;
import com.bratenia.exercise.JumpingJackExercise;
import com.bratenia.exercise.HighKneesExercise;
import com.bratenia.exercise.LungeExercise;
import com.bratenia.exercise.SquatExercise;
import com.bratenia.exercise.SquatJumpExercise;
import com.bratenia.exercise.PushUpExercise;
import com.bratenia.exercise.PushUpRotationExercise;
import com.bratenia.exercise.RussianTwistExercise;
import com.bratenia.exercise.SidePlankExercise;
import com.bratenia.exercise.SidePlank2Exercise;
import com.bratenia.exercise.SidePlank3Exercise;
import com.bratenia.exercise.SideStepExercise;
import com.bratenia.exercise.SitUpExercise;
import com.bratenia.exercise.StepUpExercise;
import com.bratenia.exercise.WallSitExercise;
import com.bratenia.exercise.LegRaiseExercise;
import com.bratenia.exercise.LegScissorExercise;
import com.bratenia.exercise.MountainClimberExercise;
import com.bratenia.exercise.JumpingMountainClimberExercise;
import com.bratenia.personal_coach.ExerciseKeys;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ExerciseSlideFragment;

/**
 * The key constants used below (the names ending in BoolKey and the ones starting with exercise),
 * and testPlayer, playNeverDone and setupToolbarView, are not declared here and reach this class
 * through ExerciseKeys; setupVideo and playBell override methods from that chain.
 */
public class ZeigeUebung extends ExerciseKeys implements View.OnClickListener {

    /**
     * imageView and exerciseText7 are passed into each Exercise constructor in initViews, and the
     * handlers below swap their visibility with each other and with the video.
     */
    ImageView imageView;
    TextView exerciseText7, repetitionsView;
    /**
     * videoView2 is looked up again with findViewById in several handlers; within this content
     * view the id resolves to the same widget, so each reassignment only refreshes the reference.
     */
    VideoView videoView2;
    /**
     * Created anew on every setupVideo call and dismissed either when the user cancels it or when
     * the video is prepared.
     */
    ProgressDialog loadingDialog2;
    /**
     * Static, so this value is shared by all instances and readable from other classes; every
     * initViews call overwrites it, and onClick and the never-done dialog decide the next screen
     * from it.
     */
    public static boolean isRepetitionBased;
    /**
     * True once the selected exercise's done flag has been stored; defaults to false when the flag
     * is absent.
     */
    public static boolean hasBeenDone;
    /**
     * The stored int result shown in repetitionsView, 0 when nothing has been stored yet.
     */
    public static long savedValue;
    /**
     * Taken from the Exercise in initViews, so initViews has to run before setupVideo parses it.
     */
    public static String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.individual_uebung_anzeigen);

        // Must come after setContentView, because initViews looks up views in this layout and
        // passes them to the Exercise constructor.
        initViews();

        // The button is handled by this activity's onClick, which matches it by its id.
        ImageButton done = (ImageButton) findViewById(R.id.repetition_done);
        done.setOnClickListener(this);
    }

    /**
     * Runs when the video menu item is chosen: shows the VideoView and a cancelable progress
     * dialog, then hands videoUrl to the view; playback itself only begins in onPrepared below.
     */
    @Override
    public void setupVideo() {
        videoView2 = (VideoView) findViewById(R.id.videoView);

        videoView2.setVisibility(View.VISIBLE);
        // Progress dialog shown while the video is loading
        loadingDialog2 = new ProgressDialog(this);
        loadingDialog2.setTitle("Video is loading...");
        loadingDialog2.setMessage("loading...");
        loadingDialog2.setIndeterminate(false);
        // Being cancelable lets a back press during loading reach the OnCancelListener, which
        // gives the picture back instead of leaving an empty video area.
        loadingDialog2.setCancelable(true);

        // When user manually cancels video loading
        loadingDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Hide dialog
                loadingDialog2.dismiss();

                // Only visibility changes here: the video view is hidden and the picture takes its
                // place.
                videoView2 = (VideoView) findViewById(R.id.videoView);
                videoView2.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        });

        // Show the Progress dialog
        loadingDialog2.show();

        // Any exception raised while building the controller or setting the URI is only logged and
        // not rethrown; the method still goes on to register the prepared listener.
        try {
            // Create the MediaController
            MediaController mediacontroller = new MediaController(this);
            // Anchoring places the playback controls over the video view.
            mediacontroller.setAnchorView(videoView2);
            // Get the URI from the video URL
            Uri video = Uri.parse(videoUrl);

            videoView2.setMediaController(mediacontroller);
            videoView2.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView2.requestFocus();
        // Fires once the stream is ready: the dialog closes, playback starts, and both picture and
        // text are hidden so the video is the only content shown.
        videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                loadingDialog2.dismiss();

                videoView2.start();
                imageView.setVisibility(View.GONE);
                exerciseText7.setVisibility(View.GONE);

                // Registered inside onPrepared, so it exists only after a successful preparation;
                // when playback ends the picture comes back, not the text, even if the text was
                // showing before.
                videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView2.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Requires selectedExercise to be in 0 to 25, variantIndex to be 1 or 2 for entry 2, and 1 to
     * 3 for entries 7 and 8; otherwise exercise is still null when the two calls after the switch
     * dereference it, and a NullPointerException is thrown.
     */
    public void initViews() {
        imageView = (ImageView) findViewById(R.id.imageView1);
        exerciseText7 = (TextView) findViewById(R.id.uebungstext);
        repetitionsView = (TextView) findViewById(R.id.repetitions);

        setupToolbarView();

        //Lösung für Gerät anlassen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every read below comes from the private preferences file named by
        // MainActivity.sharedPrefName, the same file saveResult2 writes to.
        SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);

        //Use selected exercise
        Exercise exercise = null;
        // Each case builds its Exercise with the two views, reads the stored int with default 0
        // and the done flag with default false, and labels the number with a unit chosen in the
        // case itself. For example, with entry 7, variantIndex 2 and 45 stored under "UA2", the
        // view shows "45 " followed by the seconds string and hasBeenDone is read from ua2BoolKey;
        // with nothing stored it shows "0 " and the flag is false.
        switch (ExercisesListActivity.selectedExercise) {
            case 0:
                exercise = new AquamanExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Aquaman", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(aquamanBoolKey, false);
                break;
            case 1:
                exercise = new BicycleCrunchExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Bicycle", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(bicycleBoolKey, false);
                break;
            //Becken 1 oder 2
            case 2:
                // The break inside each branch leaves the whole switch; the trailing break is
                // reached only when variantIndex matches no branch, and then exercise stays null
                // and the static fields keep their values from the previous run.
                if (ExerciseSlideFragment.variantIndex == 1){
                    exercise = new BridgeExercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt(exerciseBeckenlift, 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(beckenliftBoolKey, false);
                    break;
                }
                else if (ExerciseSlideFragment.variantIndex == 2){
                    exercise = new Bridge2Exercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt(exerciseBeckenlift2, 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(beckenlift2BoolKey, false);
                    break;
                }
                break;
            case 3:
                exercise = new BurpeeExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Burpee", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(burpeeBoolKey, false);
                break;
            case 4:
                exercise = new CrunchExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Crunch", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(crunchBoolKey, false);
                break;
            case 5:
                exercise = new DipsExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Dips", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(dipsBoolKey, false);
                break;
            case 6:
                exercise = new DonkeyKickExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Donkeykick", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(donkeykickBoolKey, false);
                break;
            //Unterarmstütz 1, 2 oder 3
            case 7:
                // Same pattern with three variants: each branch reads its own int key and done
                // flag, and any other variantIndex skips all of them.
                if (ExerciseSlideFragment.variantIndex == 1){
                    exercise = new ArmPushUpExercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt("UA", 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(ua1BoolKey, false);
                    break;
                }
                else if (ExerciseSlideFragment.variantIndex == 2){
                    exercise = new ArmPushUp2Exercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt("UA2", 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(ua2BoolKey, false);
                    break;
                }
                else if (ExerciseSlideFragment.variantIndex == 3){
                    exercise = new ArmPushUp3Exercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt("UA3", 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(ua3BoolKey, false);
                    break;
                }
                break;
            //Seitstütz 1, 2 oder 3
            case 8:
                if (ExerciseSlideFragment.variantIndex == 1){
                    exercise = new SidePlankExercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt("Seit", 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(seit1BoolKey, false);
                    break;
                }
                else if (ExerciseSlideFragment.variantIndex == 2){
                    exercise = new SidePlank2Exercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt(exerciseSeit2, 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(seit2BoolKey, false);
                    break;
                }
                else if (ExerciseSlideFragment.variantIndex == 3){
                    exercise = new SidePlank3Exercise(imageView, exerciseText7);
                    savedValue = sharedPreferences.getInt(exerciseSeit3, 0);
                    repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                    hasBeenDone = sharedPreferences.getBoolean(seit3BoolKey, false);
                    break;
                }
                break;
            case 9:
                exercise = new HighKneesExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Highknees", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(highkneesBoolKey, false);
                break;
            case 10:
                exercise = new JumpingJackExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Hampelmann", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(hampelmannBoolKey, false);
                break;
            case 11:
                exercise = new JumpingMountainClimberExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Bergsteiger-Jump", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(bergsteigerJumpBoolKey, false);
                break;
            case 12:
                exercise = new LegRaiseExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Beinheben", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(beinhebenBoolKey, false);
                break;
            case 13:
                exercise = new LungeExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Ausfall", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(ausfallBoolKey, false);
                break;
            case 14:
                exercise = new MountainClimberExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Bergsteiger", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(bergsteigerBoolKey, false);
                break;
            case 15:
                exercise = new PushUpExercise(imageView, exerciseText7);
                // The key contains a Unicode escape, so the stored key has to hold exactly that
                // character to be found.
                savedValue = sharedPreferences.getInt("Liegest\u00fctz", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(liegestuetzBoolKey, false);
                break;
            case 16:
                exercise = new PushUpRotationExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Liege-Drehung", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(liegeDrehungBoolKey, false);
                break;
            case 17:
                exercise = new RussianTwistExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Russian-Twist", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(russianTwistBoolKey, false);
                break;
            case 18:
                exercise = new SideStepExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Sidestep", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(sidestepBoolKey, false);
                break;
            case 19:
                exercise = new SquatExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Kniebeugen", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(kniebeugenBoolKey, false);
                break;
            case 20:
                exercise = new SquatJumpExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Kniebeugen-Jump", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(kniebeugenJumpBoolKey, false);
                break;
            case 21:
                exercise = new StepUpExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("StepUp", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(stepUpBoolKey, false);
                break;
            case 22:
                exercise = new WallSitExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Wallsit", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.seconds));
                hasBeenDone = sharedPreferences.getBoolean(wallsitBoolKey, false);
                break;
            case 23:
                exercise = new FemaleLieExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt(exerciseFrauenLiege, 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(frauenLiegeBoolKey, false);
                break;
            case 24:
                exercise = new LegScissorExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("Beinschere", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(beinscherenBoolKey, false);
                break;
            case 25:
                exercise = new SitUpExercise(imageView, exerciseText7);
                savedValue = sharedPreferences.getInt("SitUp", 0);
                repetitionsView.setText(savedValue + " " + getString(R.string.repetitions));
                hasBeenDone = sharedPreferences.getBoolean(situpBoolKey, false);
                break;
        }

        //Is this exercise repetitons or time - based ?
        isRepetitionBased = exercise.isRepetitionBased();

        //Get the Video URL
        videoUrl = exercise.getVideoUrl();
    }

    /**
     * The parameter shadows the static savedValue field, so that field is not updated here. For
     * each selection the method writes the done flag as true plus the given value, then commits,
     * so a later initViews for the same selection reads hasBeenDone as true. A selectedExercise
     * outside 0 to 25 matches no case and writes nothing.
     */
    public void saveResult2(int savedValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);
        SharedPreferences.Editor editResult = sharedPreferences.edit();

        switch (ExercisesListActivity.selectedExercise) {
            case 0:
                editResult.putBoolean(aquamanBoolKey, true);
                editResult.putInt(exerciseAquaman, savedValue);
                // commit writes synchronously and returns only after the write; its boolean result
                // is not checked.
                editResult.commit();
                break;
            case 1:
                editResult.putBoolean(bicycleBoolKey, true);
                editResult.putInt(exerciseBicycle, savedValue);
                editResult.commit();
                break;
            // Unlike initViews, the else branch here takes every variantIndex other than 1, so an
            // index such as 3 is stored under the second variant's keys.
            case 2:
                if (ExerciseSlideFragment.variantIndex == 1){
                    editResult.putBoolean(beckenliftBoolKey, true);
                    editResult.putInt(exerciseBeckenlift, savedValue);
                    editResult.commit();
                    break;}
                else {
                    editResult.putBoolean(beckenlift2BoolKey, true);
                    editResult.putInt(exerciseBeckenlift2, savedValue);
                    editResult.commit();
                    break;}
            case 3:
                editResult.putBoolean(burpeeBoolKey, true);
                editResult.putInt(exerciseBurpee, savedValue);
                editResult.commit();
                break;
            case 4:
                editResult.putBoolean(crunchBoolKey, true);
                editResult.putInt(exerciseCrunch, savedValue);
                editResult.commit();
                break;
            case 5:
                editResult.putBoolean(dipsBoolKey, true);
                editResult.putInt(exerciseDips, savedValue);
                editResult.commit();
                break;
            case 6:
                editResult.putBoolean(donkeykickBoolKey, true);
                editResult.putInt(exerciseDonkeykick, savedValue);
                editResult.commit();
                break;
            case 7:
                // Only variantIndex 1 to 3 write anything for this entry; any other index reaches
                // the final break with the editor left uncommitted.
                if (ExerciseSlideFragment.variantIndex == 1){
                    editResult.putBoolean(ua1BoolKey, true);
                    editResult.putInt(exerciseUA, savedValue);
                    editResult.commit();
                    break;}
                else if (ExerciseSlideFragment.variantIndex == 2){
                    editResult.putBoolean(ua2BoolKey, true);
                    editResult.putInt(exerciseUA2, savedValue);
                    editResult.commit();
                    break;}
                else if (ExerciseSlideFragment.variantIndex == 3) {
                    editResult.putBoolean(ua3BoolKey, true);
                    editResult.putInt(exerciseUA3, savedValue);
                    editResult.commit();
                    break;}
                break;
            case 8:
                // Same three-way choice as entry 7, each variant with its own int key and done
                // flag.
                if (ExerciseSlideFragment.variantIndex == 1){
                    editResult.putBoolean(seit1BoolKey, true);
                    editResult.putInt(exerciseSeit, savedValue);
                    editResult.commit();
                    break;}
                else if (ExerciseSlideFragment.variantIndex == 2){
                    editResult.putBoolean(seit2BoolKey, true);
                    editResult.putInt(exerciseSeit2, savedValue);
                    editResult.commit();
                    break;}
                else if (ExerciseSlideFragment.variantIndex == 3) {
                    editResult.putBoolean(seit3BoolKey, true);
                    editResult.putInt(exerciseSeit3, savedValue);
                    editResult.commit();
                    break;}
                break;
            case 9:
                editResult.putBoolean(highkneesBoolKey, true);
                editResult.putInt(exerciseHighknees, savedValue);
                editResult.commit();
                break;
            case 10:
                editResult.putBoolean(hampelmannBoolKey, true);
                editResult.putInt(exerciseHampelmann, savedValue);
                editResult.commit();
                break;
            case 11:
                editResult.putBoolean(bergsteigerJumpBoolKey, true);
                editResult.putInt(exerciseBergsteigerJump, savedValue);
                editResult.commit();
                break;
            case 12:
                editResult.putBoolean(beinhebenBoolKey, true);
                editResult.putInt(exerciseBeinheben, savedValue);
                editResult.commit();
                break;
            case 13:
                editResult.putBoolean(ausfallBoolKey, true);
                editResult.putInt(exerciseAusfall, savedValue);
                editResult.commit();
                break;
            case 14:
                editResult.putBoolean(bergsteigerBoolKey, true);
                editResult.putInt(exerciseBergsteiger, savedValue);
                editResult.commit();
                break;
            case 15:
                editResult.putBoolean(liegestuetzBoolKey, true);
                editResult.putInt(exerciseLiegestuetz, savedValue);
                editResult.commit();
                break;
            case 16:
                editResult.putBoolean(liegeDrehungBoolKey, true);
                editResult.putInt(exerciseLiegeDrehung, savedValue);
                editResult.commit();
                break;
            case 17:
                editResult.putBoolean(russianTwistBoolKey, true);
                editResult.putInt(exerciseRussianTwist, savedValue);
                editResult.commit();
                break;
            case 18:
                editResult.putBoolean(sidestepBoolKey, true);
                editResult.putInt(exerciseSidestep, savedValue);
                editResult.commit();
                break;
            case 19:
                editResult.putBoolean(kniebeugenBoolKey, true);
                editResult.putInt(exerciseKniebeugen, savedValue);
                editResult.commit();
                break;
            case 20:
                editResult.putBoolean(kniebeugenJumpBoolKey, true);
                editResult.putInt(exerciseKniebeugenJump, savedValue);
                editResult.commit();
                break;
            case 21:
                editResult.putBoolean(stepUpBoolKey, true);
                editResult.putInt(exerciseStepUp, savedValue);
                editResult.commit();
                break;
            case 22:
                editResult.putBoolean(wallsitBoolKey, true);
                editResult.putInt(exerciseWallsit, savedValue);
                editResult.commit();
                break;
            case 23:
                editResult.putBoolean(frauenLiegeBoolKey, true);
                editResult.putInt(exerciseFrauenLiege, savedValue);
                editResult.commit();
                break;
            case 24:
                editResult.putBoolean(beinscherenBoolKey, true);
                editResult.putInt(exerciseBeinschere, savedValue);
                editResult.commit();
                break;
            case 25:
                editResult.putBoolean(situpBoolKey, true);
                editResult.putInt(exerciseSitUp, savedValue);
                editResult.commit();
                break;
        }
    }

    @Override
    public void playBell() {
        // Each call creates its own player for the bell sound, so overlapping calls play
        // independently of one another.
        MediaPlayer player = MediaPlayer.create(getBaseContext(), R.raw.klingel);
        player.start();

        // The completion listener frees each player once its sound has finished; player can be
        // used inside the listener because it is never reassigned.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.release();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a video plays, back only stops it and shows the picture again, keeping the
        // activity open; a second press then leaves the screen.
        videoView2 = (VideoView) findViewById(R.id.videoView);
        if (videoView2.isPlaying()) {
            videoView2 = (VideoView) findViewById(R.id.videoView);
            videoView2.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            videoView2.stopPlayback();
        } else {
            // The null check covers the case where testPlayer was never created; the player is
            // stopped before it is released.
            if (testPlayer != null && testPlayer.isPlaying()) {
                testPlayer.stop();
                testPlayer.release();
            }
            // The superclass onBackPressed is not called, so leaving is done entirely by finishing
            // and starting ExercisesListActivity explicitly.
            finish();
            startActivity(new Intent(ZeigeUebung.this, ExercisesListActivity.class));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Resets both icons whenever the menu is prepared, overwriting any icon that the text
        // toggle set earlier; both items have to exist in the menu, or findItem returns null.
        menu.findItem(R.id.video).setIcon(R.drawable.indiv_video_button);
        menu.findItem(R.id.text_in_actionbar).setIcon(R.drawable.indiv_text_button);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every id, including ones with no case here, so no selection
        // is passed on to the superclass.
        switch (item.getItemId()) {

            case R.id.video:
                setupVideo();
                break;

            case R.id.text_in_actionbar:
                videoView2 = (VideoView) findViewById(R.id.videoView);
                imageView = (ImageView) findViewById(R.id.imageView1);
                // This local variable shadows the exerciseText7 field but looks up the same view
                // by the same id.
                TextView exerciseText7 = (TextView) findViewById(R.id.uebungstext);

                // Three states: a playing video is stopped and the picture shown; visible text is
                // swapped for the picture and the icon switches to the text button; otherwise the
                // text replaces the picture and the icon switches to the image button. For
                // example, after a video has finished the picture is visible and the text is
                // hidden, so the first tap shows the text.
                if (videoView2.isPlaying()) {
                    videoView2 = (VideoView) findViewById(R.id.videoView);
                    videoView2.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView2.stopPlayback();
                    break;
                } else if (exerciseText7.getVisibility() == View.VISIBLE) {
                    item.setIcon(R.drawable.indiv_text_button);
                    exerciseText7.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                } else {
                    item.setIcon(R.drawable.indiv_image_button);
                    exerciseText7.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    break;
                }
            // Mirrors onBackPressed, except that finish is called before testPlayer is stopped; as
            // the last case it needs no break.
            case android.R.id.home:
                videoView2 = (VideoView) findViewById(R.id.videoView);
                if (videoView2.isPlaying()) {
                    videoView2 = (VideoView) findViewById(R.id.videoView);
                    videoView2.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView2.stopPlayback();
                } else {
                    finish();
                    if (testPlayer != null && testPlayer.isPlaying()) {
                        testPlayer.stop();
                        testPlayer.release();
                    }
                    startActivity(new Intent(ZeigeUebung.this, ExercisesListActivity.class));
                }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repetition_done:
                // Four outcomes: repetition-based and done opens ExerciseListRepetition,
                // time-based and done opens ExerciseListTime, and either kind not yet done shows
                // the never-done dialog. For example, a time-based exercise whose flag is still
                // false leads to the dialog and, after OK, to TestListTime.
                if (isRepetitionBased) {
                    if (hasBeenDone) {
                        finish();
                        startActivity(new Intent(ZeigeUebung.this, ExerciseListRepetition.class));
                    } else showNeverDoneDialog();
                } else {
                    if (hasBeenDone) {
                        finish();
                        startActivity(new Intent(ZeigeUebung.this, ExerciseListTime.class));
                    } else showNeverDoneDialog();
                }
        }
    }

    /**
     * Plays the inherited never-done sound first, then shows a dialog that cannot be cancelled, so
     * OK is the only way to close it.
     */
    private void showNeverDoneDialog() {
        playNeverDone();
        AlertDialog.Builder builder = new AlertDialog.Builder(ZeigeUebung.this);
        builder.setMessage(R.string.never_done_this_exercise);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // testPlayer is stopped and released if it is still playing before the activity is
                // left.
                if (testPlayer != null && testPlayer.isPlaying()) {
                    testPlayer.stop();
                    testPlayer.release();
                }

                finish();
                // The target list depends only on isRepetitionBased, as set by the last initViews
                // call.
                if (isRepetitionBased) {
                    Intent intent2 = new Intent(ZeigeUebung.this, TestListRepetition.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(ZeigeUebung.this, TestListTime.class);
                    startActivity(intent2);
                }
            }
        });
        builder.show();
    }
}
