/*
 * Decides whether the compliance web bundle needs refreshing, then installs either the built-in
 * 4.3.2 bundle or a newer remote zip. shouldUpdateState and doUpdate both first run
 * ensureBundleVersion. They then compare the version stored in SharedPreferencesDataProvider with
 * "4.3.2" and with the highest collector version in the persisted module config. A remote install
 * downloads the content URL, unzips it into unpackedBundleDir, and records the version and the
 * ready and remote-available flags. The local path resets those flags and deletes both bundle
 * folders.
 */
package com.a11.compliance.core.state.updater

import android.content.Context
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.AnalyticsEvent
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateMode
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryException
import com.a11.compliance.core.state.RetryUtils
import com.a11.compliance.core.state.SemanticVersionComparator
import com.evvavex.core.util.Logger2
import com.evvavex.core.util.ZipExtractor
import dagger.Lazy
import app.context2.SubjectContext
import java.io.File
import java.io.InputStream

/**
 * internalStoragePath is a dagger Lazy, so the storage directory is only resolved when
 * unpackedBundleDir is first read.
 */
internal class ComplianceWebAppUpdater(
    private val context: Context,
    analytics: Analytics,
    jsonParser: PersistenceSerializer,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    private val internalStoragePath: Lazy<File>,
) : BaseUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    private val analytics2: Analytics = analytics
    private val semanticVersionComparator = SemanticVersionComparator()

    override suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean {
        Logger2.info("ComplianceWebAppUpdater:shouldUpdateState")
        ensureBundleVersion()
        val currentOnSdkVersion = currentBundleVersion
        // This fires when the stored version is at or below 4.3.2 but is not that exact string,
        // e.g. a stored 4.1.0, so an older install gets replaced.
        if (isVersionNotNewer(currentOnSdkVersion)) {
            if (currentOnSdkVersion != "4.3.2") {
                Logger2.info("ComplianceWebAppUpdater:shouldUpdateState = TRUE with local hardcoded version - compliance path different - old $currentOnSdkVersion vs new 4.3.2, updating")
                return true
            }
        }
        // Otherwise an update is needed only if some collector is strictly newer than the stored
        // version. With 4.3.2 stored and collectors 4.3.2 and 4.4.0, the 4.4.0 one returns true.
        highestVersionPreferenceCollector?.let {
            Logger2.info("ComplianceWebAppUpdater:shouldUpdateState = TRUE with version from remote config - compliance path different - old $currentOnSdkVersion vs new ${it.version}, updating")
            return true
        }
        Logger2.info("ComplianceWebAppUpdater:shouldUpdateState = FALSE")
        return false
    }

    override fun getUpdatePart() = UpdatePart.SECOND

    override fun getDataType() = DataType.PREFERENCE_COLLECTOR_WEBAPP_BUNDLE

    override suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode {
        Logger2.info("ComplianceWebAppUpdater:doUpdate")
        ensureBundleVersion()
        val remotePreferenceCollector = highestVersionPreferenceCollector
        // The local bundle is used when no collector beats the stored version, or when the best
        // one is still at or below 4.3.2, e.g. remote 4.0.0 over a stored 3.9.0.
        return if (remotePreferenceCollector == null || isRemoteVersionNotNewer(remotePreferenceCollector)) {
            useLocalBundle()
            DataUpdateMode.LOCAL
        } else {
            doUpdateRemoteWebBundle(remotePreferenceCollector)
            DataUpdateMode.REMOTE
        }
    }

    /**
     * The flags are written before deleting the folders, so the state points at the built-in
     * bundle even if a delete leaves files behind.
     */
    private fun useLocalBundle() {
        Logger2.info("ComplianceWebAppUpdater:doUpdate - take local hardcoded bundle (v4.3.2)")
        sharedPreferencesDataProvider.isRemoteWebBundleAvailable = false
        sharedPreferencesDataProvider.webBundleVersion = "4.3.2"
        sharedPreferencesDataProvider.isWebBundleReady = true

        // delete remote downloaded bundle
        unpackedBundleDir.deleteRecursively()
        // delete old bundle folder
        defaultBundleDir.deleteRecursively()
    }

    private suspend fun doUpdateRemoteWebBundle(remotePreferenceCollector: SubjectPreferenceCollector) {
        Logger2.info("ComplianceWebAppUpdater:doUpdate - get remote bundle (v${remotePreferenceCollector.version})")
        // Readiness is cleared before the fetch. If getRemoteWebBundleInputStream throws, the flag
        // stays false unless the minor-change path restored it.
        sharedPreferencesDataProvider.isWebBundleReady = false
        sharedPreferencesDataProvider.isRemoteWebBundleAvailable = false
        val activeVersion = remotePreferenceCollector.version
        val inputStream = getRemoteWebBundleInputStream(remotePreferenceCollector)
        val unpackedBundleDir: File = unpackedBundleDir
        // deleteRecursively also returns true when the folder is absent, so a first install
        // proceeds. Only a leftover file that cannot be removed reaches the else branch.
        if (unpackedBundleDir.deleteRecursively()) {
            unpackedBundleDir.mkdirs()
            val isUnpacked = ZipExtractor.unzip(inputStream, unpackedBundleDir)
            // On unzip failure both flags stay false from the lines above, and the stored version
            // is left unchanged.
            if (isUnpacked) {
                sharedPreferencesDataProvider.isRemoteWebBundleAvailable = true
                sharedPreferencesDataProvider.webBundleVersion = activeVersion
                sharedPreferencesDataProvider.isWebBundleReady = true
            } else {
                Logger2.info("[ComplianceWebAppUpdater] update unpack failed")
                val event = AnalyticsEvent("update-unpack-fail")
                analytics2.sendEvent(event)
            }
            Logger2.info("updateState - isUnpacked = $isUnpacked")
        } else {
            Logger2.info("[ComplianceWebAppUpdater] update delete failed")
            val event = AnalyticsEvent("update-delete-recursive-fail")
            analytics2.sendEvent(event)
            // Clearing the version makes the next ensureBundleVersion reset it to 4.3.2.
            sharedPreferencesDataProvider.webBundleVersion = null
        }
    }

    /**
     * @return if local version is the greatest return null
     */
    private val highestVersionPreferenceCollector: SubjectPreferenceCollector?
        private get() {
            // The config is loaded again on every read, and the result is null when no collector
            // is strictly newer than the current version. Example: with 4.3.2 current and
            // collectors 4.4.0, 5.0.0 and 4.9.9, the running maximum goes 4.4.0 then 5.0.0, so
            // 5.0.0 is returned.
            var result: SubjectPreferenceCollector? = null
            val allCollectors = persistenceDataController
                .loadComplianceModuleConfig()
                .preferenceCollectors
            if (allCollectors != null) {
                // find the latest version of the webbundle
                var latestSupportedVersion: String = currentBundleVersion
                Logger2.info("highestVersionPreferenceCollector - currentUnzippedComplianceBundleVersion = $latestSupportedVersion")
                for (preferenceCollector in allCollectors) {
                    // The strict comparison means a tie keeps the earlier collector, and a
                    // collector equal to the current version is never chosen.
                    if (semanticVersionComparator.compare(preferenceCollector.version, latestSupportedVersion) > 0) {
                        latestSupportedVersion = preferenceCollector.version
                        result = preferenceCollector
                    }
                }
                Logger2.info("highestVersionPreferenceCollector - version = $latestSupportedVersion")
            }
            return result
        }

    private val defaultBundleDir: File
        get() = File(
            File(context.filesDir, ".examplestudio"),
            "escompliance")

    private val currentBundleVersion: String
        get() {
            // A null stored version falls back to 4.3.2, matching what ensureBundleVersion writes.
            val currentVersion = sharedPreferencesDataProvider.getWebBundleVersion()
            return currentVersion ?: "4.3.2"
        }

    val unpackedBundleDir: File
        get() = File(internalStoragePath.get(), "escompliance")

    private suspend fun getRemoteWebBundleInputStream(preferenceCollector: SubjectPreferenceCollector): InputStream {
        // The version part that differs picks the download path: a minor change fetches once, a
        // major change retries with backoff. Any other result throws IllegalStateException, which
        // doUpdate does not catch.
        return when (semanticVersionComparator.findHigherVersionPart(
            preferenceCollector.version, currentBundleVersion)) {
            SemanticVersionComparator.SemanticVersions.MINOR -> makeRequestForMinorVersionChange(preferenceCollector.content)
            SemanticVersionComparator.SemanticVersions.MAJOR -> makeRequestForMajorVersionChange(preferenceCollector.content)
            else -> throw IllegalStateException()
        }
    }

    private fun ensureBundleVersion() {
        // Storing 4.3.2 when empty keeps later comparisons and the shouldUpdateState string check
        // off null.
        if (sharedPreferencesDataProvider.webBundleVersion == null) {
            sharedPreferencesDataProvider.webBundleVersion =
                "4.3.2"
        }
    }

    private suspend fun makeRequestForMajorVersionChange(url: String): InputStream {
        // The fetch is wrapped in RetryUtils.retryWithBackoff, and whatever it finally returns or
        // throws reaches doUpdateRemoteWebBundle.
        return RetryUtils.retryWithBackoff {
            networkingService.fetch(NetworkRequestType.GET, url)
        }
    }

    private suspend fun makeRequestForMinorVersionChange(url: String): InputStream {
        return try {
            networkingService.fetch(NetworkRequestType.GET, url)
        } catch (e: RetryException) {
            // Both catch branches mark the bundle ready again before rethrowing, undoing the flag
            // cleared in doUpdateRemoteWebBundle so the installed bundle stays usable.
            sharedPreferencesDataProvider.isWebBundleReady = true
            throw e
        } catch (e: Exception) {
            sharedPreferencesDataProvider.isWebBundleReady = true
            throw e
        }
    }

    /**
     * Returns true when the remote version is at or below the built-in 4.3.2, e.g. 4.3.2 or 4.2.9.
     */
    private fun isRemoteVersionNotNewer(remotePreferenceCollector: SubjectPreferenceCollector): Boolean {
        return semanticVersionComparator.compare(
            "4.3.2",
            remotePreferenceCollector.version) >= 0
    }

    /**
     * Returns true for any version up to and including 4.3.2, e.g. 3.0.0, and false for 4.3.3.
     */
    private fun isVersionNotNewer(version: String): Boolean {
        return semanticVersionComparator.compare(
            "4.3.2", version) >= 0
    }
}
