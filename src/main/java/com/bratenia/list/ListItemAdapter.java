/*
 * RecyclerView adapter that shows each ListItem as a row chosen by its type code: 1 inflates a
 * text row filled with the item's text, and 2 inflates a native ad row whose ad is requested when
 * its holder is created. getItemViewType passes the item's type straight through to
 * onCreateViewHolder and onBindViewHolder.
 */
package com.bratenia.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Held as passed, so the adapter must be notified after the caller changes this list.
	 */
	private List<ListItem> items;
	private Context context;

	public ListItemAdapter( Context context, List<ListItem> items ) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
		ListItem item = items.get( holder.getAdapterPosition() );

		// Only text rows need binding; ad rows were filled when their holder was created, so a
		// recycled ad holder keeps its first ad.
		switch( holder.getItemViewType() ) {
			case 1:
				TextViewHolder textViewHolder = (TextViewHolder)holder;
				textViewHolder.textView.setText( item.getText() );
				break;
		}
	}

	@Override
	public int getItemViewType( int position ) {
		return items.get( position ).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
		View view;
		// Type codes other than 1 and 2 build nothing and leave the result null.
		switch( viewType ) {
			case 1:
				view = inflater.inflate( R.layout.list_center_item, parent, false );
				viewHolder = new TextViewHolder( view );
				break;
			case 2:
				view = inflater.inflate( R.layout.list_native_ad, parent, false );
				viewHolder = new AdViewHolder( view );
		}

		return viewHolder;
	}

	public static class TextViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;

		public TextViewHolder( View v ) {
			super( v );
			// The inflated text layout must hold a TextView with the platform id text1, or
			// textView ends up null.
			textView = (TextView)v.findViewById( android.R.id.text1 );
		}
	}

	public static class AdViewHolder extends RecyclerView.ViewHolder {
		public NativeExpressAdView adView;

		public AdViewHolder( View v ) {
			super( v );
			adView = (NativeExpressAdView) v.findViewById(R.id.adView);
			// The ad is requested once per holder here rather than on each bind, with the listed
			// devices marked as test devices.
			final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice( "B3EEABB8EE11C2BE770B684D95219ECB" )
				.addTestDevice( "74CDAB55C9CB9583C2693E7D3996D9F7" )
				.addTestDevice( "6CC22B11DD08EE2F4F1519C02503BEAE" )
				.addTestDevice( "6FC4BD57325FCF1147EB8872B3643E3C" )
				.build();
			adView.loadAd( adRequest );
		}
	}
}
