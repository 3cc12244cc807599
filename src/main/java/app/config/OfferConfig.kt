/*
 * Holds an optional, untyped list of iapIds, null unless one is passed.
 */
package app.config

data class OfferConfig(val iapIds: List<*>? = null)
