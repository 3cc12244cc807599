/*
 * Pairs an in-app purchase id with its ready-to-show price text.
 */
package app.ads4

data class ZenmeViaIapOfferProduct(val iapId: String, val formattedPrice: String)
