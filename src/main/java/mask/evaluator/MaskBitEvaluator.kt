package mask.evaluator

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

// True when the character at bitIndex of the mask is '1'.
class MaskBitEvaluator(
    val maskBitString: String,
    val bitIndex: Int
) : Evaluator {
    override fun evaluate(info: EvaluatorInfo?): Boolean {
        // An index past the end of the mask counts as unset instead of throwing.
        if (maskBitString.length <= bitIndex) {
            return false
        }

        return maskBitString[bitIndex] == '1'
    }
}
