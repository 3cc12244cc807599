/*
 * An Evaluator that reports compliance for every input, including null info.
 */
package evaluators

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

class GadsmeInitEvaluator : Evaluator {
    override fun isCompliant(info: EvaluatorInfo?): Boolean {
        return true
    }
}
