/*
 * Wires the video gallery's dependencies from the app-level FelisComponents. factory returns a
 * Factory whose create rejects a null component and builds an Impl. Impl.initialize builds a
 * provider graph: small providers read analytics, the JSON parser, the context and the IO
 * dispatcher from the component on each get. The preferences and the tracker are wrapped in
 * DoubleCheck, so each is built once per Impl, with the repository and the tracker implementation
 * between them. The accessors read from the component directly and fail if it returns null.
 */
package app.videogallery;

import android.content.Context;
import android.content.SharedPreferences;

import app.injection.FelisComponents;

import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryFactory;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepositoryFactory;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerFactory;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class VideoGalleryComponent {
  public static VideoGalleryComponent2.Factory factory() {
    return new Factory();
  }

  public static final class Factory implements VideoGalleryComponent2.Factory {
    @Override
    public VideoGalleryComponent2 create(FelisComponents component) {
      Preconditions.checkNotNull(component);
      return new Impl(component);
    }
  }

  public static final class Impl implements VideoGalleryComponent2 {
    public final FelisComponents appComponent;

    public final Impl self = this;

    public Provider<AnalyticsApi> analyticsProvider;

    public Provider<JsonParser> jsonParserProvider;

    public Provider<Context> contextProvider;

    public Provider<SharedPreferences> preferencesProvider;

    public Provider<VideoGalleryRepository> repositoryProvider;

    public Provider<CoroutineScope> scopeProvider;

    public Provider<VideoGalleryTrackerImpl> trackerImplProvider;

    public Provider<VideoGalleryTracker> trackerProvider;

    public Impl(FelisComponents component) {
      // Kept so that the accessors below can query the component after initialization.
      appComponent = component;

      initialize(component);
    }

    public final void initialize(final FelisComponents component) {
      // Order matters here: each provider must exist before the factories that take it, so the
      // preferences follow the context and the tracker comes last.
      analyticsProvider = new AnalyticsProvider(component);
      jsonParserProvider = new JsonParserProvider(component);
      contextProvider = new ContextProvider(component);
      // DoubleCheck caches the first SharedPreferences for the life of this Impl.
      preferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(contextProvider));
      // Not cached itself, but it is only called when the tracker is built, which DoubleCheck
      // limits to once.
      repositoryProvider = VideoGalleryRepositoryFactory.create(preferencesProvider, jsonParserProvider);
      scopeProvider = new ScopeProvider(component);
      trackerImplProvider = VideoGalleryTrackerFactory.create(analyticsProvider, jsonParserProvider, repositoryProvider, scopeProvider);
      // The raw cast lets the VideoGalleryTrackerImpl provider serve as a VideoGalleryTracker
      // provider; getTracker and getImpl share the one cached tracker.
      trackerProvider = DoubleCheck.provider((Provider) trackerImplProvider);
    }

    @Override
    public Session getSession() {
      return Preconditions.checkNotNullFromComponent(appComponent.getSession());
    }

    @Override
    public CoroutineScope getScope() {
      // The scope handed out is the component's IO dispatcher, the same one ScopeProvider supplies
      // to the tracker.
      return Preconditions.checkNotNullFromComponent(appComponent.getIoDispatcher());
    }

    @Override
    public VideoGalleryTracker getTracker() {
      return trackerProvider.get();
    }

    @Override
    public Config getConfig() {
      return Preconditions.checkNotNullFromComponent(appComponent.getConfig());
    }

    @Override
    public VideoGalleryFactory getImpl() {
      // Builds a new VideoGalleryFactory on each call, around the shared tracker and the current
      // session.
      return new VideoGalleryFactory(trackerProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getSession()));
    }

    /**
     * Reads the sink on every get without caching; if the component returns null, it throws
     * instead of returning null.
     */
    public static final class AnalyticsProvider implements Provider<AnalyticsApi> {
      public final FelisComponents component;

      public AnalyticsProvider(FelisComponents component) {
        this.component = component;
      }

      @Override
      public AnalyticsApi get() {
        return Preconditions.checkNotNullFromComponent(component.getAnalyticsEventSink());
      }
    }

    public static final class ContextProvider implements Provider<Context> {
      public final FelisComponents component;

      public ContextProvider(FelisComponents component) {
        this.component = component;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(component.getContext());
      }
    }

    public static final class JsonParserProvider implements Provider<JsonParser> {
      public final FelisComponents component;

      public JsonParserProvider(FelisComponents component) {
        this.component = component;
      }

      @Override
      public JsonParser get() {
        return Preconditions.checkNotNullFromComponent(component.getJsonParser());
      }
    }

    public static final class ScopeProvider implements Provider<CoroutineScope> {
      public final FelisComponents component;

      public ScopeProvider(FelisComponents component) {
        this.component = component;
      }

      @Override
      public CoroutineScope get() {
        return Preconditions.checkNotNullFromComponent(component.getIoDispatcher());
      }
    }
  }
}
