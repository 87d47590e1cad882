/*
 * Converts between exercise positions, two-letter exercise codes and display names, and loads one
 * saved workout into static state that other screens share. indexToCode turns a position into a
 * code. loadWorkout fetches a SavedWorkout and splits its exercise string into two-character
 * codes. It rebuilds the static exerciseNames list from those codes and copies the exercise time,
 * pause time and exercise count into static fields of IndividualWorkoutSettings. The codes used by
 * both methods are the same set.
 */
package com.bratenia.individuel_workout;

import android.support.v7.app.AppCompatActivity;

import com.bratenia.individuel_workout.database.SavedWorkout;
import com.bratenia.individuel_workout.database.SavedWorkoutLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseWorkoutActivity extends AppCompatActivity {
	
	/**
	 * Positions 0 to 22 each have their own code. Any other value, negative ones included, falls
	 * back to "Aq", which is also the code for 0. Example: 19 gives "Sq", and 25 gives "Aq".
	 */
	protected String indexToCode(int index){
		
		String code;
		
		switch (index) {
		case 0:
			code = "Aq";
			break;
			
		case 1:
			code = "Bi";
			break;
			
		case 2:
			code = "Br";
			break;
		case 3:
			code = "Bu";
			break;
		case 4:
			code = "Cr";
			break;
		case 5:
			code = "Di";
			break;
		case 6:
			code = "Do";
			break;
		case 7:
			code = "Fo";
			break;
		case 8:
			code = "Si";
			break;
		case 9:
			code = "Hi";
			break;
		case 10:
			code = "Ja";
			break;
		case 11:
			code = "Ju";
			break;
		case 12:
			code = "Le";
			break;
		case 13:
			code = "Lu";
			break;
		case 14:
			code = "Mo";
			break;
		case 15:
			code = "Pu";
			break;
		case 16:
			code = "Ro";
			break;
		case 17:
			code = "Ru";
			break;
		case 18:
			code = "SL";
			break;
		case 19:
			code = "Sq";
			break;
		case 20:
			code = "SJ";
			break;
		case 21:
			code = "St";
			break;
		case 22:
			code = "Wa";
			break;
			
		default:
			code = "Aq";
			break;
		}
		
		return code;
	}
	
	/**
	 * Static, so every activity sees the list built by the most recent loadWorkout call. Each call
	 * replaces the list with a new one rather than appending to it.
	 */
	public static List<String> exerciseNames;

	/**
	 * The argument is the lookup key passed to SavedWorkoutLoader.loadWorkout. ListOfSavedWorkouts
	 * passes the workout's name here.
	 */
	protected void loadWorkout(String code)
	{
		SavedWorkout workout = new SavedWorkoutLoader(this).loadWorkout(code);
		String exercisesCode = workout.getExercises();
		String exerciseCode;
		exerciseNames = new ArrayList<String>();

		// Steps two characters at a time, so the exercise string must have an even length. With an
		// odd length, charAt(i+1) throws on the last character. Example: "SqPuWa" yields Squat,
		// Push Up and Wall Sit, in that order.
		for(int i=0; i<exercisesCode.length(); i=i+2)
		{
	    	exerciseCode = "" + exercisesCode.charAt(i) + exercisesCode.charAt(i+1);

			switch (exerciseCode)
			{
				case "Aq":
					exerciseNames.add("Aquaman");
					break;

				case "Bi":
					exerciseNames.add("Bicycle Crunch");
					break;

				case "Br":
					exerciseNames.add("Bridge");
					break;

				case "Bu":
					exerciseNames.add("Burpees");
					break;

				case "Cr":
					exerciseNames.add("Crunch");
					break;

				case "Di":
					exerciseNames.add("Dips");
					break;

				case "Do":
					exerciseNames.add("Donkey Kick");
					break;

				case "Fo":
					exerciseNames.add("Forearm Plank");
					break;

				case "Si":
					exerciseNames.add("Forearm Side Plank");
					break;

				case "Hi":
					exerciseNames.add("High Knees");
					break;

				case "Ja":
					exerciseNames.add("Jumping Jack");
					break;

				case "Ju":
					exerciseNames.add("Jumping Mountain Climber");
					break;

				case "Le":
					exerciseNames.add("Leg Raise");
					break;

				case "Lu":
					exerciseNames.add("Lunge");
					break;

				case "Mo":
					exerciseNames.add("Mountain Climber");
					break;

				case "Pu":
					exerciseNames.add("Push Up");
					break;

				case "Ro":
					exerciseNames.add("Push Up with Rotation");
					break;

				case "Ru":
					exerciseNames.add("Russian Twist");
					break;

				case "SL":
					exerciseNames.add("Side-Lunge");
					break;

				case "Sq":
					exerciseNames.add("Squat");
					break;

				case "SJ":
					exerciseNames.add("Squat-Jump");
					break;

				case "St":
					exerciseNames.add("Step-Up");
					break;

				case "Wa":
					exerciseNames.add("Wall Sit");
					break;

				// An unknown code still adds an entry, Aquaman. The list therefore always holds
				// half as many names as the string has characters.
				default:
					exerciseNames.add("Aquaman");
					break;
			}
		}

		// These settings are written only after all names are built. If parsing throws, the
		// earlier timing values stay in place.
		IndividualWorkoutSettings.exerciseSeconds = workout.getExerciseTime();
		IndividualWorkoutSettings.pauseSeconds = workout.getPauseTime();
		IndividualWorkoutSettings.exerciseCount = workout.getNumberOfExercises();
	}

}
