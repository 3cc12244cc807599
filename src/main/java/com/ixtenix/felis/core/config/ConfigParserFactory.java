/*
 * Despite the parser name, this factory produces a RemoteConfigMetaDataStore from an Android
 * Context and a JsonParser, both resolved eagerly on each get().
 */
package com.ixtenix.felis.core.config;

import android.content.Context;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigParserFactory implements Factory<RemoteConfigMetaDataStore> {
  public final Provider<Context> context;

  public final Provider<JsonParser> jsonParser;

  public ConfigParserFactory(Provider<Context> context, Provider<JsonParser> jsonParser) {
    this.context = context;
    this.jsonParser = jsonParser;
  }

  @Override
  public RemoteConfigMetaDataStore get() {
    // Both dependencies are fetched on every call, and whether the same objects come back depends
    // on how the providers are scoped.
    return newInstance(context.get(), jsonParser.get());
  }

  public static ConfigParserFactory create(Provider<Context> context,
      Provider<JsonParser> jsonParser) {
    return new ConfigParserFactory(context, jsonParser);
  }

  /**
   * The argument order follows the store's constructor: context first, then parser.
   */
  public static RemoteConfigMetaDataStore newInstance(Context context, JsonParser jsonParser) {
    return new RemoteConfigMetaDataStore(context, jsonParser);
  }
}
