/*
 * Wraps static FelisLocator lookups in instance methods, so the factories in this package can get
 * core services from a module object. Each getter queries FelisLocator on every call and stores
 * nothing. The connectivity observer and the external networking service both go through
 * getNetworkUtils(), so a null from that call would surface as a NullPointerException in either
 * getter.
 */
package ad.factory;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class CoreServicesModule {
    public final AnalyticsStore getAnalytics() {
        return FelisLocator.getAnalytics();
    }

    public final Compliance getCompliance() {
        return FelisLocator.getCompliance();
    }

    public final Config getConfig() {
        return FelisLocator.getConfig();
    }

    public final ConnectivityObserver getConnectivityObserver() {
        return FelisLocator.getNetworkUtils().getConnectivityObserver();
    }

    public final EnvironmentInfo getDeviceInfo() {
        return FelisLocator.getEnvironmentInfo();
    }

    public final ExternalNetworkingService getExternalNetworking() {
        return FelisLocator.getNetworkUtils().getExternalNetworkingService();
    }

    public final InstalledAppsProvider getInstalledApps() {
        return FelisLocator.getInstalledAppsProvider();
    }
}
