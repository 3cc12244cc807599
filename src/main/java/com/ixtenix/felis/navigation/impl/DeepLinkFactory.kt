/*
 * Builds URL strings for navigation: DeepLink destinations pass through unchanged, and other
 * destinations fill their resource URL template with encoded params.
 */
package com.ixtenix.felis.navigation.impl

import android.content.Context
import android.net.Uri
import navigation.NavigationDestination
import java.nio.charset.StandardCharsets

class DeepLinkFactory(
    private val context: Context
) {

    // Replaces each "{key}" placeholder in the URL template with the encoded parameter value
    private fun NavigationDestination.formatLabel(): String {
        var res = context.getString(urlRes)
        // Null params leave the template as it is, and a placeholder with no matching param stays
        // literal in the result.
        params?.forEach {
            val key = "{${it.key}}"
            val value = it.value.toString().encode()
            res = res.replace(key, value)
        }
        return res
    }

    private fun String.encode() = Uri.encode(this, StandardCharsets.UTF_8.name())

    fun toUrl(destination: NavigationDestination): String {
        return when(destination) {
            is NavigationDestination.DeepLink -> destination.deepLink
            else -> destination.formatLabel()
        }
    }
}
