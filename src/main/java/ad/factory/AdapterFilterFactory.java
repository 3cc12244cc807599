/*
 * Turns an adapter config's list of filter names into AdapterFilter instances.
 * createAdapterFilters walks the names, keeps those whose type reports backend configurability,
 * builds each through createFilter and finally appends an SDK state filter. createFilter wires
 * each filter to the app services, connectivity observer or performance tracker it needs, wrapping
 * several of them in TimedAdapterFilter.
 */
package ad.factory;

import app.ads.filters.AdapterFilter;
import app.adfilter.CapFilter;
import app.adfilter.ConnectionFilterSource;
import app.adfilter.CustomAgeFilter;
import app.adfilter.HbDataFilter;
import app.adfilter.IbaFilterSource;
import app.adfilter.OptOutFilter;
import app.adfilter.OverAgeFilter;
import adfilter.SdkStateFilter;
import adfilter.StorageFilter;
import adfilter.TestSdkFilter;
import app.adfilter.TimedAdapterFilter;
import adfilter.UnderAgeFilter;
import adfilter.UnknownOrUnderAgeFilter;
import adfilter.UserDataFilter;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public class AdapterFilterFactory {

    public final ConnectivityObserver connectivityObserver;
    public final AppServices navidAdManager;
    public final PerformanceTracker performanceTracker;

    public AdapterFilterFactory(AppServices navidAdManager, ConnectivityObserver connectivityObserver, PerformanceTracker performanceTracker) {
        this.navidAdManager = navidAdManager;
        this.connectivityObserver = connectivityObserver;
        this.performanceTracker = performanceTracker;
    }

    public List<AdapterFilter> createAdapterFilters(NavidAdConfig.AdAdapterConfig configuration) {

        List<AdapterFilter> adapterFilters = new ArrayList<>();

        // List order is kept; a filter that fails to build is logged and left out, so the result
        // can hold fewer filters than the names given.
        for (String filterName : configuration.getFilterList()) {
            AdapterFilters filterType = AdapterFilters.Companion.fromName(filterName);

            if (!filterType.isBeConfigurable()) {
                continue;
            }

            try {
                adapterFilters.add(createFilter(filterType, configuration.getCustomAgeSettings()));
            } catch (Exception ex) {
                Logger2.getInstance().error(ex.getLocalizedMessage(), ex);
            }
        }

        // Added outside the try and regardless of the list, so the result is never empty and ends
        // with an SDK state filter even when no names are configured.
        adapterFilters.add(createFilter(AdapterFilters.SDK_STATE_FILTER, configuration.getCustomAgeSettings()));

        return adapterFilters;
    }

    /**
     * Every filter given the performanceTracker is wrapped in TimedAdapterFilter, and only
     * CUSTOM_AGE_FILTER uses settings. A type without a case throws UnsupportedOperationException,
     * which createAdapterFilters catches, logs and skips.
     */
    public AdapterFilter createFilter(AdapterFilters filter, Map<String, Map<String, String>> settings) {
        switch (filter) {
            case IBA_FILTER:
                return new TimedAdapterFilter(new IbaFilterSource(navidAdManager), performanceTracker);
            case HAS_CAP:
                return new CapFilter();
            case CONNECTION_FILTER:
                return new TimedAdapterFilter(new ConnectionFilterSource(connectivityObserver), performanceTracker);
            case STORAGE_FILTER:
                return new StorageFilter();
            case OPTOUT_FILTER:
                return new TimedAdapterFilter(new OptOutFilter(navidAdManager), performanceTracker);
            case USERDATA_FILTER:
                return new UserDataFilter(navidAdManager);
            case SDK_STATE_FILTER:
                return new SdkStateFilter();
            case OVER_AGE_FILTER:
                return new TimedAdapterFilter(new OverAgeFilter(), performanceTracker);
            case UNDER_AGE_FILTER:
                return new TimedAdapterFilter(new UnderAgeFilter(), performanceTracker);
            case UNKNOWN_OR_UNDER_AGE_FILTER:
                return new TimedAdapterFilter(new UnknownOrUnderAgeFilter(), performanceTracker);
            case CUSTOM_AGE_FILTER:
                return new TimedAdapterFilter(new CustomAgeFilter(navidAdManager, settings), performanceTracker);
            case HB_DATA_FILTER:
                return new HbDataFilter(null);
            case TEST_SDK_FILTER:
                return new TestSdkFilter();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
