/*
 * Creates the LifecycleObserver binding from a TaskExecutorService via
 * ServiceFactories.createLifecycleObserver. The AdSelectorController and AdStorage factories take
 * a Provider<LifecycleObserver>, which the graph can satisfy with this factory, making the
 * executor an indirect input to them. Each get() creates a new observer.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LifecycleObserverFactory implements Factory<LifecycleObserver> {

    public final Provider<TaskExecutorService> source;

    public LifecycleObserverFactory(Provider<TaskExecutorService> sourceProvider) {
        this.source = sourceProvider;
    }

    public static LifecycleObserverFactory create(Provider<TaskExecutorService> sourceProvider) {
        return new LifecycleObserverFactory(sourceProvider);
    }

    public static LifecycleObserver provide(TaskExecutorService executorService) {
        LifecycleObserver observer = ServiceFactories.createLifecycleObserver(executorService);
        // A null observer from createLifecycleObserver stops here with NullPointerException.
        return Preconditions.checkNotNullFromProvides(observer);
    }

    @Override
    public LifecycleObserver get() {
        return provide(source.get());
    }
}
