/*
 * Hands out DispatcherProvider.defaultDispatcher() as a CoroutineDispatcher binding with no
 * inputs. Because the factory holds no state, create() always returns the one shared instance from
 * InstanceHolder.
 */
package ad.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherFactoryB implements Factory<CoroutineDispatcher> {

    public static CoroutineDispatcherFactoryB create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provide() {
        CoroutineDispatcher scope = DispatcherProvider.defaultDispatcher();
        return Preconditions.checkNotNullFromProvides(scope);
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
         * Built once, when the JVM first initialises InstanceHolder, and the JVM's
         * class-initialisation lock guards that step.
         */
        public static final CoroutineDispatcherFactoryB INSTANCE = new CoroutineDispatcherFactoryB();
    }
}
