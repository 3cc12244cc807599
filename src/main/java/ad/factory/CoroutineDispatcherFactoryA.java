/*
 * Turns a CoroutineDispatcher from the graph into a CoroutineScope through
 * DispatcherProvider.createScope. Each get() asks the dispatcher provider again and calls
 * createScope again, so this factory itself never reuses a scope.
 */
package ad.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineDispatcherFactoryA implements Factory<CoroutineScope> {

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public CoroutineDispatcherFactoryA(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineDispatcherFactoryA create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new CoroutineDispatcherFactoryA(dispatcherProvider);
    }

    public static CoroutineScope provide(CoroutineDispatcher dispatcher) {
        CoroutineScope s = DispatcherProvider.createScope(dispatcher);
        // If createScope returns null, the failure surfaces here as a NullPointerException rather
        // than later, when the scope is used.
        return Preconditions.checkNotNullFromProvides(s);
    }

    @Override
    public CoroutineScope get() {
        return provide(dispatcherProvider.get());
    }
}
