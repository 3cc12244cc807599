package com.ixtenix.inventory.navidad;

import android.app.Activity;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.ui.obstructions.ObstructionsRegistry;
import com.ixtenix.felis.ui.obstructions.ObstructionsView;
import com.ixtenix.inventory.navidad.core.common.ObstructionsUtilsKt;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.o7.services.AdRepository;
import com.ixtenix.inventory.navidad.o7.services.EnvironmentProvider;
import com.ixtenix.inventory.navidad.o7.services.InventoryPersistence;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.navidad.o7.services.Observable;

/**
 * Bundle of inventory services. Every field is final and is set once in the constructor.
 */
public class AppServices {

    public final EnvironmentProvider networkService;

    public final TaskExecutor taskExecutorService;
    public final LegislationService legislationService;
    public final InventoryPersistence persistenceService;
    public final Observable analyticsService;
    public final AdRepository adProviderService;

    /**
     * Parameter order differs from field order: persistence, legislation, analytics, ad provider,
     * network, task executor.
     */
    public AppServices(InventoryPersistence persistenceService,
                       LegislationService legislationService,
                       Observable analyticsService,
                       AdRepository adProviderService,
                       EnvironmentProvider networkService,
                       TaskExecutor taskExecutorService) {
        this.legislationService = legislationService;
        this.analyticsService = analyticsService;
        this.persistenceService = persistenceService;
        this.adProviderService = adProviderService;
        this.networkService = networkService;
        this.taskExecutorService = taskExecutorService;
    }

    public AdRepository getAdProviderService() {
        return adProviderService;
    }

    public Observable getAnalyticsService() {
        return analyticsService;
    }

    public EnvironmentProvider getNetworkService() {
        return networkService;
    }

    /**
     * Read from the global component holder on every call, not from any state kept in this object.
     */
    public Lifecycle getActivityLifecycle() {
        return FelisComponentHolder.getLifecycleOwner().getLifecycle();
    }

    /**
     * Starts from the system-wide display width and subtracts the horizontal extent of the
     * activity's safe area after adaptive banner margins. For example, 1080 px wide with a 120 px
     * extent gives 960.
     */
    public int computeBannerWidth(Activity activity) {
        ObstructionsView.SafeArea safeArea = ObstructionsUtilsKt.applyAdaptiveBannerMargins(ObstructionsRegistry.INSTANCE.forActivity(activity), activity);
        return Resources.getSystem().getDisplayMetrics().widthPixels - safeArea.getHorizontalExtent();
    }

    public LegislationService getLegislationService() {
        return this.legislationService;
    }

    public InventoryPersistence getPersistenceService() {
        return persistenceService;
    }

    public TaskExecutor getTaskExecutorService() {
        return taskExecutorService;
    }

    /**
     * Calls getClass() on four services, so a null one throws. The network and task executor
     * services are left out.
     */
    @NonNull
    @Override
    public String toString() {
        return String.format("AppService [" + "PersistenceService - %s, LegislationService - %s, AnalyticsService - %s," +
                        "AdProviderService - %s]",
                persistenceService.getClass().getSimpleName(),
                legislationService.getClass().getSimpleName(),
                analyticsService.getClass().getSimpleName(),
                adProviderService.getClass().getSimpleName());
    }
}
