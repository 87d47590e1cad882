/*
 * Describes a community workout whose exercise indices, exercise durations and pauses are stored
 * as dash-separated strings aligned by position, for example indices 3-7, durations 30-45 and
 * pauses 10-15. Position i in each string belongs to the same exercise. The methods split these
 * strings and rebuild them as timed steps, as an interleaved duration list or as totals. Parsing
 * happens on each call, so malformed or empty parts throw NumberFormatException there, not in the
 * constructor.
 */
package com.bratenia.community.crypto;

import android.content.Context;
import android.util.Log;

import com.bratenia.bikinibody.R;

import java.util.ArrayList;
import java.util.List;

public class WorkoutData {

    //Use indices to identify exercises

    private String sessionName;
    /**
     * Stored as given; no method checks it against the number of parts in the strings.
     */
    private int exerciseCount;
    private String exerciseIndices;
    private String exerciseDurations;
    private String pauseDurations;
    private int totalTime;
    private double rating;
    private int hits;
    private int points;
    private String date;
    private String author;

    public WorkoutData(String sessionName, int exerciseCount, String exerciseIndices, String exerciseDurations, String pauseDurations) {
        // Leaves totalTime, points, hits and rating at 0 and leaves date and author null.
        this.exerciseCount = exerciseCount;
        this.exerciseIndices = exerciseIndices;
        this.sessionName = sessionName;
        this.exerciseDurations = exerciseDurations;
        this.pauseDurations = pauseDurations;
    }

    public WorkoutData(String sessionName, int exerciseCount, String exerciseIndices, String exerciseDurations, String pauseDurations, int totalTime, int points, int hits, double rating, String date, String author) {
        this.exerciseCount = exerciseCount;
        this.exerciseIndices = exerciseIndices;
        this.sessionName = sessionName;
        this.exerciseDurations = exerciseDurations;
        this.pauseDurations = pauseDurations;
        this.totalTime = totalTime;
        this.points=points;
        this.hits=hits;
        this.rating=rating;
        this.date=date;
        this.author=author;
    }

    private int sumDurations(String durations) {
        int out = 0;
        // Example: 30-45 sums to 75, while an empty string splits to one empty part that fails to
        // parse.
        String[] splitted = durations.split("-");
        for (int i = 0; i < splitted.length; i++) {
            out = out + Integer.parseInt(splitted[i]);
        }
        return out;
    }

    private String getExerciseName(String index, Context context) {
        int idx=Integer.parseInt(index);
        // The index picks a name from the exercises_array_community resource; an index past the
        // end of that array throws.
        return context.getResources().getStringArray(R.array.exercises_array_community)[idx];
    }

    private String[] splitDashes(String str) {
       return str.split("-");
    }

    public int getExerciseCount() {
        return this.exerciseCount;
    }

    public TrainingStep[] buildSteps(Context context) {
        List<TrainingStep> steps = new ArrayList<>();
        String[] pauses = this.pauseDurations.split("-");
        String[] durations = this.exerciseDurations.split("-");
        String[] indices = splitExerciseIndices();
        Log.d("Aufruf", "" + (pauses.length + durations.length - 1));
        // Each exercise is preceded by its pause, so pauses and indices must have at least as many
        // parts as durations. With durations 30-45 and pauses 10-15, the steps are pause 10,
        // exercise 30, pause 15, exercise 45.
        for (int i = 0; i < durations.length; i++) {

            steps.add(new TrainingStep("Pause/Preparation", Integer.parseInt(pauses[i]), 1));
            steps.add(new TrainingStep(getExerciseName(indices[i],context), Integer.parseInt(durations[i]), 0));
        }

        TrainingStep[] array = steps.toArray(new TrainingStep[steps.size()]);
        for(TrainingStep ts : array) {
            Log.d("Aufruf", ts.toString());
        }
        return array;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int computeTotalTime() {
        // Overwrites any totalTime given to the constructor; durations 30-45 and pauses 10-15 give
        // 100.
        totalTime = sumDurations(exerciseDurations) + sumDurations(pauseDurations);
        return totalTime;
    }

    public ArrayList<Integer> getInterleavedDurations() {
        ArrayList<Integer> durations = new ArrayList<>();
        String[] pauses = this.pauseDurations.split("-");
        String[] durs = this.exerciseDurations.split( "-");
        // Same order as buildSteps but without names: 30-45 and 10-15 give [10, 30, 15, 45].
        for (int i = 0; i < durs.length; i++) {

            durations.add(Integer.parseInt(pauses[i]));
            durations.add(Integer.parseInt(durs[i]));
        }
        return durations;
    }

    public ArrayList<Integer> parseExerciseIndices() {
        ArrayList<Integer> exerciseList=new ArrayList<>();
        // Example: 3-7 gives [3, 7].
        String[] tmp=exerciseIndices.split("-");
        for(int i=0;i<tmp.length;i++) {
            exerciseList.add(Integer.parseInt(tmp[i]));
        }
        return exerciseList;
    }

    public String getExerciseIndices() {
        return exerciseIndices;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getExerciseDurations() {
        return exerciseDurations;
    }

    public String getPauseDurations() {
        return pauseDurations;
    }

    public int getHits() {
        return hits;
    }

    public double getRating() {
        return rating;
    }

    public String[] splitExerciseIndices() {
        return splitDashes(exerciseIndices);
    }

    public String getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }
}
