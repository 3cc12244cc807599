package com.ixtenix.felis.videogallery.core.tracker;

import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new VideoGalleryTrackerImpl on every get(). All four providers are resolved per call,
 * in constructor order.
 */
public final class VideoGalleryTrackerFactory implements Factory<VideoGalleryTrackerImpl> {
  public final Provider<AnalyticsApi> analyticsProvider;

  public final Provider<JsonParser> jsonParserProvider;

  public final Provider<VideoGalleryRepository> repositoryProvider;

  public final Provider<CoroutineScope> dispatcherProvider;

  public VideoGalleryTrackerFactory(Provider<AnalyticsApi> analyticsProvider,
      Provider<JsonParser> jsonParserProvider,
      Provider<VideoGalleryRepository> repositoryProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public VideoGalleryTrackerImpl get() {
    return newTracker(analyticsProvider.get(), jsonParserProvider.get(), repositoryProvider.get(), dispatcherProvider.get());
  }

  public static VideoGalleryTrackerFactory create(Provider<AnalyticsApi> analyticsProvider,
      Provider<JsonParser> jsonParserProvider,
      Provider<VideoGalleryRepository> repositoryProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    return new VideoGalleryTrackerFactory(analyticsProvider, jsonParserProvider, repositoryProvider, dispatcherProvider);
  }

  /**
   * Arguments pass straight through, so their order must match VideoGalleryTrackerImpl's
   * constructor: analytics, parser, repository, dispatcher.
   */
  public static VideoGalleryTrackerImpl newTracker(AnalyticsApi analytics, JsonParser jsonParser,
      VideoGalleryRepository repository, CoroutineScope dispatcher) {
    return new VideoGalleryTrackerImpl(analytics, jsonParser, repository, dispatcher);
  }
}
