/*
 * Builds the non-cancelable confirmation dialog shown before external permissions are requested.
 * The message is a fixed intro followed by one bullet per distinct explanation. Each explanation
 * comes from a string resource whose name is derived from the permission's last dotted segment.
 */
package com.ixtenix.felis.permissions.external

import android.content.Context
import com.ixtenix.felis.core.R
import app.navigation.destinations.Destination
import java.util.Locale

internal class PermissionExplanationFactory(private val context: Context) {

    fun createExplanation(permissions: List<String>): Destination {
        val message = buildString {
            append(context.getString(R.string.fls_permission_external_explanation_description))
            append("\n\n")

            // Permissions that map to the same text produce only one bullet.
            val uniqueExplanations = HashSet<String>()
            permissions.forEachIndexed { index, permission ->
                val explanation = getExplanationForPermission(permission)
                if (uniqueExplanations.contains(explanation).not()) {
                    uniqueExplanations.add(explanation)
                    append("\u2022 $explanation")
                    append("\n")

                    // A blank line separates bullets, but the permission at the last index gets
                    // none after its own bullet.
                    if (index < permissions.size - 1) {
                        append("\n")
                    }
                }
            }
        }

        return Destination.ConfirmationDialog(
            title = context.getString(R.string.fls_permission_external_explanation_title),
            message = message,
            positiveButton = context.getString(R.string.fls_permission_external_explanation_button_positive),
            isCancelable = false,
        )
    }

    private fun getExplanationForPermission(permission: String): String {
        // For example, "android.permission.CAMERA" gives "CAMERA", which looks up
        // "fls_permission_external_explanation_camera".
        val keyName = permission.substringAfterLast(".")

        val resourceId = context.resources.getIdentifier(
            String.format(
                Locale.ROOT,
                "fls_permission_external_explanation_%s",
                keyName
            ).lowercase(),
            "string",
            context.packageName
        )

        // getIdentifier returns 0 when no such resource exists, so a permission without an
        // explanation string throws an IllegalStateException.
        check(resourceId != 0) {
            "Explanation for permission '$permission' is missing"
        }

        return context.getString(resourceId)
    }
}
