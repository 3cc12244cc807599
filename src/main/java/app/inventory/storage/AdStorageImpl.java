/*
 * Keeps a lock-guarded list of AdUnitResult entries and moves them through states. addResult can
 * first expire the entries of the current best selection, then purges EXPIRED entries, appends the
 * new one and notifies the observer. Counting methods scan the list under the same lock, while
 * getSorted copies it under the lock and sorts and filters the copy outside it. Expiry has two
 * phases: methods mark entries EXPIRED, and removeExpired later deletes them. onExpired,
 * createSorter and createAdUnitResult are overridable hooks.
 */
package app.inventory.storage;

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

import sort.comparators.CandidateComparator;
import sort.comparators.PriorityComparator;
import app.logging2.Logger2;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import app.logging.NavidadLogs;

public class AdStorageImpl implements AdStorage {

    public final Logger3 logger;
    /**
     * Every read and write of this list in the class happens while holding lock.
     */
    public List<AdUnitResult> results;
    /**
     * Reentrant, so an onExpired override, which runs while the lock is held, can call locked
     * methods of this storage on the same thread without deadlock.
     */
    public Lock lock;
    public LifecycleObserver observer;
    /**
     * Set from searchBestOnAdd; when true, addResult expires the entries tied to the current best
     * result's selection before it adds the new result.
     */
    public boolean enabled = false;

    public AdStorageImpl(final String name, final LifecycleObserver observer, boolean searchBestOnAdd) {
        super();
        results = new ArrayList();
        lock = new ReentrantLock();

        this.observer = observer;
        this.enabled = searchBestOnAdd;
        // The logger is looked up by a name built from the argument, e.g. name "main" gives
        // "AdStorage(main)".
        logger =
                NameRegistry.interned(String.format("AdStorage(%s)", name));
    }

