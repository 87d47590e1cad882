/*
 * Runs Google sign-in for the community screen and then links the signed-in account to the
 * community server. onCreateView builds the Google API client unless the activity is already in
 * share mode, and onStart then handles a pending log-out or delete request or tries a silent
 * sign-in. A successful sign-in stores a UserInfo on the activity and asks the server whether the
 * user exists: a known user gets their points loaded, while a new user fills in a profile dialog
 * that is checked for a unique name and then registered. Each of the four server calls packs a
 * string list into an EncryptedPayload and posts its data, hash and iv together with a plain
 * timestamp through the shared Volley queue. The calls share mLoaderProgressDialog, the birthday
 * and female fields, and the user returned by getUser().
 */
package com.bratenia.community;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bratenia.bikinibody.R;
import com.bratenia.community.base.ExerciseFragment;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.callbacks.ResponseListener;
import com.bratenia.community.crypto.DeviceInfo;
import com.bratenia.community.crypto.EncryptedPayload;
import com.bratenia.community.crypto.PayloadDecoder;
import com.bratenia.community.crypto.UserInfo;
import com.bratenia.community.listeners.ExerciseNavigator;
import com.bratenia.community.listeners.WorkoutTimer;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for its own buttons, as the receiver of the birthday picker's date and
 * as the Google client's connection-failure listener. The host activity must implement
 * ExerciseNavigator and WorkoutTimer (see onAttach), and getActivity() is cast to
 * CommunityMainActivity in several places.
 */
public class LoginFragment extends ExerciseFragment implements View.OnClickListener, DatePickerDialogFragment.DateSetListener, GoogleApiClient.OnConnectionFailedListener {
    private TextView mStatusTextView;
    private TextView mTextView;
    private TextView mDetailTextView;
    private ProgressDialog mProgressDialog;
    /**
     * Loader shared by all four server requests; each request sets its message and shows it, then
     * dismisses it on a response or hides it on an error. It is created in onCreateView.
     */
    private ProgressDialog mLoaderProgressDialog;
    ImageButton mOkayButton;
    /**
     * Root of the inflated login layout; showLoggedInState finds its panels in here.
     */
    View mListenerView;
    boolean mPendingSignIn = false;
    /**
     * Host activity, set in onAttach; shows or hides the drawer's account items.
     */
    private ExerciseNavigator listener;
    /**
     * Host activity, set in onAttach; receives the picked date in onDateSet.
     */
    WorkoutTimer dateListener;
    /**
     * Set by the gender radio group in the profile dialog and passed to registerUser.
     */
    boolean female = true;
    /**
     * Stays null until a date is picked; the profile dialog refuses OK while it is null.
     */
    String birthday;
    EditText birthdayText;

    /**
     * Must run before any sign-in or server callback, because those write to the three text views
     * found here. It routes all four buttons to this fragment's onClick.
     */
    private void setupViews(View listenerView) {
        // Button listeners
        SignInButton signInButton = (SignInButton) listenerView.findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(this);

        listenerView.findViewById(R.id.sign_out_button).setOnClickListener(this);
        listenerView.findViewById(R.id.disconnect_button).setOnClickListener(this);

        mOkayButton = (ImageButton) listenerView.findViewById(R.id.okay_button_welcomescreen);
        mOkayButton.setOnClickListener(this);

        mStatusTextView = (TextView) listenerView.findViewById(R.id.status);
        mTextView = (TextView) listenerView.findViewById(R.id.title_text);
        mDetailTextView = (TextView) listenerView.findViewById(R.id.detail);
    }


