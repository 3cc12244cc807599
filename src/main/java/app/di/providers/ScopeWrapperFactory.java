/*
 * Derives one CoroutineDispatcher from another: the injected dispatcher is passed to
 * CoroutineDispatchers.getSerialDispatcher and its result is returned. Each get() resolves the
 * input dispatcher again and calls getSerialDispatcher anew.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ScopeWrapperFactory implements Factory<CoroutineDispatcher> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ScopeWrapperFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ScopeWrapperFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new ScopeWrapperFactory(dispatcherProvider);
    }

    /**
     * A null dispatcher from getSerialDispatcher is rejected with a NullPointerException.
     */
    public static CoroutineDispatcher provideScopeWrapper(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.getSerialDispatcher(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineDispatcher get() {
        return provideScopeWrapper(this.dispatcherProvider.get());
    }
}
