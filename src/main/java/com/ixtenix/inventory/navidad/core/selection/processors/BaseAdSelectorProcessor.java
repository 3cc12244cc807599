/*
 * Runs one adapter load for each select call and turns the adapter's callbacks into a States
 * result. select stores the request and lets the subclass's performRequest decide whether to
 * start. When that returns active, awaitLoad posts loadAd to the executor and blocks on
 * stateChanged until onLoaded or onResult changes the state or the adapter timeout runs out.
 * selectionState and loadError are shared between the selecting thread and the callbacks, and they
 * change only under lock. onSelectionDone runs at the end of each select, after the final state is
 * known.
 */
package com.ixtenix.inventory.navidad.core.selection.processors;

import android.app.Activity;

import ads.adapter.AdAdapterListener;
import ads.errors.AdLoadFailure;

import adconfig.AdFetchTask;
import adconfig.AdRequest2;

import app.inventory.storage.AdStorage;
import app.logging.NavidadLogs;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.o7.services.AdUnitCounter;
import com.ixtenix.inventory.navidad.o7.services.ErrorMetadataReporter;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs one adapter load synchronously. The selecting thread blocks on stateChanged until
 * onLoaded, onResult or the adapter timeout ends the wait.
 */
public abstract class BaseAdSelectorProcessor implements AdSelectorProcessor, AdAdapterListener {

    public AdAdapter adAdapter;
    public AdUnits adUnits;
    public AdStorage mediationSource;
    public TaskExecutorService executor;
    public AdRequest2 adRequest;
    public List adProviders;

    /**
     * Once performRequest returns active, this changes only in onLoaded, onResult or the timeout
     * branch of awaitLoad, and each checks for active first, so the first outcome wins and later
     * callbacks are ignored.
     */
    public States selectionState;
    /**
     * Set together with failed or timeout, and read by subclasses in onSelectionDone to report why
     * the load ended.
     */
    public AdLoadFailure loadError;

    public final Lock lock;
    /**
     * Signalled by onLoaded and onResult to wake the thread blocked in awaitLoad.
     */
    public final Condition stateChanged;
    public int providerIndex;

    public BaseAdSelectorProcessor(AdAdapter adAdapter, AdUnits adUnits,
                                      AdStorage mediationSource,
                                      TaskExecutorService executor) {

        this.adAdapter = adAdapter;
        this.adUnits = adUnits;
        this.mediationSource = mediationSource;
        this.executor = executor;

        lock = new ReentrantLock();
        stateChanged = lock.newCondition();
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }

    @Override
    public void onLoaded(AdAdapter adapter) {
        lock.lock();
        // adRequest is set in select before any load is posted; the null check covers a callback
        // that arrives without a request.
        if (adRequest != null) {
            ErrorMetadataReporter.INSTANCE.addAdTypeMetadata("lastLoadedAdProviderFor", adapter.getAdProviderId(), adRequest.getAdTypesValue());
        }
        try {
            // Only a load that is still pending counts, so an onLoaded that comes after a timeout
            // or failure leaves the earlier result in place.
            if (selectionState == States.active) {
                NavidadLogs.getLogger();
                adapter.getAdNetworkName();
                selectionState = States.loaded;
                stateChanged.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public States select(AdRequest2 request, AdFetchTask fetchTask, Activity activity, int i, List adProviders, AdSelectorProcessor hbProcessor, Double bidPrice, Double loadPrice) {
        providerIndex = i;
        // Set before loading because onLoaded reads it for metadata.
        adRequest = request;
        selectionState = performRequest(request, fetchTask, activity, i, adProviders, hbProcessor, bidPrice, loadPrice);
        // Any result other than active, such as stopped from a rejected filter, skips the wait and
        // finishes at once.
        if (selectionState != States.active) {
            onSelectionDone();
            return selectionState;
        }

        // Blocks the calling thread for up to the adapter's timeout.
        selectionState = awaitLoad(activity);

        onSelectionDone();

        return selectionState;
    }

    @Override
    public void cleanUp() {
        adAdapter.cleanup();
    }

    @Override
    public void setAdProviders(List adProviders) {
        this.adProviders = adProviders;
    }

    @Override
    public void prepare() { }

    @Override
    public AdAdapter getAdAdapter() {
        return adAdapter;
    }

    @Override
    public void onResult(AdAdapter adapter, AdLoadFailure failure) {
        lock.lock();
        try {
            if (selectionState == States.active) {
                NavidadLogs.getLogger();
                adapter.getAdNetworkName();
                failure.getLoadErrors();
                NavidadLogs.getLogger();
                adapter.getAdNetworkName();
                failure.getAdapterName();

                selectionState = States.failed;
                loadError = failure;
                stateChanged.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    public final void loadAdOnMain(Semaphore semaphore, Activity activity, AdSelection adSelection) {
        // Releasing first lets awaitLoad go on to await. awaitLoad keeps the lock until await
        // releases it, so a callback fired from loadAd blocks on the lock until the selector is
        // waiting, and its signal cannot be lost.
        semaphore.release();
        adAdapter.loadAd(this, activity, adSelection);
    }

    public abstract void onSelectionDone();

    public abstract States performRequest(AdRequest2 request, AdFetchTask fetchTask, Activity activity, int i, List adProviders, AdSelectorProcessor hbProcessor, Double bidPrice, Double loadPrice);

    public States awaitLoad(Activity activity) {
        // Without a request context there is nothing to load into, so the adapter is never called
        // and the result is stopped.
        AdSelection adSelection = adAdapter.getRequestContext();
        if (adSelection == null) {
            NavidadLogs.getLogger();
            adAdapter.getAdNetworkName();
            return States.stopped;
        }

        adSelection.setRequestAdProviders(adProviders);

        NavidadLogs.getLogger();
        adAdapter.getAdNetworkName();
        lock.lock();
        try {
            // Zero permits, so acquire waits until loadAdOnMain has actually started on the
            // executor.
            Semaphore semaphore = new Semaphore(0);
            executor.execute(() -> loadAdOnMain(semaphore, activity, adSelection));
            semaphore.acquire();
            // await returns false when the time runs out without a signal; for example,
            // getTimeoutMillis of 5000 with no callback within 5 seconds takes this branch.
            if (!stateChanged.await(adAdapter.getTimeoutMillis(), TimeUnit.MILLISECONDS)) {
                //state did not change in timeout time
                if (selectionState == States.active) {
                    NavidadLogs.getLogger();
                    adAdapter.getAdNetworkName();
                    selectionState = States.timeout;
                    // The unit is counted first, so the reported value includes this timeout: the
                    // third timeout for a type reports 3.
                    AdUnitCounter.INSTANCE.incrementCount(adUnits);
                    ErrorMetadataReporter.INSTANCE.addAdTypeMetadata("numberOfLoadTimeoutsFor", AdUnitCounter.INSTANCE.countUnitsOfType(adUnits.getType()), adUnits.getType());
                    loadError = new AdLoadFailure(AdAdapterLoadErrors.TIMEOUT, null);
                }
            }
        }
        catch (InterruptedException ignored) {
            NavidadLogs.getLogger();
            adAdapter.getAdNetworkName();
        } finally {
            lock.unlock();
        }

        return selectionState;
    }

}
