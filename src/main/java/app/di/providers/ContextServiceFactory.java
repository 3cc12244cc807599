/*
 * Produces a ContextService from the injected Context through UidProviderServices.loadSingle,
 * calling both the Context provider and the loader on every get().
 */
package app.di.providers;

import android.content.Context;

import app.services.ContextService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ContextService> {
    public final Provider<Context> provider;

    public ContextServiceFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextServiceFactory create(Provider<Context> provider) {
        return new ContextServiceFactory(provider);
    }

    /**
     * No checkNotNullFromProvides wraps this call, so whatever loadSingle returns, null included,
     * is returned as is.
     */
    public static ContextService provideContextService(Context context) {
        return UidProviderServices.loadSingle(context);
    }

    @Override // javax.inject.Provider
    public ContextService get() {
        return provideContextService(this.provider.get());
    }
}
