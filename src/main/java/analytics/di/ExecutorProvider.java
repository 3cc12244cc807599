/*
 * Stateless Dagger factory for the analytics Executor. It is shared as one instance through a
 * holder class, which Java initialises on first access. get asks
 * AnalyticsModule.Companion.provideExecutor each time; AnalyticsComponent wraps it in DoubleCheck
 * so that happens once per component.
 */
package analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements Factory<Executor> {
    public static ExecutorProvider getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public Executor get() {
        return provideExecutor();
    }

    public static Executor provideExecutor() {
        return Preconditions.checkNotNullFromProvides(AnalyticsModule.Companion.provideExecutor());
    }


    public abstract static class SingletonHolder {

        public static final ExecutorProvider instance = new ExecutorProvider();

    }
}
