/*
 * Application subclass that lazily builds Google Analytics trackers, one per TrackerName, and
 * hands the same instance back on later calls.
 */
package com.bratenia.analytics;

import android.app.Application;

import com.bratenia.bikinibody.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so two threads asking for the same key can't both create a tracker; APP_TRACKER
	 * is built from a tracking id string, and every other key from the ecommerce_tracker XML
	 * config.
	 */
	synchronized public Tracker getTracker( TrackerName trackerId ) {
		if( !trackers.containsKey( trackerId ) ) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance( this );
			Tracker tracker;
			if( trackerId == TrackerName.APP_TRACKER ) {
				tracker = analytics.newTracker( "UA-XXXXXXXX-X" );
			} else {
				tracker = analytics.newTracker( R.xml.ecommerce_tracker );
			}

			trackers.put( trackerId, tracker );
		}

		return trackers.get( trackerId );
	}
}
