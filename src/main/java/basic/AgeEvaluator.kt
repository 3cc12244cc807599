package basic

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * Passes when the age the subject gave at the age gate passed the app's age limit. Before the age
 * gate has run there is no answer, and the evaluator fails.
 */
class AgeEvaluator(private val sharedPreferencesData: SharedPreferencesDataProvider) : Evaluator {
    override fun evaluate(info: EvaluatorInfo?): Boolean = sharedPreferencesData.getAgeLimitPassed() == true
}
