/*
 * Builds a ChangeableIconController from an injected Context: get resolves the context provider
 * and passes the result to newInstance, so every call yields a new controller with no caching.
 */
package app.icon;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ContextFactory implements Factory<ChangeableIconController> {
    public final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextFactory create(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    /**
     * Lets callers that already hold a Context construct the controller without a provider.
     */
    public static ChangeableIconController newInstance(Context context) {
        return new ChangeableIconController(context);
    }

    @Override
    public ChangeableIconController get() {
        return newInstance(contextProvider.get());
    }
}
