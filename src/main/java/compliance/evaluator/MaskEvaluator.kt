/*
 * Reads one character of a fixed mask and ignores info: mask "0010" with index 2 gives true, and
 * index 4 gives false because the mask is too short.
 */
package compliance.evaluator

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

class MaskEvaluator(
    private val maskBitString: String,
    private val bitIndex: Int
) : Evaluator {

    override fun evaluate(info: EvaluatorInfo?): Boolean {
        return if (maskBitString.length <= bitIndex) false else maskBitString[bitIndex] == '1'
    }
}
