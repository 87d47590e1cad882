/*
 * Lists community workouts from the server under six sort tabs and opens the overview of the one
 * tapped. The rows live in the hosting CommunityMainActivity's item list: the adapter reads that
 * list, each server response clears and refills it, and a tap stores the chosen item and its
 * position there for WorkoutOverviewFragment to read. The last chosen tab is kept in a static
 * field, so a new instance of this fragment reopens on that tab and fetches its list. Fetches post
 * an encrypted four-item payload and complete asynchronously.
 */
package com.bratenia.community.workouts;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bratenia.bikinibody.R;
import com.bratenia.community.CommunityMainActivity;
import com.bratenia.community.base.ExerciseFragment;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.crypto.DeviceInfo;
import com.bratenia.community.crypto.EncryptedPayload;
import com.bratenia.community.crypto.WorkoutData;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutListFragment extends ExerciseFragment implements AdapterView.OnItemClickListener
{
	ListView listView;
	private WorkoutAdapter adapter;
	private ProgressDialog progressDialog;
	String json;
	/**
	 * Static, so it outlives this fragment instance, for example across the trip to the overview
	 * screen and back; every instance in the process shares it.
	 */
	private static int selectedTab = 0;

	public WorkoutListFragment()
	{
	}

	private void setupTabs(View v)
	{
		TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_best));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_hits));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_new));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_own));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_long));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_short));
		
		// Scrollable mode lets six tabs fit by scrolling sideways.
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		// The first tab is already selected by being added first, before this listener exists;
		// selecting it again later counts as a reselection and fires no onTabSelected, which is
		// why onCreateView fetches tab 0 itself.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			public void onTabUnselected(android.support.design.widget.TabLayout.Tab tab) {

			}

			public void onTabReselected(android.support.design.widget.TabLayout.Tab tab) {

			}

			public void onTabSelected(android.support.design.widget.TabLayout.Tab tab) {
				// The position is stored before fetching, so the choice persists even if this
				// fragment is left before the answer arrives.
				selectedTab = tab.getPosition();
				switch (tab.getPosition()) {
				case 0:
					fetchWorkoutsForSort("RATING_ALL");
					break;
				case 1:
					fetchWorkoutsForSort("HITS");
					break;
				case 2:
					fetchWorkoutsForSort("NEW");
					break;
				// The OWN tab sends the user's name in the payload's second slot, where the other
				// sorts send a token.
				case 3:
					String user = getUser().getName();
					fetchWorkouts("OWN",user);
					break;
				case 4:
					fetchWorkoutsForSort("LONG");
					break;
				case 5:
					fetchWorkoutsForSort("SHORT");
					break;
				default:
					break;
				}
			}
		});
	
	// Select the last chosen Tab
	tabLayout.getTabAt(selectedTab).select();
	
	}

	/**
	 * Posts a request whose payload is, in order, the sort key, the given user name, the timestamp
	 * and a token; the timestamp is also sent in plain. It returns at once, and the response
	 * replaces the activity's item list.
	 */
	public void fetchWorkouts(String sort, String username) {
		String timestamp = getTimestamp();
		ArrayList payload = new ArrayList (Arrays.asList(new String[]{ sort,
																		username,
																		timestamp,
																		new DeviceInfo().nextToken()}));

		final EncryptedPayload encryptedPayload = new EncryptedPayload(payload);

		progressDialog.setMessage("Fetching data from the Server...");
		progressDialog.show();

		StringRequest jsonObjectRequest = new StringRequest(
				Request.Method.POST,
				getString(R.string.community_server_url) + "getData.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The dialog closes first, so it is taken down even when the fragment is
						// gone or parsing fails.
						progressDialog.dismiss();
						// A list the user has left has no activity to fill.
						if (getActivity() == null) return;
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A missing workouts key throws here, before the list is cleared, so
							// the previous rows stay.
							JSONArray jsonArray = jsonObject.getJSONArray("workouts");
							json = (jsonArray.toString());

							((CommunityMainActivity) getActivity()).getItems()
									.clear();
							// Each object must have every key read below: getString, getInt and
							// getDouble throw on a missing or unconvertible value, which aborts
							// the loop and skips the redraw with the list only partly refilled.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray
										.getJSONObject(i);

								String workoutname = obj.getString("workoutname");
								// anzahl, gesamtpoints and datum are server field names, read as
								// they stand and passed into WorkoutData in constructor order.
								int anzahl = obj.getInt("anzahl");
								String exercises_string = obj.getString("exercises_string");
								String exercises_times = obj.getString("exercises_times");
								String pauses_times = obj.getString("pauses_times");

								int duration = obj.getInt("duration");
								int gesamtpoints = obj.getInt("gesamtpoints");
								int hits = obj.getInt("hits");

								double rating = obj.getDouble("rating");

								String datum = obj.getString("datum");

								String username = obj.getString("username");

								WorkoutData item = new WorkoutData(workoutname, anzahl,
										exercises_string, exercises_times,
										pauses_times, duration, gesamtpoints,
										hits, rating,
										datum, username);
								((CommunityMainActivity) getActivity()).getItems()
										.add(item);
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast.makeText(FacebookSdk.getApplicationContext(), "Please check your internet!\n\n" + error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}) {
			// Request parameters: encrypted data with its hash, IV and timestamp
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("data", encryptedPayload.getPayload());
				params.put("hash", encryptedPayload.getSignature());
				params.put("iv", encryptedPayload.getNonce());
				params.put("timestamp", timestamp);
				return params;
			}
		};

		// Clears the queue's response cache, then queues the request; the listeners run later,
		// after this method has returned.
		RequestQueue que = RequestManager.getInstance(getActivity()).getRequestQueue();
		que.getCache().clear();
		que.add(jsonObjectRequest);

	}

	/**
	 * Same request and parsing as fetchWorkouts, but the payload's second slot holds a token
	 * instead of a user name; every tab except OWN uses this method.
	 */
	public void fetchWorkoutsForSort(String sort) {
		String timestamp = getTimestamp();
		ArrayList payload = new ArrayList (Arrays.asList(new String[]{ sort,
				new DeviceInfo().nextToken(),
				timestamp,
				new DeviceInfo().nextToken()}));

		final EncryptedPayload encryptedPayload = new EncryptedPayload(payload);

		progressDialog.setMessage("Fetching data from the Server...");
		progressDialog.show();

		StringRequest jsonObjectRequest = new StringRequest(
				Request.Method.POST,
				getString(R.string.community_server_url) + "getData.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						// A list the user has left has no activity to fill.
						if (getActivity() == null) return;
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray jsonArray = jsonObject.getJSONArray("workouts");
							json = (jsonArray.toString());

							((CommunityMainActivity) getActivity()).getItems()
									.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray
										.getJSONObject(i);

								String workoutname = obj.getString("workoutname");
								int anzahl = obj.getInt("anzahl");
								String exercises_string = obj.getString("exercises_string");
								String exercises_times = obj.getString("exercises_times");
								String pauses_times = obj.getString("pauses_times");

								int duration = obj.getInt("duration");
								int gesamtpoints = obj.getInt("gesamtpoints");
								int hits = obj.getInt("hits");

								double rating = obj.getDouble("rating");

								String datum = obj.getString("datum");

								String username = obj.getString("username");

								WorkoutData item = new WorkoutData(workoutname, anzahl,
										exercises_string, exercises_times,
										pauses_times, duration, gesamtpoints,
										hits, rating,
										datum, username);
								((CommunityMainActivity) getActivity()).getItems()
										.add(item);
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast.makeText(FacebookSdk.getApplicationContext(), "Please check your internet!\n\n" + error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}) {
			// Request parameters: encrypted data with its hash, IV and timestamp
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("data", encryptedPayload.getPayload());
				params.put("hash", encryptedPayload.getSignature());
				params.put("iv", encryptedPayload.getNonce());
				params.put("timestamp", timestamp);
				return params;
			}
		};

		RequestQueue que = RequestManager.getInstance(getActivity()).getRequestQueue();
		que.getCache().clear();
		que.add(jsonObjectRequest);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.community_workouts, container, false);

		// The dialog is created before any fetch, because both fetch methods show it immediately.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please wait...");
		// Any other last chosen tab fetches its own list when setupTabs selects it.
		if (selectedTab == 0) {
			fetchWorkoutsForSort("RATING_ALL");
		}

		listView = (ListView) view.findViewById(R.id.my_listview);

		// The adapter and the fetches share the activity's list, so row data stays with the
		// activity when this fragment is replaced and recreated.
		this.adapter = new WorkoutAdapter(getActivity(), ((CommunityMainActivity) getActivity()).getItems());

		listView.setAdapter(this.adapter);

		listView.setOnItemClickListener(this);
		
		// setupTabs runs after the adapter is set, since selecting a remembered tab starts a fetch
		// whose response calls the adapter.
		setupTabs(view);
		return view;
	}

	/**
	 * Stores the tapped workout and its position in the activity, then swaps in
	 * WorkoutOverviewFragment, which reads the item at that position back; the back stack entry
	 * lets Back return to this list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		((CommunityMainActivity) getActivity()).setSelectedItem(((CommunityMainActivity) getActivity()).getItems().get(position));
		((CommunityMainActivity) getActivity()).setMenuIndex(position);

		WorkoutOverviewFragment workoutOverviewFragment = new WorkoutOverviewFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.addToBackStack(null);
		ft.replace(R.id.fragment_container, workoutOverviewFragment);
		ft.commit();
	}
}
