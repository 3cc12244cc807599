/*
 * Supplies a LifecycleObserver built from a TaskExecutor. get() pulls the executor from
 * coreProvider and passes it to provide, which calls NavidadFactory2.createLifecycleObserver and
 * throws a NullPointerException if that returns null.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleObserverFactory2 implements Factory<LifecycleObserver> {
    public final javax.inject.Provider<TaskExecutor> coreProvider;

    public LifecycleObserverFactory2(javax.inject.Provider<TaskExecutor> coreProvider) {
        this.coreProvider = coreProvider;
    }

    public static LifecycleObserverFactory2 create(javax.inject.Provider<TaskExecutor> coreProvider) {
        return new LifecycleObserverFactory2(coreProvider);
    }

    /**
     * Callers that already hold a TaskExecutor can build the observer through this static method
     * without going through a Provider.
     */
    public static LifecycleObserver provide(TaskExecutor core) {
        return Preconditions.checkNotNullFromProvides(NavidadFactory2.createLifecycleObserver(core));
    }

    @Override
    public LifecycleObserver get() {
        return provide(coreProvider.get());
    }
}
