/*
 * Builds inventory helpers straight from their constructors: a video cache helper from a context
 * and a scope, an OM script from a context, and a VAST parser from a scope. Nothing is cached, so
 * each call returns a new object. The companion's @JvmStatic functions only forward to
 * InventoryBuilder, which lets Java callers reach the same builders as static methods on
 * InventoryFactories.
 */
package app.inventory

import android.content.Context
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.VastXmlContentParser
import com.ixtenix.inventory.renderer.legacy.view.impl.video.VideoCacheHelper
import com.ixtenix.inventory.renderer.om.OMScript
import kotlinx.coroutines.CoroutineScope

interface InventoryFactories {
    object InventoryBuilder {
        fun createVideoCacheHelper(context: Context, scope: CoroutineScope): VideoCacheHelper {
            return VideoCacheHelper(context, scope)
        }

        fun createOmScript(context: Context): OMScript {
            return OMScript(context)
        }

        fun createVastParser(scope: CoroutineScope): VastXmlContentParser {
            return VastXmlContentParser(scope)
        }
    }

    companion object {
        val factory = InventoryBuilder

        @JvmStatic
        fun createVideoCacheHelper(context: Context, scope: CoroutineScope): VideoCacheHelper {
            return factory.createVideoCacheHelper(context, scope)
        }

        @JvmStatic
        fun createOmScript(context: Context): OMScript {
            return factory.createOmScript(context)
        }

        @JvmStatic
        fun createVastParser(scope: CoroutineScope): VastXmlContentParser {
            return factory.createVastParser(scope)
        }
    }
}
