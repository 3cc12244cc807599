/*
 * Decides whether the stored TCF global vendor list needs refreshing and, if it does, downloads
 * and persists a new one. shouldUpdateState first requires a TCF preference collector in the
 * persisted module config. When no vendor list version is stored yet, it seeds the store from the
 * bundled asset. It then compares the stored policy and list versions with those in the
 * collector's payload. doUpdate fetches the list from the URL in that same payload, parses it and
 * persists it through the shared persistence controller. All config lookups go through
 * getTcfPreferenceCollector, so a missing collector makes every payload value null.
 */
package com.a11.compliance.core.state.updater

import android.content.Context
import android.content.res.AssetManager
import app.context2.SubjectContext
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateMode
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryUtils
import com.evvavex.core.util.Logger2
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Updates the global vendor list.
 *
 *
 * Global vendor list update is dependent on the values provided in the config file.
 * Before performing the updates, it is checked if the current global vendor list is older than the
 * vendor list provided in the config file. Only then the updates are performed.
 */
internal class GlobalVendorListUpdater(
        analytics: Analytics,
        private val context: Context,
        private val networkingService: NetworkingService,
        sharedPreferencesDataProvider: SharedPreferencesDataProvider,
        private val persistenceDataController: PersistenceDataController,
        private val jsonParser: PersistenceSerializer,
        private val storageDispatcher: CoroutineDispatcher
) : BaseUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {
    private val updatePart = UpdatePart.SECOND
    private val dataType = DataType.GDPR_TCF20_GLOBAL_VENDOR_LIST

    override suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean {
        Logger2.info("GlobalVendorListUpdater:shouldUpdateState")

        when {
            !isTcfPresent() -> {
                Logger2.info("shouldUpdateState - TCF v2.0 consent tool not present")
                return false
            }
            // With no stored version, the bundled asset list is persisted first, so the version
            // comparisons below have a local baseline.
            persistenceDataController.globalVendorList.vendorListVersion == null -> persistLocalFile()
        }

        val localTcfPolicyVersion = persistenceDataController.globalVendorList.tcfPolicyVersion
        val remoteTcfPolicyVersion = getTcfPolicyVersion()
        // The policy version is checked before the list version and decides alone: local 2 and
        // remote 3 returns true whatever the list versions are. A null remote value never triggers
        // an update.
        if (remoteTcfPolicyVersion != null && remoteTcfPolicyVersion > localTcfPolicyVersion) {
            Logger2.info("GlobalVendorListUpdater:shouldUpdateState = TRUE - localTcfPolicyVersion = $localTcfPolicyVersion, remoteTcfPolicyVersion = $remoteTcfPolicyVersion")
            return true
        }

        // The non-null assertion depends on the stored list carrying a version, which for a fresh
        // install means the seeded asset list.
        val localGvlVersion = persistenceDataController.globalVendorList.vendorListVersion!!
        val remoteGvlVersion = getGvlVersion()
        // Only a strictly greater value counts: local 50 and remote 50 fall through to false, as
        // does a remote value lower than the local one.
        if (remoteGvlVersion != null && remoteGvlVersion > localGvlVersion) {
            Logger2.info("GlobalVendorListUpdater:shouldUpdateState = TRUE - localGvlVersion = $localGvlVersion, remoteGvlVersion = $remoteGvlVersion")
            return true
        }

        Logger2.info("GlobalVendorListUpdater:shouldUpdateState = FALSE - local versions are higher")
        return false
    }

    override fun getUpdatePart(): UpdatePart = updatePart

    override suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode {
        Logger2.info("GlobalVendorListUpdater:doUpdate")

        // The fetch is wrapped in RetryUtils.retryWithBackoff, and the parsed list is persisted
        // before the mode is returned, so REMOTE comes back whenever no exception escapes.
        return RetryUtils.retryWithBackoff { networkingService.fetch(NetworkRequestType.GET, getVendorListUrl()!!) }
                .let { inputStream ->
                    (inputStream.readJson(GlobalVendorList::class.java)!!)
                    .also { globalVendorList -> persistenceDataController.persistGlobalVendorListData(globalVendorList) }
                }.let { DataUpdateMode.REMOTE }
    }

    override fun getDataType(): DataType = dataType

    private fun getVendorListUrl(): String? {
        val tcfPrefCollector = getTcfPreferenceCollector()
        // The URL is read from the collector's payload under a fixed key; a missing collector or
        // payload yields null, which doUpdate asserts against.
        return tcfPrefCollector?.payload?.let { it["gVLU"] as String }
    }

    private fun getGvlVersion(): Int? {
        val tcfPrefCollector = getTcfPreferenceCollector()
        // Version numbers come from the same payload, and the nullable cast gives null when the
        // key is absent.
        return tcfPrefCollector?.payload?.get("gVLV") as Int?
    }

    private fun getTcfPolicyVersion(): Int? {
        val tcfPrefCollector = getTcfPreferenceCollector()
        return tcfPrefCollector?.payload?.get("pV") as Int?
    }

    fun getTcfPreferenceCollector(): SubjectPreferenceCollector? {
        // Picks the first collector whose id matches, and gives null when the config has no
        // collector list or none matches, which is what isTcfPresent tests.
        return persistenceDataController.complianceModuleConfig.preferenceCollectors?.firstOrNull { preferenceCollector ->
            preferenceCollector.id == "consent_tcf20"
        }
    }

    fun isTcfPresent(): Boolean {
        return getTcfPreferenceCollector() != null
    }

    private suspend fun persistLocalFile() {
        withContext(storageDispatcher) {
            // Runs on storageDispatcher because it reads an asset and writes persistence; a null
            // parse result throws at the assertion.
            context.resources.assets.readAssetFile("globalVendorList.json")
                    .let {
                        jsonParser.fromJson(GlobalVendorList::class.java, it)!!
                    }.also {
                        persistenceDataController.persistGlobalVendorListData(it)
                    }
        }
    }

    /**
     * Reads the whole asset as text, and use closes the reader even when reading fails.
     */
    @Throws(IOException::class)
    fun AssetManager.readAssetFile(fileName: String) =
            open(fileName).bufferedReader().use { it.readText() }
}
