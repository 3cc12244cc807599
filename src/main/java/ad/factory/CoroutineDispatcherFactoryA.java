package ad.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a CoroutineScope that createScope builds on the injected CoroutineDispatcher.
 */
public final class CoroutineDispatcherFactoryA implements Factory<CoroutineScope> {

    public final Provider<CoroutineDispatcher> source;

    public CoroutineDispatcherFactoryA(Provider<CoroutineDispatcher> sourceProvider) {
        this.source = sourceProvider;
    }

    public static CoroutineDispatcherFactoryA create(Provider<CoroutineDispatcher> sourceProvider) {
        return new CoroutineDispatcherFactoryA(sourceProvider);
    }

    /**
     * Each call runs createScope again on the given dispatcher. A null scope throws a
     * NullPointerException here.
     */
    public static CoroutineScope provide(CoroutineDispatcher scope) {
        CoroutineScope s = DispatcherProvider.createScope(scope);
        return Preconditions.checkNotNullFromProvides(s);
    }

    @Override
    public CoroutineScope get() {
        return provide(source.get());
    }
}
