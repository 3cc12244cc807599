/*
 * Yields a ContextProvider by asking the SingleServiceLoader given at construction to load a
 * service for the injected Context. The loader is held directly rather than through a Provider, so
 * every get() on one factory uses the same loader, while the Context is resolved on each call.
 */
package app.di.providers;

import android.content.Context;

import app.context.ContextProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExtraServiceFactory implements Factory<ContextProvider> {
    public final Provider<Context> contextProvider;
    public final SingleServiceLoader module;

    public ExtraServiceFactory(SingleServiceLoader singleServiceLoader, Provider<Context> provider) {
        this.module = singleServiceLoader;
        this.contextProvider = provider;
    }

    public static ExtraServiceFactory create(SingleServiceLoader singleServiceLoader, Provider<Context> provider) {
        return new ExtraServiceFactory(singleServiceLoader, provider);
    }

    /**
     * The loader's result is returned without a null check.
     */
    public static ContextProvider provideService(SingleServiceLoader singleServiceLoader, Context context) {
        return singleServiceLoader.loadSingleService(context);
    }

    @Override // javax.inject.Provider
    public ContextProvider get() {
        return provideService(this.module, this.contextProvider.get());
    }
}
