/*
 * Optional consent inputs, both null by default, for building evaluators.
 */
package ads.rewarded.factory

data class EvaluatorContext(
    val tcfConsentMaskBitString: String? = null,
    val tcfConsentBitIndex: Int? = null
)
