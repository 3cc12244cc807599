package app.config

/**
 * Both collections are non-null; an empty list or map stands for none.
 */
data class BidRequest(val impressions: List<String>, val ext: Map<String, String>)
