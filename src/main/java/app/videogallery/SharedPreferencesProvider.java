/*
 * Dagger factory that gets a Context from its provider on each get and turns it into
 * SharedPreferences through VideoGalleryConstants.PrefsProvider, failing on a null result.
 */
package app.videogallery;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  public final Provider<Context> contextProvider;

  public SharedPreferencesProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached here; VideoGalleryComponent wraps this factory in DoubleCheck so that the
    // preferences are created once.
    return providePreferences(contextProvider.get());
  }

  public static SharedPreferencesProvider create(Provider<Context> contextProvider) {
    return new SharedPreferencesProvider(contextProvider);
  }

  public static SharedPreferences providePreferences(Context context) {
    // Throws if invoke returns null instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(VideoGalleryConstants.PrefsProvider.invoke(context));
  }
}
