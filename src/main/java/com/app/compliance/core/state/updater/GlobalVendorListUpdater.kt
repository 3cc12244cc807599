/*
 * Keeps the stored TCF global vendor list in line with the version numbers in the "consent_tcf20"
 * collector payload of the persisted module config. shouldUpdateState first seeds storage from a
 * bundled asset when no list version is stored. It then compares the policy version, and after
 * that the list version, against the payload. doUpdate downloads the list from the payload's URL
 * with retries, parses it and saves it. Each step reads the collector from
 * persistenceDataController again, so doUpdate depends on the payload still holding "gVLU".
 */
package com.app.compliance.core.state.updater

import android.content.Context
import android.content.res.AssetManager
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateMode
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryUtils
import com.app.compliance.core.util.ComplianceLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import subject.SubjectContext

internal class GlobalVendorListUpdater(
    analytics: Analytics,
    private val context: Context,
    private val networkingService: NetworkingService,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataStore,
    jsonParser: PersistenceSerializer,
    private val storageDispatcher: CoroutineDispatcher,
) : BaseUpdater(
    analytics = analytics,
    sharedPreferencesDataProvider = sharedPreferencesDataProvider,
    jsonParser = jsonParser,
) {
    override val updatePart: UpdatePart = UpdatePart.SECOND
    override val dataType: DataType = DataType.GDPR_TCF20_GLOBAL_VENDOR_LIST

    override suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean {
        ComplianceLogger.info("GlobalVendorListUpdater:shouldUpdateState")

        // Step 1: Skip if consent_tcf20 collector not added
        if (!hasTcfCollector()) {
            ComplianceLogger.info("shouldUpdateState - TCF v2.0 consent tool not present")
            return false
        }

        // Step 1b: Persist the bundled GVL if no version is stored yet
        if (persistenceDataController.getGlobalVendorList().vendorListVersion == null) {
            persistLocalFile()
        }

        // Step 2: Check Policy version - update if remote > local
        val localTcfPolicyVersion = persistenceDataController.getGlobalVendorList().tcfPolicyVersion
        val remoteTcfPolicyVersion = getTcfPolicyVersion()
        // A null remote value means the collector or key is missing, so this check cannot trigger
        // an update.
        if (remoteTcfPolicyVersion != null && remoteTcfPolicyVersion > localTcfPolicyVersion) {
            ComplianceLogger.info("GlobalVendorListUpdater:shouldUpdateState = TRUE - localTcfPolicyVersion = $localTcfPolicyVersion, remoteTcfPolicyVersion = $remoteTcfPolicyVersion")
            return true
        }

        // Step 3: Check GVL version - update if remote > local
        val localGvlVersion = persistenceDataController.getGlobalVendorList().vendorListVersion!!
        val remoteGvlVersion = getGlobalVendorListVersion()
        if (remoteGvlVersion != null && remoteGvlVersion > localGvlVersion) {
            ComplianceLogger.info("GlobalVendorListUpdater:shouldUpdateState = TRUE - localGvlVersion = $localGvlVersion, remoteGvlVersion = $remoteGvlVersion")
            return true
        }

        // No update needed
        ComplianceLogger.info("GlobalVendorListUpdater:shouldUpdateState = FALSE - local versions are higher")
        return false
    }

    override suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode {
        ComplianceLogger.info("GlobalVendorListUpdater:doUpdate")

        // Step 1: Fetch the global vendor list
        val gvlJson = RetryUtils.retryWithBackoff {
            networkingService.fetch(NetworkRequestType.GET, getGlobalVendorListUrl()!!)
        }

        // Step 2: Parse the JSON
        val globalVendorList = gvlJson.parseJson(GlobalVendorList::class.java)!!

        // Step 3: Persist it
        persistenceDataController.saveGlobalVendorList(globalVendorList)

        // Return mode - updating with remote data
        return DataUpdateMode.REMOTE
    }

    /**
     * Get the globalVendorListVersion from the consent_tcf20 collector payload.
     */
    private fun getGlobalVendorListVersion(): Int? =
        getTcfCollector()?.payload?.get("gVLV") as Int?

    /**
     * Get the tcfPolicyVersion from the consent_tcf20 collector payload.
     */
    private fun getTcfPolicyVersion(): Int? =
        getTcfCollector()?.payload?.get("pV") as Int?

    /**
     * Get the globalVendorListUrl from the consent_tcf20 collector payload.
     */
    private fun getGlobalVendorListUrl(): String? =
        getTcfCollector()?.payload?.let { it["gVLU"] as String }

    /**
     * Get the TCF collector from persistence.
     */
    private fun getTcfCollector(): SubjectPreferenceCollector? =
        persistenceDataController.getModuleConfig().subjectPreferenceCollectors?.find {
            // Matching is on the exact id. If several collectors share it, `find` returns the
            // first.
            it.id == "consent_tcf20"
        }

    /**
     * Check if consent_tcf20 collector exists in persistence.
     */
    private fun hasTcfCollector(): Boolean =
        getTcfCollector() != null

    /**
     * Both reading the asset and saving the list run on storageDispatcher. A null parse result
     * throws, and the exception propagates out of shouldUpdateState.
     */
    private suspend fun persistLocalFile() {
        withContext(storageDispatcher) {
            val content = context.resources.assets.readAsset("globalVendorList.json")
            val gvl = jsonParser.fromJson(GlobalVendorList::class.java, content)!!
            persistenceDataController.saveGlobalVendorList(gvl)
        }
    }

    /**
     * `use` closes the reader after the whole file has been read as text, and it also does so if
     * reading fails.
     */
    private fun AssetManager.readAsset(fileName: String): String =
        this.open(fileName).bufferedReader().use { it.readText() }
}
