/*
 * Concrete IntervalActivity whose tick and finish callbacks do nothing, so running it only
 * advances the elapsed count.
 */
package com.bratenia.interval;

public class IntervalActivityImpl extends IntervalActivity {

	public IntervalActivityImpl() {
		super();
	}
	
	public IntervalActivityImpl(final long intervalMillis, final long limitMillis) {
		super(intervalMillis, limitMillis);
	}
	@Override
	protected void onFinish() {
		
	}

	@Override
	protected void onTick() {
		
	}

}
