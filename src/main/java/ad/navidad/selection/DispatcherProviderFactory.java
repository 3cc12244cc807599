/*
 * Supplies the coroutine dispatcher returned by DispatcherProvider.threadPoolDispatcher, through
 * one shared factory instance.
 */
package ad.navidad.selection;

import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProviderFactory implements app.errorreporting.Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }

    public static DispatcherProviderFactory create() {
        // DispatcherHolder is initialized only on first access, so the shared factory is created
        // lazily and, by Java class-initialization rules, once per class loader.
        return DispatcherHolder.getInstance();
    }

    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.threadPoolDispatcher());
    }

    public static final class DispatcherHolder {

        public static final DispatcherProviderFactory INSTANCE = new DispatcherProviderFactory();

        public static DispatcherProviderFactory getInstance() {
            return INSTANCE;
        }
    }
}
