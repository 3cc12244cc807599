/*
 * Holds optional birth year and gender, and derives an age from the current calendar year.
 */
package app.jurisdiction

import com.ixtenix.inventory.api.o7.legislation.Gender
import java.util.Calendar

data class LegislationUserData(val yearOfBirth: Int?, val gender: Gender?) {
    /**
     * The age is computed once, on first read, from the clock at that moment.
     */
    val age: Int? by lazy {
        if (yearOfBirth != null) {
            val age = Calendar.getInstance().get(Calendar.YEAR) - yearOfBirth
            // For a current year of 2030, birth year 2000 gives 30. Birth year 2030 gives 0, and a
            // later year gives a negative value, and both become null.
            if (age > 0) {
                age
            } else {
                null
            }
        } else {
            null
        }
    }
}
