/*
 * Builds ad adapter lists from ad configuration. For each adapter config it finds an
 * AdAdapterFactory that accepts the config's SDK id and factory implementation type, then asks
 * that factory for an adapter. createBlockAdapters and createUnitAdapters run the same loop; they
 * differ only in where the selector config comes from and whether the adapter's ActivityHolder
 * gets an Activity. Both rely on findFactory, which searches the injected set first, then the
 * primary, secondary and default factories. Configs that yield no adapter are collected and logged
 * as one warning per unit id, tracked in reportedUnitIds for the life of this object.
 */
package ads.adapter;

import android.app.Activity;

import ad.factory.ActivityHolder;
import ad.factory.AdAdapterFactory;
import adlog.Logger2;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AdAdapterProviderImpl implements AdAdapterProvider {
    /**
     * Searched first by findFactory, in the set's own iteration order; the first factory that
     * matches wins.
     */
    public Set<AdAdapterFactory> adapterFactories;
    public AppServices adInventory;
    /**
     * Returned by findFactory without a match check when nothing else matches; if it is null,
     * unmatched configs count as missing.
     */
    public AdAdapterFactory defaultFactory;
    public AdAdapterFactory primaryFactory;
    public AdAdapterFactory secondaryFactory;

    /**
     * Unit ids already warned about, so each unit's missing-adapter warning is logged at most once
     * per provider instance. Both create methods share this list, and this class never clears it.
     */
    public List<String> reportedUnitIds;

    public AdAdapterProviderImpl(
            AppServices appServices,
            Set<AdAdapterFactory> set,
            AdAdapterFactory defaultFactory,
            AdAdapterFactory primaryFactory,
            AdAdapterFactory secondaryFactory) {
        adInventory = appServices;
        adapterFactories = set;
        this.defaultFactory = defaultFactory;
        this.primaryFactory = primaryFactory;
        this.secondaryFactory = secondaryFactory;

        reportedUnitIds = new ArrayList<>(4);
    }

    @Override
    public List<AdAdapter> createBlockAdapters(NavidAdConfig.BlockItemConfig blockItem, NavidAdConfig.AdUnitConfig adUnitConfig, NavidAdConfig.AdSelectorConfig selectorConfig, TaskExecutor taskExecutor,
                                               PropertyChangeSupport propertyChangeSupport) {
        List<AdAdapter> adAdapters = new ArrayList<>();

        // Both null checks run before the loop, so a missing unit or selector config yields an
        // empty list and no missing-adapter warning.
        if (adUnitConfig == null) {
            Logger2.getInstance().debug("No configuration");
            return adAdapters;
        } else if (selectorConfig == null) {
            Logger2.getInstance().debug("No selector configuration");
            return adAdapters;
        } else {

            List<String> missingImplementations = new ArrayList<>(5);

            for (NavidAdConfig.AdAdapterConfig adAdapterConfig : blockItem.getAdAdapterConfigs()) {

                AdAdapterFactoryImpls factoryImpls =
                        AdAdapterFactoryImpls.convertFromBeToType(
                                adAdapterConfig.getFactoryImplementation());

                // Each adapter gets its own holder carrying only the change support; unlike
                // createUnitAdapters, no Activity reference is set here.
                ActivityHolder activityHolder = new ActivityHolder();
                activityHolder.setPropertyChangeSupport(propertyChangeSupport);

                AdAdapterFactory adapterFactory =
                        findFactory(adAdapterConfig, factoryImpls);


                if (adapterFactory != null) {
                    AdAdapter adAdapter =
                            adapterFactory.createAdapter(
                                    adUnitConfig.getType(),
                                    taskExecutor,
                                    adAdapterConfig,
                                    selectorConfig,
                                    activityHolder);

                    // A factory that returns null counts as missing only when the config names an
                    // SDK id. For example, a null sdkId with a null adapter drops the config
                    // silently, while a set sdkId adds its provider id to the warning.
                    if (adAdapter != null) {
                        adAdapters.add(adAdapter);
                    } else if (adAdapterConfig.getSdkId() != null) {
                        missingImplementations.add(adAdapterConfig.getAdProviderId());
                    }
                } else {
                    missingImplementations.add(adAdapterConfig.getAdProviderId());

                }
            }

            // Check if we could find all the needed ad adapters and warn if not
            if (!reportedUnitIds.contains(adUnitConfig.getId()) &&
                    !missingImplementations.isEmpty()) {
                // The id is recorded before logging, so later calls for the same unit skip the
                // warning even if a different set of adapters is missing by then.
                reportedUnitIds.add(adUnitConfig.getId());

                Logger2.getInstance().warn(LogMarkers.COMMON.getMarker(), "{} is missing adapter "
                        + "implementations for: {}", adUnitConfig.getId(), missingImplementations);
            }

            return adAdapters;
        }
    }

    @Override
    public List<AdAdapter> createUnitAdapters(NavidAdConfig.AdUnitConfig adUnit, AdSelectors selectors,
                                              TaskExecutor taskExecutor,
                                              PropertyChangeSupport propertyChangeSupport,
                                              Activity activity) {
        Logger2.getInstance().debug("getAdAdapters() - Entry");
        List<AdAdapter> adAdapters = new ArrayList<>();

        if (adUnit == null) {
            Logger2.getInstance().debug("No configuration");
            return adAdapters;
        } else {

            // The selector config is looked up by the selectors' system name; a unit with no entry
            // for that name returns an empty list below.
            NavidAdConfig.AdSelectorConfig selectorConfig =
                    adUnit.getAdSelectorConfigs().get(selectors.getSystemName());
            if (selectorConfig == null) {
                Logger2.getInstance().debug("No selector configuration");
                return adAdapters;
            }

            List<String> missingImplementations = new ArrayList<>(5);

            for (NavidAdConfig.AdAdapterConfig adAdapterConfig : selectorConfig.getAdAdapterConfigs()) {

                AdAdapterFactoryImpls factoryImpls =
                        AdAdapterFactoryImpls.convertFromBeToType(
                                adAdapterConfig.getFactoryImplementation());

                ActivityHolder activityHolder = new ActivityHolder();
                activityHolder.setPropertyChangeSupport(propertyChangeSupport);
                // The Activity is held through a WeakReference, so these holders do not keep it
                // from being collected, and adapters may find the reference cleared later.
                activityHolder.setActivityRef(new WeakReference<>(activity));

                AdAdapterFactory adapterFactory =
                        findFactory(adAdapterConfig, factoryImpls);


                if (adapterFactory != null) {
                    AdAdapter adAdapter =
                            adapterFactory.createAdapter(
                                    adUnit.getType(),
                                    taskExecutor,
                                    adAdapterConfig,
                                    selectorConfig,
                                    activityHolder);

                    if (adAdapter != null) {
                        adAdapters.add(adAdapter);
                    } else if (adAdapterConfig.getSdkId() != null) {
                        missingImplementations.add(adAdapterConfig.getAdProviderId());
                    }
                } else {
                    missingImplementations.add(adAdapterConfig.getAdProviderId());
                }
            }

            // Check if we could find all the needed ad adapters and warn if not
            if (!reportedUnitIds.contains(adUnit.getId()) &&
                    !missingImplementations.isEmpty()) {
                // This is the same once-per-unit warning as in createBlockAdapters. Because both
                // methods share reportedUnitIds, a warning from either one suppresses the other's
                // for that unit.
                reportedUnitIds.add(adUnit.getId());

                Logger2.getInstance().warn(LogMarkers.COMMON.getMarker(), "{} is missing adapter "
                        + "implementations for: {}", adUnit.getId(), missingImplementations);
            }

            Logger2.getInstance().info("getAdAdapters(AdAdapters - {}) - Exit", adAdapters
                    .toString());
            return adAdapters;
        }
    }

    public final AdAdapterFactory findFactory(NavidAdConfig.AdAdapterConfig adAdapterConfig,
                                         AdAdapterFactoryImpls factoryImpls) {
        AdAdapterFactory adapterFactory = null;

        // A null sdkId is passed to isMatchingFactory unchanged; each factory decides how to treat
        // it.
        String sdkId = adAdapterConfig.getSdkId();

        for (AdAdapterFactory currentFactory : adapterFactories) {
            // Example: if set factories A and B both match, whichever the set yields first is used
            // and the other is never consulted.
            if (currentFactory.isMatchingFactory(sdkId, factoryImpls)) {
                adapterFactory = currentFactory;
                break;
            }
        }


        // Falls back to the default factory when no other factory matches
        if (adapterFactory == null) {
            // Primary is tried before secondary, and each is skipped when it is null or does not
            // match.
            if (primaryFactory != null && primaryFactory.isMatchingFactory(sdkId, factoryImpls)) {
                adapterFactory = primaryFactory;
            } else if (secondaryFactory != null && secondaryFactory.isMatchingFactory(sdkId, factoryImpls)) {
                adapterFactory = secondaryFactory;
            } else if (secondaryFactory != null && secondaryFactory.isMatchingFactory(sdkId, factoryImpls)) {
                adapterFactory = secondaryFactory;
            } else {
                // The default is used without a match check, so this method returns null only when
                // defaultFactory itself is null; the callers then record the config as missing.
                adapterFactory = defaultFactory;
            }
        }

        return adapterFactory;
    }
}
