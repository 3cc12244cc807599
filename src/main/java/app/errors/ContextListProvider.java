/*
 * Dagger factory that gets a List from ErrorReporterModule.discoverReporters for the supplied
 * context. It caches nothing and rediscovers on each get, so ContextListComponent's DoubleCheck
 * wrapper is what makes the list shared.
 */
package app.errors;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

public final class ContextListProvider implements Factory<List> {
    public final Provider<Context> contextProvider;

    public ContextListProvider(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static ContextListProvider create(Provider<Context> provider) {
        return new ContextListProvider(provider);
    }

    public static List provideList(Context context) {
        // Throws if discoverReporters returns null.
        return (List) Preconditions.checkNotNullFromProvides(ErrorReporterModule.discoverReporters(context));
    }

    @Override
    public List get() {
        return provideList(this.contextProvider.get());
    }
}
