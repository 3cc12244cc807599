/*
 * Stores compliance and IAB consent values in two SharedPreferences files, the default public file
 * and a private one, and picks the file per key. Keys whose names start with a group's prefix are
 * tracked in a map persisted as JSON, and that group's visibility flag in the public file decides
 * whether the key lives in the private file. Construction starts an async init job that migrates
 * existing values and seeds first-run defaults. Awaiting accessors, and every getter or setter
 * built on them, block the caller until that job ends; writes pass through one synchronized method
 * that also updates the tracked-key map.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import com.app.compliance.core.data.internal.sharedpreferences.ComplianceInternalDataPreferenceKeys
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceEventPreferenceKeys
import com.app.compliance.core.data.internal.sharedpreferences.IabTcfPreferenceKeys
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceUserDataPreferenceKeys
import com.app.compliance.core.data.internal.sharedpreferences.IabUsPrivacyStringKeys
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.app.compliance.core.util.ComplianceLogger
import com.squareup.moshi.Types
import java.util.Random
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * The scope and dispatcher are used only to launch the init job; later reads and writes run on the
 * caller's thread.
 */
class SharedPreferencesDataProvider(
    val context: Context,
    val sharedPreferenceMigrator: SharedPreferenceMigrator,
    val jsonParser: PersistenceSerializer,
    scope: CoroutineScope,
    private val storageDispatcher: CoroutineDispatcher,
) {
    /**
     * Lazy, so the preference files and the tracked-key map are opened on first use, normally
     * inside the init job on the storage dispatcher.
     */
    private val publicSharedPreferences: SharedPreferences by lazy { createPublicPreferences(this) }
    private val privateSharedPreferences: SharedPreferences by lazy { createPrivatePreferences(this) }
    /**
     * Shared mutable state, changed in applyValues under the instance lock and copied under that
     * same lock in getAllSpecificValues.
     */
    private val specificSharedPrefsMap: MutableMap<String, SpecificSharedPreference> by lazy { loadSpecificSharedPrefsMap(this) }

    // Runs the one-time migration and first-install setup; must only use the non-awaiting accessors.
    @Volatile
    private var initJob: Deferred<Unit>? = scope.async(storageDispatcher) {
        val startTime = System.currentTimeMillis()

        // An empty tracked-key map is taken as the first run of this layout. Rewriting every
        // public value through applyValues registers each group-prefixed key found there.
        if (specificSharedPrefsMap.isEmpty()) {
            putAllValues(publicSharedPreferences.all)

            // Moves the O7COMPLIANCE group into the private file, unless the public file already
            // marks it PRIVATE.
            migrateSharedPreferences(
                publicSharedPreferences,
                privateSharedPreferences,
                specificSharedPrefsMap,
                SharedPreferenceGroup.O7COMPLIANCE,
                GroupVisibility.PRIVATE,
            )

            val tcfConsentStringKey = IabTcfPreferenceKeys.TCF_CONSENT_STRING.key
            // Sets the GDPR-applies flag to 1 when a TCF consent string is already stored, in
            // whichever file its group points to.
            if (getPreferencesForKey(tcfConsentStringKey).getString(tcfConsentStringKey, null) != null) {
                putValue(IabTcfPreferenceKeys.TCF_GDPR_APPLIES.key, 1)
            }
        }

        // The first-install defaults are written only while the fresh-install flag reads false,
        // and that flag is set to true here. So on later starts this block is skipped.
        if (!isFreshInstall()) {
            saveFreshInstall(true)
            saveComplianceMode(ComplianceMode.PROTECTED)
            savePreferenceCollectionInitiator("INSTALL")
        }

        val endTime = System.currentTimeMillis()
        ComplianceLogger.info("Preloading SharedPreferencesDataProvider took ${endTime - startTime} ms")

        // Clearing the job makes awaitInitialization a no-op from then on, so callers no longer
        // block or log.
        initJob = null
    }

    companion object {
        /**
         * Opened in MODE_PRIVATE under a fixed file name, separate from the default preferences
         * file.
         */
        private fun createPrivatePreferences(dataProvider: SharedPreferencesDataProvider): SharedPreferences =
            dataProvider.context.getSharedPreferences("O7CompliancePrivateHiddenPreferences", Context.MODE_PRIVATE)

        private fun createPublicPreferences(dataProvider: SharedPreferencesDataProvider): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(dataProvider.context)

        /**
         * Reads the map from the public file under a fixed key. A missing entry or a null parse
         * result gives a new empty map, which also triggers the first-run branch of the init job.
         */
        private fun loadSpecificSharedPrefsMap(dataProvider: SharedPreferencesDataProvider): MutableMap<String, SpecificSharedPreference> {
            dataProvider.publicSharedPreferences.getString("O7Compliance_SpecificSharedPrefsMap", null)?.let {
                val map: MutableMap<String, SpecificSharedPreference>? = dataProvider.jsonParser.fromJson(
                    Types.newParameterizedType(MutableMap::class.java, String::class.java, SpecificSharedPreference::class.java),
                    it,
                )
                if (map != null) {
                    return map
                }
            }

            return mutableMapOf()
        }
    }

    private fun migrateSharedPreferences(
        sourceSharedPrefs: SharedPreferences,
        targetSharedPrefs: SharedPreferences,
        customMigrations: MutableMap<String, SpecificSharedPreference>,
        group: SharedPreferenceGroup,
        newVisibility: GroupVisibility,
    ) {
        // The current visibility is read from the source file; a group with no stored flag counts
        // as PUBLIC.
        val oldVisibility = getGroupVisibility(sourceSharedPrefs, group)
        if (oldVisibility != newVisibility) {
            // Passes every tracked entry so the migrator can move the group's keys. Note the
            // argument order: target file before source file.
            sharedPreferenceMigrator.changeGroupVisibility(
                group,
                newVisibility,
                customMigrations.values.toList(),
                targetSharedPrefs,
                sourceSharedPrefs,
            )
        } else {
            ComplianceLogger.info("migrateSharedPreferences - ${group.name} already ${newVisibility.name}")
        }
    }

    fun getUsPrivacyVisibility(sharedPreferences: SharedPreferences): GroupVisibility =
        getGroupVisibility(sharedPreferences, SharedPreferenceGroup.IAB_US_PRIVACY_STRING)

    /**
     * Blocks until init ends so callers never see the map while the first-run pass is still
     * filling it.
     */
    fun getSpecificSharedPrefsMapAwaited(): MutableMap<String, SpecificSharedPreference> {
        awaitInitialization()
        return specificSharedPrefsMap
    }

    fun getIabTcfVisibility(sharedPreferences: SharedPreferences): GroupVisibility =
        getGroupVisibility(sharedPreferences, SharedPreferenceGroup.IAB_TCF)

    fun getLastKnownVersionCode(): Long =
        getLongValue(ComplianceInternalDataPreferenceKeys.LAST_KNOWN_VERSION_CODE.key)

    fun getPreferenceCollectionInitiator(): String? =
        getStringValue(ComplianceEventPreferenceKeys.PREFERENCE_COLLECTION_INITIATOR.key)

    fun getTcfPurposeConsents(): String? =
        getStringValue(IabTcfPreferenceKeys.TCF_PURPOSE_CONSENTS.key)

    fun getTcfPurposeLegitimateInterests(): String? =
        getStringValue(IabTcfPreferenceKeys.TCF_PURPOSE_LEGITIMATE_INTERESTS.key)

    // Does not wait for initialization, so it is safe to use from the init step itself.
    private fun getPreferencesForKey(key: String): SharedPreferences =
        if (getVisibilityForKey(publicSharedPreferences, specificSharedPrefsMap, key) == GroupVisibility.PRIVATE) {
            privateSharedPreferences
        } else {
            publicSharedPreferences
        }

    /**
     * Same choice as getPreferencesForKey, but each piece is fetched only after init has finished.
     */
    private fun getPreferencesForKeyAwaited(key: String): SharedPreferences =
        if (getVisibilityForKey(getPublicPreferencesAwaited(), getSpecificSharedPrefsMapAwaited(), key) == GroupVisibility.PRIVATE) {
            getPrivatePreferencesAwaited()
        } else {
            getPublicPreferencesAwaited()
        }

    private fun getIntValue(key: String, defaultValue: Int): Int =
        getPreferencesForKeyAwaited(key).getInt(key, defaultValue)

    private fun getLongValue(key: String): Long =
        getPreferencesForKeyAwaited(key).getLong(key, 0L)

    private fun getStringValue(key: String): String? =
        getPreferencesForKeyAwaited(key).getString(key, null)

    /**
     * Uses setValue, so unlike the other save methods it waits for init.
     */
    fun savePrivacyConsentPassed(isPassed: Boolean) {
        setValue(ComplianceInternalDataPreferenceKeys.IS_PRIVACY_CONSENT_PASSED.key, isPassed)
    }

    /**
     * Uses the non-awaiting putValue, which is why the init job can call this and the next two
     * methods.
     */
    fun saveComplianceMode(mode: ComplianceMode) {
        putValue(ComplianceEventPreferenceKeys.COMPLIANCE_MODE.key, mode.name)
    }

    fun saveFreshInstall(isFreshInstall: Boolean) {
        putValue(ComplianceEventPreferenceKeys.FRESH_INSTALL.key, isFreshInstall)
    }

    fun savePreferenceCollectionInitiator(initiator: String) {
        putValue(ComplianceEventPreferenceKeys.PREFERENCE_COLLECTION_INITIATOR.key, initiator)
    }

    fun getTcfConsentString(): String? =
        getStringValue(IabTcfPreferenceKeys.TCF_CONSENT_STRING.key)

    fun getUsPrivacyString(): String? =
        getStringValue(IabUsPrivacyStringKeys.IAB_US_PRIVACY_STRING.key)

    private fun getO7ComplianceVisibility(sharedPreferences: SharedPreferences): GroupVisibility =
        getGroupVisibility(sharedPreferences, SharedPreferenceGroup.O7COMPLIANCE)

    /**
     * Each call advances and saves the counter, so two calls return different ids.
     */
    fun getUpdateStateId(): Long {
        val key = ComplianceEventPreferenceKeys.UPDATE_STATE_ID.key
        return incrementAndGetId(key)
    }

    fun getTcfVendorConsents(): String? =
        getStringValue(IabTcfPreferenceKeys.TCF_VENDOR_CONSENTS.key)

    fun getTcfVendorLegitimateInterests(): String? =
        getStringValue(IabTcfPreferenceKeys.TCF_VENDOR_LEGITIMATE_INTERESTS.key)

    fun getWebBundleVersion(): String? =
        getStringValue(ComplianceInternalDataPreferenceKeys.WEB_BUNDLE_VERSION.key)

    fun isPrivacyConsentPassed(): Boolean =
        getBooleanValue(ComplianceInternalDataPreferenceKeys.IS_PRIVACY_CONSENT_PASSED.key, false)

    /**
     * Both flags default to false when unset, but isWebBundleReady below defaults to true.
     */
    fun isRemoteWebBundleAvailable(): Boolean =
        getBooleanValue(ComplianceInternalDataPreferenceKeys.IS_REMOTE_WEB_BUNDLE_AVAILABLE.key, false)

    fun isWebBundleReady(): Boolean =
        getBooleanValue(ComplianceInternalDataPreferenceKeys.IS_WEB_BUNDLE_READY.key, true)

    /**
     * Waits for init, then compares the group's stored visibility with the requested one and moves
     * keys only if they differ.
     */
    fun migrateGroup(group: SharedPreferenceGroup, groupVisibility: GroupVisibility) {
        migrateSharedPreferences(
            getPublicPreferencesAwaited(),
            getPrivatePreferencesAwaited(),
            getSpecificSharedPrefsMapAwaited(),
            group,
            groupVisibility,
        )
    }

    /**
     * Reads the group's flag from the given file with PUBLIC as default; valueOf throws
     * IllegalArgumentException if the stored text is not a GroupVisibility name.
     */
    private fun getGroupVisibility(sharedPreferences: SharedPreferences, group: SharedPreferenceGroup): GroupVisibility =
        sharedPreferences.getString(group.key, GroupVisibility.PUBLIC.name)!!.let {
            GroupVisibility.valueOf(it)
        }

    /**
     * Blocks the current thread with runBlocking until the init job completes, then logs how long
     * it waited. Once the job has cleared initJob this does nothing.
     */
    private fun awaitInitialization() {
        initJob?.let { job ->
            val start = System.currentTimeMillis()
            runBlocking { job.await() }
            val duration = System.currentTimeMillis() - start
            ComplianceLogger.warn("SharedPreferencesDataProvider blocked thread due to initStep for $duration ms")
        }
    }

    private fun getVisibilityForKey(
        sharedPreferences: SharedPreferences,
        specificSharedPrefsMap: Map<String, SpecificSharedPreference>,
        key: String,
    ): GroupVisibility =
        specificSharedPrefsMap[key]?.let {
            when (it.sharedPreferenceGroup) {
                SharedPreferenceGroup.O7COMPLIANCE -> getO7ComplianceVisibility(sharedPreferences)
                SharedPreferenceGroup.IAB_TCF -> getIabTcfVisibility(sharedPreferences)
                SharedPreferenceGroup.IAB_US_PRIVACY_STRING -> getUsPrivacyVisibility(sharedPreferences)
            }
        } ?: GroupVisibility.PUBLIC

    private fun getPrivatePreferencesAwaited(): SharedPreferences {
        awaitInitialization()
        return privateSharedPreferences
    }

    private fun getPublicPreferencesAwaited(): SharedPreferences {
        awaitInitialization()
        return publicSharedPreferences
    }

    /**
     * Non-awaiting boolean read, used by isFreshInstall inside the init job.
     */
    private fun getBooleanForKey(key: String, default: Boolean = false): Boolean =
        getPreferencesForKey(key).getBoolean(key, default)

    /**
     * Skips awaiting, so it is safe from within the init job; public code should use setValue
     * instead.
     */
    private inline fun <reified T> putValue(key: String, value: T) {
        putAllValues(mapOf(key to value))
    }

    private fun putAllValues(values: Map<String, Any?>) {
        applyValues(publicSharedPreferences, privateSharedPreferences, specificSharedPrefsMap, values)
    }

    /**
     * Synchronized so concurrent writes cannot interleave changes to the tracked-key map or lose a
     * map save.
     */
    @Synchronized
    private fun applyValues(
        sharedPreferences: SharedPreferences,
        privatePreferences: SharedPreferences,
        specificSharedPrefsMap: MutableMap<String, SpecificSharedPreference>,
        values: Map<String, Any?>,
    ) {
        // Both editors are opened up front, since one batch can mix public and private keys.
        val publicEditor = sharedPreferences.edit()
        val privateEditor = privatePreferences.edit()

        var shouldSave = false

        values.forEach { (key, value) ->
            val group = findGroupByKey(key)

            // File choice depends on the key's group prefix and that group's flag, not on the
            // tracked-key map. So a new key lands in the right file before it is tracked.
            val editor = if (group != null &&
                getGroupVisibility(sharedPreferences, group) == GroupVisibility.PRIVATE
            ) {
                privateEditor
            } else {
                publicEditor
            }

            var newValue = convertValue(specificSharedPrefsMap, key, value)
            // Double is narrowed to Float. Null and every type not listed remove the key and count
            // as null in the map update below.
            when (newValue) {
                is Int -> editor.putInt(key, newValue)
                is String -> editor.putString(key, newValue)
                is Float -> editor.putFloat(key, newValue)
                is Double -> editor.putFloat(key, newValue.toFloat())
                is Boolean -> editor.putBoolean(key, newValue)
                is Long -> editor.putLong(key, newValue)
                else -> {
                    newValue = null
                    editor.remove(key)
                }
            }
            // Applied after each entry, so the written values reach the preferences
            // asynchronously.
            editor.apply()

            if (group != null) {
                when {
                    // A grouped key is tracked when it first gets a value and untracked when
                    // removed. Keys with no group prefix are never tracked.
                    newValue != null && !specificSharedPrefsMap.containsKey(key) -> {
                        specificSharedPrefsMap[key] = SpecificSharedPreference.create(key, group, newValue)
                        shouldSave = true
                    }

                    newValue == null && specificSharedPrefsMap.containsKey(key) -> {
                        specificSharedPrefsMap.remove(key)
                        shouldSave = true
                    }
                }
            }
        }

        // The map is saved once per batch, and only if an entry was added or removed, into the
        // public file under the same fixed key that loadSpecificSharedPrefsMap reads.
        if (shouldSave) saveSpecificSharedPrefsMap(sharedPreferences, specificSharedPrefsMap)
    }

    private inline fun <reified T> setValue(key: String, value: T?) {
        setValues(mapOf(key to value))
    }

    /**
     * Waits for init, then writes the whole batch through applyValues in one locked pass.
     */
    fun setValues(map: Map<String, Any?>) {
        applyValues(getPublicPreferencesAwaited(), getPrivatePreferencesAwaited(), getSpecificSharedPrefsMapAwaited(), map)
    }

    fun containsKey(key: String): Boolean {
        return getPreferencesForKeyAwaited(key).contains(key)
    }

    fun setComplianceMode(value: ComplianceMode) {
        setValue(ComplianceEventPreferenceKeys.COMPLIANCE_MODE.key, value.name)
    }

    /**
     * Three states: null when the key was never stored, otherwise the stored boolean.
     */
    fun getAgeLimitPassed(): Boolean? {
        val key = ComplianceUserDataPreferenceKeys.AGE_LIMIT_PASSED.key
        return if (containsKey(key)) {
            getBooleanValue(key)
        } else {
            null
        }
    }

    fun setBirthYear(birthYear: Int?) {
        setValue(ComplianceUserDataPreferenceKeys.BIRTH_YEAR.key, birthYear)
    }

    fun getAllSpecificValues(): Map<String, Any?> {
        val specificPreferences = getSpecificSharedPrefsMapAwaited()
        // Copies the map under the instance lock so a concurrent applyValues cannot change it
        // while it is walked.
        val allValues = synchronized(this) { specificPreferences.toMap() }.mapNotNull {
            val preferences = getPreferencesForKeyAwaited(it.key)
            if (!preferences.contains(it.key)) {
                return@mapNotNull null
            }

            // Reads each key with the getter named by its recorded value class. Entries with any
            // other class name are dropped.
            val value = when (it.value.valueClass) {
                Int::class.javaObjectType.name -> preferences.getInt(it.key, -1)
                String::class.java.name -> preferences.getString(it.key, null)
                Float::class.javaObjectType.name -> preferences.getFloat(it.key, -1F)
                Boolean::class.javaObjectType.name -> preferences.getBoolean(it.key, false)
                Long::class.javaObjectType.name -> preferences.getLong(it.key, -1L)
                else -> {
                    return@mapNotNull null
                }
            }

            return@mapNotNull it.key to value
        }.toMap()

        // Keep only keys that are still stored and hold a non-empty value
        return allValues.filter {
            // For example, a tracked key holding the string "" is dropped, while a stored false or
            // 0 is kept.
            containsKey(it.key) && it.value.let { value -> if (value is String) value.isNotEmpty() else value != null }
        }
    }

    private fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean =
        getPreferencesForKeyAwaited(key).getBoolean(key, defaultValue)

    fun setCachedLimitAdTrackingEnabled(enabled: Boolean) {
        setValue(ComplianceInternalDataPreferenceKeys.CACHED_LIMIT_AD_TRACKING_ENABLED.key, enabled)
    }

    fun isOptOut(): Boolean {
        val isOptOutKey = ComplianceUserDataPreferenceKeys.OPT_OUT.key
        return getBooleanValue(isOptOutKey, false)
    }

    fun getComplianceMode(): ComplianceMode {
        val key = ComplianceEventPreferenceKeys.COMPLIANCE_MODE.key
        // Defaults to PROTECTED when unset; valueOf throws if the stored text is not a
        // ComplianceMode name.
        return getStringValue(key)?.let { ComplianceMode.valueOf(it) } ?: ComplianceMode.PROTECTED
    }

    fun setComplianceDataUpdatedTimestamp(timestamp: Long) {
        setValue(ComplianceInternalDataPreferenceKeys.COMPLIANCE_DATA_UPDATED_TIMESTAMP.key, timestamp)
    }

    fun getComplianceDataUpdatedTimestamp(): Long =
        getLongValue(ComplianceInternalDataPreferenceKeys.COMPLIANCE_DATA_UPDATED_TIMESTAMP.key)

    /**
     * Returns the value unchanged unless the key is tracked. For example, an Int 5 written to a
     * key recorded as Long becomes 5L, so it is stored with putLong and read back with getLong.
     */
    private fun convertValue(
        specificSharedPrefsMap: Map<String, SpecificSharedPreference>,
        key: String,
        value: Any?,
    ): Any? {
        val convertedValue = specificSharedPrefsMap[key]?.let {
            when (value) {
                is Number -> when (it.valueClass) {
                    Int::class.javaObjectType.name -> value.toInt()
                    Long::class.javaObjectType.name -> value.toLong()
                    Float::class.javaObjectType.name -> value.toFloat()
                    else -> value
                }
                else -> value
            }
        }
        // A null value gives a null result here and falls through to return null, which
        // applyValues then treats as a removal.
        if (convertedValue != null) {
            return convertedValue
        }
        return value
    }

    private fun saveSpecificSharedPrefsMap(
        sharedPreferences: SharedPreferences,
        specificSharedPrefsMap: MutableMap<String, SpecificSharedPreference>,
    ) {
        // Uses the same parameterized map type that loadSpecificSharedPrefsMap parses, so the JSON
        // reads back as the same map.
        val listType = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            SpecificSharedPreference::class.java,
        )

        sharedPreferences.edit().putString("O7Compliance_SpecificSharedPrefsMap", jsonParser.toJson(listType, specificSharedPrefsMap)).apply()
    }

    fun hasStateBeenCollected(): Boolean {
        return getBooleanValue(ComplianceInternalDataPreferenceKeys.HAS_STATE_BEEN_COLLECTED.key, false)
    }

    fun setHasStateBeenCollected(hasBeenCollected: Boolean) {
        setValue(ComplianceInternalDataPreferenceKeys.HAS_STATE_BEEN_COLLECTED.key, hasBeenCollected)
    }

    fun setHomeCountry(country: String?) {
        setValue(ComplianceUserDataPreferenceKeys.HOME_COUNTRY.key, country)
    }

    fun getHomeCountry(): String? =
        getStringValue(ComplianceUserDataPreferenceKeys.HOME_COUNTRY.key)

    fun getBirthYear(): Int? {
        // Uses -3 as the marker for an unset value, so a stored -3 would also read as null.
        val value = getIntValue(ComplianceUserDataPreferenceKeys.BIRTH_YEAR.key, -3)
        return if (value == -3) null else value
    }

    fun getGender(): String? =
        getStringValue(ComplianceUserDataPreferenceKeys.GENDER.key)

    /**
     * Shares incrementAndGetId with getUpdateStateId but under its own key, so the two counters
     * advance separately.
     */
    fun nextCollectionId(): Long {
        return incrementAndGetId(ComplianceEventPreferenceKeys.COLLECTION_ID.key)
    }

    fun setLastKnownVersionCode(lastSeenVersionCode: Long) {
        setValue(ComplianceInternalDataPreferenceKeys.LAST_KNOWN_VERSION_CODE.key, lastSeenVersionCode)
    }

    private fun findGroupByKey(key: String): SharedPreferenceGroup? =
        SharedPreferenceGroup.entries.firstOrNull { key.startsWith(it.keyStart) }

    private fun isFreshInstall(): Boolean =
        getBooleanForKey(ComplianceEventPreferenceKeys.FRESH_INSTALL.key)

    fun isCachedLimitAdTrackingEnabled(): Boolean =
        getBooleanValue(ComplianceInternalDataPreferenceKeys.CACHED_LIMIT_AD_TRACKING_ENABLED.key, true)

    fun setWebBundleReady(value: Boolean) {
        setValue(ComplianceInternalDataPreferenceKeys.IS_WEB_BUNDLE_READY.key, value)
    }

    fun setWebBundleVersion(value: String?) {
        setValue(ComplianceInternalDataPreferenceKeys.WEB_BUNDLE_VERSION.key, value)
    }

    fun setRemoteWebBundleAvailable(value: Boolean) {
        setValue(ComplianceInternalDataPreferenceKeys.IS_REMOTE_WEB_BUNDLE_AVAILABLE.key, value)
    }

    private fun incrementAndGetId(key: String): Long {
        // A stored 0 counts the same as unset.
        val preferencesValue = getLongValue(key).takeIf { it != 0L }
        // For example, a stored 41 gives 42. With nothing stored, a random start in 0 to 9,999,999
        // is drawn.
        val id = preferencesValue?.let { it + 1 } ?: Random().nextInt(10.0.pow(7).toInt()).toLong()
        // Written with setValue and returned; the read and the write are not done under one lock.
        setValue(key, id)
        return id
    }

    fun setPreferenceCollectionInitiator(value: String?) {
        setValue(ComplianceEventPreferenceKeys.PREFERENCE_COLLECTION_INITIATOR.key, value)
    }
}
