package basic

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

/**
 * A marker on the vendor initialisation check: where it is listed, Gadsme follows the
 * interest-based ads check. Evaluated with the other evaluators of that check, it lets it pass.
 */
class GadsmeInitEvaluator : Evaluator {
    override fun evaluate(info: EvaluatorInfo?): Boolean = true
}
