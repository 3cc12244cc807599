package app.network.error;

import com.ixtenix.felis.core.networking.util.MoshiJsonParser;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: every get() call builds a new MoshiJsonParser.
 */
public final class NetworkUtilFactory implements Factory<MoshiJsonParser> {
    public final Provider provider;

    public NetworkUtilFactory(Provider provider) {
        this.provider = provider;
    }

    public static NetworkUtilFactory create(Provider provider) {
        return new NetworkUtilFactory(provider);
    }

    public static MoshiJsonParser createNetworkUtil(Lazy preferencesProvider) {
        return new MoshiJsonParser(preferencesProvider);
    }

    @Override
    public MoshiJsonParser get() {
        // DoubleCheck.lazy delays the provider call until first use, then reuses that one result.
        return createNetworkUtil(DoubleCheck.lazy(provider));
    }
}
