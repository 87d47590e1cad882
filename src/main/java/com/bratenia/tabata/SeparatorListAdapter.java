/*
 * Backs a list that mixes ordinary text rows with separator (header) rows. Lines and separators go
 * into one ordered list, and each separator's index is also kept in a set. getItemViewType checks
 * that set to choose between two row layouts, and getView reuses recycled rows through a
 * ViewHolder tag.
 */
package com.bratenia.tabata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

import java.util.ArrayList;
import java.util.TreeSet;

class SeparatorListAdapter extends BaseAdapter {
		
		private ArrayList<String> items = new ArrayList<String>();
		/**
		 * Indexes into items that are separator rows; items only grow by appending, so the index
		 * recorded at add time stays valid.
		 */
		private TreeSet<Integer> separatorPositions = new TreeSet<Integer>();
		private LayoutInflater inflater;
		
		
		public SeparatorListAdapter(Context context) {
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		public String getLine(int position) {
			return items.get(position);
		}

		public void addLine(String line) {
			items.add(line);
			notifyDataSetChanged();
		}
		
		public void addSeparator(String separator) {
			items.add(separator);
			// The just-appended separator sits at the last index, e.g. a size of 3 records
			// position 2.
			separatorPositions.add(items.size()-1);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getLine(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Must stay within 0 to getViewTypeCount()-1; the list only hands back a recycled view
			// of the same type, so getView's reuse branch gets the matching layout and label.
			return separatorPositions.contains(position) ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		public static class ViewHolder {
			public TextView label;			
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;			
			int type = getItemViewType(position);
			
			if(convertView == null) {
				holder = new ViewHolder();
				switch (type) {
					case 0:
						convertView = inflater.inflate(R.layout.snippet_item1, null);
						holder.label = (TextView)convertView.findViewById(R.id.text);
						break;
					case 1:
						convertView = inflater.inflate(R.layout.snippet_item2, null);
						holder.label = (TextView)convertView.findViewById(R.id.textSeparator);
						break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.label.setText(items.get(position));
			
			return convertView;
		}

	}
