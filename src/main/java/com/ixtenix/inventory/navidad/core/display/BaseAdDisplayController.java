package com.ixtenix.inventory.navidad.core.display;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig;
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig;

import java.util.Collections;

import ads.adapter.AdCallback;
import app.ads4.AdInventoryListener;
import app.inventory.storage.AdUnitResult;

/**
 * Shows the results an ad unit's selection stored: the unit's display strategy picks the result,
 * the result's state follows the show (DISPLAYED, then COMPLETED when dismissed or EXPIRED when it
 * failed), and each change goes to the result processor. As the callback of the adapter it shows,
 * it tells the show listener what happens.
 */
public abstract class BaseAdDisplayController implements AdCallback {
    protected final AdDisplayRegistry adDisplayRegistry;
    protected final AdUnitResultProcessor adUnitResultProcessor;
    protected final TaskExecutorService taskExecutor;
    protected final AppServices appServices;
    protected AdInventoryListener listener;
    protected AdAdapter displayedAdapter;
    protected AdUnitResult displayedResult;

    public BaseAdDisplayController(AdDisplayRegistry adDisplayRegistry, AdUnitResultProcessor adUnitResultProcessor,
            TaskExecutorService taskExecutor, AppServices appServices) {
        this.adDisplayRegistry = adDisplayRegistry;
        this.adUnitResultProcessor = adUnitResultProcessor;
        this.taskExecutor = taskExecutor;
        this.appServices = appServices;
    }

    public abstract AdUnits getAdUnits();

    /**
     * The result the unit's display strategy picks; with showableOnly, only one whose state its
     * adapter can show. Null without a config, a known strategy or a result.
     */
    protected AdUnitResult pollResult(boolean showableOnly) {
        InventoryConfig config = appServices.getPersistenceService().getInventoryConfig();
        AdUnitConfig adUnitConfig = config != null ? config.findAdUnitConfig(getAdUnits()) : null;
        AdDisplayStrategy strategy = adUnitConfig != null
                ? adDisplayRegistry.getAdDisplayStrategy(adUnitConfig.getDisplayStrategy()) : null;
        AdUnitResult result = strategy != null ? strategy.resolveResult() : null;
        if (result != null && showableOnly && !result.getAdapter().getShowableStates().contains(result.getState())) {
            return null;
        }
        return result;
    }

    /** Moves the result to state and hands it to the processor before show runs. */
    protected void handleResult(@NonNull AdUnitResult result, @NonNull Runnable show, AdUnitResultStates state) {
        result.setState(state);
        displayedResult = result;
        adUnitResultProcessor.accept(result);
        show.run();
    }

    protected void registerDisplayedAdapter(AdAdapter adapter) {
        displayedAdapter = adapter;
    }

    protected void notifyShowFailed() {
        if (listener != null) {
            listener.onAdError(getAdUnits(), "", AdAdapterShowErrors.AD_NOT_READY.getReason());
        }
    }

    private void finishDisplay(AdUnitResultStates state) {
        AdUnitResult result = displayedResult;
        displayedResult = null;
        displayedAdapter = null;
        if (result != null) {
            result.setState(state);
            adUnitResultProcessor.accept(result);
        }
    }

    @Override
    public void onAdShown(@NonNull AdAdapter adAdapter) {
        if (listener != null) {
            listener.onAdRewarded(getAdUnits(), adAdapter.getAdProviderId(), Collections.emptyMap());
        }
    }

    @Override
    public void onAdClicked(@NonNull AdAdapter adAdapter) {
        if (listener != null) {
            listener.onAdClicked(getAdUnits(), adAdapter.getAdProviderId());
        }
    }

    @Override
    public void onAdRewarded(@NonNull AdAdapter adAdapter, boolean rewarded) {
        finishDisplay(AdUnitResultStates.COMPLETED);
        if (listener != null) {
            listener.onAdLoadResult(getAdUnits(), adAdapter.getAdProviderId(), rewarded);
        }
    }

    @Override
    public void onAdHidden(@NonNull AdAdapter adAdapter, String reason) {
        finishDisplay(AdUnitResultStates.EXPIRED);
        if (listener != null) {
            listener.onAdError(getAdUnits(), adAdapter.getAdProviderId(), reason);
        }
    }
}
