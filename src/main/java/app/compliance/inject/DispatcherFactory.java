/*
 * Dagger factory for a CoroutineScope that CoroutineModule.createScope builds from the dispatcher
 * its provider gives. Both the dispatcher lookup and createScope run again on every get().
 */
package app.compliance.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DispatcherFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public DispatcherFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public CoroutineScope get() {
        return newInstance(dispatcherProvider.get());
    }

    public static DispatcherFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new DispatcherFactory(dispatcherProvider);
    }

    public static CoroutineScope newInstance(CoroutineDispatcher dispatcher) {
        // If createScope returns null, checkNotNullFromProvides throws a NullPointerException, so
        // no injection site receives a null scope.
        return Preconditions.checkNotNullFromProvides(CoroutineModule.createScope(dispatcher));
    }
}
