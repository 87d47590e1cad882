/*
 * Shows a community user ranking under three tabs (fitness, creator and total points), each
 * fetched from the community server. onCreateView builds the progress dialog, starts the first
 * fetch, binds a RankingAdapter to rankingItems and then adds the tabs. Choosing a tab starts a
 * new fetch with that tab's sort key. Each response refills rankingItems, the same list the
 * adapter reads, before the list is redrawn.
 */
package com.bratenia.community.ranking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bratenia.community.crypto.RankingItem;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends ExerciseFragment
{
    ListView rankingList;
    private RankingAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Shared with the adapter: fetches clear and refill it in place instead of replacing it, so
     * the adapter keeps seeing the current rows.
     */
    ArrayList rankingItems = new ArrayList();
    String rankingJson;

    public RankingFragment()
    {
    }

    private void setupTabs(View v)
    {
        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_fitness_points));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_creator_points));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_total_points));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The listener is added after the tabs, so the automatic selection of the first added tab
        // fires no event; onCreateView fetches that tab's ranking itself.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabUnselected(android.support.design.widget.TabLayout.Tab tab) {

            }

            public void onTabReselected(android.support.design.widget.TabLayout.Tab tab) {

            }

            public void onTabSelected(android.support.design.widget.TabLayout.Tab tab) {
                // Tab positions follow the order the tabs were added: 0 fitness, 1 creator, 2
                // total.
                switch (tab.getPosition()) {
                    case 0:
                        fetchRanking("FITNESS_RANKING");
                        break;
                    case 1:
                        fetchRanking("CREATOR_RANKING");
                        break;
                    case 2:
                        fetchRanking("TOTAL_RANKING");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Posts one ranking request for the given sort key and returns at once; the listeners below
     * update the list when the answer comes.
     */
    public void fetchRanking(String sort) {
        String timestamp = getTimestamp();
        // The payload holds, in order, the sort key, a token, the timestamp and another token; the
        // same timestamp is also sent in plain as its own parameter.
        ArrayList payload = new ArrayList (Arrays.asList(new String[]{ sort,
                new DeviceInfo().nextToken(),
                timestamp,
                new DeviceInfo().nextToken()}));

        final EncryptedPayload encryptedPayload = new EncryptedPayload(payload);

        // progressDialog is created in onCreateView before the first call here.
        progressDialog.setMessage("Fetching data from the Server...");
        progressDialog.show();

        // The request goes to getData.php under the configured community server URL, with its body
        // built in getParams below.
        StringRequest jsonObjectRequest = new StringRequest(
                Request.Method.POST,
                getString(R.string.community_server_url) + "getData.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when the JSON
                        // is malformed.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing userranking key throws before the list is cleared, leaving
                            // the old rows on screen.
                            JSONArray jsonArray = jsonObject.getJSONArray("userranking");
                            rankingJson = (jsonArray.toString());
                            // Clearing and refilling happen in one pass, so a parse error partway
                            // through the array leaves a partly filled list without a redraw.
                            rankingItems.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray
                                        .getJSONObject(i);
                                String user = obj.getString("username");
                                String points = obj.getString("points");
                                // The server's language field is what the row shows as the
                                // country.
                                String country = obj.getString("language");
                                RankingItem item = new RankingItem(user, country, points);
                                rankingItems.add(item);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes and a long toast shows the error
                // message, built on the application context from the Facebook SDK rather than the
                // fragment's activity.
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
        // Empties the response cache of the queue RequestManager returns, then hands this request
        // to that queue.
        que.getCache().clear();
        que.add(jsonObjectRequest);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.community_user_ranking, container, false);
        ((CommunityMainActivity) getActivity()).setToolbarTitle("TOP-USER");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        // The adapter is created only after this fetch starts; that works because the response
        // listener runs later, by which time the adapter field is set.
        fetchRanking("FITNESS_RANKING");
        rankingList = (ListView) view.findViewById(R.id.my_listview);
        this.adapter = new RankingAdapter(getActivity(),  rankingItems);
        rankingList.setAdapter(this.adapter);
        setupTabs(view);
        return view;
    }

}
