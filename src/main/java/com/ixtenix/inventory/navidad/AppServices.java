/*
 * Bundles six service objects received through the constructor and exposes them through getters.
 * It adds two derived helpers: the application lifecycle taken from FelisComponentHolder, and a
 * banner width computed from the display width minus the activity's horizontal safe area. The
 * fields are final and set once, so the getters always return the constructor arguments.
 */
package com.ixtenix.inventory.navidad;

import android.app.Activity;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.ui.obstructions.ObstructionsController;
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider;
import com.ixtenix.inventory.navidad.core.common.ObstructionsKtKt;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.services.AdProviderRegistry;
import com.ixtenix.inventory.navidad.o7.services.EnvironmentProvider;
import com.ixtenix.inventory.navidad.o7.services.PersistenceService;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.navidad.o7.services.EventBus;

public class AppServices {

    public final EnvironmentProvider networkService;

    public final TaskExecutorService taskExecutorService;
    public final LegislationService legislationService;
    public final PersistenceService persistenceService;
    public final EventBus analyticsService;
    public final AdProviderRegistry adProviderService;

    /**
     * The parameter order differs from the field declaration order, so callers must follow this
     * signature, with persistence first and the task executor last.
     */
    public AppServices(PersistenceService persistenceService,
                       LegislationService legislationService,
                       EventBus analyticsService,
                       AdProviderRegistry adProviderService,
                       EnvironmentProvider networkService,
                       TaskExecutorService taskExecutorService) {
        this.legislationService = legislationService;
        this.analyticsService = analyticsService;
        this.persistenceService = persistenceService;
        this.adProviderService = adProviderService;
        this.networkService = networkService;
        this.taskExecutorService = taskExecutorService;
    }

    public AdProviderRegistry getAdProviderService() {
        return adProviderService;
    }

    /**
     * Returns the same object as getEventBus(); the two names are aliases.
     */
    public EventBus getAnalyticsService() {
        return analyticsService;
    }

    /**
     * The analytics service is the bus the SDK posts its ad events to.
     */
    public EventBus getEventBus() {
        return analyticsService;
    }

    public EnvironmentProvider getNetworkService() {
        return networkService;
    }

    /**
     * Reads the lifecycle of the application state held by FelisComponentHolder, not that of any
     * particular activity.
     */
    public Lifecycle getActivityLifecycle() {
        return FelisComponentHolder.getApplicationState().getLifecycle();
    }

    /**
     * Uses the system display width, not the activity window's, minus the horizontal safe-area
     * size after the landscape adjustment. For example, 1080 px wide with a 120 px horizontal
     * inset gives 960.
     */
    public int computeBannerWidth(Activity activity) {
        ObstructionsController.SafeArea safeArea = ObstructionsKtKt.adjustForLandscape(ObstructionsProvider.INSTANCE.getController(activity), activity);
        return Resources.getSystem().getDisplayMetrics().widthPixels - safeArea.getHorizontal();
    }

    public LegislationService getLegislationService() {
        return this.legislationService;
    }

    public PersistenceService getPersistenceService() {
        return persistenceService;
    }

    public TaskExecutorService getTaskExecutorService() {
        return taskExecutorService;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only four of the six services by simple class name and leaves out the network and
        // task executor services. A null among those four throws NullPointerException.
        return String.format("AppService [" + "PersistenceService - %s, LegislationService - %s, AnalyticsService - %s," +
                        "AdProviderService - %s]",
                persistenceService.getClass().getSimpleName(),
                legislationService.getClass().getSimpleName(),
                analyticsService.getClass().getSimpleName(),
                adProviderService.getClass().getSimpleName());
    }
}
