/*
 * Holds a single process-wide AdRenderer exposing the VAST parser, video cache, OM script and
 * coroutine scope. getOrCreate builds it on first use through the factory from
 * RendererFactoryProvider. Later calls return that same instance and ignore their context and
 * scope arguments.
 */
package app.renderer

import android.content.Context
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.VastXmlContentParser
import com.ixtenix.inventory.renderer.legacy.view.impl.video.VideoCacheHelper
import com.ixtenix.inventory.renderer.om.OMScript
import kotlinx.coroutines.CoroutineScope

interface AdRenderer {
    val vastParser: VastXmlContentParser
    val videoCacheHelper: VideoCacheHelper
    val omScript: OMScript
    val scope: CoroutineScope

    companion object {
        lateinit var instance: AdRenderer

        fun getOrCreate(
            context: Context,
            scope: CoroutineScope
        ): AdRenderer {
            if (!::instance.isInitialized) {
                instance = RendererFactoryProvider
                    .getFactory()
                    .create(context, scope)
            }
            return instance
        }
    }

    /**
     * As a fun interface, a factory can be supplied as a lambda taking context and scope.
     */
    fun interface Factory {
        fun create(
            context: Context,
            scope: CoroutineScope
        ): AdRenderer
    }
}
