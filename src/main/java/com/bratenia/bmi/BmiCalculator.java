/*
 * Computes a body mass index once at construction and sorts it into one of four category strings
 * using gender- and age-specific range tables. getCategory dispatches on gender to a method that
 * picks the table for the age band, stores it in weightRanges and passes it to classify, which
 * turns adjacent ranges into midpoint cut-offs. The tables are rebuilt on every getCategory call,
 * so getWeightRanges only returns a value after getCategory has run at least once.
 */
package com.bratenia.bmi;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BmiCalculator {
	private double weight, height;
	private int age;
	/**
	 * Rounded to two decimals and set only by calculateBmi, which runs from the constructor.
	 */
	private double bmi;
	private Gender gender;
	private UnitSystem unitSystem;
	/**
	 * Null until getCategory runs; each call replaces it with the table used for that
	 * classification.
	 */
	private BmiRanges weightRanges;

	public BmiCalculator( double weight, double height, int age, Gender gender, UnitSystem unitSystem ) {
		this.weight = weight;
		this.height = height;
		this.age = age;
		this.gender = gender;
		this.unitSystem = unitSystem;
		// Runs last so the weight and height it reads are already assigned.
		calculateBmi( this.unitSystem );
	}

	public static double round( double value, int places ) {
		if( places < 0 ) throw new IllegalArgumentException();

		// The exact binary value of the double is kept, so round(2.675, 2) gives 2.67 because
		// 2.675 is stored just below itself; NaN or an infinite value makes this constructor throw
		// NumberFormatException.
		BigDecimal bd = new BigDecimal( value );
		bd = bd.setScale( places, RoundingMode.HALF_UP );
		return bd.doubleValue();
	}

	/**
	 * The boundaries are midpoints between adjacent ranges: 0-18, 19-24, 25-28 and 29-200 give cuts
	 * at 37/2.0 = 18.5, 49/2.0 = 24.5 and 57/2.0 = 28.5. Only the inner bounds count, and
	 * underweight.min and adipositas.max are never read.
	 */
	private String classify( Range underweight, Range normalweight, Range overweight, Range adipositas ) {


		String category = "NORMALWEIGHT";

		// Range bounds are Integers, so the sum is exact integer math before the division by 2.0
		// yields a half-step cut.
		double underweightLimit = (underweight.max + normalweight.min) / 2.0;

		double normalweightLimit = (normalweight.max + overweight.min) / 2.0;

		double overweightLimit = (overweight.max + adipositas.min) / 2.0;

		// Each lower cut is inclusive: with the default under-19 table, bmi 24.5 is OVERWEIGHT
		// while 24.49 stays NORMALWEIGHT; the four branches cover every finite bmi, so the
		// starting value is not what comes back.
		if( bmi < underweightLimit ) {
			category = "UNDERWEIGHT";
		} else if( bmi >= underweightLimit && bmi < normalweightLimit ) {
			category = "NORMALWEIGHT";
		} else if( bmi >= normalweightLimit && bmi < overweightLimit ) {
			category = "OVERWEIGHT";
		} else if( bmi >= overweightLimit ) {
			category = "ADIPOSITAS";
		}

		return category;
	}

	private void calculateBmi( UnitSystem sys ) {
		if( sys == UnitSystem.METRIC ) {
			// The 10000 factor scales the quotient: weight 70 and height 175 give 70 / 30625 *
			// 10000 = 22.857..., rounded to 22.86. A height of 0 gives an infinite or NaN
			// quotient, which round rejects with NumberFormatException.
			bmi = round( weight / ( height * height ) * 10000, 2 );
		} else {
			// Other unit systems divide with no scaling factor.
			bmi = round( weight / ( height * height ), 2 );
		}
	}

	/**
	 * Every int age falls into exactly one branch below, so each call sets weightRanges and
	 * returns classify's result rather than the initial NORMALWEIGHT.
	 */
	private String getMaleCategory() {
		String category = "NORMALWEIGHT";
		Range uw;
		Range nw;
		Range ovw;
		Range a;

		// Under 19 the default table is used, overridden only for ages 12 to 18; younger ages,
		// including 0 and negatives, keep the default cuts 18.5, 24.5 and 28.5.
		if( age < 19 ) {
			uw = new Range<Integer>( 0, 18 );
			nw = new Range<Integer>( 19, 24 );
			ovw = new Range<Integer>( 25, 28 );
			a = new Range<Integer>( 29, 200 );

			// Example: age 14 uses 0-17, 18-21, 22-25 and 26-200, giving cuts 17.5, 21.5 and 25.5,
			// so a bmi of 21.5 is OVERWEIGHT.
			switch( age ) {
				case 0:
					break;
				case 12:
					uw = new Range<Integer>( 0, 16 );
					nw = new Range<Integer>( 17, 19 );
					ovw = new Range<Integer>( 20, 23 );
					a = new Range<Integer>( 24, 200 );
					break;
				case 13:
					uw = new Range<Integer>( 0, 16 );
					nw = new Range<Integer>( 17, 20 );
					ovw = new Range<Integer>( 21, 24 );
					a = new Range<Integer>( 25, 200 );
					break;
				case 14:
					uw = new Range<Integer>( 0, 17 );
					nw = new Range<Integer>( 18, 21 );
					ovw = new Range<Integer>( 22, 25 );
					a = new Range<Integer>( 26, 200 );
					break;
				case 15:
					uw = new Range<Integer>( 0, 18 );
					nw = new Range<Integer>( 19, 22 );
					ovw = new Range<Integer>( 23, 26 );
					a = new Range<Integer>( 27, 200 );
					break;
				case 16:
					uw = new Range<Integer>( 0, 18 );
					nw = new Range<Integer>( 19, 23 );
					ovw = new Range<Integer>( 24, 27 );
					a = new Range<Integer>( 28, 200 );
					break;
				case 17:
					uw = new Range<Integer>( 0, 19 );
					nw = new Range<Integer>( 20, 23 );
					ovw = new Range<Integer>( 24, 28 );
					a = new Range<Integer>( 29, 200 );
					break;
				case 18:
					uw = new Range<Integer>( 0, 19 );
					nw = new Range<Integer>( 20, 24 );
					ovw = new Range<Integer>( 25, 28 );
					a = new Range<Integer>( 29, 200 );
					break;
			}

			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 19 && age <= 24 ) {
			uw = new Range<Integer>( 0, 19 );
			nw = new Range<Integer>( 20, 25 );
			ovw = new Range<Integer>( 26, 29 );
			a = new Range<Integer>( 30, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 25 && age <= 34 ) {
			uw = new Range<Integer>( 0, 20 );
			nw = new Range<Integer>( 21, 26 );
			ovw = new Range<Integer>( 27, 30 );
			a = new Range<Integer>( 31, 200);
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 35 && age <= 44 ) {
			uw = new Range<Integer>( 0, 21 );
			nw = new Range<Integer>( 22, 27 );
			ovw = new Range<Integer>( 28, 31 );
			a = new Range<Integer>( 32, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 45 && age <= 54 ) {
			uw = new Range<Integer>( 0, 22 );
			nw = new Range<Integer>( 23, 28 );
			ovw = new Range<Integer>( 29, 32 );
			a = new Range<Integer>( 33, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 55 && age <= 64 ) {
			uw = new Range<Integer>( 0, 23 );
			nw = new Range<Integer>( 24, 29 );
			ovw = new Range<Integer>( 30, 33 );
			a = new Range<Integer>( 34, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age > 64 ) {
			uw = new Range<Integer>( 0, 24 );
			nw = new Range<Integer>( 25, 30 );
			ovw = new Range<Integer>( 31, 34 );
			a = new Range<Integer>( 35, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		}

		return category;
	}

	/**
	 * Same structure and age coverage as getMaleCategory, with the female tables; the under-19
	 * default and its overrides for ages 12 to 18 work the same way.
	 */
	private String getFemaleCategory() {
		String category = "NORMALWEIGHT";
		Range uw;
		Range nw;
		Range ovw;
		Range a;

		if( age < 19 ) {
			uw = new Range<Integer>( 0, 18 );
			nw = new Range<Integer>( 19, 24 );
			ovw = new Range<Integer>( 25, 28 );
			a = new Range<Integer>( 29, 200 );

			// Example: age 16 uses cuts 18.5, 23.5 and 28.5.
			switch(age) {
				case 0:
					break;
				case 12:
					uw = new Range<Integer>( 0, 16 );
					nw = new Range<Integer>( 17, 20 );
					ovw = new Range<Integer>( 21, 24 );
					a = new Range<Integer>( 25, 200 );
					break;
				case 13:
					uw = new Range<Integer>( 0, 17 );
					nw = new Range<Integer>( 18, 21 );
					ovw = new Range<Integer>( 22, 25 );
					a = new Range<Integer>( 26, 200 );
					break;
				case 14:
					uw = new Range<Integer>( 0, 17 );
					nw = new Range<Integer>( 18, 22 );
					ovw = new Range<Integer>( 23, 26 );
					a = new Range<Integer>( 27, 200 );
					break;
				case 15:
					uw = new Range<Integer>( 0, 18 );
					nw = new Range<Integer>( 19, 23 );
					ovw = new Range<Integer>( 24, 27 );
					a = new Range<Integer>( 28, 200 );
					break;
				case 16:
					uw = new Range<Integer>( 0, 18 );
					nw = new Range<Integer>( 19, 23 );
					ovw = new Range<Integer>( 24, 28 );
					a = new Range<Integer>( 29, 200 );
					break;
				case 17:
					uw = new Range<Integer>( 0, 18 );
					nw = new Range<Integer>( 19, 24 );
					ovw = new Range<Integer>( 25, 28 );
					a = new Range<Integer>( 29, 200 );
					break;
				case 18:
					uw = new Range<Integer>( 0, 19 );
					nw = new Range<Integer>( 20, 24 );
					ovw = new Range<Integer>( 25, 29 );
					a = new Range<Integer>( 30, 200 );
					break;
			}

			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 19 && age <= 24 ) {
			uw = new Range<Integer>( 0, 18 );
			nw = new Range<Integer>( 19, 24 );
			ovw = new Range<Integer>( 25, 29 );
			a = new Range<Integer>( 30, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 25 && age <= 34 ) {
			uw = new Range<Integer>( 0, 19 );
			nw = new Range<Integer>( 20, 25 );
			ovw = new Range<Integer>( 26, 29);
			a = new Range<Integer>( 30, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 35 && age <= 44 ) {
			uw = new Range<Integer>( 0, 20 );
			nw = new Range<Integer>( 21, 26 );
			ovw = new Range<Integer>( 27, 30 );
			a = new Range<Integer>( 31, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 45 && age <= 54 ) {
			uw = new Range<Integer>( 0, 21 );
			nw = new Range<Integer>( 22, 27 );
			ovw = new Range<Integer>( 28, 31 );
			a = new Range<Integer>( 32, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age >= 55 && age <= 64 ) {
			uw = new Range<Integer>( 0, 22 );
			nw = new Range<Integer>( 23, 28 );
			ovw = new Range<Integer>( 29, 32 );
			a = new Range<Integer>( 33, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		} else if( age > 64 ) {
			uw = new Range<Integer>( 0, 23 );
			nw = new Range<Integer>( 24, 29 );
			ovw = new Range<Integer>( 30, 33 );
			a = new Range<Integer>( 34, 200 );
			weightRanges = new BmiRanges( uw, nw, ovw, a );
			category = classify( uw, nw, ovw, a );
		}

		return category;
	}

	public double getBmi() {
		return bmi;
	}

	public void setWeight( double input ) {
		weight = input;
	}

	/**
	 * A null gender makes the switch throw NullPointerException; only MALE and FEMALE pick a table
	 * and set weightRanges.
	 */
	public String getCategory() {
		String category = "NORMALWEIGHT";

		switch( gender ) {
			case MALE:
				category = getMaleCategory();
				break;
			case FEMALE:
				category = getFemaleCategory();
				break;
		}

		return category;
	}

	public double getWeight() {
		return weight;
	}

	public double getHeight() {
		return height;
	}

	public int getAge() {
		return age;
	}

	public Gender getGender() {
		return gender;
	}

	public BmiRanges getWeightRanges() {
		return weightRanges;
	}

	/**
	 * Inner rather than static, so it can only be created from a BmiCalculator instance, as the
	 * category methods do; the bounds are fixed once built.
	 */
	public class Range<X> {
		public final Integer min;
		public final Integer max;

		public Range( Integer min, Integer max ) {
			this.min = min;
			this.max = max;
		}
	}
}
