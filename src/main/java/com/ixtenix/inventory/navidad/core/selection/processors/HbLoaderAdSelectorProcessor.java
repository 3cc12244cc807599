/*
 * Header-bidding loader processor. It builds an AdSelection that carries the bid price and every
 * winning RTB context for this adapter's provider found in bidSource and loaderSource, lets the
 * adapter accept or reject it, and then runs the base load wait. On a successful load the adapter
 * is added to loaderSource and the dispatcher receives the winning context's extension map.
 * Failures and timeouts are reported with loadError, and every outcome except loaded cleans the
 * adapter up. Stored ads are counted in loaderSource rather than mediationSource, and each outcome
 * goes to a different dispatcher callback than in the common processor.
 */
package com.ixtenix.inventory.navidad.core.selection.processors;

import android.app.Activity;

import adconfig.AdFetchTask;
import adconfig.AdRequest2;

import app.ads.filters.AdapterFilter;
import app.inventory.storage.AdStorage;
import app.inventory.storage.AdUnitResult;
import app.logging.NavidadLogs;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.o7.services.ErrorMetadataReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HbLoaderAdSelectorProcessor extends BaseAdSelectorProcessor {

    /**
     * Only read here, as a source of winning RTB contexts.
     */
    public final AdStorage bidSource;
    /**
     * Read for RTB contexts and stored-ad counts, and it receives the adapter after a successful
     * load.
     */
    public final AdStorage loaderSource;

    public HbLoaderAdSelectorProcessor(AdAdapter adAdapter,
                                 AdUnits adUnits,
                                 AdStorage mediationSource,
                                 AdStorage loaderSource,
                                 AdStorage bidSource,
                                 TaskExecutorService executor) {
        super(adAdapter, adUnits, mediationSource, executor);
        this.loaderSource = loaderSource;
        this.bidSource = bidSource;
    }

    @Override
    public Types getType() {
        return Types.hbLoader;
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
                loaderSource.addAdapter(adAdapter);
                adAdapter.getAdAdapterCallbackDispatcher().onAdapterData(adAdapter, getRtbLoadParams(adAdapter));
                break;
            case active:
                adAdapter.cleanup();
                break;
            case failed:
            case timeout:
                adAdapter.getAdAdapterCallbackDispatcher().onAdapterStarted(adAdapter, loadError);
                adAdapter.cleanup();
                break;
        }
    }

    @Override
    public States performRequest(AdRequest2 request, AdFetchTask fetchTask, Activity activity, int i, List adProviders, AdSelectorProcessor hbProcessor, Double bidPrice, Double loadPrice) {
        AdSelection adSelection = new AdSelection.Builder(request, i, adUnits)
                .withRtbContexts(collectAllRtbContexts())
                .withBidEnabled(true)
                .withBidPrice(bidPrice)
                .build();
        // The provider list is set here so that selectForRequest can see it; awaitLoad sets it
        // again on the request context.
        adSelection.setRequestAdProviders(adProviders);
        // The count comes from loaderSource, so ads held only in mediationSource do not count for
        // this adapter.
        adAdapter.setStoredAdCount(loaderSource.countForAdapter(adAdapter));
        AdapterFilter filter = adAdapter.selectForRequest(adSelection);
        if (filter != null) {
            // HB adapters report filter rejections through onAdapterShowFailed instead of
            // onAdapterFailed.
            adAdapter.getAdAdapterCallbackDispatcher().onAdapterShowFailed(adAdapter, filter);
            NavidadLogs.getLogger();
            adAdapter.getAdNetworkName();
            return States.stopped;
        }

        if (request != null) {
            ErrorMetadataReporter.INSTANCE.addAdTypeMetadata("numberOfAdProvidersRequestedFor", i + 1, request.getAdTypesValue());
            ErrorMetadataReporter.INSTANCE.addAdTypeMetadata("lastRequestedAdProviderFor", adAdapter.getAdProviderId(), request.getAdTypesValue());
        }
        return States.active;
    }

    @Override
    public States awaitLoad(Activity activity) {
        // Notifies the dispatcher before the base class checks for a request context, so it fires
        // even when the result is stopped.
        adAdapter.getAdAdapterCallbackDispatcher().onAdapterDestroyed(adAdapter);
        return super.awaitLoad(activity);
    }

    public final List<RtbContext> collectRtbContexts(AdAdapter adAdapter, AdStorage adStorage) {
        // A null list from storage gives a null result, while an empty list gives an empty result,
        // so callers must handle both.
        List<AdUnitResult> bids = adStorage.getSorted(null);
        List<RtbContext> rtbContexts = null;
        if (bids != null) {
            rtbContexts = new ArrayList<>();
            for (AdUnitResult bid : bids) {
                // Entries match by provider id. Only adapters that implement RtbAdContext and have
                // a non-null winning context contribute, so three matching bids where one lacks a
                // context yield two contexts.
                if (adAdapter.getAdProviderId().equals(bid.getAdapter().getAdProviderId())) {
                    if (bid.getAdapter() instanceof RtbAdContext) {
                        RtbContext rtbContext =  ((RtbAdContext)bid.getAdapter()).getWinningContext();
                        if (rtbContext != null) {
                            rtbContexts.add(rtbContext);
                        }
                    }
                }
            }
        }
        return rtbContexts;
    }

    public final List<RtbContext> collectAllRtbContexts() {
        List<RtbContext> bidCtxs = collectRtbContexts(adAdapter, bidSource);
        List<RtbContext> loaderCtxs = collectRtbContexts(adAdapter, loaderSource);
        // Loader contexts are appended after the bid contexts. If only one storage returned a
        // list, that list is used; null means neither did.
        if (bidCtxs != null && loaderCtxs != null) {
            bidCtxs.addAll(loaderCtxs);
            return bidCtxs;
        }
        if (bidCtxs != null) {
            return bidCtxs;
        }
        return loaderCtxs;
    }

    public final Map getRtbLoadParams(AdAdapter adAdapter) {
        // Non-RTB adapters get null load params.
        if (adAdapter instanceof RtbAdContext) {
            RtbContext ctx = ((RtbAdContext)adAdapter).getWinningContext();
            Map ext;
            // A missing context or missing extensions fall back to an empty map, so the caller
            // always gets a map for RTB adapters.
            if (ctx != null && ctx.getExtensions() != null) {
                ext = ctx.getExtensions();
            } else {
                ext = Collections.EMPTY_MAP;
            }
            // With no revenuePartner entry the literal string "null" is recorded, keyed by the
            // unit type rather than the request's ad types.
            ErrorMetadataReporter.INSTANCE.addAdTypeMetadata("lastLoadedAdBidderFor", ext.get("revenuePartner") != null ? ext.get("revenuePartner") : "null", adUnits.getType());
            return ext;
        }
        return null;
    }
}
