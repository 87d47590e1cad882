/*
 * Turns taps on RecyclerView rows into onItemClick calls carrying the touched child view and its
 * adapter position, without taking touch events from the list.
 */
package com.bratenia.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	private OnItemClickListener listener;
	GestureDetector gestureDetector;

	public RecyclerItemClickListener( Context context, OnItemClickListener listener ) {
		this.listener = listener;
		// Returning true from onSingleTapUp makes the detector report true only for the up event
		// of a completed tap, so scrolls give no click.
		gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp( MotionEvent e ) {
				return true;
			}
		} );
	}

	@Override
	public boolean onInterceptTouchEvent( RecyclerView rv, MotionEvent e ) {
		View child = rv.findChildViewUnder( e.getX(), e.getY() );
		// The detector only sees events over a child while a listener is set; the position can be
		// RecyclerView.NO_POSITION.
		if( child != null && listener != null && gestureDetector.onTouchEvent( e ) ) {
			listener.onItemClick( child, rv.getChildAdapterPosition( child ) );
		}

		// Never intercepting leaves every event to the list, so onTouchEvent below is never
		// called.
		return false;
	}

	@Override
	public void onTouchEvent( RecyclerView rv, MotionEvent e ) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent( boolean disallowIntercept ) {

	}

	public interface OnItemClickListener {
		void onItemClick( View view, int position );
	}
}
