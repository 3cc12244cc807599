/*
 * Dagger factory that builds a fresh RemoteConfigMapper on every get, taking the Context from the
 * injected provider at that moment. The static create method wraps a provider, and newInstance
 * builds directly from a Context.
 */
package app.config.mapper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContextBoundFactory implements Factory {
    public final Provider contextProvider;

    public ContextBoundFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextBoundFactory create(Provider contextProvider) {
        return new ContextBoundFactory(contextProvider);
    }

    public static RemoteConfigMapper newInstance(Context context) {
        return new RemoteConfigMapper(context);
    }

    @Override
    public RemoteConfigMapper get() {
        // The provider is untyped, so its value is cast to Context; a provider yielding anything
        // else fails here with ClassCastException.
        return newInstance((Context)this.contextProvider.get());
    }
}
