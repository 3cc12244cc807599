/*
 * Dagger factory that builds an AppIconBinding from a provided Context. Each get call resolves the
 * context from the provider again and returns a new binding, so no instance is shared between
 * calls.
 */
package app.engine.icon;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContextHolderFactory implements Factory<AppIconBinding> {
    public final Provider<Context> contextProvider;

    public ContextHolderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextHolderFactory create(Provider<Context> contextProvider) {
        return new ContextHolderFactory(contextProvider);
    }

    /**
     * Static, so a binding can be built without a factory instance.
     */
    public static AppIconBinding createHolder(Context context) {
        return new AppIconBinding(context);
    }

    @Override
    public AppIconBinding get() {
        return createHolder(this.contextProvider.get());
    }
}
