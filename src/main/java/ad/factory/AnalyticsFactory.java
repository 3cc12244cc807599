/*
 * Exposes the AnalyticsStore returned by CoreServicesModule.getAnalytics. The module is held
 * directly rather than behind a provider. Each get() asks the module again.
 */
package ad.factory;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory<AnalyticsStore> {
    public final CoreServicesModule module;

    public AnalyticsFactory(CoreServicesModule module) {
        this.module = module;
    }

    public static AnalyticsFactory create(CoreServicesModule module) {
        return new AnalyticsFactory(module);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null.
     */
    public static AnalyticsStore provideAnalytics(CoreServicesModule module) {
        return Preconditions.checkNotNullFromProvides(module.getAnalytics());
    }

    @Override
    public AnalyticsStore get() {
        return provideAnalytics(module);
    }
}
