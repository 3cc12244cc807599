package com.a11.compliance.core.renderer

import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import java.io.IOException

/**
 * Receives screen outcomes from ComplianceRendererController: parsed success data, failure
 * reasons, and shown or hidden events. onSuccess may throw IOException.
 */
internal interface RendererListener {

    @Throws(IOException::class)
    fun onSuccess(complianceModuleData: PreferenceCollectorData)

    fun onScreenShown(screenId: String)

    fun onScreenHidden()

    fun onFailure(reason: String)
}
