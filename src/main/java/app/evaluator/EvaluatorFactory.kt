/*
 * Maps each Evaluators value to a new evaluator instance on every call. AGE and CCPA_PRIVACY read
 * from the shared preferences provider, and GADSME_INIT takes no input. TCF_VENDOR_CONSENT needs
 * both fields of the EvaluatorContext and throws InsufficientContextException when either one is
 * null.
 */
package app.evaluator

import basic.AgeEvaluator
import basic.GadsmeInitEvaluator
import app.consent.ConsentEvaluator
import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.checker.evaluator.factory.InsufficientContextException
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import mask.evaluator.MaskBitEvaluator

class EvaluatorFactory() {

    fun provideEvaluator(
        desiredEvaluator: Evaluators,
        sharedPreferencesData: SharedPreferencesDataProvider,
        context: EvaluatorContext = EvaluatorContext()
    ): Evaluator {
        return when (desiredEvaluator) {
            Evaluators.AGE -> AgeEvaluator(sharedPreferencesData)
            Evaluators.TCF_VENDOR_CONSENT -> {
                // The checks run one at a time, so a context missing both values reports only the
                // mask string.
                if (context.tcfConsentMaskBitString == null) {
                    throw InsufficientContextException("Missing tcfConsentMaskBitString")
                }
                if (context.tcfConsentBitIndex == null) {
                    throw InsufficientContextException("Missing tcfConsentBitIndex")
                }
                // After the two null checks, both read-only properties are smart-cast to non-null
                // types.
                MaskBitEvaluator(context.tcfConsentMaskBitString, context.tcfConsentBitIndex)
            }
            Evaluators.CCPA_PRIVACY -> ConsentEvaluator(sharedPreferencesData)
            Evaluators.GADSME_INIT -> {
                GadsmeInitEvaluator()
            }
        }
    }


}
