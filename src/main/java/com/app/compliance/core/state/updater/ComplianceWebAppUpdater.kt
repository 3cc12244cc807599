/*
 * Decides whether the preference-collector web bundle needs replacing, and carries out the
 * replacement. It either falls back to the version 4.9.5 bundle shipped with the app, or downloads
 * a newer zip named by the module config and unpacks it into internal storage. shouldUpdateState
 * and doUpdate both go through ensureVersionSet and findHighestVersionCollector, which compares
 * each configured collector against the version stored in shared preferences. The stored version,
 * the ready flag and the remote-available flag in SharedPreferencesDataProvider are the shared
 * state. The remote path clears both flags before fetching and sets them again only after a
 * successful unpack.
 */
package com.app.compliance.core.state.updater

import android.content.Context
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateMode
import com.a11.compliance.core.analytics.WebAppUpdaterEvent
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryException
import com.a11.compliance.core.state.RetryUtils
import com.a11.compliance.core.state.SemanticVersionComparator
import com.a11.compliance.core.state.SemanticVersionComparator.SemanticVersions
import com.app.compliance.core.util.ComplianceLogger
import com.evvavex.core.util.ZipExtractor
import subject.SubjectContext
import dagger.Lazy
import java.io.File
import java.io.InputStream

/**
 * internalStoragePath is resolved lazily, only when unzippedBundleDir is read.
 */
