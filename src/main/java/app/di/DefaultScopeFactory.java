/*
 * Makes the CoroutineScope from ServiceLocator.getDefaultScope() injectable and rejects null,
 * through a static method or through get() on the single shared factory.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultScopeFactory implements Factory<CoroutineScope> {
    public static DefaultScopeFactory create() {
        return DefaultScopeFactory.DefaultScopeFactoryHolder.instance;
    }

    public static CoroutineScope provideDefaultScope() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getDefaultScope());
    }

    @Override
    public CoroutineScope get() {
        return provideDefaultScope();
    }

    public static abstract class DefaultScopeFactoryHolder {
        /**
         * Created lazily, exactly once, through holder-class initialization.
         */
        public static final DefaultScopeFactory instance = new DefaultScopeFactory();
    }
}
