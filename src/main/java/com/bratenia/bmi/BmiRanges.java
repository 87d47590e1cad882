/*
 * Holds the four BMI category ranges from BmiCalculator and turns each into a "min-max" label,
 * with the bounds cut to whole numbers by intValue.
 */
package com.bratenia.bmi;

public class BmiRanges {
    /**
     * Set once in the constructor, whose parameter order is underweight, normal, overweight,
     * adipositas, which differs from this declaration order.
     */
    BmiCalculator.Range normalRange, underweightRange, overweightRange, adipositasRange;
    public BmiRanges(BmiCalculator.Range underweightRange, BmiCalculator.Range normalRange,
                     BmiCalculator.Range overweightRange, BmiCalculator.Range adipositasRange){
        this.underweightRange = underweightRange;
        this.normalRange = normalRange;
        this.overweightRange = overweightRange;
        this.adipositasRange = adipositasRange;
    }
    /**
     * Joins the bounds with a hyphen, so 18 and 24 become "18-24".
     */
    private String formatRange(int min, int max){
        return min + "-" + max;
    }
    public String getUnderweightText(){
        return formatRange(underweightRange.min.intValue(), underweightRange.max.intValue());
    }
    public String getNormalText(){
        return formatRange(normalRange.min.intValue(), normalRange.max.intValue());
    }
    public String getOverweightText(){
        return formatRange(overweightRange.min.intValue(), overweightRange.max.intValue());
    }
    public String getAdipositasText(){
        return formatRange(adipositasRange.min.intValue(), adipositasRange.max.intValue());
    }
}
