package com.bratenia.bmi;

/**
 * Unit system passed to BmiCalculator, chosen from the metric flag.
 */
public enum UnitSystem {
    METRIC, IMPERIAL
}
