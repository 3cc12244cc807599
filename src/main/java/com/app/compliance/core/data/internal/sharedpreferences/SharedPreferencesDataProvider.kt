/*
 * Stores compliance, TCF and US privacy values in Android SharedPreferences, split between the
 * default public file and a separate private file. Each key's file is chosen by the visibility
 * recorded for its group. A coroutine started by the constructor runs the first-run steps: when
 * the type map is empty it rebuilds that map from all public entries and moves the O7COMPLIANCE
 * group to private storage, then it writes the first-install defaults. Most getters and setters
 * block in waitForInit until that coroutine ends. All writes go through writeValues, which coerces
 * values, picks the file and keeps the map of grouped keys (saved as JSON in the public file) in
 * step. Reads find storage through that map, so a grouped key is read from private storage only
 * after a write has recorded it.
 */
package com.app.compliance.core.data.internal.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.GuardedBy
import androidx.preference.PreferenceManager
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceEventPreferenceKeys.COLLECTION_ID
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceEventPreferenceKeys.COMPLIANCE_MODE
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceEventPreferenceKeys.FRESH_INSTALL
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceEventPreferenceKeys.PREFERENCE_COLLECTION_INITIATOR
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceEventPreferenceKeys.UPDATE_STATE_ID
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceInternalDataPreferenceKeys.CACHED_LIMIT_AD_TRACKING_ENABLED
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceInternalDataPreferenceKeys.IS_PRIVACY_CONSENT_PASSED
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceInternalDataPreferenceKeys.IS_REMOTE_WEB_BUNDLE_AVAILABLE
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceInternalDataPreferenceKeys.IS_WEB_BUNDLE_READY
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceInternalDataPreferenceKeys.LAST_KNOWN_VERSION_CODE
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceInternalDataPreferenceKeys.WEB_BUNDLE_VERSION
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceUserDataPreferenceKeys.AGE_LIMIT_PASSED
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceUserDataPreferenceKeys.BIRTH_YEAR
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceUserDataPreferenceKeys.GENDER
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceUserDataPreferenceKeys.HOME_COUNTRY
import com.app.compliance.core.data.internal.sharedpreferences.ComplianceUserDataPreferenceKeys.OPT_OUT
import com.app.compliance.core.data.internal.sharedpreferences.IabTcfPreferenceKeys.TCF_CONSENT_STRING
import com.app.compliance.core.data.internal.sharedpreferences.IabTcfPreferenceKeys.TCF_GDPR_APPLIES
import com.app.compliance.core.data.internal.sharedpreferences.IabTcfPreferenceKeys.TCF_PURPOSE_CONSENTS
import com.app.compliance.core.data.internal.sharedpreferences.IabTcfPreferenceKeys.TCF_PURPOSE_LEGITIMATE_INTERESTS
import com.app.compliance.core.data.internal.sharedpreferences.IabTcfPreferenceKeys.TCF_VENDOR_CONSENTS
import com.app.compliance.core.data.internal.sharedpreferences.IabTcfPreferenceKeys.TCF_VENDOR_LEGITIMATE_INTERESTS
import com.evvavex.core.util.Logger
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.util.Random
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Owns both preference files and the type map; writes made through it are serialized on this
 * instance's monitor by writeValues.
 */
