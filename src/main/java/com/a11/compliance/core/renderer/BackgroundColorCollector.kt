/*
 * Applies each non-null color from a flow to both the WebView and the activity window background;
 * null emissions change nothing.
 */
package com.a11.compliance.core.renderer

import android.graphics.drawable.ColorDrawable
import kotlinx.coroutines.flow.FlowCollector

class BackgroundColorCollector(val activity: ComplianceWebViewActivity) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        value?.let { setBackgroundColor(it) }
    }

    suspend fun setBackgroundColor(color: Int) {
        activity.webView?.setBackgroundColor(color)
        activity.window.setBackgroundDrawable(ColorDrawable(color))
    }
}
