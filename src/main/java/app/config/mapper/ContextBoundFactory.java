package app.config.mapper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContextBoundFactory implements Factory {
    public final Provider provider;

    public ContextBoundFactory(Provider provider) {
        this.provider = provider;
    }

    public static ContextBoundFactory create(Provider provider) {
        return new ContextBoundFactory(provider);
    }

    /**
     * Builds a new mapper on every call with no caching, and can be used without a provider.
     */
    public static RemoteConfigMapper newInstance(Context context) {
        return new RemoteConfigMapper(context);
    }

    @Override
    public RemoteConfigMapper get() {
        // Each get() fetches the context from the provider again.
        return newInstance((Context)this.provider.get());
    }
}
