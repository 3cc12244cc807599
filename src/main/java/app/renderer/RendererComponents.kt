/*
 * Groups static constructors for the renderer's parts. Each builds a fresh object from the given
 * scope and/or context, and @JvmStatic exposes them as static methods for Java callers.
 */
package app.renderer

import android.content.Context
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.VastXmlContentParser
import com.ixtenix.inventory.renderer.legacy.view.impl.video.VideoCacheHelper
import com.ixtenix.inventory.renderer.om.OMScript
import kotlinx.coroutines.CoroutineScope

internal interface RendererComponents {

    companion object {

        @JvmStatic
        fun createVastXmlParser(scope: CoroutineScope): VastXmlContentParser {
            return VastXmlContentParser(scope)
        }

        @JvmStatic
        fun createVideoCacheHelper(context: Context, scope: CoroutineScope): VideoCacheHelper {
            return VideoCacheHelper(context, scope)
        }

        /**
         * Unlike the other two components, the OM script is built from context alone and takes no
         * coroutine scope.
         */
        @JvmStatic
        fun createOmScript(context: Context): OMScript {
            return OMScript(context)
        }
    }
}
