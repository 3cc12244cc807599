/*
 * Pairs a network id with its sets of banner and video API integers.
 */
package ad.request

data class CreativeApi(
   val networkId: String,
   val bannerApi: Set<Int>,
   val videoApi: Set<Int>,
)
