/*
 * Provides the CoroutineScope returned by ServiceLocator.getAppScope(), null-checked, through the
 * static method or through get() on the single shared factory.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class IoScopeFactory implements Factory<CoroutineScope> {
    public static IoScopeFactory create() {
        return IoScopeFactory.IoScopeFactoryHolder.instance;
    }

    public static CoroutineScope provideIoScope() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getAppScope());
    }

    @Override
    public CoroutineScope get() {
        return provideIoScope();
    }

    public static abstract class IoScopeFactoryHolder {
        /**
         * Created once, lazily, by holder-class initialization.
         */
        public static final IoScopeFactory instance = new IoScopeFactory();
    }
}
