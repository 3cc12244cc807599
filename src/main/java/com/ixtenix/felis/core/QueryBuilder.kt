package com.ixtenix.felis.core

import android.net.Uri

/**
 * Builds an encoded query from the key-value pairs of this map.
 *
 * Note: Relative order of key-value pairs is maintained in the resulting query
 * @return The encoded query.
 */
fun Map<String, Any?>.buildEncodedQuery(): String {
    // A null value becomes the text "null", and an empty map gives an empty string.
    return Uri.Builder().apply {
        keys.forEach { key ->
            appendQueryParameter(key, this@buildEncodedQuery[key].toString())
        }
    }.build().encodedQuery.orEmpty()
}
