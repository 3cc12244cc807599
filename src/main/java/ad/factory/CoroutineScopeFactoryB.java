/*
 * Exposes DispatcherProvider.poolDispatcher() as a CoroutineDispatcher binding that needs no
 * inputs. Having no fields, the factory is shared, and create() returns the one instance from
 * InstanceHolder.
 */
package ad.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineScopeFactoryB implements Factory<CoroutineDispatcher> {

    public static CoroutineScopeFactoryB create() {
        return CoroutineScopeFactoryB.InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provide() {
        CoroutineDispatcher d = DispatcherProvider.poolDispatcher();
        return Preconditions.checkNotNullFromProvides(d);
    }

    @Override
    public CoroutineDispatcher get() {
        return provide();
    }

    /**
     * Singleton class
     */
    public abstract static class InstanceHolder {
        /**
         * The JVM creates this once, when InstanceHolder is first initialised, and
         * class-initialisation locking covers that step.
         */
        public static final CoroutineScopeFactoryB INSTANCE = new CoroutineScopeFactoryB();
    }
}
