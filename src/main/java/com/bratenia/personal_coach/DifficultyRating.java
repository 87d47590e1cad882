/*
 * Enum of three difficulty levels: too easy, fitting, too hard.
 */
package com.bratenia.personal_coach;

public enum DifficultyRating {
	TOO_EASY, PERFEKT, TOO_HARD

}
