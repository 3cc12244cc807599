/*
 * Contract between the engine and a loading-screen implementation. It covers progress updates,
 * progress text, layout changes, hiding, attaching to an activity, and the post-loading dialog
 * with its dismissed state.
 */
package com.ixtenix.engine.loadingscreen

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.loadingscreen.LoadingScreen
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
     * LoadingScreen.DEFAULT_VALUE for color and outline is used when the caller sets neither.
     */
    fun setProgressText(text: String, color: Int = LoadingScreen.DEFAULT_VALUE, outline: Int = LoadingScreen.DEFAULT_VALUE)
    fun showPostLoadingDialog()
}
