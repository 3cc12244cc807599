/*
 * Opens a non-null privacy policy URL with the given UriHandler. A null URL does nothing, and any
 * exception thrown while opening is caught rather than rethrown.
 */
package com.a11.compliance.core.ui.agegate

import androidx.compose.ui.platform.UriHandler
import app.services.ServiceLocator
import app.locator.TimestampFormats

internal suspend inline fun openPrivacyPolicy(privacyPolicyUrl: String?, uriHandler: UriHandler) {
    runCatching {
        privacyPolicyUrl?.let { uriHandler.openUri(it) }
    }.onFailure {
        val logger = ServiceLocator.logger()
        TimestampFormats.current()
        it.message
    }
}
