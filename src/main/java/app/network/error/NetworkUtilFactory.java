/*
 * Dagger factory that builds a new MoshiJsonParser on each get() call and passes it the Moshi
 * provider wrapped in a DoubleCheck lazy, so each parser consults the provider at most once.
 */
package app.network.error;

import com.ixtenix.felis.core.networking.util.MoshiJsonParser;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkUtilFactory implements Factory<MoshiJsonParser> {
    public final Provider moshiProvider;

    public NetworkUtilFactory(Provider moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    public static NetworkUtilFactory create(Provider moshiProvider) {
        return new NetworkUtilFactory(moshiProvider);
    }

    public static MoshiJsonParser createNetworkUtil(Lazy moshi) {
        return new MoshiJsonParser(moshi);
    }

    @Override
    public MoshiJsonParser get() {
        // The provider is wrapped anew on every call, so the memoization is per parser, not across
        // calls.
        return createNetworkUtil(DoubleCheck.lazy(moshiProvider));
    }
}
