/*
 * Declares a host that takes an activity and a nullable consent listener, loads content from a
 * locale and JSON string, and can show, close or hide progress.
 */
package com.a11.compliance.core.renderer

import android.app.Activity
import java.io.IOException
import consent.ConsentListener

interface ComplianceWebViewHost {
    fun setListener(listener: ConsentListener?)
    fun setActivity(mainActivity: Activity)
    fun getActivity(): Activity

    fun setBackgroundColor(backgroundColor: Int)

    /**
     * Callers must handle an IOException raised while loading.
     */
    @Throws(IOException::class)
    fun loadContent(
        locale: String,
        complianceDataJson: String,
        pluginListener: ContentLoadListener,
        networkOnline: Boolean
    )

    /**
     * Hide the progress-dialog.
     */
    fun hideProgress()
    fun closeWebView()
    fun show()
}