    /**
     * Posts the user's id, the username just typed in the dialog and the timestamp, padded with
     * three DeviceInfo tokens to six entries. On success it hands the raw response body to the
     * listener; a network error only shows a toast and never calls the listener.
     */
    private void checkUsernameUnique(final ResponseListener listener) {
        mLoaderProgressDialog.setMessage("Inserting Workout...");
        mLoaderProgressDialog.show();

        final String timeStamp = getTimestamp();
        final UserInfo currentUser = getUser();
        final ArrayList<String> userData = new ArrayList<>(Arrays.asList(currentUser.getId(), currentUser.getUsername(), timeStamp, new DeviceInfo().nextToken(), new DeviceInfo().nextToken(), new DeviceInfo().nextToken()));
        final EncryptedPayload encryptedData = new EncryptedPayload(userData);

        // Send request (POST)
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.community_server_url) + "isUsernameUnique.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mLoaderProgressDialog.dismiss();
                listener.onResult(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoaderProgressDialog.hide();
                Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptedData.getPayload());
                params.put("hash", encryptedData.getSignature());
                params.put("iv", encryptedData.getNonce());
                // The timestamp is sent in plain here as well as inside the encrypted list.
                params.put("timestamp", timeStamp);
                return params;
            }
        };
        RequestQueue rQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
        // Clears the cache of the shared queue, which affects every request on it and not just
        // this one.
        rQueue.getCache().clear();
        rQueue.add(request);
    }

    /**
     * On success the display name is shown, share mode is switched on and a UserInfo built from
     * the account is stored before the server lookup starts. The lookup relies on getUser()
     * returning that new profile.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("SignInActivity", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            mStatusTextView.setText(getString(R.string.signed_in_format, acct.getDisplayName()));

            ((CommunityMainActivity) getActivity()).setShareMode(true);
            ((CommunityMainActivity) getActivity()).setUserProfile(new UserInfo(acct.getId(), acct.getEmail(), acct.getDisplayName(), String.valueOf(acct.getPhotoUrl()), Locale.getDefault().getDisplayLanguage()));
            checkUserInDatabase();
        } else {
            // Signed out, show unauthenticated UI.
            showLoggedInState(false);
        }
    }

    /**
     * If the server's "error" flag is true, the user is signed out. Otherwise the app moves on to
     * the menu fragment. A response that is not valid JSON is only printed, which leaves the
     * loader dismissed and the screen unchanged.
     */
    private void registerUser(String birthday, boolean female) {
        final String timeStamp = getTimestamp();
        final UserInfo currentUser = getUser();
        // List order is the field order inside the encrypted payload; the first entry is the
        // encoded username. The gender code comes from female, which starts as true.
        final ArrayList<String> userData = new ArrayList<>(Arrays.asList(currentUser.hashName(currentUser.getUsername()), currentUser.getUsername(), timeStamp, currentUser.getEmail(),
                currentUser.getName(), currentUser.getPhotoUrl(), currentUser.getId(), currentUser.getLanguage(), currentUser.genderCode(female), birthday));
        final EncryptedPayload encryptedData = new EncryptedPayload(userData);

        mLoaderProgressDialog.setMessage("Create new account...");
        mLoaderProgressDialog.show();

        // Send request (POST)
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.community_server_url) + "registerUser.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mLoaderProgressDialog.dismiss();
                try {
                    JSONObject body = new JSONObject(s);
                    boolean error = body.getBoolean("error");

                    if (error) {
                        signOut();
                        return;
                    }

                    showNextFragment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoaderProgressDialog.hide();
                Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptedData.getPayload());
                params.put("hash", encryptedData.getSignature());
                params.put("iv", encryptedData.getNonce());
                params.put("timestamp", timeStamp);
                return params;
            }
        };
        RequestQueue rQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
        rQueue.getCache().clear();
        rQueue.add(request);
    }

    /**
     * With true, the account panel and "innen" are shown and the sign-in button is hidden; with
     * false, the reverse happens.
     */
    private void showLoggedInState(boolean state) {
        if (state) {
            mListenerView.findViewById(R.id.login_information).setVisibility(View.VISIBLE);
            mListenerView.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
            mListenerView.findViewById(R.id.innen).setVisibility(View.VISIBLE);
            // Besides toggling the views, this shows the drawer's account items when signed in
            // and hides them when signed out.
            listener.showAccountItems();
        } else {
            mListenerView.findViewById(R.id.login_information).setVisibility(View.GONE);
            mListenerView.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
            mListenerView.findViewById(R.id.innen).setVisibility(View.GONE);
            listener.hideAccountItems();
        }
    }

    /**
     * The client asks for the email address in addition to the default sign-in scopes.
     * enableAutoManage ties connecting and disconnecting to the activity's lifecycle and sends
     * failures to onConnectionFailed. The client is stored with setApiClient so that sign-in,
     * sign-out, revoke and silent sign-in all use it.
     */
    private void startGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        setApiClient(mGoogleApiClient);
    }


    private void launchSignInIntent() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getApiClient());
        // onActivityResult matches this request code, 9001, to pick up the sign-in result.
        startActivityForResult(signInIntent, 9001);
    }


    /**
     * Acts only on mProgressDialog, and only when it exists and is showing; the loader dialog used
     * by the requests is left alone.
     */
    private void hideLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
            Log.d("Aufruf", "Call2");
        }
        Log.d("Aufruf", "Call3");
    }

    /**
     * Adding the transaction to the back stack means Back returns to this login screen instead of
     * leaving it.
     */
    private void showNextFragment() {
        ThreeButtonsMenuFragment fragment = new ThreeButtonsMenuFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Sends the encoded name, the username, the timestamp and one token. The reply carries its own
     * iv and data, which decrypt to parts where [0] is completed workouts, [1] is the username and
     * [2] is creator points. The server's username then replaces the local one.
     */
    private void loadUserPoints() {
        final String timeStamp = getTimestamp();
        final UserInfo currentUser = getUser();
        final ArrayList<String> userData = new ArrayList<>(Arrays.asList(currentUser.hashName(currentUser.getUsername()), currentUser.getUsername(), timeStamp, new DeviceInfo().nextToken()));
        final EncryptedPayload encryptedData = new EncryptedPayload(userData);

        mLoaderProgressDialog.setMessage("Inserting Workout...");
        mLoaderProgressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.community_server_url) + "getUserPoints.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mLoaderProgressDialog.dismiss();
                try {
                    JSONObject body = new JSONObject(s);
                    String iv = body.getString("iv");
                    String data = body.getString("data");
                    PayloadDecoder payloadDecoder = new PayloadDecoder(data, iv);
                    String result[] = payloadDecoder.decryptParts();

                    // The total is the sum of parts 0 and 2; for example, parts "12" and "30" give
                    // a total of 42.
                    mDetailTextView.setText(getString(R.string.total_points_heading) + " " + (Integer.parseInt(result[0]) + Integer.parseInt(result[2])));
                    mStatusTextView.setText(getString(R.string.completed_workouts) + ": " + result[0] + "\n" + getString(R.string.tab_creator_points) + ": " + result[2]);
                    mTextView.setText(result[1]);
                    getUser().setUsername(result[1]);

                    // This flag is read only after the decrypted values have been shown: true
                    // signs out, and false shows the signed-in panel.
                    boolean error = body.getBoolean("error");

                    if (error) {
                        signOut();
                    } else {
                        showLoggedInState(true);
                    }
                    hideLoadingDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoaderProgressDialog.hide();
                Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptedData.getPayload());
                params.put("hash", encryptedData.getSignature());
                params.put("iv", encryptedData.getNonce());
                params.put("timestamp", timeStamp);
                return params;

            }
        };

        RequestQueue rQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
        rQueue.getCache().clear();
        rQueue.add(request);
    }

    /**
     * The first slot holds a DeviceInfo token, not the user id, so the username is the identifying
     * field in this payload. A "message" of true leads to loadUserPoints, and false leads to the
     * profile dialog for a new account.
     */
    private void checkUserInDatabase() {
        mLoaderProgressDialog.setMessage("Wait for response...");
        mLoaderProgressDialog.show();
        final String timeStamp = getTimestamp();
        final UserInfo currentUser = getUser();
        final ArrayList<String> userData = new ArrayList<>(Arrays.asList(new DeviceInfo().nextToken(), currentUser.getUsername(), timeStamp, new DeviceInfo().nextToken(), new DeviceInfo().nextToken(), new DeviceInfo().nextToken()));
        final EncryptedPayload encryptedData = new EncryptedPayload(userData);

        // Send request (POST)
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.community_server_url) + "checkIfUserInDB.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mLoaderProgressDialog.dismiss();
                Log.d("ResponseCheckUser", s);
                try {
                    JSONObject body = new JSONObject(s);
                    boolean result = body.getBoolean("message");

                    if (result) {
                        loadUserPoints();
                    } else {
                        showProfileDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoaderProgressDialog.hide();
                // Unlike the other error handlers, this toast puts a connectivity hint before
                // Volley's message.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Please check your internet!\n\n" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptedData.getPayload());
                params.put("hash", encryptedData.getSignature());
                params.put("iv", encryptedData.getNonce());
                params.put("timestamp", timeStamp);
                return params;
            }
        };
        RequestQueue rQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
        rQueue.getCache().clear();
        rQueue.add(request);
    }

    /**
     * Collects username, gender and birthday for a new account. Nothing is sent until the user
     * presses OK with valid input.
     */
    private void showProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gender_birth_username, null);
        builder.setView(dialogView);
        builder.setTitle(getActivity().getString(R.string.user_profile));
        final EditText username = (EditText) dialogView.findViewById(R.id.editTextUsername);
        RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.myRadioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the checked button's position in the group: index 0 sets female to false
                // and index 1 sets it to true, while any other index leaves it unchanged.
                switch (group.indexOfChild(group.findViewById(checkedId))) {
                    case 0:
                        female = false;
                        break;
                    case 1:
                        female = true;
                        break;
                }
            }
        });

        birthdayText = (EditText) dialogView.findViewById(R.id.editTextBirthday);
        // Tapping the field opens a date picker with this fragment as its target; the chosen date
        // comes back through onDateSet.
        birthdayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
                dialogFragment.setTargetFragment(LoginFragment.this, 0);

                dialogFragment.show(getFragmentManager(), "MyDatePicker");
            }
        });

        builder.setPositiveButton(getActivity().getString(R.string.okay), null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Set on the shown button, so that refused input leaves the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean error = false;
                final String uname = username.getText().toString();

                // The name must be at least two characters, so "a" is refused and "ab" is
                // accepted, and a date must be picked. The name is stored on the user before the
                // uniqueness check, so a taken name still stays set locally.
                if (uname.length() > 1 && birthday != null) {
                    getUser().setUsername(uname);
                    checkUsernameUnique(new ResponseListener() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject body = new JSONObject(result);
                                // Here "message" false means the name is free. Only then is the
                                // account registered and the status text updated; a taken name
                                // leaves the dialog open.
                                boolean error = body.getBoolean("message");

                                if (!error) {
                                    dialog.dismiss();
                                    registerUser(birthday, female);
                                    mStatusTextView.setText(getString(R.string.signed_in_format, "\n" + uname));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else
                    Toast.makeText(getActivity(), "You have to choose a username AND a birthday!", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The signed-out UI appears only once Google reports the sign-out. This runs on the sign-out
     * button, on server errors and on a pending log-out request in onStart.
     */
    public void signOut() {
        Auth.GoogleSignInApi.signOut(getApiClient()).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                showLoggedInState(false);
            }
        });
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The stored and shown month is one more than the passed value, while setDate gets the
        // passed values unchanged. For example, (1990, 0, 5) gives birthday "1990-1-5" and the
        // text "5.1.1990". There is no zero padding.
        birthday = year + "-" + (month + 1) + "-" + day;

        birthdayText.setText(day + "." + (month + 1) + "." + year);

        dateListener.setDate(year, month, day);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("SignInActivity", "onConnectionFailed:" + connectionResult);
    }

    /**
     * Asks for confirmation first. Yes revokes Google access, then shows the signed-out UI and
     * calls requestDeletion, while No only closes the dialog.
     */
    public void deleteAccount() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());

        // set title
        alertDialogBuilder.setTitle(getString(R.string.delete_user_acc));

        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.delete_acc_message))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Auth.GoogleSignInApi.revokeAccess(getApiClient()).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                showLoggedInState(false);
                                requestDeletion();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the sign-in Intent
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Both interfaces are taken from the same host context. If it does not implement either one, a
     * ClassCastException naming the host is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (ExerciseNavigator) context;
            this.dateListener = (WorkoutTimer) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement MyInterface");
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the four buttons wired in setupViews; other ids are ignored.
        switch (v.getId()) {
            case R.id.sign_in_button:
                launchSignInIntent();
                break;
            case R.id.sign_out_button:
                signOut();
                break;
            case R.id.disconnect_button:
                deleteAccount();
                break;
            case R.id.okay_button_welcomescreen:
                showNextFragment();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mListenerView = inflater.inflate(R.layout.login_layout, container, false);

        if (!((CommunityMainActivity) getActivity()).isShareMode())
            startGoogleSignIn();

        setupViews(mListenerView);
        // The color is ARGB: alpha 0x92 on black gives a semi-transparent dark background.
        mListenerView.setBackgroundColor(0x92000000);
        mLoaderProgressDialog = new ProgressDialog(getActivity());
        return mListenerView;
    }

    // Check for Menu in Toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.text_in_actionbar:
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.modus_information, Toast.LENGTH_LONG).show();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    // Remove Video button from toolbar
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.video);
        item.setVisible(false);

        item = menu.findItem(R.id.text_in_actionbar);
        item.setIcon(android.R.drawable.ic_menu_info_details);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (((CommunityMainActivity) getActivity()).isLogOutRequested()) {
            signOut();
            ((CommunityMainActivity) getActivity()).setLogOutRequested(false);
        } else if (((CommunityMainActivity) getActivity()).isDeleteUserRequested()) {
            deleteAccount();
            ((CommunityMainActivity) getActivity()).setDeleteUserRequested(false);
        } else {
            // Try silently signing in with a GoogleApiClient instance.
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(getApiClient());
            // A result that is already cached is handled at once. Otherwise the callback handles
            // it later and first hides the progress dialog.
            if (opr.isDone()) {
                // Request to silent sign in has already finished, we already have a GoogleSignInResult to handle.
                Log.d("SignInActivity", "Got cached sign-in");
                GoogleSignInResult result = opr.get();
                handleSignInResult(result);
            } else {
                // Request to silent sign in has not finished, wait for the result.
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult googleSignInResult) {
                        // Stop progress dialog
                        hideLoadingDialog();

                        // Resolve result
                        handleSignInResult(googleSignInResult);
                    }
                });
            }
        }
    }
}
