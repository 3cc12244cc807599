/*
 * Factory that produces a CoroutineScope from CoroutineDispatchers.createLimitedScope, using the
 * dispatcher supplied by its provider.
 */
package app.di.providers;

public final class JobScopeFactory implements dagger.internal.Factory<kotlinx.coroutines.CoroutineScope> {
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public JobScopeFactory(javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
        this.dispatcherProvider = provider;
    }

    public static JobScopeFactory create(javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
        return new JobScopeFactory(provider);
    }

    public static kotlinx.coroutines.CoroutineScope provideScope(kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher) {
        // A null scope makes checkNotNullFromProvides throw instead of passing null on.
        return dagger.internal.Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createLimitedScope(coroutineDispatcher));
    }

    @Override
    public kotlinx.coroutines.CoroutineScope get() {
        // Each get fetches the dispatcher and builds a new scope; this class keeps no instance.
        return provideScope(this.dispatcherProvider.get());
    }
}
