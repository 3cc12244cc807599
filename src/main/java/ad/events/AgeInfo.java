/*
 * Holds an age and an optional label, and at construction derives a year string by subtracting the
 * age from the current calendar year.
 */
package ad.events;

import androidx.annotation.Nullable;

import java.util.Calendar;

public class AgeInfo {

    public int age;
    public String label;

    public String ageText = null;


    public AgeInfo(int age, @Nullable String label) {
        this.age = age;
        this.label = label;
        // The year is only computed for a positive age, so for an age of zero or less getAgeText
        // returns null. An age of 30 yields the year thirty years before the current one.
        if(this.age > 0) {
            this.ageText = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - this.age);
        }
    }

    @Nullable
    public String getAgeText() {
        return this.ageText;
    }

    @Nullable
    public String getLabel() {
        return this.label;
    }

    public int getAge() {
        return this.age;
    }
}
