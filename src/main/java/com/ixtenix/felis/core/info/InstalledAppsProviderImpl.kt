/*
 * Reports which apps are installed by querying the package manager for launcher activities and
 * keeping those whose package names match prefix lists or resource filters. The query result is
 * kept in a timestamped snapshot that lasts 30 seconds and is cleared by two collectors started in
 * init. queryLauncherActivities reads and refreshes the snapshot under cacheLock, while
 * isAppInstalled reads it without the lock. getInstalledApps can first suspend until app consent
 * is granted.
 */
package com.ixtenix.felis.core.info

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.eventFlow
import app.lifecycle.ApplicationState
import logging.Logging
import app.services.ServiceLocator
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.util.ConcurrencyUtil
import com.ixtenix.felis.core.util.getApplicationInfoCompat
import com.ixtenix.felis.core.util.getPackageInfoCompat
import com.ixtenix.felis.core.util.queryIntentActivitiesCompat
import com.ixtenix.felis.core.util.StoreUtils
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.compliance.api.data.Preference
import compliance.ChangeListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter

class InstalledAppsProviderImpl(
    private val context: Context,
    private val compliance: Compliance,
    applicationState: ApplicationState,
    private val installDetector: InstallDetector,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) : InstalledAppsProvider {

    /**
     * Guards the check-then-refresh in queryLauncherActivities and the reset in invalidateCache,
     * so a refresh cannot interleave with another refresh or a reset.
     */
    private val cacheLock = Any()

    /**
     * Volatile so the lock-free read in isAppInstalled sees the latest snapshot or null.
     */
    @Volatile
    private var cachedApps: ResolveInfoCacheSnapshot? = null

    init {
        // The launcher activity cache is dropped whenever the app is paused
        scope.launch {
            applicationState.lifecycle.eventFlow
                .filter { it == Lifecycle.Event.ON_PAUSE }
                .collect {
                    invalidateCache()
                }
        }

        // ... and whenever an install is detected
        scope.launch {
            installDetector.installEvents
                .collect {
                    invalidateCache()
                }
        }
    }

    /**
     * Runs on defaultDispatcher; when suspend is true it first waits, with timing logged, until
     * consent is granted, then walks the cached or freshly queried launcher activities.
     */
    override suspend fun getInstalledApps(
        extended: Boolean,
        suspend: Boolean
    ): List<ApplicationInfo> = withContext(defaultDispatcher) {
        if (suspend) {
            ConcurrencyUtil.logExecutionTime(ServiceLocator.INSTANCE.installedApps(), "compliance") {
                waitForCompliance()
            }
        }
        val appsSet = queryLauncherActivities()

        // An app is kept if its package contains any entry of the chosen prefix list or of the
        // resource filters.
        val filters = (if (extended) {
            KnownAppPrefixes.extendedPrefixes
        } else {
            KnownAppPrefixes.defaultPrefixes
        }) + applicationIdFilters

        // Read once per call; when true, packages that match no filter can still be kept if
        // isCandidateApp accepts their launcher activity.
        val returnComplianceApps = StoreUtils.isAppDiscoveryEnabled(context)

        val installedAppsList = ArrayList<ApplicationInfo>()

        for (app in appsSet) {
            val activityInfo = app.activityInfo
            val appPackage = activityInfo.packageName

            // The query returns one entry per launcher activity, so an app with two matching
            // launcher activities is added twice.
            val applicationInfo = if (matchesAnyFilter(appPackage, filters)) {
                activityInfo.applicationInfo
            } else if (returnComplianceApps && isCandidateApp(activityInfo)) {
                activityInfo.applicationInfo
            } else {
                null
            }

            applicationInfo?.let {
                installedAppsList.add(it)
            }
        }
        return@withContext installedAppsList
    }

    /**
     * Metadata wins when present and non-empty, the legacy activity name is tried next, and
     * "gplay" is returned when neither yields a value.
     */
    override suspend fun getBuildName(id: String): String = withContext(defaultDispatcher) {
        return@withContext getBuildNameFromMetadata(id)
            ?: getBuildNameFromLegacyActivity(id)
            ?: "gplay"
    }

    /**
     * With forceRefresh false and a fresh snapshot, the answer comes only from the snapshot: a
     * package absent from it gives false without asking the package manager, because any returns a
     * non-null false.
     */
    override fun isAppInstalled(id: String, forceRefresh: Boolean): Boolean {
        val cachedResult = if (forceRefresh) {
            null
        } else {
            getCachedApps()?.let { resolveInfoList ->
                resolveInfoList.any { uriInfo -> uriInfo.activityInfo.packageName == id }
            }
        }

        return cachedResult ?: try {
            context.packageManager.getPackageInfoCompat(
                id, PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: Throwable) {
            // Any throwable from the lookup, not only a missing package, counts as not installed.
            false
        }
    }

    /**
     * Substring match, not a prefix test: the filter "abc" matches both "com.abc.app" and
     * "x.abcd".
     */
    private fun matchesAnyFilter(appPackage: String, filters: List<String>): Boolean =
        filters.any { appPackage.contains(it) }

    private fun createLauncherIntent(): Intent =
        Intent().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }

    /**
     * Returns the text after the build prefix in the name of the first activity that starts with
     * it, or null when the package declares no activities or none match.
     */
    private suspend fun getBuildNameFromLegacyActivity(id: String): String? =
        withContext(defaultDispatcher) {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfoCompat(
                id, PackageManager.GET_ACTIVITIES
            )
            val activities = packageInfo.activities
                ?: run {
                    Logging.getLogger().debug("No activities")
                    null
                }
            // An activity named "com.ixtenix.identify.build.foo" yields "foo".
            return@withContext activities
                ?.firstOrNull { it.name.startsWith("com.ixtenix.identify.build.") }
                ?.name
                ?.replace("com.ixtenix.identify.build.", "")
        }

    /**
     * Requests GET_META_DATA so that metaData is filled in; an empty STORE_BUILD value is treated
     * as absent, which lets the caller fall back.
     */
    private suspend fun getBuildNameFromMetadata(id: String): String? =
        withContext(defaultDispatcher) {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getApplicationInfoCompat(
                id, PackageManager.GET_META_DATA
            )
            return@withContext packageInfo.metaData
                ?.getString("com.ixtenix.felis.core.STORE_BUILD", null)
                ?.takeIf { it.isNotEmpty() }
        }

    // Cached launcher activities are valid for 30 seconds
    private fun getCachedApps(): List<ResolveInfo>? {
        val cache = cachedApps ?: return null
        val result = cache.resolveInfo
        // Example: created at 1000 ms and read at 31000 ms gives 30000, which counts as expired
        // because the test is inclusive.
        val isCacheExpired = (TimeSource.currentTimeMillis() - cache.createdAt) >= 30000L
        return if (isCacheExpired) null else result
    }

    /**
     * Reads the array from resources on every access, so each getInstalledApps call fetches it
     * again.
     */
    private val applicationIdFilters: Array<String>
        get() = context.resources.getStringArray(R.array.felis_application_id_filters)

    private fun queryLauncherActivities(): List<ResolveInfo> {
        // Holding the lock across both the expiry check and the refresh stops concurrent callers
        // from each running the package manager query.
        synchronized(cacheLock) {
            return getCachedApps()?.also {
                Logging.getLogger().debug(ServiceLocator.INSTANCE.installedApps(), "ResolveInfo Cache")
            } ?: queryActivitiesAndRefreshCache()
        }
    }

    private fun queryActivitiesAndRefreshCache(): List<ResolveInfo> {
        val packageManager = context.packageManager
        val intent = createLauncherIntent()
        val queryIntentActivitiesResult = packageManager
            .queryIntentActivitiesCompat(intent)
        Logging.getLogger().debug(ServiceLocator.INSTANCE.installedApps(), "Result")
        cachedApps = ResolveInfoCacheSnapshot(queryIntentActivitiesResult, TimeSource.currentTimeMillis())
        return queryIntentActivitiesResult
    }

    private fun invalidateCache() {
        synchronized(cacheLock) {
            cachedApps = null
        }
    }

    /**
     * Accepts an activity whose class name starts with "com.ixtenix", or one whose application
     * name passes StoreUtils.isBradedexPackage.
     */
    private fun isCandidateApp(activityInfo: ActivityInfo): Boolean =
        activityInfo.name?.startsWith("com.ixtenix") == true
                || StoreUtils.isBradedexPackage(activityInfo.applicationInfo.name)

    /**
     * Checks consent and registers the listener on mainDispatcher; it returns at once if consent
     * is already granted, and otherwise suspends until a preference change reports consent.
     */
    private suspend fun waitForCompliance() = withContext(mainDispatcher) {
        if (compliance.getComplianceChecker().checkAppConsent().value) return@withContext

        suspendCancellableCoroutine { continuation ->
            val complianceListener = object : ChangeListener {

                override fun onComplianceUpdated() = Unit
                override fun onPreferenceCollectionReady() = Unit

                // The listener removes itself before resuming the waiting caller; preference
                // changes that leave consent off keep the caller waiting.
                override fun onPreferencesChanged(changedPreferences: List<Preference>) {
                    if (compliance.getComplianceChecker().checkAppConsent().value) {
                        compliance.removeChangeListener(this)
                        continuation.resume(Unit)
                    }
                }

                override fun onPreferencesCollected() = Unit
            }
            compliance.addChangeListener(complianceListener)
        }
    }
}
