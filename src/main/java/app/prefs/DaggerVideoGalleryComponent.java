/*
 * Builds the video gallery dependency graph from a FelisComponent2. builder returns a Builder
 * whose create rejects null dependencies and constructs VideoGalleryComponentImpl, which wires its
 * providers once in initialize. Session, config and coroutine scope are read from the dependencies
 * on every call. The shared preferences and the tracker are each created at most once per
 * component through DoubleCheck, and every gallery factory built by getGallery shares that one
 * tracker.
 */
package app.prefs;

import app.di2.FelisComponent2;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryFactory;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepositoryFactory;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

public abstract class DaggerVideoGalleryComponent {
    
    public static VideoGalleryComponent.ComponentBuilder builder() {
        return new Builder();
    }
    
    public static final class Builder implements VideoGalleryComponent.ComponentBuilder {
        @Override
        public VideoGalleryComponent create(FelisComponent2 dependencies) {
            // Throws NullPointerException on null, so create fails fast rather than building a
            // component around null dependencies.
            Preconditions.checkNotNull(dependencies);
            return new VideoGalleryComponentImpl(dependencies);
        }
    }
    
    public static final class VideoGalleryComponentImpl implements VideoGalleryComponent {
        public final VideoGalleryComponentImpl self = this;
        public Provider analyticsProvider;
        public Provider contextProvider;
        public Provider jsonParserProvider;
        public Provider coroutineScopeProvider;
        public Provider sharedPreferencesSingleton;
        public Provider repositoryProvider;
        public Provider galleryTrackerFactory;
        public Provider trackerProvider;
        /**
         * Kept for the accessor methods, which query it on each call instead of caching the
         * values.
         */
        public final FelisComponent2 dependencies;
        
        public VideoGalleryComponentImpl(FelisComponent2 dependenciesParam) {
            this.dependencies = dependenciesParam;
            initialize(dependenciesParam);
        }
        
        @Override
        public Session getSession() {
            // checkNotNullFromComponent throws NullPointerException if the dependency returns
            // null, so callers never receive null.
            return Preconditions.checkNotNullFromComponent(dependencies.getSession());
        }
        
        @Override
        public VideoGalleryFactory getGallery() {
            // Returns a new factory on every call, but the tracker comes from the DoubleCheck
            // provider and is the same instance each time.
            return new VideoGalleryFactory((VideoGalleryTracker) trackerProvider.get(), Preconditions.checkNotNullFromComponent(dependencies.getSession()));
        }
        
        @Override
        public Config getConfig() {
            return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
        }
        
        @Override
        public CoroutineScope getCoroutineScope() {
            // Uses the dependencies' main scope, the same one CoroutineScopeProvider supplies to
            // the tracker factory.
            return Preconditions.checkNotNullFromComponent(dependencies.getMainScope());
        }
        
        @Override
        public VideoGalleryTracker getTracker() {
            return (VideoGalleryTracker) trackerProvider.get();
        }
        
        /**
         * Order matters here: each line reads fields assigned above it, so moving a line earlier
         * would hand null to a factory. Context feeds shared preferences; preferences and the JSON
         * parser feed the repository; analytics, parser, repository and scope feed the tracker
         * factory.
         */
        public final void initialize(final FelisComponent2 dependenciesParam) {
            this.analyticsProvider = new AnalyticsProvider(dependenciesParam);
            this.contextProvider = new ContextProvider(dependenciesParam);
            this.jsonParserProvider = new JsonParserProvider(dependenciesParam);
            // DoubleCheck caches the first SharedPreferences obtained, so the repository sees a
            // single instance per component.
            this.sharedPreferencesSingleton = DoubleCheck.provider(SharedPreferencesProvider.create(contextProvider));
            this.repositoryProvider = VideoGalleryRepositoryFactory.create(sharedPreferencesSingleton, jsonParserProvider);
            this.coroutineScopeProvider = new CoroutineScopeProvider(dependenciesParam);
            this.galleryTrackerFactory = VideoGalleryTrackerFactory.create(analyticsProvider, jsonParserProvider, repositoryProvider, coroutineScopeProvider);
            // Wrapping in DoubleCheck makes the tracker a per-component singleton, while
            // galleryTrackerFactory itself is not cached.
            this.trackerProvider = DoubleCheck.provider(galleryTrackerFactory);
        }
        
        /**
         * Each nested provider forwards get to one FelisComponent2 accessor at call time and
         * throws if it yields null; none of them caches its result.
         */
        public static final class AnalyticsProvider implements Provider<AnalyticsStore> {
            public final FelisComponent2 dependencies;
            
            public AnalyticsProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }
            
            @Override
            public AnalyticsStore get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getAnalytics());
            }
        }
        
        public static final class ContextProvider implements Provider<Context> {
            public final FelisComponent2 dependencies;
            
            public ContextProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }
            
            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getContext());
            }
        }
        
        public static final class CoroutineScopeProvider implements Provider<CoroutineScope> {
            public final FelisComponent2 dependencies;
            
            public CoroutineScopeProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }
            
            @Override
            public CoroutineScope get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getMainScope());
            }
        }
        
        public static final class JsonParserProvider implements Provider<JsonParser> {
            public final FelisComponent2 dependencies;
            
            public JsonParserProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }
            
            @Override
            public JsonParser get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getJsonParser());
            }
        }
    }
}
