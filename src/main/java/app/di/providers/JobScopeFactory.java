package app.di.providers;

/**
 * Same shape as ScopeFactory, but the scope comes from createLimitedScope. The dispatcher is read
 * from the provider on every get().
 */
public final class JobScopeFactory implements dagger.internal.d_2<kotlinx.coroutines.i0_2> {
    public final inject.Provider<kotlinx.coroutines.e0_2> dispatcherProvider;

    public JobScopeFactory(inject.Provider<kotlinx.coroutines.e0_2> provider) {
        this.dispatcherProvider = provider;
    }

    public static JobScopeFactory create(inject.Provider<kotlinx.coroutines.e0_2> provider) {
        return new JobScopeFactory(provider);
    }

    public static kotlinx.coroutines.i0_2 provideScope(kotlinx.coroutines.e0_2 coroutineDispatcher) {
        return dagger.internal.f_2.d(CoroutineDispatchers.createLimitedScope(coroutineDispatcher));
    }

    @Override
    public kotlinx.coroutines.i0_2 get() {
        return provideScope(this.dispatcherProvider.get());
    }
}