class ComplianceWebAppUpdater(
    private val context: Context,
    private val analytics: Analytics,
    jsonParser: PersistenceSerializer,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataStore,
    private val internalStoragePath: Lazy<File>
) : BaseUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    override val dataType = DataType.PREFERENCE_COLLECTOR_WEBAPP_BUNDLE

    override val updatePart = UpdatePart.SECOND

    /**
     * Recomputed on every read and never written here; it is only removed, together with the
     * unpacked directory, when falling back to the bundled version.
     */
    private val bundleDirectory: File
        get() {
            val appRoot = File(context.filesDir, ".outfit7")
            return File(appRoot, "o7compliance")
        }

    private val currentVersion: String
        get() {
            // Falls back to 4.9.5 when nothing is stored, so comparisons always have a version
            // even before ensureVersionSet runs.
            return sharedPreferencesDataProvider.getWebBundleVersion() ?: "4.9.5"
        }

    private val versionComparator = SemanticVersionComparator()
    private val unzippedBundleDir: File
        get() = File(internalStoragePath.get(), "o7compliance")

    /**
     * Seeds the stored version so a first run treats the bundled 4.9.5 as installed; a null
     * written after a failed delete is also replaced here on the next call.
     */
    private fun ensureVersionSet() {
        if (sharedPreferencesDataProvider.getWebBundleVersion() == null) {
            sharedPreferencesDataProvider.setWebBundleVersion("4.9.5")
        }
    }

    override suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean {
        ComplianceLogger.info("ComplianceWebAppUpdater:shouldUpdateState")
        ensureVersionSet()
        val currentVersion = this.currentVersion

        // Both conditions hold only when the stored version is below 4.9.5. For stored 4.8.0,
        // 4.9.5 >= 4.8.0 and the strings differ, so this returns true; for stored 4.9.5 the second
        // check fails and the config is consulted.
        if (isLocalOlderThanVersion(currentVersion) && currentVersion != "4.9.5") {
            ComplianceLogger
                .info(
                    "ComplianceWebAppUpdater:shouldUpdateState = TRUE with local hardcoded version" +
                            " - compliance path different - old $currentVersion vs new 4.9.5, updating"
                )
            return true
        }

        // Non-null only if some configured collector is strictly newer than the stored version.
        val highestVersionPreferenceCollector = findHighestVersionCollector()

        if (highestVersionPreferenceCollector != null) {
            ComplianceLogger
                .info(
                    "ComplianceWebAppUpdater:shouldUpdateState = TRUE with version from remote config" +
                            " - compliance path different - old $currentVersion vs new ${highestVersionPreferenceCollector.version}, updating"
                )
            return true
        }

        ComplianceLogger.info("ComplianceWebAppUpdater:shouldUpdateState = FALSE")
        return false
    }

    override suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode {
        ComplianceLogger.info("ComplianceWebAppUpdater:doUpdate")
        ensureVersionSet()

        val highestVersionCollector = findHighestVersionCollector()
        // Takes the bundled copy when no collector is newer than the stored version, or when 4.9.5
        // is at least the collector's version. For example, stored 4.8.0 with a 4.9.0 collector
        // goes local, while a 5.0.0 collector goes remote.
        if (highestVersionCollector == null || isLocalOlderThanCollector(highestVersionCollector)) {
            useLocalBundle()
            return DataUpdateMode.LOCAL
        } else {
            doUpdateRemoteWebBundle(highestVersionCollector)
            return DataUpdateMode.REMOTE
        }
    }

    /**
     * Marks the bundle ready immediately, since the bundled copy needs no download, and deletes
     * both unpacked directories so no earlier remote files remain.
     */
    private fun useLocalBundle() {
        ComplianceLogger
            .info("ComplianceWebAppUpdater:doUpdate - take local hardcoded bundle (v4.9.5)")

        sharedPreferencesDataProvider.setRemoteWebBundleAvailable(false)
        sharedPreferencesDataProvider.setWebBundleVersion("4.9.5")
        sharedPreferencesDataProvider.setWebBundleReady(true)

        unzippedBundleDir.deleteRecursively()
        bundleDirectory.deleteRecursively()
    }

    private suspend fun doUpdateRemoteWebBundle(collector: SubjectPreferenceCollector) {
        ComplianceLogger
            .info("ComplianceWebAppUpdater:doUpdate - get remote bundle (v${collector.version})")

        // Flags are cleared before the fetch, so a throw from the network or the version switch
        // leaves the bundle marked not ready, except where the minor-change path restores
        // readiness.
        sharedPreferencesDataProvider.setWebBundleReady(false)
        sharedPreferencesDataProvider.setRemoteWebBundleAvailable(false)

        val bundleVersion = collector.version
        val byteArrayStream = getRemoteWebBundleInputStream(collector)

        val dir = unzippedBundleDir
        // deleteRecursively also returns true when the directory does not exist yet, so a first
        // download still unpacks.
        if (dir.deleteRecursively()) {
            dir.mkdirs()
            val isUnpacked = ZipExtractor.unzip(byteArrayStream, dir)
            // On failure only the log line and analytics event follow; the ready and available
            // flags stay false and the stored version is unchanged.
            if (isUnpacked) {
                sharedPreferencesDataProvider.setRemoteWebBundleAvailable(true)
                sharedPreferencesDataProvider.setWebBundleVersion(bundleVersion)
                sharedPreferencesDataProvider.setWebBundleReady(true)
            } else {
                ComplianceLogger
                    .info(
                        "[ComplianceWebAppUpdater] update unpack failed"
                    )
                analytics.sendEvent(
                    WebAppUpdaterEvent("update-unpack-fail")
                )
            }
            ComplianceLogger
                .info(
                    "updateState - isUnpacked = $isUnpacked"
                )
        } else {
            ComplianceLogger
                .info(
                    "[ComplianceWebAppUpdater] update delete failed"
                )
            analytics.sendEvent(
                WebAppUpdaterEvent("update-delete-recursive-fail")
            )
            // Clearing the version makes currentVersion report 4.9.5, and ensureVersionSet stores
            // 4.9.5 again on the next pass.
            sharedPreferencesDataProvider.setWebBundleVersion(null)
        }
    }

    private fun findHighestVersionCollector(): SubjectPreferenceCollector? {
        // Starting from the stored version means only strictly newer collectors qualify; with
        // stored 4.9.5 and collectors 5.0.0 then 5.1.0, the second replaces the first. On equal
        // versions the earlier collector is kept, and a null collector list yields null.
        var highestVersion = currentVersion
        var highestVersionCollector: SubjectPreferenceCollector? = null

        val preferenceCollectors = persistenceDataController.getModuleConfig().subjectPreferenceCollectors
        preferenceCollectors?.let { collectors ->
            ComplianceLogger
                .info(
                    "highestVersionPreferenceCollector - currentUnzippedComplianceBundleVersion = $highestVersion"
                )

            collectors.forEach { preferenceCollector ->
                val newVersion = preferenceCollector.version
                val versionComparison = versionComparator.compareVersions(newVersion, highestVersion)

                if (versionComparison > 0) {
                    highestVersion = newVersion
                    highestVersionCollector = preferenceCollector
                }
            }
            ComplianceLogger.info("highestVersionPreferenceCollector - version = $highestVersion")
        }

        return highestVersionCollector
    }

    private suspend fun getRemoteWebBundleInputStream(collector: SubjectPreferenceCollector): InputStream {
        // Picks the request style by which component differs between the collector and the stored
        // version; any other SemanticVersions value throws IllegalStateException out of doUpdate
        // with the ready flag still false.
        val differingVersion = versionComparator.getDifferingVersion(collector.version, currentVersion)
        return when (differingVersion) {
            SemanticVersions.MAJOR -> {
                makeRequestForMajorVersionChange(collector.content)
            }

            SemanticVersions.MINOR -> {
                makeRequestForMinorVersionChange(collector.content)
            }

            else -> throw IllegalStateException()
        }
    }

    private suspend fun makeRequestForMajorVersionChange(contentPath: String): InputStream {
        // Major changes are wrapped in RetryUtils.retryWithBackoff, and whatever it throws
        // propagates to doUpdate's caller.
        return RetryUtils.retryWithBackoff {
            networkingService.fetch(NetworkRequestType.GET, contentPath)
        }
    }

    private suspend fun makeRequestForMinorVersionChange(contentPath: String): InputStream {
        // A single attempt; on any exception the ready flag is set back to true before rethrowing,
        // so the previously installed bundle is reported ready again.
        try {
            return networkingService.fetch(NetworkRequestType.GET, contentPath)
        } catch (exception: RetryException) {
            sharedPreferencesDataProvider.setWebBundleReady(true)
            throw exception
        } catch (exception: Exception) {
            sharedPreferencesDataProvider.setWebBundleReady(true)
            throw exception
        }
    }

    // True when the bundled version is at least the collector's version.
    private fun isLocalOlderThanCollector(collector: SubjectPreferenceCollector): Boolean {
        // With a collector at 5.0.0, 4.9.5 compares below it and this is false, so doUpdate
        // downloads; for a collector at 4.9.5 or lower it is true.
        return versionComparator.compareVersions("4.9.5", collector.version) >= 0
    }

    // True when the bundled version is at least the given version.
    private fun isLocalOlderThanVersion(version: String): Boolean {
        // Used with the stored version; stored 5.0.0 gives false, stored 4.9.5 or 4.8.0 gives
        // true.
        return versionComparator.compareVersions("4.9.5", version) >= 0
    }
}
