/*
 * Builds a display title for a Destination. Deep-link destinations show their deepLink text
 * unchanged. Every other destination loads its string resource and fills that resource's
 * placeholders from the destination's params.
 */
package com.ixtenix.felis.navigation.impl

import android.content.Context
import android.net.Uri
import app.navigation.destinations.Destination
import java.nio.charset.StandardCharsets

internal class DestinationLabelResolver(private val context: Context) {

    fun resolveTitle(destination: Destination): String =
        when (destination) {
            is Destination.DeepLinkDestination -> destination.deepLink
            else -> formatLabel(destination)
        }

    @Suppress("FunctionNaming")
    fun formatLabel(destination: Destination): String {
        val label = context.getString(destination.urlResId)
        // Each "{key}" placeholder is replaced with the URL-encoded value
        return destination.params?.entries?.fold(label) { newLabel, (key, value) ->
            val placeholder = "{$key}"
            val encodedValue = Uri.encode(value.toString(), StandardCharsets.UTF_8.name())
            // replace swaps every occurrence, so a key used twice in the label is filled twice.
            // For example, key "id" with value 7 turns "a/{id}/b/{id}" into "a/7/b/7".
            newLabel.replace(placeholder, encodedValue)
        } ?: label
    }
}
