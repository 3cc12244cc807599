package com.ixtenix.felis.core.config;

import android.content.Context;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

/**
 * Despite its name, this factory supplies RemoteConfigMetaDataPrefs, built fresh from the context
 * and JSON parser on every get.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LocalConfigFactory implements Factory<RemoteConfigMetaDataPrefs> {
  public final ea.a_2<Context> contextProvider;

  public final ea.a_2<JsonParser> jsonParserProvider;

  public LocalConfigFactory(ea.a_2<Context> contextProvider,
      ea.a_2<JsonParser> jsonParserProvider) {
    this.contextProvider = contextProvider;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public RemoteConfigMetaDataPrefs get() {
    return newInstance(contextProvider.get(), jsonParserProvider.get());
  }

  public static LocalConfigFactory create(ea.a_2<Context> contextProvider,
      ea.a_2<JsonParser> jsonParserProvider) {
    return new LocalConfigFactory(contextProvider, jsonParserProvider);
  }

  public static RemoteConfigMetaDataPrefs newInstance(Context context, JsonParser jsonParser) {
    return new RemoteConfigMetaDataPrefs(context, jsonParser);
  }
}