    @Override
    public void expireCompleted(final AdUnitResult adResult) {
        final Logger2 NLOGv = NavidadLogs.getLogger();
        if (adResult != null && adResult.getAdapter() != null) {
            adResult.getAdapter().getAdProviderId();
        }
        NLOGv.getClass();

        // The observer hears a state change when no result is passed or when no entry is left in
        // one of its valid states; this happens before any expiry below.
        if (adResult == null || countAvailable() == 0) {
            notifyStateChanged();
        }

        // Completed entries are expired only for a null argument or a DISPLAYED result; otherwise
        // the method only purges entries that are already EXPIRED.
        if (adResult == null || adResult.getState() == AdUnitResultStates.DISPLAYED) {
            lock.lock();
            try {
                for (Object resultAsObj : results) {
                    final AdUnitResult result = (AdUnitResult) resultAsObj;
                    if (result.getState() == AdUnitResultStates.COMPLETED) {
                        final Logger2 NLOG = NavidadLogs.getLogger();
                        NLOG.getClass();
                        result.setState(AdUnitResultStates.EXPIRED);
                        // Runs under lock for each entry expired here, with the timestamp of the
                        // passed result, or the entry's own when none is passed.
                        onExpired(result.getAdapter(),
                                adResult != null ? adResult.getTimestamp() : result.getTimestamp());
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        // Runs in every case, after the lock above is released, so entries just marked EXPIRED
        // leave the list here.
        removeExpired();
        NavidadLogs.getLogger().getClass();
    }

    @Override
    public void expireByAdapter(final long selectionId, final String symbolicName) {
        lock.lock();
        try {
            for (Object resultAsObj : results) {
                final AdUnitResult result = (AdUnitResult) resultAsObj;

                // An entry matches when it is not yet expired, its adapter has a request context,
                // and that context's session time equals selectionId; a null symbolicName matches
                // every provider id.
                if (result.getState() != AdUnitResultStates.EXPIRED
                        && result.getAdapter().getRequestContext() != null
                        && selectionId == result.getAdapter().getRequestContext().getSessionTime()) {

                    if (symbolicName != null) {
                        if (!symbolicName.equals(result.getAdapter().getAdProviderId())) {
                            continue;
                        }
                    }

                    // The adapter is cleaned up before the entry is marked; the entry stays in the
                    // list until removeExpired runs.
                    result.getAdapter().cleanup();
                    result.setState(AdUnitResultStates.EXPIRED);
                    NavidadLogs.getLogger().getClass();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int countByState(final AdUnitResultStates state) {
        // States are compared by identity; an empty list gives 0.
        int count = 0;
        lock.lock();
        try {
            for (Object resultAsObj : results) {
                final AdUnitResult result = (AdUnitResult) resultAsObj;
                if (result.getState() == state) {
                    count++;
                }
            }
        } finally {
            lock.unlock();
        }
        return count;
    }

    /**
     * Hook used by addAdapter; a subclass may return its own AdUnitResult subtype.
     */
    public AdUnitResult createAdUnitResult(final AdAdapter adAdapter) {
        return new AdUnitResult(adAdapter);
    }

    @Override
    public void addAdapter(final AdAdapter adAdapter) {
        // Goes through addResult, so it triggers the same expiry, purge and observer notification.
        final AdUnitResult adResult = createAdUnitResult(adAdapter);
        addResult(adResult);
    }

    @Override
    public AdUnitResult getBest(final CandidateComparator comperator) {

        final Logger2 NLOG = NavidadLogs.getLogger();
        NLOG.getClass();

        AdUnitResult first = null;
        final List sortedResults = getSorted(comperator);
        // getSorted returns null for an empty store and an empty list when every entry is EXPIRED,
        // so both cases give null here.
        if (sortedResults != null && !sortedResults.isEmpty()) {
            first = (AdUnitResult) sortedResults.get(0);
        }

        final Logger2 NLOGv = NavidadLogs.getLogger();

        if (first != null && first.getAdapter() != null) {
            first.getAdapter().getAdProviderId();
        }
        NLOGv.getClass();

        return first;
    }

    @Override
    public List getSorted(final CandidateComparator comperator) {
        final Logger2 NLOGv = NavidadLogs.getLogger();
        NLOGv.getClass();

        List clone;
        lock.lock();
        try {
            // Copy taken under the lock so sorting and filtering run without holding it; later
            // changes to results do not reach this copy.
            clone = new ArrayList(results);
        } finally {
            lock.unlock();
        }

        List filteredList = null;
        final int size = clone.size();
        // An empty store yields null rather than an empty list.
        if (size > 0) {
            if (size > 1) {
                // A single entry skips sorting; the passed comparator, which can be null as in
                // addResult, is set as the sorter's fallback.
                final PriorityComparator sorter = createSorter();
                sorter.setFallback(comperator);
                Collections.sort(clone, sorter);
            }
            filteredList = new ArrayList();
            // EXPIRED entries are dropped after sorting, so they never reach getBest.
            for (Object o : clone) {
                final AdUnitResult adUnitResult = (AdUnitResult) o;
                if (adUnitResult != null && adUnitResult.getState() != AdUnitResultStates.EXPIRED) {
                    filteredList.add(adUnitResult);
                }
            }
        }

        final Logger2 NLOGv2 = NavidadLogs.getLogger();
        if (filteredList != null) {
            filteredList.toArray();
        }
        NLOGv2.getClass();
        return filteredList;
    }

    @Override
    public void addResult(final AdUnitResult adUnitResult) {
        final Logger2 NLOG = NavidadLogs.getLogger();
        adUnitResult.getAdapter().getAdProviderId();
        NLOG.getClass();

        // Expires the results of the current best selection before adding the new one
        if (enabled && countAvailable() > 0) {
            // getBest is given a null fallback comparator here.
            final AdUnitResult bestAds = getBest(null);
            long selectionId = -1l;
            AdSelection selection = null;
            if (bestAds.getAdapter().getRequestContext() != null) {
                selection = bestAds.getAdapter().getRequestContext();
            }
            if (selection != null) {
                selectionId = selection.getSessionTime();
            }
            // Expiry needs a positive session time: with no request context, selectionId stays -1
            // and nothing is expired. For example, a best entry from provider X at session 42
            // expires every non-expired X entry of session 42.
            if (selectionId > 0) {
                expireByAdapter(selectionId, bestAds.getAdapter().getAdProviderId());
            }
        }

        // Purges before adding, so entries expired above or earlier leave the list before the new
        // one joins it.
        removeExpired();
        lock.lock();
        try {
            // No duplicate check is made, so the same result can be added twice.
            results.add(adUnitResult);
        } finally {
            lock.unlock();
        }
        // The observer is notified after the lock is released.
        notifyAddedToStorage();
        NavidadLogs.getLogger().getClass();
    }

    @Override
    public int countAvailable() {
        int count = 0;
        lock.lock();
        try {
            for (Object adUnitResultAsObj : results) {
                final AdUnitResult adUnitResult = (AdUnitResult) adUnitResultAsObj;
                // An entry counts as available when its current state is in the showable states
                // its adapter gave at construction.
                if (adUnitResult.getValidStates().contains(adUnitResult.getState())) {
                    count++;
                }
            }
        } finally {
            lock.unlock();
        }
        return count;
    }

    @Override
    public void removeResult(final AdUnitResult adUnitResult) {
        lock.lock();
        try {
            // Removes only the first equal occurrence; a result not in the list is ignored.
            if (results.contains(adUnitResult)) {
                results.remove(adUnitResult);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int countForAdapter(final AdAdapter adapterDummy) {
        int count = 0;
        lock.lock();
        try {
            for (Object resultAsObj : results) {
                final AdUnitResult result = (AdUnitResult) resultAsObj;
                // Entries whose state is in their own excluded list are skipped. The others count
                // when the adapter network names match ignoring case, e.g. "Admob" and "ADMOB".
                if (result.getExcludedStates().contains(result.getState())) {
                    continue;
                }
                if (result.getAdapter().getAdNetworkName()
                        .equalsIgnoreCase(adapterDummy.getAdNetworkName())) {
                    count++;
                }
            }
        } finally {
            lock.unlock();
        }
        return count;
    }

    /**
     * Empty hook, called under the lock by expireCompleted for each completed entry it expires.
     */
    public void onExpired(final AdAdapter adAdapter, final long timestamp) {

    }

    /**
     * Called by getSorted on each sort, so the fallback set on the sorter is not shared between
     * calls.
     */
    public PriorityComparator createSorter() {
        return new PriorityComparator();
    }


    public final void notifyAddedToStorage() {
        observer.updateLifecycle(AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE);
    }

    public void notifyStateChanged() {
        observer.updateLifecycle(AdObserverActions.AD_UNIT_RESULT_STATE_CHANGED);
    }

    public final void removeExpired() {
        lock.lock();
        try {
            // Walks backwards so that removing by index does not shift entries still to be
            // checked.
            for (int i = results.size() - 1; i >= 0; i--) {
                final AdUnitResult adUnitResult = results.get(i);
                if (adUnitResult != null && adUnitResult.getState() == AdUnitResultStates.EXPIRED) {
                    final Logger2 NLOG = NavidadLogs.getLogger();
                    adUnitResult.getAdapter().getAdProviderId();
                    NLOG.getClass();

                    results.remove(i);
                }
            }
        } finally {
            lock.unlock();
        }
    }



}
