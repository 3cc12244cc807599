package app.di.providers;

/**
 * Builds a coroutine scope from the injected dispatcher through
 * CoroutineDispatchers.createComputeScope. The provider is read again, and the scope built again,
 * on every get().
 */
public final class ScopeFactory implements dagger.internal.d_2<kotlinx.coroutines.i0_2> {
    public final inject.Provider<kotlinx.coroutines.e0_2> dispatcherProvider;

    public ScopeFactory(inject.Provider<kotlinx.coroutines.e0_2> provider) {
        this.dispatcherProvider = provider;
    }

    public static ScopeFactory create(inject.Provider<kotlinx.coroutines.e0_2> provider) {
        return new ScopeFactory(provider);
    }

    public static kotlinx.coroutines.i0_2 provideScope(kotlinx.coroutines.e0_2 coroutineDispatcher) {
        return dagger.internal.f_2.d(CoroutineDispatchers.createComputeScope(coroutineDispatcher));
    }

    @Override
    public kotlinx.coroutines.i0_2 get() {
        return provideScope(this.dispatcherProvider.get());
    }
}
