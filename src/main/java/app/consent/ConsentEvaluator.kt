/*
 * Grants the evaluation only when a stored US privacy string has 'Y' at index 1 and 'N' at indexes
 * 2 and 3.
 */
package app.consent

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class ConsentEvaluator(private val sharedPreferencesData: SharedPreferencesDataProvider) : Evaluator {
    /**
     * A missing string yields false. For example, "1YNN" yields true, while "1YYN" or "1NNN"
     * yields false.
     */
    override fun evaluate(info: EvaluatorInfo?): Boolean {
        val usPrivacy = sharedPreferencesData.getUsPrivacyString()
        return if (usPrivacy == null) {
            false
        } else {
            val notice = usPrivacy[1]
            val sale = usPrivacy[2]
            val targetedAds = usPrivacy[3]
            isYes(notice) && isNo(sale) && isNo(targetedAds)
        }
    }

    fun isYes(char: Char) = char == 'Y'

    fun isNo(char: Char) = char == 'N'
}
