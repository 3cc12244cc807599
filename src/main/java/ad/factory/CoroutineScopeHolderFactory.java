/*
 * Supplies a StopConditionFactory from ConnectivityFactories.createStateProvider, which takes no
 * arguments. The factory therefore has no fields, and create() returns the shared InstanceHolder
 * instance. Each get() still calls createStateProvider again.
 */
package ad.factory;

import ads.selection2.StopConditionFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineScopeHolderFactory implements Factory<StopConditionFactory> {

    public static CoroutineScopeHolderFactory create() {
        return CoroutineScopeHolderFactory.InstanceHolder.INSTANCE;
    }

    public static StopConditionFactory provide() {
        StopConditionFactory adapterFilterFactory = ConnectivityFactories.createStateProvider();
        // A null from createStateProvider is rejected here with NullPointerException.
        return Preconditions.checkNotNullFromProvides(adapterFilterFactory);
    }

    @Override
    public StopConditionFactory get() {
        return provide();
    }

    /**
     * Singleton class
     */
    public abstract static class InstanceHolder {
        public static final CoroutineScopeHolderFactory INSTANCE = new CoroutineScopeHolderFactory();
    }

}
