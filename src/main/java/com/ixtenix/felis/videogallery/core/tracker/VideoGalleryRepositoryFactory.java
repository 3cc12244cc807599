/*
 * Creates VideoGalleryRepository objects from shared preferences and a JSON parser. get() resolves
 * both providers and passes the values to newRepository, which builds a fresh repository each
 * time. create() only wraps the constructor.
 */
package com.ixtenix.felis.videogallery.core.tracker;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoGalleryRepositoryFactory implements Factory<VideoGalleryRepository> {
  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<JsonParser> jsonParserProvider;

  public VideoGalleryRepositoryFactory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<JsonParser> jsonParserProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public VideoGalleryRepository get() {
    // Preferences are resolved before the parser, and no instance is kept between calls.
    return newRepository(sharedPreferencesProvider.get(), jsonParserProvider.get());
  }

  public static VideoGalleryRepositoryFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<JsonParser> jsonParserProvider) {
    return new VideoGalleryRepositoryFactory(sharedPreferencesProvider, jsonParserProvider);
  }

  /**
   * Can be called without a factory when both dependencies are already at hand.
   */
  public static VideoGalleryRepository newRepository(SharedPreferences sharedPreferences,
      JsonParser jsonParser) {
    return new VideoGalleryRepository(sharedPreferences, jsonParser);
  }
}
