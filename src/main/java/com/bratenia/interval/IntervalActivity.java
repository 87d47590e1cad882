/*
 * Runs a repeating tick on one background scheduler thread, counts elapsed time in whole intervals
 * and calls onFinish once that count reaches a positive limit. Subclasses supply onTick and
 * onFinish, which run on the scheduler thread, not the UI thread.
 */
package com.bratenia.interval;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class IntervalActivity extends Activity {

	private volatile boolean running = false;
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private Future<?> future = null;
	private long intervalMillis;
	private long limitMillis;
	private long elapsedMillis;
	
	public IntervalActivity() {
		// Defaults to one-second ticks with no limit.
		this(1000L, -1L);
	}
	
	public IntervalActivity(final long intervalMillis, final long limitMillis) {
		this.intervalMillis = intervalMillis;
		this.limitMillis = limitMillis;
		this.elapsedMillis = 0;
	}
	
	protected abstract void onFinish();
	
	protected abstract void onTick();

	public void start() {
		if (!this.running) {
			this.running = true;
			
			// The first tick runs at once and elapsed time counts ticks, not wall time: with
			// interval 1000 and limit 5000, onFinish follows the fifth tick, about four seconds
			// in.
			this.future = this.scheduler.scheduleWithFixedDelay(new Runnable() {

				@Override
				public void run() {
					onTick();
					
					elapsedMillis += intervalMillis;

					// A non-positive limit means the interval runs until stopped
					if (limitMillis > 0 && elapsedMillis >= limitMillis) {
						onFinish();
						
						future.cancel(false);
					}
				}
				
			}, 0, intervalMillis, TimeUnit.MILLISECONDS);
		}
	}
	
	public void stop() {
		if (this.running) {
			// Cancelling without interrupt lets a running tick finish; elapsed time is kept, so
			// resume continues from it.
			this.future.cancel(false);
			
			this.running = false;
		}
	}
	
	public void resume() {
		start();
	}
	
	public void reset() {
		stop();
		this.elapsedMillis = 0;
	}

	public long getRemainingMillis() {
		// A negative limit means no limit and yields -1.
		if (this.limitMillis < 0) {
			return -1;
		}
		return this.limitMillis - this.elapsedMillis;
	}
	
	public boolean isRunning() {
		return this.running;
	}
}
