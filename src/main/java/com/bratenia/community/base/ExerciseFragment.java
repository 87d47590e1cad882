/*
 * Base fragment for exercise screens hosted by CommunityMainActivity: bindExercise turns one index
 * from the workout's dash-separated exercise list into an Exercise object and keeps its video URL,
 * sound resource and toolbar subtitle, which startVideo and prepareIntroSound read later, so
 * binding has to come first. The options menu switches the layout inflated in onCreateView between
 * the image, the exercise text and a streamed video. checkAlreadyRated, sendRating and
 * requestDeletion share one pattern: an ordered parameter list is wrapped in an EncryptedPayload
 * and posted as data, hash, iv and timestamp through the shared Volley queue. Most helpers cast
 * the host to CommunityMainActivity, so they only work inside that activity.
 */
package com.bratenia.community.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bratenia.bikinibody.R;
import com.bratenia.community.CommunityMainActivity;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.crypto.DeviceInfo;
import com.bratenia.community.crypto.EncryptedPayload;
import com.bratenia.community.crypto.PayloadDecoder;
import com.bratenia.community.crypto.UserInfo;
import com.bratenia.community.crypto.WorkoutData;
import com.bratenia.community.listeners.ActivityMarker;
import com.bratenia.community.listeners.ToolbarHost;
import com.bratenia.exercise.AquamanExercise;
import com.bratenia.exercise.ArmPushUp2Exercise;
import com.bratenia.exercise.ArmPushUp3Exercise;
import com.bratenia.exercise.ArmPushUpExercise;
import com.bratenia.exercise.BicycleCrunchExercise;
import com.bratenia.exercise.Bridge2Exercise;
import com.bratenia.exercise.BridgeExercise;
import com.bratenia.exercise.BurpeeExercise;
import com.bratenia.exercise.CrunchExercise;
import com.bratenia.exercise.DipsExercise;
import com.bratenia.exercise.DonkeyKickExercise;
import com.bratenia.exercise.Exercise;
import com.bratenia.exercise.FemaleLieExercise;
import com.bratenia.exercise.HighKneesExercise;
import com.bratenia.exercise.JumpingJackExercise;
import com.bratenia.exercise.JumpingMountainClimberExercise;
import com.bratenia.exercise.LegRaiseExercise;
import com.bratenia.exercise.LegScissorExercise;
import com.bratenia.exercise.LungeExercise;
import com.bratenia.exercise.MountainClimberExercise;
import com.bratenia.exercise.PushUpExercise;
import com.bratenia.exercise.PushUpRotationExercise;
import com.bratenia.exercise.RussianTwistExercise;
import com.bratenia.exercise.SideStepExercise;
import com.bratenia.exercise.SidePlank2Exercise;
import com.bratenia.exercise.SidePlank3Exercise;
import com.bratenia.exercise.SidePlankExercise;
import com.bratenia.exercise.SitUpExercise;
import com.bratenia.exercise.SquatExercise;
import com.bratenia.exercise.SquatJumpExercise;
import com.bratenia.exercise.StepUpExercise;
import com.bratenia.exercise.WallSitExercise;
import com.bratenia.database.HistoryEntry;
import com.bratenia.database.HistoryWriter;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;
import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseFragment extends Fragment {

    /**
     * Host activity viewed as an ActivityMarker; assigned in onAttach together with
     * interactionListener.
     */
    private ActivityMarker callbacks;
    /**
     * Host activity viewed as a ToolbarHost; setSubtitle and clearSubtitle go through its toolbar,
     * so they need onAttach to have run.
     */
    public ToolbarHost interactionListener;
    /**
     * Video of the bound exercise, set by bindExercise and parsed into a URI by startVideo.
     */
    public String videoUrl;
    public VideoView videoView;
    /**
     * Shown while the video buffers; dismissed by the prepared callback or when the user cancels
     * it.
     */
    public ProgressDialog videoProgressDialog;
    /**
     * Set by bindExercise from the view it is given and again from rootView by the text menu item;
     * the video listeners show and hide it, so it has to be set before a video starts.
     */
    public ImageView imageView;
    /**
     * Layout inflated in onCreateView; the menu handlers and startVideo look up their views in it.
     */
    View rootView;
    public TextView textView;
    /**
     * False from preparePauseSound until the pause sound completes, so callers can check it before
     * starting another pause sound.
     */
    public boolean pauseReady = true;
    /**
     * Shared by onCreateView, sendRating and requestDeletion; each request replaces it, so a
     * response dismisses whichever dialog was created last.
     */
    public ProgressDialog progressDialog4;
    /**
     * Raw resource of the bound exercise's sound, set by bindExercise and played by
     * prepareIntroSound; it keeps the int default of 0 until a binding happens.
     */
    public int soundResId;
    /**
     * Set to null once the intro sound completes, so a non-null value means a player is still
     * held.
     */
    public MediaPlayer introPlayer;
    public MediaPlayer pausePlayer;

    /**
     * Shows a new fragment on the screen
     *
     * @param fragment The fragment to show
     */
    public void showFragment(Fragment fragment) {
        // Swaps the given fragment into the container and records the swap on the back stack.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // With the transaction on the back stack, Back pops the replacement and restores the
        // fragment it replaced.
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.replace(R.id.fragment_container, fragment);

        fragmentTransaction.commit();
    }

    /**
     * Binds the exercise at position exShown of the workout to the given view
     * and stores its video URL, sound and title.
     */
    public void bindExercise(View view, WorkoutData workoutData, int exShown) {
        // The indices are split on dashes and exShown picks a token, e.g. "2-15-24" with exShown 1
        // gives "15", which becomes JumpingJackExercise. A non-numeric token throws
        // NumberFormatException and an exShown past the last token throws
        // ArrayIndexOutOfBoundsException.
        String[] exerciseTokens = workoutData.getExerciseIndices().split("-");
        int exerciseId = Integer.parseInt(exerciseTokens[exShown]);
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        TextView uebungstext = (TextView) view.findViewById(R.id.uebungstext);
        // Starting value that stays in place when the id falls outside 0 to 30, since the switch
        // has no default branch; id 2 produces the same class.
        Exercise currentExercise = new BridgeExercise(imageView, uebungstext);

        // Each id from 0 to 30 maps to one Exercise class, which receives the image view and the
        // exercise text view.
        switch (exerciseId) {
            case 0:
                currentExercise = new AquamanExercise(imageView,
                        uebungstext);
                break;
            case 1:
                currentExercise = new BicycleCrunchExercise(imageView,
                        uebungstext);
                break;
            case 2:
                currentExercise = new BridgeExercise(imageView,
                        uebungstext);
                break;
            case 3:
                currentExercise = new Bridge2Exercise(imageView,
                        uebungstext);
                break;
            case 4:
                currentExercise = new BurpeeExercise(imageView,
                        uebungstext);
                break;
            case 5:
                currentExercise = new CrunchExercise(imageView,
                        uebungstext);
                break;
            case 6:
                currentExercise = new DipsExercise(imageView,
                        uebungstext);
                break;
            case 7:
                currentExercise = new DonkeyKickExercise(imageView,
                        uebungstext);
                break;
            case 8:
                currentExercise = new ArmPushUpExercise(imageView,
                        uebungstext);
                break;
            case 9:
                currentExercise = new ArmPushUp2Exercise(imageView,
                        uebungstext);
                break;
            case 10:
                currentExercise = new ArmPushUp3Exercise(imageView,
                        uebungstext);
                break;
            case 11:
                currentExercise = new SidePlankExercise(imageView,
                        uebungstext);
                break;
            case 12:
                currentExercise = new SidePlank2Exercise(imageView,
                        uebungstext);
                break;
            case 13:
                currentExercise = new SidePlank3Exercise(imageView,
                        uebungstext);
                break;
            case 14:
                currentExercise = new HighKneesExercise(imageView,
                        uebungstext);
                break;
            case 15:
                currentExercise = new JumpingJackExercise(imageView,
                        uebungstext);
                break;
            case 16:
                currentExercise = new JumpingMountainClimberExercise(imageView,
                        uebungstext);
                break;
            case 17:
                currentExercise = new LegRaiseExercise(imageView,
                        uebungstext);
                break;
            case 18:
                currentExercise = new LungeExercise(imageView,
                        uebungstext);
                break;
            case 19:
                currentExercise = new MountainClimberExercise(imageView,
                        uebungstext);
                break;
            case 20:
                currentExercise = new PushUpExercise(imageView,
                        uebungstext);
                break;
            case 21:
                currentExercise = new PushUpRotationExercise(imageView,
                        uebungstext);
                break;
            case 22:
                currentExercise = new RussianTwistExercise(imageView,
                        uebungstext);
                break;
            case 23:
                currentExercise = new SideStepExercise(imageView,
                        uebungstext);
                break;
            case 24:
                currentExercise = new SquatExercise(imageView,
                        uebungstext);
                break;
            case 25:
                currentExercise = new SquatJumpExercise(imageView,
                        uebungstext);
                break;
            case 26:
                currentExercise = new StepUpExercise(imageView,
                        uebungstext);
                break;
            case 27:
                currentExercise = new WallSitExercise(imageView,
                        uebungstext);
                break;
            case 28:
                currentExercise = new FemaleLieExercise(imageView,
                        uebungstext);
                break;
            case 29:
                currentExercise = new LegScissorExercise(imageView,
                        uebungstext);
                break;
            case 30:
                currentExercise = new SitUpExercise(imageView,
                        uebungstext);
                break;

        }

        // Kept in fields because startVideo and prepareIntroSound run later and read them instead
        // of the Exercise object.
        this.videoUrl = currentExercise.getVideoUrl();
        this.soundResId = currentExercise.getSoundResId();

        // Goes through interactionListener, so binding before onAttach would fail here.
        setSubtitle(currentExercise.getTitleResId());
    }

    /**
     * Stores the client in the host activity, so getApiClient returns it to any fragment of the
     * same activity.
     */
    public void setApiClient(com.google.android.gms.common.api.GoogleApiClient apiClient) {
        ((CommunityMainActivity) getActivity()).setApiClient(apiClient);
    }

    /**
     * Asks the server whether the workout is the user's own or already rated and stores the answer
     * in the host activity; sendRating later sends that stored flag, so this request should
     * complete before a rating is sent.
     */
    public void checkAlreadyRated(final String workoutId) {
        // Computed once so the encrypted list and the plain timestamp field carry the same value.
        final String timestamp = getTimestamp();
        // Encrypted in this order: user token, workout id, timestamp, then a fresh device token.
        ArrayList<String> parameterList = new ArrayList<String>(Arrays.asList(getUser().getToken(), workoutId, timestamp, new DeviceInfo().nextToken()));
        final EncryptedPayload encryptedPayload = new EncryptedPayload(parameterList);

        // Posted to the script under the community server URL from the string resources.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.community_server_url) + "ownWorkoutOrAlreadyRated.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("OwnOrAlreadyDone", response);
                        // A workout the user has already left has no activity to store the flag on.
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws when "error" is missing or not a boolean. The
                            // catch then only logs, and the stored own-or-already-rated flag keeps
                            // its previous value.
                            boolean error = jsonObject.getBoolean("error");
                            ((CommunityMainActivity) getActivity()).setOwnOrAlreadyRated(error);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Uses the application context from the Facebook SDK rather than the
                        // fragment, so the toast needs no attached activity.
                        Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptedPayload.getPayload());
                params.put("hash", encryptedPayload.getSignature());
                params.put("iv", encryptedPayload.getNonce());
                params.put("timestamp", timestamp);
                return params;
            }
        };
        RequestQueue requestQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
        // Clears the whole shared queue cache, which affects every request that uses this queue,
        // not only this one.
        requestQueue.getCache().clear(); //invalidate cache
        requestQueue.add(stringRequest);
    }

    /**
     * Resolves the string resource and shows it as the host toolbar's subtitle.
     */
    public void setSubtitle(int resId) {
        interactionListener.getToolbar().setSubtitle(getString(resId));

    }

    /**
     * Writes the finished workout into two stores, the HistoryWriter list with a
     * day/month/four-digit-year date in the default locale and the WorkoutDatabaseHelper table.
     */
    public void saveWorkoutHistory(String workoutName) {
        String date = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        new HistoryWriter(getActivity()).addWorkout(new HistoryEntry(workoutName, date));
        new WorkoutDatabaseHelper(getActivity()).insertWorkout(workoutName);
    }

    /**
     * Locks or unlocks the host activity's navigation drawer.
     */
    public void setDrawerLocked(boolean locked) {
        if (locked) {
            ((CommunityMainActivity) getActivity()).lockDrawer();
        } else {
            ((CommunityMainActivity) getActivity()).unlockDrawer();
        }
    }

    /**
     * The workout currently selected in the host activity; sendRating takes its session name as
     * the workout id.
     */
    public WorkoutData getWorkoutItem() {
        return ((CommunityMainActivity) getActivity()).getSelectedItem();
    }

    /**
     * The logged-in profile kept by the host activity; its token and user id go into every
     * encrypted request.
     */
    public UserInfo getUser() {
        return ((CommunityMainActivity) getActivity()).getUserProfile();
    }

    /**
     * A null subtitle removes the subtitle line from the toolbar.
     */
    public void clearSubtitle() {
        interactionListener.getToolbar().setSubtitle(null);
    }

    /**
     * Plays the bell sound with a player created for this call, so bells started close together
     * each use their own player.
     */
    public void playBell() {
        final MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.klingel);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                // Reset and release free the player once the bell has finished, since nothing else
                // holds a reference to it.
                if (mp != null) {
                    mp.reset();
                    mp.release();

                }

            }
        });
    }

    /**
     * Builds a player for the bound exercise's sound; starting is wired to the prepared callback
     * and cleanup to the completion callback.
     */
    public void prepareIntroSound() {
        introPlayer = MediaPlayer.create(getActivity(), this.soundResId);
        introPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                introPlayer.start();
            }
        });
        introPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (introPlayer != null) {
                    introPlayer.reset();
                    introPlayer.release();
                    // Cleared so later code sees that no intro player is held after release.
                    introPlayer = null;
                }

            }
        });
    }

    /**
     * Plays the pause sound and holds pauseReady at false while it is in use.
     */
    public void preparePauseSound() {
        this.pauseReady = false;
        pausePlayer = MediaPlayer.create(getActivity(), R.raw.pause5);
        pausePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pausePlayer.start();
            }
        });
        pausePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (pausePlayer != null) {
                    pausePlayer.release();
                    pausePlayer = null;
                    // pauseReady only becomes true again here, so it stays false until the pause
                    // sound completes.
                    pauseReady = true;
                }

            }
        });
    }

    /**
     * Needs rootView from onCreateView plus imageView and videoUrl from bindExercise; the video
     * view itself is found through the activity's view hierarchy.
     */
    public void startVideo() {

        this.textView = (TextView) rootView
                .findViewById(R.id.uebungstext);

        videoView = (VideoView) getActivity().findViewById(R.id.videoView);

        videoView.setVisibility(View.VISIBLE);

        // Cancellable, and cancelling hides the video view and shows the image again.
        videoProgressDialog = new ProgressDialog(getActivity());
        videoProgressDialog.setTitle("Video is loading...");
        videoProgressDialog.setMessage("loading...");
        videoProgressDialog.setIndeterminate(false);
        videoProgressDialog.setCancelable(true);
        videoProgressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        videoProgressDialog.dismiss();
                        videoView = (VideoView) rootView
                                .findViewById(R.id.videoView);
                        videoView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);

                    }
                });

        videoProgressDialog.show();

        // Failures while building the controller or setting the URI are logged, and the method
        // goes on to register the listeners.
        try {
            // Create the MediaController
            MediaController mediacontroller = new MediaController(getActivity());
            mediacontroller.setAnchorView(videoView);
            // Parse the video URL
            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mediacontroller);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // Once the video is ready the dialog closes and playback starts with image and
                    // text hidden; the completion listener is attached only at this point, and
                    // when it fires only the image comes back while the text stays hidden.
                    public void onPrepared(MediaPlayer mp) {

                        videoProgressDialog.dismiss();
                        videoView.start();
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        videoView
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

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
     * Returns the client that setApiClient stored in the host activity.
     */
    public com.google.android.gms.common.api.GoogleApiClient getApiClient() {
        return ((CommunityMainActivity) getActivity()).getApiClient();
    }

    /**
     * Unix time in whole seconds as a decimal string; integer division drops the milliseconds,
     * e.g. 12345678 ms gives "12345".
     */
    public String getTimestamp() {
        return "" + System.currentTimeMillis() / 1000L;
    }

    /**
     * Posts a rating and a difficulty, e.g. 4 and 2 are sent as "4" and "2", together with the
     * stored own-or-already-rated flag as "true" or "false", then restarts the host activity on a
     * well-formed reply.
     */
    public void sendRating(final int rating, final int difficulty) {
        final String timestamp = getTimestamp();
        UserInfo user = getUser();
        String workoutId = getWorkoutItem().getSessionName();
        String userId = user.getUserId();
        // Encrypted in this order: hashed user id, user id, timestamp, workout session name,
        // rating, token, the flag and difficulty.
        ArrayList<String> parameterList = new ArrayList<String>(Arrays.asList(user.hashName(userId),
                userId, timestamp, workoutId, (rating + ""),
                getUser().getToken(), ((CommunityMainActivity) getActivity()).isOwnOrAlreadyRated() + "", "" + difficulty));
        final EncryptedPayload encryptedPayload = new EncryptedPayload(parameterList);
        Log.d("Rating", "RATING: " + rating);
        Log.d("Rating", "DONEorNOT: " + ((CommunityMainActivity) getActivity()).isOwnOrAlreadyRated());

        progressDialog4 = new ProgressDialog(getActivity());
        progressDialog4.setMessage("Fetching data from the Server...");
        progressDialog4.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.community_server_url) + "rateWorkoutAndReturnUserpoints.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog4.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String iv = jsonObject.getString("iv");
                            String data = jsonObject.getString("data");
                            // The reply carries its own iv and data, which PayloadDecoder
                            // receives; a reply missing either throws JSONException, which is
                            // logged, and the activity is not restarted.
                            PayloadDecoder payloadDecoder = new PayloadDecoder(data, iv);
                            payloadDecoder.decryptParts();

                            // Finishes the current host and starts a new CommunityMainActivity, so
                            // the community screens reload from the start.
                            getActivity().finish();
                            Intent activityintent = new Intent(getActivity(), CommunityMainActivity.class);
                            startActivity(activityintent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog4.dismiss();
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Please check your internet!\n\n" + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptedPayload.getPayload());
                params.put("hash", encryptedPayload.getSignature());
                params.put("iv", encryptedPayload.getNonce());
                params.put("timestamp", timestamp);
                return params;
            }
        };
        RequestQueue requestQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);

    }

    /**
     * Sends an account deletion request built from user id, hashed id, timestamp, token and a
     * fresh device token, then restarts the host activity.
     */
    public void requestDeletion() {
        final String timestamp = getTimestamp();
        String userId = getUser().getUserId();
        ArrayList<String> params = new ArrayList<String>(Arrays.asList(userId, getUser().hashName(userId), timestamp, getUser().getToken(), new DeviceInfo().nextToken()));
        final EncryptedPayload encryptedPayload = new EncryptedPayload(params);

        progressDialog4 = new ProgressDialog(getActivity());
        progressDialog4.setMessage("Fetching data from the Server...");
        progressDialog4.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.community_server_url) + "sendDeletionRequest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog4.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The message value is read only to make sure it is present; if it is
                            // missing, JSONException skips the restart below.
                            jsonObject.getString("message");
                            Log.d("Deletion", response);

                            getActivity().finish();
                            Intent activityintent = new Intent(getActivity(), CommunityMainActivity.class);
                            startActivity(activityintent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog4.dismiss();
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Please check your internet!\n\n" + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptedPayload.getPayload());
                params.put("hash", encryptedPayload.getSignature());
                params.put("iv", encryptedPayload.getNonce());
                params.put("timestamp", timestamp);
                return params;
            }
        };
        RequestQueue requestQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * The host has to implement both ActivityMarker and ToolbarHost; otherwise a new
     * ClassCastException naming the host is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbacks = (ActivityMarker) context;
            interactionListener = (ToolbarHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MyInterface");
        }

    }

    /**
     * Inflates the toolbar items for video and text; their clicks arrive in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.exercise_toolbar_with_videobtn_textbtn, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the exercise layout into rootView and enables the options menu so the menu
     * callbacks below are called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.training_without_toolbar,
                container, false);

        // Created without being shown; sendRating and requestDeletion replace it with their own
        // dialog.
        progressDialog4 = new ProgressDialog(getActivity());
        progressDialog4.setMessage("Please wait...");

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * The text button cycles through three states: a playing video is stopped and the image shown;
     * otherwise visible text is hidden in favor of the image, or hidden text is shown in place of
     * the image.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Looked up before the switch so the home case has a video view to check.
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        Log.d("LOGGER", "OnOptionsSelected");
        switch (item.getItemId()) {
            case R.id.text_in_actionbar:
                videoView = (VideoView) rootView.findViewById(R.id.videoView);
                imageView = (ImageView) rootView.findViewById(R.id.imageView1);

                TextView text = (TextView) rootView
                        .findViewById(R.id.uebungstext);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) rootView
                            .findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else if (text.getVisibility() == View.VISIBLE) {
                    // The icon shows which view the next tap will bring up, the text icon while
                    // the image is displayed.
                    item.setIcon(R.drawable.indiv_text_button);

                    text.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    item.setIcon(R.drawable.indiv_image_button);

                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                }

                return true;
            case R.id.video:
                startVideo();
                return true;
            // Returning true consumes the Up action, so it only stops a playing video here and
            // does not navigate.
            case android.R.id.home:
                if (videoView.isPlaying()) {
                    videoView = (VideoView) rootView.findViewById(R.id.videoView);

                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Resets both icons each time the menu is prepared, so an icon set by the text toggle
        // lasts only until the menu is prepared again.
        menu.findItem(R.id.video).setIcon(R.drawable.indiv_video_button);

        menu.findItem(R.id.text_in_actionbar).setIcon(R.drawable.indiv_text_button);
    }
}
