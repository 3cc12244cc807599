/*
 * Keeps ad results in one list guarded by a ReentrantLock and reports changes to a
 * LifecycleObserver. Results enter through createAndAddAdResult2 or addAdResult2. When autoExpire
 * is on, these first expire the results of the session and network of the first result retrieved
 * with no comparator, then append and fire AD_UNIT_RESULT_ADDED_TO_STORAGE. Readers copy the list
 * under the lock, sort the copy and drop EXPIRED entries, so retrieveAdResult2 yields the first
 * non-expired result in comparator order. onUpdateAdUnitResult2 turns COMPLETED results into
 * EXPIRED after a display.
 */
package navidad.storage;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger;
import logging.facade.Logger2;
import navidad.sorting.AdUnitResultComparator;
import navidad.sorting.AdUnitResultSorter;

public class AdUnitResultStorageImpl implements AdUnitResultStorage {
    /**
     * When true, addAdResult2 expires results of the current session before appending a new one.
     */
    public boolean autoExpire = false;
    public LifecycleObserver lifecycleObserver;
    /**
     * Guards every read and write of results. Each method takes and releases it itself, and
     * observer notifications always happen outside it.
     */
    public Lock lock = new ReentrantLock();
    public List<AdUnitResult> results = new ArrayList<>();

    public AdUnitResultStorageImpl(LifecycleObserver lifecycleObserver, boolean autoExpire) {
        this.lifecycleObserver = lifecycleObserver;
        this.autoExpire = autoExpire;
    }

    /**
     * Called for each result that onUpdateAdUnitResult2 expires, while the lock is held. The body
     * is empty in this class.
     */
    public void onResultCreated(AdAdapter adAdapter, long currentTime) {
    }

    @Override
    public void onUpdateAdUnitResult2(AdUnitResult result) {
        Logger logger = Logger2.getLogger();
        String message = "onUpdateAdUnitResult(AdUnitResultComparator - {}) - Entry";
        Object[] args = new Object[1];
        args[0] = (result == null || result.getAdapter() == null) ? null : result.getAdapter().getNetworkName();
        logger.traceFormatted(message, args);
        // A null result, or no result left in one of its required states, fires
        // AD_UNIT_RESULT_STATE_CHANGED. For example, one READY result whose requiredStates lacks
        // READY gives a count of 0, and the observer is told.
        if (result == null || countActiveResults() == 0) {
            notifyStateChanged();
        }
        // A display, or a null result, moves every COMPLETED entry to EXPIRED; entries in other
        // states are left alone.
        if (result == null || result.getState() == AdUnitResultStates.DISPLAYED) {
            this.lock.lock();
            try {
                for (AdUnitResult rsl : this.results) {
                    if (rsl.getState() == AdUnitResultStates.COMPLETED) {
                        Logger2.getLogger().traceFormatted("Ad unit state changed to {}", AdUnitResultStates.EXPIRED);
                        rsl.setState(AdUnitResultStates.EXPIRED);
                        // Passes the updated result's timestamp, or the current clock time when
                        // result is null.
                        onResultCreated(rsl.getAdapter(), result != null ? result.getTimestamp() : System.currentTimeMillis());
                    }
                }
            } finally {
                this.lock.unlock();
            }
        }
        Logger2.getLogger().debug("onUpdateAdUnitResult() - Exit");
    }

