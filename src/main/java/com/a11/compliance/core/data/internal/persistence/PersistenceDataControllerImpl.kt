/*
 * Keeps one in-memory ComplianceModuleData, loaded lazily from ComplianceModuleStorage, and writes
 * the whole object back after each change. A coroutine launched at construction forces that load
 * early on the storage dispatcher. Save methods switch to that dispatcher and change the shared
 * object under a mutex before saving it, while getters read it without locking. The payload save
 * also pushes localStorage values to shared preferences outside the lock.
 */
package com.a11.compliance.core.data.internal.persistence

import compliance.storage.ComplianceModuleStorage
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleData
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.util.ComplianceLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class PersistenceDataControllerImpl(
    private val configFileStorage: ComplianceModuleStorage,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val jsonParser: PersistenceSerializer,
    scope: CoroutineScope,
    private val storageDispatcher: CoroutineDispatcher,
) : PersistenceDataStore {

    // mutex is used for synchronizing access to the storage.
    private val mutex: Mutex = Mutex()
    /**
     * The first access, from either the preload coroutine or a caller, runs loadModule; Kotlin's
     * default lazy is synchronized, so it runs once and other threads wait for it to finish.
     */
    private val moduleData: ComplianceModuleData by lazy { configFileStorage.loadModule() }

    init {
        // Loads the module data ahead of first use.
        scope.launch(storageDispatcher) {
            val startTime = System.currentTimeMillis()
            // Reading the property only triggers the lazy load, so the measured time covers
            // loadModule, including any wait on a load already under way.
            moduleData
            val time = System.currentTimeMillis() - startTime
            ComplianceLogger.info("Preloading $TAG took ${time} ms")
        }
    }

    override fun getStorageKey(): String {
        // The key is the current config serialized as JSON, so it changes whenever any serialized
        // config field changes.
        return  jsonParser.toJson(ComplianceModuleConfig::class.java, getModuleConfig())
    }

    override suspend fun saveModuleConfig(config: ComplianceModuleConfig) {
        return withContext(storageDispatcher) {
            mutex.withLock {
                moduleData.config = config
                // The whole module is written, not just the config, so the lock keeps concurrent
                // saves from writing a half-updated object.
                configFileStorage.saveModule(moduleData)
            }
        }
    }

    override suspend fun saveGlobalVendorList(globalVendorList: GlobalVendorList) {
        return withContext(storageDispatcher) {
            mutex.withLock {
                moduleData.globalVendorList = globalVendorList
                configFileStorage.saveModule(moduleData)
            }
        }
    }

    override suspend fun savePreferenceCollectorPayload(payload: PreferenceCollectorPayload) {
        withContext(storageDispatcher) {
            ComplianceLogger.info("persistPreferenceCollectorPayload: $payload")
            mutex.withLock {
                // Null payload fields leave stored values untouched; only subjectPreferences is
                // taken from the converted config, and other stored config fields stay as they
                // are.
                payload.nonIabVendors?.let { moduleData.nonIabVendorList = it }
                val config = payload.toComplianceModuleConfig()
                moduleData.config.subjectPreferences = config.subjectPreferences
                payload.globalVendorList?.let { moduleData.globalVendorList = it }
                configFileStorage.saveModule(moduleData)
            }
            // This runs after the lock is released, so shared preferences are written after the
            // module file.
            payload.localStorage?.let { sharedPreferencesDataProvider.setValues(it) }
        }
    }

    internal suspend fun persistNonIabVendorList(nonIabVendorList: List<NonIabVendor>) {
        return withContext(storageDispatcher) {
            mutex.withLock {
                moduleData.nonIabVendorList = nonIabVendorList
                configFileStorage.saveModule(moduleData)
            }
        }
    }

    override fun getModuleConfig(): ComplianceModuleConfig {
        return moduleData.config
    }

    override fun getStoredItems(): List<NonIabVendor> {
        // A null stored list is returned as a new empty list.
        return moduleData.nonIabVendorList ?: mutableListOf()
    }

    override fun getPreferenceCollectorPayload(): PreferenceCollectorPayload {
        return PreferenceCollectorPayload(
            config = getModuleConfig(),
            nonIabVendors = getStoredItems(),
            localStorage = sharedPreferencesDataProvider.getAllSpecificValues(),
            globalVendorList = getGlobalVendorList()
        )
    }

    override fun getGlobalVendorList(): GlobalVendorList? {
        return moduleData.globalVendorList
    }

    companion object {
        private val TAG: String = "PersistenceDataControllerImpl"
    }
}
