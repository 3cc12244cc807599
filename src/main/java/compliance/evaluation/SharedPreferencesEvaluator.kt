package compliance.evaluation

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * Passes when the stored privacy string has 'Y' at index 1 and 'N' at indexes 2 and 3.
 */
class SharedPreferencesEvaluator(private val preferences: SharedPreferencesDataProvider) : Evaluator {

    /**
     * A missing privacy string is non-compliant. A stored string shorter than four characters
     * throws on indexing instead of returning false.
     */
    override fun isCompliant(info: EvaluatorInfo): Boolean {
        return preferences.iabUsPrivacyString?.let {
            isAccepted(it[1]) && isDeclined(it[2]) && isDeclined(it[3])
        } ?: false
    }

    private fun isAccepted(flag: Char) = flag == 'Y'

    private fun isDeclined(flag: Char) = flag == 'N'

}
