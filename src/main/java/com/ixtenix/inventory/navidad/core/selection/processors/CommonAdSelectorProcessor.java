/*
 * Plain mediation processor. performRequest builds an AdSelection with bidding enabled, gives the
 * adapter the number of its ads held in mediationSource, and either reports stopped when the
 * adapter rejects the selection or records request metadata and returns active. awaitLoad notifies
 * the dispatcher with onAdapterClosed before the base wait. onSelectionDone then maps the final
 * state to dispatcher callbacks and cleans the adapter up in every outcome except loaded.
 */
package com.ixtenix.inventory.navidad.core.selection.processors;

import android.app.Activity;

import ads.adapter.AdAdapterCallbackDispatcherParams;

import adconfig.AdFetchTask;
import adconfig.AdRequest2;

import app.ads.filters.AdapterFilter;
import app.inventory.storage.AdStorage;
import app.logging.NavidadLogs;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.o7.services.ErrorMetadataReporter;

import java.util.List;

public class CommonAdSelectorProcessor extends BaseAdSelectorProcessor {

    public CommonAdSelectorProcessor(AdAdapter adAdapter, AdUnits adUnits, AdStorage mediationSource, TaskExecutorService executor) {
        super(adAdapter, adUnits, mediationSource, executor);
    }

    @Override
    public void prepare() {
        // Registers the adapter with the mediation storage before the selection-success callback
        // is scheduled on the executor.
        mediationSource.addAdapter(adAdapter);
        // Assumes getRequestContext() is already set here, while awaitLoad treats a missing selection
        // as stopped.
        adAdapter.getRequestContext().getSession().getSelectionValue().scheduleOnSuccess(executor);
    }

    @Override
    public Types getType() {
        return Types.common;
    }

    @Override
    public void onSelectionDone() {

        NavidadLogs.getLogger();
        adAdapter.getAdNetworkName();
        switch (selectionState) {
            case stopped:
                adAdapter.cleanup();
                break;
            case loaded:
                adAdapter.getAdAdapterCallbackDispatcher().onAdapterLoaded(adAdapter, AdAdapterCallbackDispatcherParams.create(adAdapter));
                break;
            // Here active means the wait ended without a result, for example after an interrupt,
            // so the adapter is released without any report.
            case active:
                adAdapter.cleanup();
                break;
            case failed:
            case timeout:
                // failed and timeout share this path; loadError holds either the adapter's own
                // failure or the TIMEOUT failure built in awaitLoad.
                adAdapter.getAdAdapterCallbackDispatcher().onAdapterReady(adAdapter, loadError, AdAdapterCallbackDispatcherParams.create(adAdapter));
                adAdapter.cleanup();
                break;
        }
    }

    @Override
    public States performRequest(AdRequest2 request, AdFetchTask fetchTask, Activity activity, int i, List adProviders, AdSelectorProcessor hbProcessor, Double bidPrice, Double loadPrice) {
        AdSelection adSelection = new AdSelection.Builder(request, i, adUnits)
                .withBidEnabled(true)
                .build();
        // The count must be set before selectForRequest evaluates the request.
        adAdapter.setStoredAdCount(mediationSource.countForAdapter(adAdapter));
        AdapterFilter filter = adAdapter.selectForRequest(adSelection);
        // A non-null filter means the adapter rejected the selection, so the dispatcher is told
        // and no load is posted.
        if (filter != null) {
            adAdapter.getAdAdapterCallbackDispatcher().onAdapterFailed(adAdapter, filter);
            NavidadLogs.getLogger();
            adAdapter.getAdNetworkName();
            return States.stopped;
        }

        if (request != null) {
            // Reports a 1-based count: provider index 2 is recorded as 3 providers requested.
            ErrorMetadataReporter.INSTANCE.addAdTypeMetadata("numberOfAdProvidersRequestedFor", i + 1, request.getAdTypesValue());
            ErrorMetadataReporter.INSTANCE.addAdTypeMetadata("lastRequestedAdProviderFor", adAdapter.getAdProviderId(), request.getAdTypesValue());
        }

        return States.active;
    }

    @Override
    public AdSelectorProcessor.States awaitLoad(Activity activity) {
        // Fires onAdapterClosed with a null argument each time a wait begins, even when the base
        // class then returns stopped for a missing context.
        adAdapter.getAdAdapterCallbackDispatcher().onAdapterClosed(adAdapter, null);
        return super.awaitLoad(activity);
    }
}
