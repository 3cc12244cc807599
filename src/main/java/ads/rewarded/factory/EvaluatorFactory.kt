/*
 * Maps an Evaluators value to an Evaluator instance. Most branches build their evaluator from the
 * shared-preferences provider or from nothing. The TCF vendor consent branch instead needs both
 * fields of the EvaluatorContext. The default empty context is enough for every other branch.
 */
package ads.rewarded.factory

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.checker.evaluator.factory.InsufficientContextException
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.evaluation.SharedPreferencesEvaluator
import compliance.evaluator.MaskEvaluator
import evaluators.AgeEvaluator
import evaluators.GadsmeInitEvaluator

class EvaluatorFactory {
    fun provideEvaluator(
            desiredEvaluator: Evaluators,
            sharedPreferencesData: SharedPreferencesDataProvider,
            context: EvaluatorContext = EvaluatorContext()
    ): Evaluator {
        // The when has no else branch, so every Evaluators constant must map to an evaluator here.
        return when (desiredEvaluator) {
            Evaluators.AGE -> AgeEvaluator(sharedPreferencesData)
            // The mask string is checked first. A context missing either field makes this throw
            // InsufficientContextException instead of returning an evaluator.
            Evaluators.TCF_VENDOR_CONSENT -> MaskEvaluator(
                context.tcfConsentMaskBitString ?: throw InsufficientContextException("Missing tcfConsentMaskBitString"),
                context.tcfConsentBitIndex ?: throw InsufficientContextException("Missing tcfConsentBitIndex")
            )
            Evaluators.CCPA_PRIVACY -> SharedPreferencesEvaluator(sharedPreferencesData)
            Evaluators.GADSME_INIT -> GadsmeInitEvaluator()
        }
    }
}
