/*
 * Decides age compliance. It compares the stored birth year against an AGE_LIMIT parameter and
 * otherwise uses the stored age flag.
 */
package evaluators

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import java.util.Calendar

class AgeEvaluator(private val sharedPreferencesData: SharedPreferencesDataProvider) : Evaluator {
    override fun isCompliant(info: EvaluatorInfo?): Boolean {

        // A non-numeric AGE_LIMIT makes toInt throw.
        val desiredAge = info?.parameters?.get("AGE_LIMIT")?.toInt()
        val birthYear = sharedPreferencesData.birthYear

        return when {
            // The comparison is strict. With AGE_LIMIT 18, a year difference of exactly 18 gives
            // false and 19 gives true. A missing limit, missing year or year of 0 or less uses
            // ageLimitPassed, and null becomes false.
            desiredAge != null && birthYear != null && birthYear > 0 -> Calendar.getInstance().get(Calendar.YEAR) - birthYear > desiredAge
            else -> sharedPreferencesData.ageLimitPassed ?: false
        }
    }
}
