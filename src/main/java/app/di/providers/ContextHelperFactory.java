/*
 * Produces a ContextHelper by passing the injected Context to AnalyticsServices.loadService. Each
 * get() resolves the Context again and calls the loader anew.
 */
package app.di.providers;

import android.content.Context;

import app.helpers.ContextHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextHelperFactory implements Factory<ContextHelper> {
    public final Provider<Context> provider;

    public ContextHelperFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextHelperFactory create(Provider<Context> provider) {
        return new ContextHelperFactory(provider);
    }

    /**
     * Unlike most factories in this package, the result does not go through a null check, so a
     * null from loadService reaches the caller unchanged.
     */
    public static ContextHelper provideContextHelper(Context context) {
        return AnalyticsServices.loadService(context);
    }

    @Override // javax.inject.Provider
    public ContextHelper get() {
        return provideContextHelper(this.provider.get());
    }
}
