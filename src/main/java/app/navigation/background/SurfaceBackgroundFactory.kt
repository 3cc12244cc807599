/*
 * Builds the navigation screen background handler only when the
 * felis_navigation_enable_screen_capture boolean resource is true. In that case a
 * SurfaceViewCapturer gets the environment info and both dispatchers, and SurfaceViewBackground
 * gets the capturer plus the lazily provided main scope, so the scope is not created here.
 */
package app.navigation.background

import android.content.Context
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.navigation.R
import com.ixtenix.felis.navigation.impl.background.BackgroundHandler
import com.ixtenix.felis.navigation.impl.background.SurfaceViewBackground
import com.ixtenix.felis.navigation.impl.background.SurfaceViewCapturer
import kotlinx.coroutines.CoroutineDispatcher
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope

interface SurfaceBackgroundFactory {

    companion object {
        @JvmStatic
        fun createBackground(
            context: Context,
            environmentInfo: EnvironmentInfo,
            mainDispatcher: CoroutineDispatcher,
            defaultDispatcher: CoroutineDispatcher,
            mainScope: Lazy<CoroutineScope>,
        ): BackgroundHandler? {
            return if (context.resources.getBoolean(R.bool.felis_navigation_enable_screen_capture)) {
                SurfaceViewBackground(
                    SurfaceViewCapturer(environmentInfo, mainDispatcher, defaultDispatcher),
                    mainScope,
                )
            } else {
                // Callers must handle null, which means screen capture is turned off by the
                // resource.
                null
            }
        }
    }
}
