/*
 * Assembles tracker objects from an analytics store, a JSON parser, a video gallery repository and
 * a coroutine scope, each reached through its own provider. get() delegates construction to
 * newTracker, and create() only wraps the constructor, so the four providers fixed at construction
 * serve every later call.
 */
package com.ixtenix.felis.videogallery.core.tracker;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new DefaultVideoGalleryTracker on every get(). All four providers are resolved per call,
 * in constructor order.
 */
public final class VideoGalleryTrackerFactory implements Factory<DefaultVideoGalleryTracker> {
  public final Provider<AnalyticsStore> analyticsProvider;

  public final Provider<JsonParser> jsonParserProvider;

  /**
   * Read on each get(); whether trackers share a repository depends on what this provider returns.
   */
  public final Provider<VideoGalleryRepository> repositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public VideoGalleryTrackerFactory(Provider<AnalyticsStore> analyticsProvider,
      Provider<JsonParser> jsonParserProvider,
      Provider<VideoGalleryRepository> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.analyticsProvider = analyticsProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * If any provider throws, creation stops before the tracker constructor runs.
   */
  @Override
  public DefaultVideoGalleryTracker get() {
    return newTracker(analyticsProvider.get(), jsonParserProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and stores them unchanged.
   */
  public static VideoGalleryTrackerFactory create(Provider<AnalyticsStore> analyticsProvider,
      Provider<JsonParser> jsonParserProvider,
      Provider<VideoGalleryRepository> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new VideoGalleryTrackerFactory(analyticsProvider, jsonParserProvider, repositoryProvider, scopeProvider);
  }

  /**
   * Arguments pass straight through, so their order must match DefaultVideoGalleryTracker's
   * constructor: analytics, parser, repository, scope.
   */
  public static DefaultVideoGalleryTracker newTracker(AnalyticsStore analytics, JsonParser jsonParser,
      VideoGalleryRepository repository, CoroutineScope scope) {
    return new DefaultVideoGalleryTracker(analytics, jsonParser, repository, scope);
  }
}
