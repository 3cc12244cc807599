package json;

import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.networking.util.MoshiJsonParser;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the Moshi-backed JsonParser. The Moshi instance is deferred and created at most once per
 * parser, on its first use.
 */
public final class MoshiJsonParserFactory implements Factory<JsonParser> {
  public final Provider<Moshi> moshiProvider;

  public MoshiJsonParserFactory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonParser get() {
    return newInstance(DoubleCheck.lazy(moshiProvider));
  }

  public static MoshiJsonParserFactory create(Provider<Moshi> moshiProvider) {
    return new MoshiJsonParserFactory(moshiProvider);
  }

  public static JsonParser newInstance(dagger.Lazy<Moshi> moshi) {
    return new MoshiJsonParser(moshi);
  }
}
