/*
 * Lets the user either try out the selected workout or upload it to the community server. The test
 * path sets test mode on the activity, sets navigation state 2 and opens the workout timer on the
 * back stack. The share path encrypts the workout fields and posts them with Volley. On a success
 * response it offers to leave or to start the workout for real, with test mode off and navigation
 * state 1. The activity is always cast to CommunityMainActivity, so the fragment only works inside
 * that activity.
 */
package com.bratenia.community;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bratenia.bikinibody.R;
import com.bratenia.community.base.ExerciseFragment;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.crypto.EncryptedPayload;
import com.bratenia.community.crypto.WorkoutData;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestOrShareFragment extends ExerciseFragment implements View.OnClickListener{

    /**
     * Created in onCreateView and used by the upload. A server response dismisses it, and a
     * network error hides it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.testBtn:
                ((CommunityMainActivity) getActivity()).setTestMode(true);

                // Update Back Button Behaviour
                ((CommunityMainActivity) getActivity()).setNavigationState(2);

                // Zum Workout
                WorkoutTimerFragment timerFragment = new WorkoutTimerFragment();
                // The test run goes on the back stack, unlike the timer opened from the success
                // dialog.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment_container, timerFragment);
                transaction.commit();
                break;
            case R.id.shareBtn:
                shareWorkout();
                break;
            default:
                break;


        }
    }

    /**
     * Needs a selected workout on the activity, which is null after ThreeButtonsMenuFragment, and
     * progressDialog from onCreateView.
     */
    private void shareWorkout() {

        // Time
        final String timestamp = getTimestamp();

        // Get Data from selected item:

        WorkoutData data = ((CommunityMainActivity) getActivity()).getSelectedItem();
        // The list order is the field order inside the encrypted payload: name, exercise count, timestamp,
        // exercise indices, exercise times, pause times, duration, user id. Reordering changes what each position
        // holds.
        ArrayList<String> listData = new ArrayList<>(Arrays.asList(data.getSessionName()
                ,data.getExerciseCount()+"",timestamp,data.getExerciseIndices(),data.getExerciseDurations(),data.getPauseDurations(),data.computeTotalTime()+"",getUser().getUserId()));

        // Encrypt
        final EncryptedPayload payload = new EncryptedPayload(listData);

        //upload workout
        // An ProgressDialog
        progressDialog.setMessage("Inserting Workout...");
        // The dialog stays up until one of the two listeners below runs.
        progressDialog.show();


        // Volley calls getParams while sending, so the four form fields are read from payload and
        // timestamp at that moment. Both are final so the anonymous classes can capture them.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.community_server_url) + "saveWorkoutToDB.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // Kill progressbar Dialog
                progressDialog.dismiss();

                Log.d("Response", s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // The reply must be a JSON object with a boolean error field. A missing field
                    // or a body that is not JSON throws JSONException, which is only printed, so
                    // nothing else is shown after the dialog closes.
                    boolean error = jsonResponse.getBoolean("error");

                    if(!error) {

                        // Show Dialog to test or do own Workout, unless the user has left this screen
                        if (isAdded()) {
                            showSuccessDialog();
                        }

                    } else {
                        // Shows the server's message field. The toast uses the application context
                        // from FacebookSdk rather than the fragment's activity.
                        Toast.makeText(FacebookSdk.getApplicationContext(), jsonResponse.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Hide the progress dialog
                        progressDialog.hide();
                        Toast.makeText(FacebookSdk.getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("data", payload.getPayload());
                // hash and iv come from the same payload as data. The timestamp travels twice: in
                // plain form here and as the third element inside the encrypted list.
                params.put("hash", payload.getSignature());
                params.put("iv", payload.getNonce());
                params.put("timestamp",timestamp);
                //returning parameters
                return params;
            }
        };

        //Adding request to the queue
        RequestManager.getInstance(getActivity()).add(stringRequest);

        

    }

    /**
     * The positive button, labelled with the no string, restarts CommunityMainActivity. The
     * negative button starts the real workout.
     */
    private void showSuccessDialog() {

// 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

// 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(getString(R.string.success));
        builder.setMessage(getString(R.string.success_text));


        // Add the buttons
        builder.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Finishing before starting a new instance drops the current back stack and every
                // field kept in the activity, so the new instance opens on its login screen.
                getActivity().finish();
                Intent intent = new Intent(getActivity(), CommunityMainActivity.class);

                startActivity(intent);
            }
        });

        builder.setNegativeButton(getString(R.string.do_your_workout_btn), new DialogInterface.OnClickListener() {
            // Test mode false and navigation state 1 are set before the timer fragment is created,
            // so the values are in place when it starts.
            public void onClick(DialogInterface dialog, int id) {
                ((CommunityMainActivity) getActivity()).setTestMode(false);
                ((CommunityMainActivity) getActivity()).setNavigationState(1);

                // Zum Workout
                WorkoutTimerFragment timerFragment = new WorkoutTimerFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                // No back stack entry is added here, unlike on the test path.
                transaction.replace(R.id.fragment_container,timerFragment);
                transaction.commit();



            }
        });

        builder.show();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.test_or_share_own_layout, container, false);
        ImageButton beginnerButton = (ImageButton) layout.findViewById(R.id.testBtn);
        beginnerButton.setOnClickListener(this);

        ImageButton advancedButton = (ImageButton) layout.findViewById(R.id.shareBtn);
        advancedButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(getActivity());


        return layout;
    }

}
