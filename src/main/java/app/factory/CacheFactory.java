/*
 * Dagger-style factory that produces a ContextCache from an injected Context provider.
 */
package app.factory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheFactory implements Factory<ContextCache> {
  public final Provider<Context> contextProvider;

  public CacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CacheFactory create(Provider<Context> contextProvider) {
    return new CacheFactory(contextProvider);
  }

  public static ContextCache newInstance(Context context) {
    return new ContextCache(context);
  }

  @Override
  public ContextCache get() {
    // Each call asks the provider for a context and builds a new ContextCache, so the factory
    // itself never reuses an instance.
    return newInstance(contextProvider.get());
  }
}
