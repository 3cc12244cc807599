/*
 * Callbacks from the web screen: shown with id, hidden, raw result.
 */
package com.a11.compliance.core.renderer

internal interface PluginListener {

    fun onScreenShown(screenId: String)

    fun onScreenHidden()

    fun onScreenResult(complianceModuleData: String)
}
