/*
 * Turns an adapter config's list of filter names into AdapterFilter objects. createFilters walks
 * the names in order, keeps only those whose isBeConfigurable() is true and asks createFilter for
 * each. createFilter picks the class and feeds it the shared AppServices, the connectivity
 * observer or the config's custom age settings. The SDK state filter is then always appended last.
 */
package ads.selection2;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig;

import app.ads.filters.AdapterFilter;
import app.ads.filters.CustomAgeFilter;
import app.ads.filters.DebugSdkFilter;
import app.ads.filters.HbDataFilter;
import app.ads.filters.IbaFilter;
import app.ads.filters.LoadCapFilter;
import app.ads.filters.NoConnectionFilter;
import app.ads.filters.OptOutFilter;
import app.ads.filters.OverAgeFilter;
import app.ads.filters.SdkStateFilter;
import app.ads.filters.StorageFilter;
import app.ads.filters.UnderAgeFilter;
import app.ads.filters.UnknownOrUnderAgeFilter;
import app.ads.filters.UserDataFilter;
import app.logging.NavidadLogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterFilterFactory {
    public final AppServices               adConfig;
    public final ConnectivityObserver      connectivityObserver;

    public AdapterFilterFactory(
        AppServices adConfig,
        ConnectivityObserver connectivityObserver
    ) {
        this.adConfig = adConfig;
        this.connectivityObserver = connectivityObserver;
    }

    /**
     * Filters keep the order of the config's list, with the SDK state filter last. A filter whose
     * creation throws, including UnsupportedOperationException for a value createFilter does not
     * handle, is left out and the loop goes on; the returned list holds AdapterFilter objects
     * despite its raw type.
     */
    public List createFilters(AdAdapterConfig config) {
        List<AdapterFilter> adapterFilters = new ArrayList<>();

        for (String filterName : config.getFilterList()) {
            AdapterFilters filter = AdapterFilters.Companion.fromName(filterName);
            if(!filter.isBeConfigurable()) {
                continue;
            }

            try {
                adapterFilters.add(
                    createFilter(filter, config.getCustomAgeSettings())
                );
            } catch (Exception e) {
                // a filter that cannot be created is skipped
                NavidadLogs.getLogger();
                e.getLocalizedMessage();
            }
        }
        // Added outside the try block, so this filter is present whatever the config lists, and an
        // exception here reaches the caller; if the config also lists a configurable SDK state
        // filter, the list holds two.
        adapterFilters.add(
            createFilter(
                AdapterFilters.SDK_STATE_FILTER,
                config.getCustomAgeSettings()
            )
        );
        return adapterFilters;
    }

    public AdapterFilter createFilter(
        AdapterFilters filter,
        Map<String, Map<String, String>> customAgeSettings
    ) {
        // adConfig goes to the IBA, opt-out, user data and custom age filters, the connectivity
        // observer only to the connection filter, and customAgeSettings only to CustomAgeFilter;
        // HbDataFilter always gets null.
        switch (filter) {
            case IBA_FILTER:
                return new IbaFilter(adConfig);
            case OPTOUT_FILTER:
                return new OptOutFilter(adConfig);
            case USERDATA_FILTER:
                return new UserDataFilter(adConfig);
            case CONNECTION_FILTER:
                return new NoConnectionFilter(connectivityObserver);
            case OVER_AGE_FILTER:
                return new OverAgeFilter();
            case UNDER_AGE_FILTER:
                return new UnderAgeFilter();
            case UNKNOWN_OR_UNDER_AGE_FILTER:
                return new UnknownOrUnderAgeFilter();
            case CUSTOM_AGE_FILTER:
                return new CustomAgeFilter(adConfig, customAgeSettings);
            case SDK_STATE_FILTER:
                return new SdkStateFilter();
            case HB_DATA_FILTER:
                return new HbDataFilter(null);
            case HAS_CAP:
                return new LoadCapFilter();
            case STORAGE_FILTER:
                return new StorageFilter();
            case TEST_SDK_FILTER:
                return new DebugSdkFilter();
            default:
                // Enum values without a case land here; createFilters catches this for names taken
                // from the config's list.
                throw new UnsupportedOperationException();
        }
    }
}
