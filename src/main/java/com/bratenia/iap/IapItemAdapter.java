/*
 * Renders purchase rows in one of two layouts. A row whose saving text is the empty literal uses
 * the plain layout and shows title and subtitle; any other row uses the savings layout and shows
 * title and saving text in place of the subtitle. Each row is inflated fresh, without reusing
 * convertView.
 */
package com.bratenia.iap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

import java.util.ArrayList;

public class IapItemAdapter extends ArrayAdapter<IapItem> {

	private final Context context;
	private final ArrayList<IapItem> items;

	public IapItemAdapter(Context context, ArrayList<IapItem> items) {
		super(context, R.layout.list_center_item_with_subs, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		// A reference comparison, which matches the interned "" literal that buildItems passes for
		// rows without savings.
		if (items.get(position).getSaving() == "") {
			view = inflater.inflate(R.layout.list_center_item_with_subs,
					parent, false);
			TextView itemSystemView = (TextView) view.findViewById(R.id.list_item);
			TextView itemBeschreibungView = (TextView) view.findViewById(R.id.sub_item_list);
			itemSystemView.setText(items.get(position).getTitle());
			itemBeschreibungView.setText(items.get(position).getSubtitle());
		} else {
			view = inflater.inflate(R.layout.list_center_item_with_subs_with_saving,
					parent, false);
			TextView itemSystemView = (TextView) view.findViewById(R.id.list_item);
			TextView itemBeschreibungView = (TextView) view.findViewById(R.id.sub_item_saving);
			itemSystemView.setText(items.get(position).getTitle());
			itemBeschreibungView.setText(items.get(position).getSaving());
		}
		return view;
	}
}
