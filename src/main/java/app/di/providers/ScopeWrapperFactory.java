package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ScopeWrapperFactory implements Factory<CoroutineDispatcher> {
    public final Provider<CoroutineDispatcher> provider;

    public ScopeWrapperFactory(Provider<CoroutineDispatcher> provider) {
        this.provider = provider;
    }

    public static ScopeWrapperFactory create(Provider<CoroutineDispatcher> provider) {
        return new ScopeWrapperFactory(provider);
    }

    /**
     * Derives a dispatcher from the supplied one through CoroutineDispatchers.getSerialDispatcher.
     * Each get() resolves the input dispatcher again and passes it through that call, and nothing
     * is cached in this class.
     */
    public static CoroutineDispatcher provideScopeWrapper(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.getSerialDispatcher(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineDispatcher get() {
        return provideScopeWrapper(this.provider.get());
    }
}
