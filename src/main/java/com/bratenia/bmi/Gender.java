/*
 * Gender passed to BmiCalculator; the input screen defaults to female.
 */
package com.bratenia.bmi;

public enum Gender {
    MALE, FEMALE
}
