/*
 * Encodes every entry of a map as a URL query string with Uri.Builder, following the map's key
 * order.
 */
package com.ixtenix.felis.core

import android.net.Uri

public fun Map<String, *>.toQueryString(): String =
    Uri.Builder()
        .apply {
            keys.forEach { key ->
                val value = get(key).toString()
                appendQueryParameter(key, value)
            }
        }.build()
        .encodedQuery ?: ""
