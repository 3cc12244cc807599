/*
 * Declares what the video gallery takes from its dependency graph: config, factory, session,
 * coroutine scope and tracker. A nested factory builds the component from FelisComponents.
 */
package app.videogallery

import app.injection.FelisComponents
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryFactory
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.CoroutineScope

interface VideoGalleryComponent2 {
    val config: Config
    fun getImpl(): VideoGalleryFactory
    fun getSession(): Session
    fun getScope(): CoroutineScope
    fun getTracker(): VideoGalleryTracker

    interface Factory {
        fun create(
            component: FelisComponents
        ): VideoGalleryComponent2
    }

}
