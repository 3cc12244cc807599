/*
 * Returns the AppStateMetadataTracker from ServiceLocator.getAppStateTracker(), either statically
 * or through get() on the shared instance that create() returns.
 */
package app.di;

import com.ixtenix.felis.core.performance.AppStateMetadataTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStateMetadataTrackerFactory implements Factory<AppStateMetadataTracker> {
    public static AppStateMetadataTrackerFactory create() {
        return AppStateMetadataTrackerFactory.AppStateMetadataTrackerFactoryHolder.instance;
    }

    public static AppStateMetadataTracker provideAppStateMetadataTracker() {
        // checkNotNullFromProvides turns a null lookup into a NullPointerException at injection
        // time, not later at first use.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getAppStateTracker());
    }

    @Override
    public AppStateMetadataTracker get() {
        return provideAppStateMetadataTracker();
    }

    public static abstract class AppStateMetadataTrackerFactoryHolder {
        /**
         * The holder class delays construction until first access, and JVM class initialization
         * makes that happen once and thread-safely.
         */
        public static final AppStateMetadataTrackerFactory instance = new AppStateMetadataTrackerFactory();
    }
}
