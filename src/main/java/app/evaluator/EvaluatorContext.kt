package app.evaluator

/**
 * Optional inputs for evaluators that need more than shared preferences.
 */
data class EvaluatorContext(
    val tcfConsentMaskBitString: String? = null,
    val tcfConsentBitIndex: Int? = null
)
