package com.ixtenix.engine.loadingscreen

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.lornetia.LorneTiaController

interface LoadingScreenBinding {
    fun hide()
    fun onLayoutChanged()
    fun attachToActivity(
        activity: FragmentActivity,
        lorneTia: LorneTiaController
    )

    fun isPostLoadingDismissed(): Boolean
    fun setProgress(progress: Float)
    /**
     * -1 for color and outline is used when the caller sets neither.
     */
    fun setProgressText(text: String, color: Int = -1, outline: Int = -1)
    fun showPostLoadingDialog()
}
