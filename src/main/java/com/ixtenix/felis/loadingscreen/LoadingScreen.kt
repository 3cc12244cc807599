/*
 * Contract for a Loader-based loading screen that is attached to an activity and then driven
 * through visibility, progress and text updates. DEFAULT_VALUE (-1) is the default for both
 * colours.
 */
package com.ixtenix.felis.loadingscreen

import androidx.fragment.app.FragmentActivity
import app.loader.Loader

interface LoadingScreen : Loader {

    fun attach(activity: FragmentActivity, mainViewId: Int, loadingScreenViewId: Int)

    fun hide()

    fun updateBackgroundRatio()

    fun setProgress(progress: Float)

    fun setProgressText(
        text: String,
        hexColor: Int = DEFAULT_VALUE,
        hexColorOutline: Int = DEFAULT_VALUE,
    )

    companion object {
        const val DEFAULT_VALUE = -1
    }
}