    @Override
    public void expireAdResults(long sessionTime, String adapterName) {
        this.lock.lock();
        try {
            for (AdUnitResult result : this.results) {
                String loggedName = null;
                // Skips results that are already EXPIRED, have no selection context, or belong to
                // another session. For example, sessionTime 500 only touches results whose
                // adapter's selection reports 500.
                if (!(result.getState() == AdUnitResultStates.EXPIRED || result.getAdapter().getSelectionContext() == null || sessionTime != result.getAdapter().getSelectionContext().getSessionTime())) {
                    boolean expire = true;
                    // A null adapterName expires matching results from every network; otherwise
                    // only those whose network name equals it exactly are expired.
                    if (adapterName != null) {
                        if (!adapterName.equals(result.getAdapter().getNetworkName())) {
                            expire = false;
                        }
                    }
                    if (expire) {
                        // The adapter is destroyed before its state changes, while the lock is
                        // still held.
                        result.getAdapter().destroy();
                        result.setState(AdUnitResultStates.EXPIRED);
                        Logger logger = Logger2.getLogger();
                        String message = "Ad result expired for selection {} {}";
                        Object[] args = new Object[2];
                        args[0] = Long.valueOf(sessionTime);
                        if (adapterName != null) {
                            loggedName = adapterName;
                        }
                        args[1] = loggedName;
                        logger.traceFormatted(message, args);
                    }
                }
            }
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public List<AdUnitResult> retrieveAdResults2(@Nullable AdUnitResultComparator comparator) {
        List<AdUnitResult> retValue = null;
        Logger logger = Logger2.getLogger();
        String message = "retrieveAdResults(AdUnitResultComparator - {}) - Entry";
        Object[] args = new Object[1];
        args[0] = comparator != null ? comparator.getClass().getSimpleName() : "is null";
        logger.traceFormatted(message, args);
        // Only the copy is taken under the lock; sorting and filtering work on the copy.
        List<AdUnitResult> resultsCopy;
        this.lock.lock();
        try {
            resultsCopy = new ArrayList<>(this.results);
        } finally {
            this.lock.unlock();
        }
        // With zero entries the method returns null rather than an empty list, and sorting is
        // skipped when there is only one entry.
        int length = resultsCopy.size();
        if (length > 0) {
            if (length > 1) {
                // A new sorter is made for each call and given the comparator, which may be null;
                // how a null comparator orders results is up to AdUnitResultSorter.
                AdUnitResultSorter sorter = createSorter();
                sorter.setComparator(comparator);
                Collections.sort(resultsCopy, sorter);
            }
            retValue = new ArrayList<>();
            for (AdUnitResult item : resultsCopy) {
                // Null and EXPIRED entries are filtered out after sorting, so a list that holds
                // only expired results yields an empty list rather than null.
                if (!(item == null || item.getState() == AdUnitResultStates.EXPIRED)) {
                    retValue.add(item);
                }
            }
        }
        // The results array itself is handed over as the format arguments.
        Logger2.getLogger().traceFormatted("retrieveAdResults(AdResults - {}) - Exit", retValue != null ? retValue.toArray() : null);
        return retValue;
    }

    public AdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new AdUnitResult(adAdapter);
    }

    @Override
    public int countByState(AdUnitResultStates resultState) {
        this.lock.lock();
        int counter = 0;
        try {
            // The states are enum constants, so == gives an exact match on the state.
            for (AdUnitResult item : this.results) {
                if (item.getState() == resultState) {
                    counter++;
                }
            }
            return counter;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void createAndAddAdResult2(AdAdapter adAdapter) {
        // The adapter's network name is read for logging first, so a null adapter fails here
        // before anything is stored.
        Logger2.getLogger().traceFormatted("createAndAddAdResult({}) - Entry", adAdapter.getNetworkName());
        addAdResult2(createAdUnitResult(adAdapter));
        Logger2.getLogger().debug("createAndAddAdResult() - Exit");
    }

    @Override
    public void addAdResult2(AdUnitResult adUnitResult) {
        // -1 marks "no session"; only a positive session time triggers expiry.
        long sessionTime = -1;
        if (this.autoExpire && countActiveResults() > 0) {
            // The first non-expired result in default order decides which session and network are
            // expired. For example, if it has session 42 from network X, every unexpired result of
            // session 42 from X is destroyed and marked EXPIRED, including that result itself.
            AdUnitResult mediatedResult = retrieveAdResult2(null);
            AdSelection session = mediatedResult.getAdapter().getSelectionContext() != null ? mediatedResult.getAdapter().getSelectionContext() : null;
            if (session != null) {
                sessionTime = session.getSessionTime();
            }
            if (sessionTime > 0) {
                expireAdResults(sessionTime, mediatedResult.getAdapter().getNetworkName());
            }
        }
        this.lock.lock();
        try {
            this.results.add(adUnitResult);
        } finally {
            this.lock.unlock();
        }
        // The observer is notified only after the lock has been released.
        notifyResultAdded();
        Logger2.getLogger().debug("addAdResult() - Exit");
    }

    @Override
    public int countActiveResults() {
        this.lock.lock();
        try {
            int count = 0;
            for (AdUnitResult res : this.results) {
                // Active means the state appears in that result's own requiredStates list, so each
                // adapter defines which of its states count.
                if (res.getRequiredStates().contains(res.getState())) {
                    count++;
                }
            }
            return count;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void removeAdResult(AdUnitResult adUnitResult) {
        this.lock.lock();
        try {
            // contains and remove both match by equals, and remove drops only the first equal
            // entry.
            if (this.results.contains(adUnitResult)) {
                this.results.remove(adUnitResult);
            }
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public AdUnitResult retrieveAdResult2(@Nullable AdUnitResultComparator comparator) {
        String networkName = null;
        Logger2.getLogger().traceFormatted("retrieveAdResult(AdUnitResultComparator - {}) - Entry", comparator != null ? comparator.getClass().getSimpleName() : "is null");
        List<AdUnitResult> resultList = retrieveAdResults2(comparator);
        // Takes the head of the sorted, filtered list; a null list and an empty list both give
        // null.
        AdUnitResult adUnitResult = (resultList == null || resultList.isEmpty()) ? null : resultList.get(0);
        Logger logger = Logger2.getLogger();
        String message = "retrieveAdResult(AdResult - {}) - Exit";
        Object[] args = new Object[1];
        if (!(adUnitResult == null || adUnitResult.getAdapter() == null)) {
            networkName = adUnitResult.getAdapter().getNetworkName();
        }
        args[0] = networkName;
        logger.traceFormatted(message, args);
        return adUnitResult;
    }

    @Override
    public int countResultsForAdapter(AdAdapter adAdapter) {
        this.lock.lock();
        try {
            int count = 0;
            for (AdUnitResult adResult : this.results) {
                // A result counts when its state is not in its excludedStates and the adapter
                // names match ignoring case, for example "abc" and "ABC".
                if (!adResult.getExcludedStates().contains(adResult.getState()) && adResult.getAdapter().getAdapterName().equalsIgnoreCase(adAdapter.getAdapterName())) {
                    count++;
                }
            }
            return count;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * A new sorter is created per call, so a comparator set for one sort does not carry over to
     * the next.
     */
    public AdUnitResultSorter createSorter() {
        return new AdUnitResultSorter();
    }

    public final void notifyResultAdded() {
        this.lifecycleObserver.updateLifecycle(AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE);
    }

    @VisibleForTesting
    public void notifyStateChanged() {
        this.lifecycleObserver.updateLifecycle(AdObserverActions.AD_UNIT_RESULT_STATE_CHANGED);
    }
}
