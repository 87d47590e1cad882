/*
 * Immutable step of a workout with a label, a duration and a type; WorkoutData uses type 1 for
 * pauses and 0 for exercises.
 */
package com.bratenia.community.crypto;

public class TrainingStep {

	private String label;
	private int duration;
	private int type;

	public TrainingStep(String label,int duration,int type) {
		this.label=label;
		this.duration=duration;
		this.type=type;
	}

	public int getDuration() {
		return duration;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return "[Name: "+label+" Time "+duration+" TYPE "+type+"]";
	}
}
