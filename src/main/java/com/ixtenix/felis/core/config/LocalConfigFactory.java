/*
 * Dagger factory that builds a RemoteConfigMetaDataPrefs from a Context and a JsonParser, each
 * fetched from its own provider. get resolves both providers and constructs a new instance on
 * every call, while create and newInstance give static entry points for building the factory or
 * the object directly.
 */
package com.ixtenix.felis.core.config;

import android.content.Context;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LocalConfigFactory implements Factory<RemoteConfigMetaDataPrefs> {
  public final dagger.internal.Provider<Context> contextProvider;

  public final dagger.internal.Provider<JsonParser> jsonParserProvider;

  public LocalConfigFactory(dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<JsonParser> jsonParserProvider) {
    this.contextProvider = contextProvider;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public RemoteConfigMetaDataPrefs get() {
    return newInstance(contextProvider.get(), jsonParserProvider.get());
  }

  public static LocalConfigFactory create(dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<JsonParser> jsonParserProvider) {
    return new LocalConfigFactory(contextProvider, jsonParserProvider);
  }

  // Calls the constructor directly, so any checks on the arguments are left to
  // RemoteConfigMetaDataPrefs.
  public static RemoteConfigMetaDataPrefs newInstance(Context context, JsonParser jsonParser) {
    return new RemoteConfigMetaDataPrefs(context, jsonParser);
  }
}
