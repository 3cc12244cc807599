/*
 * Decides from a boolean resource whether navigation gets a screen-capture background. When it is
 * enabled, a SurfaceViewCapturer built from the app info and both dispatchers is wrapped in a
 * SurfaceViewBackground. @JvmStatic lets Java callers reach the method without an instance.
 */
package app.background

import android.content.Context
import app.inject.Provider
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.felis.navigation.R
import com.ixtenix.felis.navigation.impl.background.BackgroundControl
import com.ixtenix.felis.navigation.impl.background.SurfaceViewBackground
import com.ixtenix.felis.navigation.impl.background.SurfaceViewCapturer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface BackgroundFactory {

    companion object {
        @JvmStatic
        fun createBackground(
            context: Context,
            environmentInfo: AppInfo,
            mainDispatcher: CoroutineDispatcher,
            defaultDispatcher: CoroutineDispatcher,
            mainScope: Provider<CoroutineScope>
        ): BackgroundControl? {
            // When felis_navigation_enable_screen_capture is false, nothing is built and null is
            // returned, so callers must cope with having no background.
            return if (context.resources.getBoolean(R.bool.felis_navigation_enable_screen_capture)) {
                val captureSource = SurfaceViewCapturer(environmentInfo, mainDispatcher, defaultDispatcher)
                SurfaceViewBackground(captureSource, mainScope)
            } else {
                null
            }
        }
    }
}
