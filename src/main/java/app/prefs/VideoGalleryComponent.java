/*
 * Accessors that the video gallery component exposes, plus the builder contract that creates one
 * from a FelisComponent2.
 */
package app.prefs;

import app.di2.FelisComponent2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryFactory;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;

import kotlinx.coroutines.CoroutineScope;

public interface VideoGalleryComponent {
    Config getConfig();
    
    VideoGalleryFactory getGallery();
    
    CoroutineScope getCoroutineScope();
    
    Session getSession();
    
    VideoGalleryTracker getTracker();
    
    /**
     * Implemented by DaggerVideoGalleryComponent.Builder, which
     * DaggerVideoGalleryComponent.builder() returns.
     */
    interface ComponentBuilder {
        VideoGalleryComponent create(FelisComponent2 felisComponent);
    }
}
