/*
 * Holds one shared set of inventory helpers: an OM script, a coroutine scope, a VAST parser and a
 * video cache helper. InventoryHolder builds the set through VideoCacheComponentFactory on the
 * first getOrCreate call and keeps it, and the companion's factory refers to that holder.
 */
package app.inventory

import android.content.Context
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.VastXmlContentParser
import com.ixtenix.inventory.renderer.legacy.view.impl.video.VideoCacheHelper
import com.ixtenix.inventory.renderer.om.OMScript
import kotlinx.coroutines.CoroutineScope

interface InventoryComponents {
    val omScript: OMScript
    val scope: CoroutineScope
    val vastParser: VastXmlContentParser
    val videoCacheHelper: VideoCacheHelper

    interface InventoryFactory {
        fun create(context: Context, scope: CoroutineScope): InventoryComponents
    }

    object InventoryHolder {
        lateinit var instance: InventoryComponents

        fun getOrCreate(context: Context, scope: CoroutineScope): InventoryComponents {
            // After the first call has built the instance, the context and scope passed to later
            // calls are ignored.
            if (!this::instance.isInitialized) {
                instance = VideoCacheComponentFactory.builder().create(context, scope)
            }
            return instance
        }
    }

    companion object {
        val factory = InventoryHolder
    }
}
