/*
 * Binds ranking entries (user name, country, points) into list item rows for a ListView. The
 * adapter holds the same list reference the caller passes in, so the caller refreshes rows by
 * changing that list and calling notifyDataSetChanged. Inflated rows are reused through a view
 * holder stored in each row's tag.
 */
package com.bratenia.community.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.community.crypto.RankingItem;

import java.util.ArrayList;

public class RankingAdapter extends ArrayAdapter<RankingItem> {
    private final Context context;
    private final ArrayList<RankingItem> rankingItems;

    public RankingAdapter(Context context, ArrayList<RankingItem> rankingItems) {
        super(context, R.layout.list_item_for_community_user_ranking, rankingItems);
        this.context = context;
        this.rankingItems = rankingItems;
    }

    static class ViewHolder {
        TextView userName;
        TextView userCountry;
        TextView userPoints;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row: inflate once and cache the three text
        // views in the tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_for_community_user_ranking, null);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.userCountry = (TextView) convertView.findViewById(R.id.userCountry);
            viewHolder.userPoints = (TextView) convertView.findViewById(R.id.userPoints);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position indexes the shared list directly, so it must be below that list's current
        // size.
        RankingItem item = rankingItems.get(position);
        viewHolder.userName.setText(String.valueOf(item.getUserName()));
        viewHolder.userCountry.setText(item.getCountry());
        viewHolder.userPoints.setText(item.getPoints());
        return convertView;
    }
}
