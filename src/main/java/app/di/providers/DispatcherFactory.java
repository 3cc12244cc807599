/*
 * Stateless factory for the IO coroutine dispatcher from CoroutineDispatchers, shared as one
 * instance.
 */
package app.di.providers;

public final class DispatcherFactory implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {

    /**
     * The holder class defers creating the shared instance until create first touches it.
     */
    public static final class InstanceHolder {
        public static final DispatcherFactory INSTANCE = new DispatcherFactory();

        public static DispatcherFactory getInstance() {
            return INSTANCE;
        }
    }

    public static DispatcherFactory create() {
        return InstanceHolder.getInstance();
    }

    public static kotlinx.coroutines.CoroutineDispatcher provideDispatcher() {
        // checkNotNullFromProvides throws if the dispatcher is null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(CoroutineDispatchers.getIoDispatcher());
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        return provideDispatcher();
    }
}
