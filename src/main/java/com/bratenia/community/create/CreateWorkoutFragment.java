/*
 * Lets the user build a workout as a list of exercise rows, each holding an exercise time, a pause
 * and an exercise index, and then save it under a name. The list starts from one default row, or
 * from the activity's selected workout when there is one. The plus and minus buttons grow or
 * shrink the same list that ExerciseListAdapter shows and edits in place, and a count text view
 * mirrors its size. A row's choose button hands its spinner to this fragment and shows the
 * exercise grid; tapping a grid cell sets that spinner and hides the grid again. Saving checks the
 * name locally, asks the server whether it is unique, requires a total exercise time of at least
 * 30, and then stores a new WorkoutData on the activity and moves to TestOrShareFragment.
 */
package com.bratenia.community.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bratenia.bikinibody.R;
import com.bratenia.community.CommunityMainActivity;
import com.bratenia.community.TestOrShareFragment;
import com.bratenia.community.base.ExerciseFragment;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.callbacks.ResponseListener;
import com.bratenia.community.crypto.DeviceInfo;
import com.bratenia.community.crypto.EncryptedPayload;
import com.bratenia.community.crypto.ExerciseItem;
import com.bratenia.community.crypto.WorkoutData;
import com.bratenia.community.listeners.ToolbarHost;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkoutFragment extends ExerciseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CommunityMainActivity.BackNavigationListener {
    /**
     * The same list instance is passed to ExerciseListAdapter, so rows the adapter edits and rows
     * added or removed here are the same data.
     */
    ArrayList<ExerciseItem> exercises;
    ExerciseListAdapter exerciseAdapter;
    ImageButton createButton;
    GridView exerciseGrid;
    /**
     * The spinner of the row whose choose button was pressed last. It is null until a row sets it,
     * and onItemClick writes the grid choice into it.
     */
    private Spinner exerciseSpinner;
    ToolbarHost host;
    EditText workoutName;
    TextView exerciseCountView;

    /**
     * Parses the counter's text, adds diff and writes the result back only if it is not negative.
     * For example, "1" with -1 gives "0", while "0" with -1 leaves the text unchanged.
     */
    private void adjustCount(TextView counter, int diff) {
        int count = Integer.parseInt(counter.getText().toString());
        int newCount = count + diff;
        if (newCount >= 0) {
            counter.setText(String.valueOf(newCount));
        }
    }

    /**
     * Shows a progress dialog and posts the name, packed with a timestamp and two tokens, to the
     * uniqueness endpoint. On success it dismisses the dialog and passes the raw body to listener.
     * On a network error it hides the dialog and shows the error message, and listener is never
     * called.
     */
    private void checkNameUnique(final ResponseListener listener, String workoutName) {
        // The same timestamp goes inside the payload and into the plain "timestamp" form field, so
        // both carry one value.
        final String timestamp = getTimestamp();
        progressDialog4 = new ProgressDialog(getActivity());
        progressDialog4.setMessage("Testing workoutname...");
        progressDialog4.show();
        ArrayList<String> sendMap = new ArrayList<String>(Arrays.asList(
                new DeviceInfo().nextToken(),
                workoutName,
                timestamp, new DeviceInfo().nextToken()
        ));
        // The payload is built once, before the request, so getParams only reads its three parts.
        final EncryptedPayload payload = new EncryptedPayload(sendMap);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.community_server_url) + "isWorkoutUnique.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog4.dismiss();
                        listener.onResult(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog4.hide();
                        Toast.makeText(FacebookSdk.getApplicationContext(),

                                error.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            // Volley calls this to get the form body: the payload, its signature and its nonce,
            // plus the timestamp.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> sendMap = new HashMap<String, String>();
                sendMap.put("data", payload.getPayload());
                sendMap.put("hash", payload.getSignature());
                sendMap.put("iv", payload.getNonce());
                sendMap.put("timestamp", timestamp);
                return sendMap;
            }
        };
        RequestQueue queue = RequestManager.getInstance(getActivity()).getRequestQueue();
        // Clearing the cache of the shared queue empties it for every request that uses this
        // queue, not just this one.
        queue.getCache().clear();
        queue.add(stringRequest);
    }

    /**
     * Returns true for an empty name or one made only of whitespace.
     */
    private boolean isBlank(EditText workoutName) {
        String name = workoutName.getText().toString();
        return name.trim().length() == 0;
    }
    /**
     * Needs a selected item. The durations alternate pause and time per row, so row i reads pause
     * from times[2i] and time from times[2i + 1].
     */
    private void restoreExercises() {
        final WorkoutData selectedItem = ((CommunityMainActivity) getActivity()).getSelectedItem();
        int count = selectedItem.getExerciseCount();
        for (int i = 0; i < count; i++) {
            int pause = selectedItem.getInterleavedDurations().get(2 * i);
            int time = selectedItem.getInterleavedDurations().get(2 * i + 1);
            // ExerciseItem takes time, pause and index in that order, which differs from the order
            // the values are read above.
            int index = selectedItem.parseExerciseIndices().get(i);
            exercises.add(new ExerciseItem(time, pause, index) );
        }
        // The list was empty before this call, so the count written here matches its size.
        exerciseCountView.setText(String.valueOf(count));
        workoutName.setText(selectedItem.getSessionName());


    }

    /**
     * Joins the rows into three dash-separated strings and wraps them in a WorkoutData, which
     * becomes the activity's selected item. For example, rows (time 20, pause 10, index 3) and
     * (15, 10, 0) give "3-0", "20-15" and "10-10". The back-stack entry lets back return to this
     * editor.
     */
    private void saveWorkout(String nameString) {
        final WorkoutData newItem = new WorkoutData(nameString, exercises.size(), exerciseAdapter.buildExercisesString(), exerciseAdapter.buildTimeString(), exerciseAdapter.buildPauseString());

        ((CommunityMainActivity) getActivity()).setSelectedItem(newItem);

        final TestOrShareFragment fragment = new TestOrShareFragment();
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }


    /**
     * Yes resets the activity's navigation state to 0 and pops the back stack. No leaves
     * everything as it is.
     */
    private void showQuitDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.quit_workout));
        alert.setMessage(getString(R.string.quit_workout_dialog));
        alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ((CommunityMainActivity) getActivity()).setNavigationState(0);
                getFragmentManager().popBackStack();
            }
        });
        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.show();
    }

    /**
     * The activity calls this through the listener registered in onCreateView. Back first closes
     * an open grid, and only asks to quit when the grid is already hidden.
     */
    @Override
    public void onBack() {
        if(exerciseGrid.getVisibility() == View.VISIBLE) {
            setGridVisible(false);
        } else {
            showQuitDialog();
        }

        Log.d("CreateWorkout", "doBack");
    }

    public void setExerciseSpinner(Spinner exerciseSpinner) {
        this.exerciseSpinner = exerciseSpinner;

    }

    public void setGridVisible(boolean visible) {
        if(visible) {
            exerciseGrid.setVisibility(View.VISIBLE);
        } else {
            exerciseGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before onCreateView, which needs host to set the toolbar title. An activity that does
     * not implement ToolbarHost fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (ToolbarHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MyInterface");
        }
    }

    /**
     * Minus never goes below one row and always removes the last row. Plus stops at 32 rows and
     * appends a default row of 10 time, 10 pause and exercise 0. Each button updates the count
     * text and then refreshes the list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.minusBtnNumber:
                if (exercises.size() > 1) {
                    adjustCount(exerciseCountView, -1);
                    exercises.remove(exercises.size() - 1);
                    exerciseAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.plusBtnNumber:
                if (exercises.size() < 32) {
                    exercises.add(new ExerciseItem(10, 10, 0));
                    adjustCount(exerciseCountView, 1);
                    exerciseAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.create_btn:
                // A blank name shows a hint, focuses the field and opens the keyboard. The break
                // skips the server check.
                if(isBlank(workoutName)) {
                    Toast.makeText(getActivity(), R.string.insert_workout_name_to_save, Toast.LENGTH_SHORT).show();
                    workoutName.setFocusableInTouchMode(true);
                    workoutName.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(workoutName, InputMethodManager.SHOW_IMPLICIT);
                    break;
                }
                final String nameString = workoutName.getText().toString();
                // The limit of 26 characters applies to the untrimmed text.
                if(nameString.length() > 26) {
                    Toast.makeText(getActivity(), R.string.insert_workout_name_too_long, Toast.LENGTH_SHORT).show();
                    break;
                }


                // Runs after the server replies. A JSON body whose "error" flag is false leads to
                // the time check, and a true flag shows the server's "message". A body that is not
                // valid JSON only prints a stack trace.
                ResponseListener listener = new ResponseListener() {
                    @Override
                    public void onResult(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean error = jsonResponse.getBoolean("error");
                            if (!error) {
                                // Only exercise times count toward the minimum, not pauses. Two
                                // rows of 10 seconds total 20 and are rejected, while rows of 10
                                // and 20 total 30 and are saved.
                                if(exerciseAdapter.totalTime() < 30) {
                                    Toast.makeText(getActivity(), R.string.too_short, Toast.LENGTH_SHORT).show();
                                } else {
                                    saveWorkout(nameString);
                                }
                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(),
                                        jsonResponse.getString("message"), Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                checkNameUnique(listener, nameString);
                break;
        }
    }

    /**
     * Sets the toolbar title, sets navigation state 4 and registers this fragment for back presses
     * before building the views. The list is filled before the adapter is created, so the first
     * layout already shows the rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.community_create_workout,
                container, false);
        host.setToolbarTitle(getString(R.string.create_your_own_workout));
        ((CommunityMainActivity) getActivity()).setNavigationState(4);
        ((CommunityMainActivity) getActivity()).setBackNavigationListener(this);
        exerciseGrid = (GridView) rootView.findViewById(R.id.gridView1);
        exerciseGrid.setAdapter(new ExerciseGridAdapter(getActivity()));
        exerciseGrid.setOnItemClickListener(this);

        workoutName = (EditText) rootView.findViewById(R.id.workoutName);
        exerciseCountView = (TextView) rootView.findViewById(R.id.actualNumberOfExercises);

        exercises = new ArrayList<>();
        // A selected item on the activity means an existing workout is being edited; otherwise the
        // editor starts with one default row.
        if(((CommunityMainActivity) getActivity()).getSelectedItem() != null) {
            restoreExercises();
        } else {
            exercises.add(new ExerciseItem(10, 10, 0));
        }
        exerciseAdapter = new ExerciseListAdapter(getActivity(), exercises, this);
        final ListView exerciseList = (ListView) rootView.findViewById(R.id.my_listview);
        exerciseList.setAdapter(exerciseAdapter);


        final Button plusBtn = (Button) rootView.findViewById(R.id.plusBtnNumber);
        final Button minusBtn = (Button) rootView.findViewById(R.id.minusBtnNumber);

        plusBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);

        createButton = (ImageButton) rootView.findViewById(R.id.create_btn);
        createButton.setOnClickListener(this);


        return rootView;
    }

    /**
     * Grid positions and spinner positions come from the same string array, so a grid position is
     * a valid spinner selection. The row's own selection listener then records the choice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        setGridVisible(false);
        exerciseSpinner.setSelection(position);
    }
}
