/*
 * Supplies the AnalyticsStore returned by ServiceLocator.getAnalytics(), either through the static
 * method or through get() on one shared instance; a null result throws NullPointerException
 * instead of being injected.
 */
package app.di;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory<AnalyticsStore> {
    public static AnalyticsFactory create() {
        return AnalyticsFactory.AnalyticsFactoryHolder.instance;
    }

    public static AnalyticsStore provideAnalytics() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getAnalytics());
    }

    @Override
    public AnalyticsStore get() {
        return provideAnalytics();
    }

    public static abstract class AnalyticsFactoryHolder {
        /**
         * The JVM builds this the first time create() touches the holder class, so it is lazy and
         * made once.
         */
        public static final AnalyticsFactory instance = new AnalyticsFactory();
    }
}
