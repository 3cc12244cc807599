/*
 * Dagger factory with no dependencies for the main CoroutineDispatcher from
 * CoroutineModule.getMainDispatcher. Every create() returns the one shared factory instance.
 */
package app.compliance.inject;

import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherProvider_Dispatcher_Factory implements Factory<CoroutineDispatcher> {
    public static DispatcherProvider_Dispatcher_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher newInstance() {
        return Preconditions.checkNotNullFromProvides(CoroutineModule.getMainDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return newInstance();
    }

    /**
     * The JVM initialises this holder class on first access, so the shared factory is built only
     * when create() or getInstance() is first called.
     */
    public static final class InstanceHolder {
        public static final DispatcherProvider_Dispatcher_Factory instance = new DispatcherProvider_Dispatcher_Factory();

        public static DispatcherProvider_Dispatcher_Factory getInstance() {
            return instance;
        }
    }
}
