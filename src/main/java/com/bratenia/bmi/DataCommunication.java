/*
 * Contract the host activity fulfils so the input fragment can hand age, weight, height, unit and
 * gender to the result fragment.
 */
package com.bratenia.bmi;

public interface DataCommunication {

    //Communication Interface; here the methods are defined
    void setHeight(int height);
    void setWeight(int weight);
    void setAge(int age);
    void setMeasurementUnitMetric(boolean unit);
    void setFemaleGender(boolean gender);
    int getHeight();
    int getWeight();
    int getAge();
    boolean isMeasurementUnitMetric();
    boolean getFemaleGender();

}
