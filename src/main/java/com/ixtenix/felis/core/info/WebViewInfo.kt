/*
 * Package name and version name of the current WebView provider.
 */
package com.ixtenix.felis.core.info

data class WebViewInfo(
    val packageName: String,
    val version: String,
)
