/*
 * Resolves one UID, keeps it in memory and hands it to coroutines that ask for it before it is
 * known. When the first activity other than LocalUidFileProviderActivity is created, a background
 * coroutine either reuses the UID stored in preferences or queries the providers for one. It then
 * saves the result and releases any waiting callers. Callers of retrieveUid suspend on a
 * CompletableDeferred until setUid completes it. overrideUid replaces the UID, saves it, tracks an
 * analytics event and notifies listeners on the main dispatcher. The lock guards cachedUid and
 * pendingDeferreds.
 */
package com.ixtenix.felis.core.info.uid

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.info.uid.provider.AccountManagerUidProvider
import com.ixtenix.felis.core.info.uid.provider.LocalFileUidProvider
import com.ixtenix.felis.core.info.uid.provider.PreferencesUidProvider
import com.ixtenix.felis.core.info.uid.provider.UidFetcher
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import dornevio.UidEvents
import dagger.Lazy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class UidRetrieverImpl(
    private val retrieveChain: Lazy<Array<UidFetcher>>,
    private val prefsProvider: PreferencesUidProvider,
    private val localFileProvider: LocalFileUidProvider,
    private val analytics: AnalyticsStore,
    private val scope: CoroutineScope,
    private val mainDispatcher: Lazy<CoroutineContext>
) : UidRetriever {
    /**
     * Filled by retrieveUid and emptied only by completePendingDeferreds.
     */
    private val pendingDeferreds: MutableList<CompletableDeferred<String>> = mutableListOf()
    private val changeListeners: MutableList<UidRetriever.UidChangeListener> = arrayListOf()

    /**
     * Stays null until preferences return a UID or setUid stores one.
     */
    private var cachedUid: String? = null
    private val lock = Any()

    override val uid: String?
        get() {
            return synchronized(lock) {
                // While preferences hold no UID, each read queries prefsProvider again.
                if (cachedUid == null) {
                    cachedUid = prefsProvider.getUid()
                }

                cachedUid
            }
        }

    override suspend fun retrieveUid(): String {
        var local = uid

        if (local != null) {
            return local
        }

        // The check is repeated under the lock, so a UID set between the first check and this
        // block is returned directly instead of waiting on a new deferred. The nested uid read
        // takes the same lock again, which JVM monitors allow.
        val deferred = synchronized(lock) {
            // Already retrieved in some other thread
            local = uid

            if (local != null) {
                return local!!
            }

            CompletableDeferred<String>().apply { pendingDeferreds.add(this) }
        }

        // Suspends until setUid passes a non-null UID.
        return deferred.await()
    }

    override fun initialize(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityListener(application))
    }

    private fun completePendingDeferreds(uid: String) {
        var pendingDeferredsCopy: List<CompletableDeferred<String>>
        // Copying and clearing under the lock means each deferred is completed once. The
        // completion itself then runs outside the lock.
        synchronized(lock) {
            pendingDeferredsCopy = ArrayList(pendingDeferreds)
            pendingDeferreds.clear()
        }

        for (pendingDeferred in pendingDeferredsCopy) {
            pendingDeferred.complete(uid)
        }
    }

    /**
     * The local file is asked first, then retrieveChain in array order; the first non-empty result
     * wins. If every provider returns null or empty, error throws an IllegalStateException.
     */
    private suspend fun fetchUidFromProviders() : String {
        // LocalFileUidProvider has priority over all other UID providers
        localFileProvider.fetchUid()?.let { return it }

        // Run get UIDs from all other providers.
        for (uidFetcher in retrieveChain.get()) {
            // Use the first available, non-empty ID.
            uidFetcher.fetchUid()?.takeIf { it.isNotEmpty() }?.let { return it }
        }

        // We should never be here.
        error("UID must be returned from one of the providers")
    }

    private fun setUid(uid: String?) {
        synchronized(lock) {
            cachedUid = uid
        }

        // Passing null clears the cache but leaves waiters suspended.
        uid?.let { completePendingDeferreds(it) }
    }

    /**
     * Writes go to preferences, then the local file, then the account manager provider if there is
     * one.
     */
    private suspend fun saveNewUid(uid: String) {
        prefsProvider.saveUid(uid)
        localFileProvider.saveUid(uid)

        updateAccountManagerUid(uid)
    }

    private fun updateAccountManagerUid(uid: String) {
        // Only the first AccountManagerUidProvider in the chain is updated; nothing happens if the
        // chain has none.
        val accountManagerUidProvider = retrieveChain
            .get()
            .mapNotNull { it as? AccountManagerUidProvider }
            .firstOrNull()

        accountManagerUidProvider?.storeUid(uid)
    }

    override suspend fun overrideUid(uid: String) {
        val oldUid = this.uid

        // An unchanged UID skips saving, tracking and listener calls.
        if (uid == oldUid) {
            return
        }

        saveNewUid(uid)
        setUid(uid)
        // A missing previous UID is reported as an empty string.
        analytics.track(UidEvents.UidChangeEvent(uid, oldUid ?: ""))

        val context = mainDispatcher.get()
        // Listeners run on the main dispatcher context.
        withContext(context) {
            changeListeners.forEachSynchronized {
                it.onUidChanged(uid)
            }
        }
    }

    override fun addOnChangeListener(listener: UidRetriever.UidChangeListener) {
        changeListeners.addSynchronized(listener)
    }

    override fun removeOnChangeListener(listener: UidRetriever.UidChangeListener) {
        changeListeners.removeSynchronized(listener)
    }

    private inner class ActivityListener(
        private val application: Application
    ) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // don't run uid retriever for LocalUidFileProviderActivity
            if (activity is LocalUidFileProviderActivity) {
                // Returning before unregistering keeps this callback registered, so the next
                // activity created still starts retrieval.
                return
            }

            // Run UID retrieval and store in background
            scope.launch {
                val initialUid = uid

                // A known UID is only pushed to the account manager again.
                if (initialUid != null) {
                    updateAccountManagerUid(initialUid)
                } else {
                    // Resolve (potentially) available UID
                    val uid = fetchUidFromProviders()

                    // Store newly retrieved UID
                    saveNewUid(uid)
                    setUid(uid)
                }
            }

            // Unregistering after the first qualifying activity means each initialize call starts
            // retrieval at most once.
            application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }
}