internal class SharedPreferencesDataProvider(
    context: Context,
    sharedPreferenceMigrator: SharedPreferencesMigrator,
    jsonParser: PersistenceSerializer,
    scope: CoroutineScope,
    storageDispatcher: CoroutineDispatcher,
) {

    private val storageDispatcher = storageDispatcher
    private val context = context
    private val sharedPreferenceMigrator: SharedPreferencesMigrator = sharedPreferenceMigrator
    private val jsonParser: PersistenceSerializer = jsonParser

    /**
     * Non-null only while the init coroutine runs; the coroutine sets it back to null at its end,
     * after which waitForInit returns without blocking.
     */
    @Volatile
    private var initDeferred: Deferred<Unit>? = null

    /**
     * Opened on first use, which is normally inside the init coroutine on storageDispatcher rather
     * than on the caller's thread.
     */
    private val publicSharedPreferences: Lazy<SharedPreferences> = lazy { openPublicPreferences(context) }
    private val privateSharedPreferences: Lazy<SharedPreferences> = lazy { openPrivatePreferences(context) }
    /**
     * Maps each recorded grouped key to its group and stored value class; coerceValue,
     * getVisibilityForKey and getAllPreferencesAsMap all depend on it.
     */
    private val specificSharedPrefsMap: Lazy<MutableMap<String, SpecificSharedPreference>> = lazy {
        // Reading the public file here also opens it, so the map always comes from the same public
        // file that later writes target.
        loadSpecificPreferencesMap(publicSharedPreferences.value, jsonParser)
    }


    init {
        // Only the non-awaiting helpers (putAll, putValue, getPreferencesForImmediate,
        // getBooleanImmediate) may be used in this block, because an awaiting helper would run
        // waitForInit and block on this same coroutine.
        initDeferred = scope.async(storageDispatcher) {
            val preloadStart = System.currentTimeMillis()

            // An empty map means no map JSON was ever saved or it parsed to nothing, so the
            // first-run rebuild below runs.
            val specificPrefsMapEmpty = specificSharedPrefsMap.value.isEmpty()
            if (specificPrefsMapEmpty) {
                val allPrefs = publicSharedPreferences.value.all
                // Rewrites every existing public entry through writeValues, which records each
                // grouped key with its value class; values of other types, such as string sets,
                // take the remove branch and are deleted.
                putAll(allPrefs)

                // Runs after putAll so the migrator receives the full list of recorded entries to
                // move into the private file.
                migrateSharedPreferences(publicSharedPreferences.value, privateSharedPreferences.value, specificSharedPrefsMap.value, SharedPreferenceGroup.O7COMPLIANCE, GroupVisibility.PRIVATE)
                // Uses the immediate lookup because the TCF group's visibility may already route
                // this key to the private file.
                if (getPreferencesForImmediate(TCF_CONSENT_STRING.key).getString(TCF_CONSENT_STRING.key, null) != null) {
                    // A stored consent string is taken as proof that GDPR applies, so the flag is
                    // written as the integer 1.
                    putValue(TCF_GDPR_APPLIES.key, 1)
                }
            }

            // Fresh install
            if (!isFreshInstall()) {
                // The FRESH_INSTALL flag stays true after this, so the three writes here run only
                // once per data set unless the flag is cleared.
                setFreshInstall(true)
                setComplianceModeImmediate(ComplianceMode.PROTECTED)
                setPreferenceCollectionInitiatorImmediate("INSTALL")
            }

            val preloadEnd = System.currentTimeMillis()
            Logger.instance.info("Preloading SharedPreferencesDataProvider took ${preloadEnd - preloadStart} ms")
            // Cleared last, so any thread calling waitForInit before this point still blocks until
            // every step above is written.
            initDeferred = null
        }
    }

    //========================================================================================================
    // Universe of internal shared preferences keys
    // -----------------------------------------------------------------------------------------------------===
    internal fun getComplianceDataUpdatedTimestamp(): Long = getLong(ComplianceInternalDataPreferenceKeys.COMPLIANCE_DATA_UPDATED_TIMESTAMP.key)
    /**
     * There is no Long helper, so the value is wrapped in a one-entry map like the other setters;
     * putValues blocks until init is done.
     */
    internal fun setComplianceDataUpdatedTimestamp(timestamp: Long) = putValues(mapOf(ComplianceInternalDataPreferenceKeys.COMPLIANCE_DATA_UPDATED_TIMESTAMP.key to timestamp))

    internal fun setCachedLimitAdTrackingEnabled(isEnabled: Boolean) = putBooleanValue(CACHED_LIMIT_AD_TRACKING_ENABLED.key, isEnabled)
    /**
     * Defaults to true when the key was never written, unlike most flags here, which default to
     * false.
     */
    internal fun isCachedLimitAdTrackingEnabled(): Boolean = getBoolean(CACHED_LIMIT_AD_TRACKING_ENABLED.key, defaultValue = true)

    internal fun setHasStateBeenCollected(hasBeenCollected: Boolean) = putBooleanValue(ComplianceInternalDataPreferenceKeys.HAS_STATE_BEEN_COLLECTED.key, hasBeenCollected)
    internal fun isHasStateBeenCollectedPlaceholder() = getBoolean(ComplianceInternalDataPreferenceKeys.HAS_STATE_BEEN_COLLECTED.key)

    internal fun setPrivacyConsentPassed(isEnabled: Boolean) = putBooleanValue(IS_PRIVACY_CONSENT_PASSED.key, isEnabled)
    internal fun isPrivacyConsentPassed(): Boolean = getBoolean(IS_PRIVACY_CONSENT_PASSED.key, defaultValue = false)

    internal fun setRemoteWebBundleAvailable(isAvailable: Boolean) = putBooleanValue(IS_REMOTE_WEB_BUNDLE_AVAILABLE.key, isAvailable)
    internal fun isRemoteWebBundleAvailable(): Boolean = getBoolean(IS_REMOTE_WEB_BUNDLE_AVAILABLE.key, defaultValue = false)

    internal fun setWebBundleReady(isReady: Boolean) = putBooleanValue(IS_WEB_BUNDLE_READY.key, isReady)
    /**
     * Also defaults to true when absent.
     */
    internal fun isWebBundleReady(): Boolean = getBoolean(IS_WEB_BUNDLE_READY.key, defaultValue = true)

    internal fun setLastKnownVersionCode(value: Long) = putValues(mapOf(LAST_KNOWN_VERSION_CODE.key to value))
    internal fun getLastKnownVersionCode(): Long = getLong(LAST_KNOWN_VERSION_CODE.key)

    internal fun setWebBundleVersion(version: String?) = putStringValue(WEB_BUNDLE_VERSION.key, version)
    internal fun getWebBundleVersion(): String? = getString(WEB_BUNDLE_VERSION.key)

    //========================================================================================================
    // Universe of external/public shared preferences keys
    // -----------------------------------------------------------------------------------------------------===

    //------------------------------------------------
    // Public user-defined data:
    //------------------------------------------------
    internal fun getBirthYear() = getInt(BIRTH_YEAR.key, -3).takeIf { it != -3 }
    /**
     * A null birth year reaches writeValues as null and removes the key. getBirthYear then gets
     * its -3 absent marker and returns null, while any stored year, such as 1990, comes back
     * unchanged.
     */
    internal fun setBirthYear(birthYear: Int?) = putIntValue(BIRTH_YEAR.key, birthYear)

    /**
     * Tri-state: null when the key is absent from the file its group resolves to, otherwise the
     * stored boolean.
     */
    internal fun isAgeLimitPassed() : Boolean? {
        if (containsKey(AGE_LIMIT_PASSED.key)) {
            return getBoolean(AGE_LIMIT_PASSED.key)
        }

        return null
    }

    internal fun getGender(): String? = getString(GENDER.key)

    internal fun getHomeCountry(): String? = getString(HOME_COUNTRY.key)
    internal fun setHomeCountry(countryCode: String?) = putStringValue(HOME_COUNTRY.key, countryCode)

    internal fun isOptedOut(): Boolean = getBoolean(OPT_OUT.key, defaultValue = false)

    //------------------------------------------------
    // Data related to preference collection/update
    //------------------------------------------------
    internal fun setPreferenceCollectionInitiator(initiator: String?) = putStringValue(PREFERENCE_COLLECTION_INITIATOR.key, initiator)
    internal fun getPreferenceCollectionInitiator(): String? = getString(PREFERENCE_COLLECTION_INITIATOR.key)
    /**
     * Writes without waiting for init and is called from the init coroutine;
     * setPreferenceCollectionInitiator is the blocking form for other callers.
     */
    private fun setPreferenceCollectionInitiatorImmediate(initiator: String) = putValue(PREFERENCE_COLLECTION_INITIATOR.key, initiator)

    /**
     * Reads without waiting for init so the init coroutine can call it; from other threads it may
     * run before the first-run writes land.
     */
    internal fun isFreshInstall(): Boolean = getBooleanImmediate(FRESH_INSTALL.key)
    internal fun setFreshInstall(isFresh: Boolean) = putValue(FRESH_INSTALL.key, isFresh)

    /**
     * Each call returns a new id and also stores it, so calling it twice advances the counter
     * twice.
     */
    internal fun getCollectionId(): Long = incrementId(COLLECTION_ID.key)
    internal fun getUpdateStateId(): Long = incrementId(UPDATE_STATE_ID.key)

    /**
     * Falls back to PROTECTED when nothing is stored; a stored name that matches no enum constant
     * makes valueOf throw IllegalArgumentException.
     */
    internal fun getComplianceMode(): ComplianceMode {
        return getString(COMPLIANCE_MODE.key)
            ?.let { ComplianceMode.valueOf(it) }
            ?: ComplianceMode.PROTECTED
    }

    internal fun setComplianceMode(value: ComplianceMode) {
        putStringValue(COMPLIANCE_MODE.key, value.name)
    }

    /**
     * Non-blocking counterpart of setComplianceMode, used only from the init coroutine.
     */
    private fun setComplianceModeImmediate(mode: ComplianceMode) = putValue(COMPLIANCE_MODE.key, mode.name)

    //------------------------------------------------
    // TCF Universe
    //------------------------------------------------
    internal fun getTcfConsentString(): String? = getString(TCF_CONSENT_STRING.key)
    internal fun getTcfPurposeConsents(): String? = getString(TCF_PURPOSE_CONSENTS.key)
    internal fun getTcfPurposeLegitimateInterests(): String? = getString(TCF_PURPOSE_LEGITIMATE_INTERESTS.key)
    internal fun getTcfVendorConsents(): String? = getString(TCF_VENDOR_CONSENTS.key)
    internal fun getTcfVendorLegitimateInterests(): String? = getString(TCF_VENDOR_LEGITIMATE_INTERESTS.key)

    //------------------------------------------------
    // IAB us_privacy string
    //------------------------------------------------
    internal fun getIabUsPrivacyString(): String? = getString(IabUsPrivacyStringKeys.IAB_US_PRIVACY_STRING.key)


    //========================================================================================================================================================================================================
    // Semi-dynamic storage support methods
    //========================================================================================================================================================================================================

    private fun putStringValue(key: String, value: String?) = putValues(mapOf(key to value))
    private fun putBooleanValue(key: String, value: Boolean) = putValues(mapOf(key to value))
    private fun putIntValue(key: String, value: Int?) = putValues(mapOf(key to value))
    /**
     * Plain lazy access with no waiting; callers outside the init coroutine use the Awaiting forms
     * instead.
     */
    private fun getPublicPreferences(): SharedPreferences = publicSharedPreferences.value
    private fun getPrivateSharedPreferences(): SharedPreferences = privateSharedPreferences.value

    private fun getPublicPreferencesAwaiting(): SharedPreferences {
        waitForInit()
        return getPublicPreferences()
    }
    private fun getPrivatePreferencesAwaiting(): SharedPreferences {
        waitForInit()
        return getPrivateSharedPreferences()
    }

    /**
     * Reads the volatile field once into a local so a concurrent reset to null between the check
     * and the await has no effect.
     */
    private fun waitForInit() {
        val initStep: Deferred<Unit>? = initDeferred
        if (initStep != null) {
            val start = System.currentTimeMillis()
            // Blocks the calling thread, which may be the main thread, until the init coroutine
            // completes; a failure inside init is rethrown here by await.
            runBlocking {
                initStep.await()
            }
            val initTime = System.currentTimeMillis() - start
            Logger.instance.warn("SharedPreferencesDataProvider blocked thread due to initStep for $initTime ms")
        }
    }

    /**
     * A stored 0 counts as no id yet. Example: a stored 41 returns and stores 42, while a missing
     * key gives a random value from 0 to 9,999,999.
     */
    private fun incrementId(collectionIdKey: String): Long {
        val previousId = getLong(collectionIdKey).takeIf { it != 0L }
        val currentId = if (previousId != null) {
            previousId + 1
        } else {
            // 10.0.pow(7) is 1.0E7 and converts to 10000000, the exclusive upper bound of nextInt.
            Random().nextInt(10.0.pow(7).toInt()).toLong()
        }
        // Saved through putValues, so the call waits for init and the id is coerced to the key's
        // recorded class, if one exists.
        putValues(mapOf(collectionIdKey to currentId))
        return currentId
    }

    private fun migrateSharedPreferences(publicPreferences: SharedPreferences,
                                         privatePreferences: SharedPreferences,
                                         specificPreferences: MutableMap<String, SpecificSharedPreference>,
                                         group: SharedPreferenceGroup,
                                         targetVisibility: GroupVisibility
    ) {
        // The group's current visibility is always read from the public file, whichever file holds
        // the values.
        val iabTcfGrp = getGroupVisibility(publicPreferences, group)
        if (iabTcfGrp != targetVisibility) {
            // Skipped when the group already has the target visibility, so calling this again with
            // the same target only logs.
            sharedPreferenceMigrator.changeGroupVisibility(group, targetVisibility, specificPreferences.values.toList(), privatePreferences, publicPreferences)
        } else {
            Logger.instance.info("migrateSharedPreferences - ${group.name} already ${targetVisibility.name}")
        }
    }

    internal fun setGroupVisibility(group: SharedPreferenceGroup, groupVisibility: GroupVisibility) {
        // Waits for init so it never runs alongside the first-run migration.
        migrateSharedPreferences(getPublicPreferencesAwaiting(), getPrivatePreferencesAwaiting(), awaitSpecificPreferencesMap(), group, groupVisibility)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun getAllPreferencesAsMap(): Map<String, Any?> {
        val collectedPreferencesMap: MutableMap<String, Any?> = mutableMapOf()

        val specificPreferences = awaitSpecificPreferencesMap()
        // Copies the map while holding this instance's monitor, the same one writeValues holds, so
        // a concurrent write cannot change it during the loop.
        synchronized(this) { specificPreferences.toMap() }.forEach {
            val prefs = getPreferencesFor(it.key)

            if (prefs.contains(it.key)) {
                // Each stored value is read with the getter for its recorded class; an entry with
                // any other class name is skipped.
                val readValue = when (it.value.valueClass) {
                    Int::class.javaObjectType.name -> prefs.getInt(it.key, -1)
                    String::class.java.name       -> prefs.getString(it.key, null)
                    Float::class.javaObjectType.name -> prefs.getFloat(it.key, -1f)
                    Boolean::class.javaObjectType.name -> prefs.getBoolean(it.key, false)
                    Long::class.javaObjectType.name -> prefs.getLong(it.key, -1)
                    else -> return@forEach
                }

                collectedPreferencesMap[it.key] = readValue
            }
        }

        // Final filtration:
        val filteredMap = mutableMapOf<String, Any?>()
        for (entry in collectedPreferencesMap) {
            // Keeps an entry only if its key still exists, its value is not null and, for strings,
            // is not empty; for example, a stored empty consent string is dropped.
            if (containsKey(entry.key)) {
                if (when (val value = entry.value) {
                    is String -> value.isNotEmpty()
                    null -> false
                    else -> true
                }) {
                    filteredMap[entry.key] = entry.value
                }
            }
        }

        return filteredMap
    }

    private fun putAll(anyMap: Map<String, Any?>) {
        writeValues(
            targetSharedPreferences = publicSharedPreferences.value,
            privateSharedPreferences = privateSharedPreferences.value,
            specificPreferencesMap = specificSharedPrefsMap.value,
            anyMap = anyMap
        )
    }

    internal fun putValues(map: Map<String, Any?>) {
        writeValues(
            targetSharedPreferences = getPublicPreferencesAwaiting(),
            privateSharedPreferences = getPrivatePreferencesAwaiting(),
            specificPreferencesMap = awaitSpecificPreferencesMap(),
            anyMap = map
        )
    }

    /**
     * Holds this instance's monitor for the whole batch, so the type map and both editors are
     * never changed by two writes at once.
     */
    @Synchronized
    private fun writeValues(       targetSharedPreferences: SharedPreferences,
                                   privateSharedPreferences: SharedPreferences,
                                   specificPreferencesMap: MutableMap<String, SpecificSharedPreference>,
                                   anyMap: Map<String, Any?>) {
        val publicEditor = targetSharedPreferences.edit()
        val privateEditor = privateSharedPreferences.edit()
        var needToSavePreferencesMap = false
        for (item in anyMap) {
            val group = groupForKey(item.key)
            // Keys with no matching group, or whose group is not PRIVATE in the public file, are
            // written to the public file.
            val importantEditor = if (group != null && getGroupVisibility(targetSharedPreferences, group) == GroupVisibility.PRIVATE) {
                privateEditor
            } else {
                publicEditor
            }
            // Coerced before the type switch, so a number for a key recorded as Long is stored
            // with putLong even if the caller passed an Int.
            var coercedValue = coerceValue(specificPreferencesMap, item.key, item.value)
            when (coercedValue) {
                is Int     -> importantEditor.putInt(item.key, coercedValue)
                is String  -> importantEditor.putString(item.key, coercedValue)
                is Float   -> importantEditor.putFloat(item.key, coercedValue)
                is Double  -> importantEditor.putFloat(item.key, coercedValue.toFloat())
                is Boolean -> importantEditor.putBoolean(item.key, coercedValue)
                is Long    -> importantEditor.putLong(item.key, coercedValue)
                else       -> {
                    // Unsupported or null values are removed and treated as absent
                    importantEditor.remove(item.key)
                    // Cleared so the map step below counts the key as absent and drops its entry.
                    coercedValue = null
                }
            }
            // Applied after every entry, so earlier entries are already queued even if a later one
            // throws.
            importantEditor.apply()

            if (group != null) {
                // An existing entry is never replaced, so the recorded class of a key stays the
                // one from its first non-null write.
                if (coercedValue != null && !specificPreferencesMap.containsKey(item.key)) {
                    specificPreferencesMap[item.key] = SpecificSharedPreference.create(item.key, group, coercedValue)
                    needToSavePreferencesMap = true
                } else if (coercedValue == null && specificPreferencesMap.containsKey(item.key)) {
                    specificPreferencesMap.remove(item.key)
                    needToSavePreferencesMap = true
                }
            }
        }
        // The JSON is rewritten only when an entry was added or removed.
        if (needToSavePreferencesMap) {
            saveSpecificPreferencesMap(targetSharedPreferences, specificPreferencesMap)
        }
    }

    /**
     * Converts only numbers, and only when the key has a recorded class. Example: recorded Long
     * with value 7 gives 7L, recorded Int with 3.9 gives 3, and a key with no entry passes through
     * unchanged.
     */
    private fun coerceValue(
        specificPreferencesMap: MutableMap<String, SpecificSharedPreference>,
        key: String,
        value: Any?,
    ) : Any? {
        val expectedValue = specificPreferencesMap[key]
        var resultValue: Any? = value
        if (expectedValue != null) {
            resultValue = if (value is Number) {
                when (expectedValue.valueClass) {
                    Int::class.javaObjectType.name -> value.toInt()
                    Float::class.javaObjectType.name -> value.toFloat()
                    Long::class.javaObjectType.name -> value.toLong()
                    else -> value
                }
            } else {
                value
            }

            if (resultValue == null) {
                resultValue = value
            }
        }

        return resultValue
    }

    @GuardedBy("save()")
    private fun saveSpecificPreferencesMap(
        preferences: SharedPreferences,
        preferencesSpecMap: Map<String, SpecificSharedPreference>,
    ) {
        // Uses the same Moshi map type as loadSpecificPreferencesMap, so the saved JSON can be
        // read back by it.
        val jsonType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, String::class.java, SpecificSharedPreference::class.java)
        // Always saved in the public file, the file that loadSpecificPreferencesMap reads from.
        preferences.edit()
            .putString("O7Compliance_SpecificSharedPrefsMap", jsonParser.toJson(jsonType, preferencesSpecMap))
            .apply()
    }

    private fun SharedPreferencesDataProvider.awaitSpecificPreferencesMap(): MutableMap<String, SpecificSharedPreference> {
        waitForInit()
        return getSpecificPreferencesMap()
    }

    private fun SharedPreferencesDataProvider.getSpecificPreferencesMap() = specificSharedPrefsMap.value

    internal fun containsKey(key: String): Boolean {
        // Checks the file the key resolves to, so a key recorded under a private group counts as
        // present only if it is in the private file.
        return getPreferencesFor(key).contains(key)
    }

    // Methods to assure consistent preferences file usage
    private fun getPreferencesFor(key: String): SharedPreferences {
        // The map and visibility are resolved only after init completes, so a key is routed by its
        // recorded group after any first-run migration.
        val visibility = getVisibilityForKey(getPublicPreferencesAwaiting(), awaitSpecificPreferencesMap(), key)

        return if (visibility == GroupVisibility.PRIVATE) {
            getPrivatePreferencesAwaiting()
        } else {
            getPublicPreferencesAwaiting()
        }
    }

    // Same as getPreferencesFor, but without waiting for the init step
    private fun getPreferencesForImmediate(key: String): SharedPreferences {
        // Reads the same state as getPreferencesFor without waiting, which is what lets the init
        // coroutine use it.
        val visibility = getVisibilityForKey(getPublicPreferences(), specificSharedPrefsMap.value, key)

        return if (visibility == GroupVisibility.PRIVATE) {
            getPrivateSharedPreferences()
        } else {
            getPublicPreferences()
        }
    }

    private fun getGroupVisibility(preferences: SharedPreferences, group: SharedPreferenceGroup): GroupVisibility {
        // A group with no stored visibility counts as PUBLIC; any other stored name makes valueOf
        // throw IllegalArgumentException.
        return preferences.getString(group.key, GroupVisibility.PUBLIC.name)!!.let {
            GroupVisibility.valueOf(it)
        }
    }

    private fun SharedPreferencesDataProvider.groupForKey(key: String): SharedPreferenceGroup? {
        // Matches on key prefix in enum declaration order and returns the first group whose
        // keyStart begins the key, or null if none does.
        return SharedPreferenceGroup.values().find { key.startsWith(it.keyStart) }
    }

    private fun SharedPreferences.getO7ComplianceVisibility(): GroupVisibility = getGroupVisibility(this, SharedPreferenceGroup.O7COMPLIANCE)
    private fun SharedPreferences.getTcfVisibility(): GroupVisibility = getGroupVisibility(this, SharedPreferenceGroup.IAB_TCF)
    private fun SharedPreferences.getUsPrivacyVisibility(): GroupVisibility = getGroupVisibility(this, SharedPreferenceGroup.IAB_US_PRIVACY_STRING)

    //----------------------------------------------------------
    // Type-specific getters, bridging to above-mentioned calls:
    //----------------------------------------------------------
    private fun getString(key: String): String? = getPreferencesFor(key).getString(key, null)
    private fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = getPreferencesFor(key).getBoolean(key, defaultValue)
    private fun getBooleanImmediate(key: String, defaultValue: Boolean = false): Boolean = getPreferencesForImmediate(key).getBoolean(key, defaultValue)
    private fun getInt(key: String, defaultValue: Int): Int = getPreferencesFor(key).getInt(key, defaultValue)
    private fun getLong(key: String): Long = getPreferencesFor(key).getLong(key, 0)

    /**
     * Used during init, where waiting would block on the init coroutine itself; it still takes the
     * writeValues monitor.
     */
    private fun putValue(key: String, value: Any?) { // Writes without waiting for the init step
        writeValues(getPublicPreferences(), getPrivateSharedPreferences(), specificSharedPrefsMap.value, mapOf(key to value))
    }

    // NOTE: Here it is assumed that visibility is the only thing that matters when selecting specific SharedPreferences storage:
    private fun SharedPreferencesDataProvider.getVisibilityForKey(
        preferences: SharedPreferences,
        specificPreferencesMap: Map<String, SpecificSharedPreference>,
        key: String,
    ): GroupVisibility {
        // The group comes from the recorded map, not from the key prefix as in writes, so a key
        // that has never been written through writeValues resolves to PUBLIC.
        val groupForKey: SharedPreferenceGroup? = specificPreferencesMap[key]?.getGroupEnum()

        // Visibility of the group of the given key is decisive when selecting SharedPreferences storage:
        val storageVisibility = when (groupForKey) {
            SharedPreferenceGroup.O7COMPLIANCE         -> preferences.getO7ComplianceVisibility()
            SharedPreferenceGroup.IAB_TCF              -> preferences.getTcfVisibility()
            SharedPreferenceGroup.IAB_US_PRIVACY_STRING -> preferences.getUsPrivacyVisibility()
            null                           -> null // Keys without a known group are treated as PUBLIC.
        } ?: GroupVisibility.PUBLIC

        return storageVisibility
    }

    companion object {
        /**
         * The app's default preferences file, shared with anything else that uses it; the type map
         * and each group's visibility flag are kept here.
         */
        private fun openPublicPreferences(context: Context): SharedPreferences
                = PreferenceManager.getDefaultSharedPreferences(context)

        /**
         * A separate file, opened in private mode, that holds the values of groups set to PRIVATE.
         */
        private fun openPrivatePreferences(context: Context): SharedPreferences
                = context.getSharedPreferences("O7CompliancePrivateHiddenPreferences", Context.MODE_PRIVATE)

        private fun loadSpecificPreferencesMap(
            preferences: SharedPreferences,
            jsonParser: PersistenceSerializer,
        ): MutableMap<String, SpecificSharedPreference> {
            val preferencesJson: String? = preferences.getString("O7Compliance_SpecificSharedPrefsMap", null)

            return if (preferencesJson != null) {
                val jsonType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, String::class.java, SpecificSharedPreference::class.java)
                // A JSON document that parses to null falls through to the empty map, so callers
                // always receive a mutable map.
                jsonParser.fromJson<MutableMap<String, SpecificSharedPreference>>(jsonType, preferencesJson)
            } else {
                null
            } ?: mutableMapOf()
        }

    }
}
