/*
 * Supplies the PerformanceTracker from ServiceLocator.factory and rejects null. create() returns
 * one shared Holder instance, but get() looks the tracker up each time. The factories in
 * EngineComponent that take it therefore each obtain the tracker when they are built.
 */
package app.di;

import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PerformanceModule implements Factory<PerformanceTracker> {
    public static PerformanceModule create() {
        return Holder.INSTANCE;
    }

    @Override
    public PerformanceTracker get() {
        return providePerformance();
    }

    public static PerformanceTracker providePerformance() {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.factory.getPerformanceTracker());
    }

    public abstract static class Holder {
        public static final PerformanceModule INSTANCE = new PerformanceModule();
    }
}
