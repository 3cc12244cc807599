package com.ixtenix.inventory.renderer.common

import android.content.Context
import android.content.Intent
import android.net.Uri

object BillingDeeplinkParser {
    private const val Scheme = "native"
    private const val Host = "offer"
    private const val QueryParameterIap = "iap"

    fun parseProductId(uri: Uri?): String? =
        if (uri?.scheme.equals(Scheme, ignoreCase = true) &&
            uri?.host.equals(Host, ignoreCase = true) &&
            uri != null
        ) {
            uri.getQueryParameter(QueryParameterIap)?.takeUnless { it.isBlank() }
        } else {
            null
        }

    /**
     * Returns null when no product id can be parsed. The activity is addressed inside the calling
     * app's own package.
     */
    fun createBillingIntent(context: Context, uri: Uri?): Intent? {
        val productId = parseProductId(uri) ?: return null

        return Intent().apply {
            setClassName(
                context.packageName,
                "com.ixtenix.felis.billing.core.BillingDeeplinkActivity"
            )
            putExtra("argProductId", productId)
        }
    }
}
