/*
 * Factory that produces a CoroutineScope through CoroutineDispatchers.createComputeScope, using
 * whichever dispatcher its provider supplies.
 */
package app.di.providers;

public final class ScopeFactory implements dagger.internal.Factory<kotlinx.coroutines.CoroutineScope> {
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public ScopeFactory(javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
        this.dispatcherProvider = provider;
    }

    public static ScopeFactory create(javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
        return new ScopeFactory(provider);
    }

    public static kotlinx.coroutines.CoroutineScope provideScope(kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher) {
        // If createComputeScope returns null, checkNotNullFromProvides throws rather than handing
        // null to the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createComputeScope(coroutineDispatcher));
    }

    @Override
    public kotlinx.coroutines.CoroutineScope get() {
        // No caching here: every get asks the provider for a dispatcher and creates another scope.
        return provideScope(this.dispatcherProvider.get());
    }
}
