/*
 * Keeps compliance module data as JSON in one file in the app's files directory, with bundled
 * assets as the fallback. Loading reads the file and then parses it; an I/O or parse failure is
 * reported to analytics and leads to the defaults. Which default asset is used depends on whether
 * ad tracking is limited, and the device country code is injected into it. Saving serializes the
 * data and then writes the file. One lock covers every file read and write.
 */
package app.compliance

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import androidx.annotation.WorkerThread
import androidx.core.os.ConfigurationCompat
import com.evvavex.core.ComplianceSettings
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.LoadErrorEvent
import com.a11.compliance.core.analytics.PersistenceMode
import com.a11.compliance.core.analytics.SaveErrorEvent
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleData
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class ComplianceModuleStore(
    private val jsonParser: PersistenceSerializer,
    private val analytics: Analytics,
    private val context: Context,
    private val complianceSettingsRepository: ComplianceSettings
) {

    /**
     * Guards the cache file so reads and writes made through this instance do not overlap.
     */
    private val lock = ReentrantLock()

    @WorkerThread
    fun loadModuleData(): ComplianceModuleData {
        val json = try {
            readCachedJson()
        } catch (e: IOException) {
            analytics.sendEvent(LoadErrorEvent(PersistenceMode.FILE_ACCESS, e, jsonParser))
            null
        }

        // A missing or empty file gives null and skips parsing; a null parse result also falls
        // through to the defaults.
        if (json != null) {
            val cached = try {
                jsonParser.read(ComplianceModuleData::class.java, json)
            } catch (e: IOException) {
                analytics.sendEvent(LoadErrorEvent(PersistenceMode.JSON_PARSE, e, jsonParser))
                null
            }

            if (cached != null) {
                return cached
            }
        }

        return loadDefaultModuleData()
    }

    private fun readCachedJson(): String? = lock.withLock {
        val file = File(context.filesDir, "complianceModuleJson.data")
        return try {
            BufferedReader(FileReader(file)).use { it.readText() }.ifEmpty { null }
        } catch (ignored: FileNotFoundException) {
            null
        }
    }

    @SuppressWarnings("NestedBlockDepth")
    @WorkerThread
    fun saveModuleData(complianceModuleData: ComplianceModuleData) {
        // An empty, non-null list does not replace stored preferences. For example, saving []
        // while the file holds two preferences keeps those two. This runs a full load, which may
        // return the defaults.
        if (complianceModuleData.config.subjectPreferences?.isEmpty() == true) {
            val currentSubjectPreferences = loadModuleData().config.subjectPreferences
            if (currentSubjectPreferences?.isNotEmpty() == true) {
                complianceModuleData.config.subjectPreferences = currentSubjectPreferences
            }
        }
        val json = try {
            jsonParser.write(ComplianceModuleData::class.java, complianceModuleData)
        } catch (e: IOException) {
            analytics.sendEvent(SaveErrorEvent(PersistenceMode.JSON_PARSE, e, jsonParser))
            null
        }
        // If serialization fails, nothing is written and the existing file is left as it was.
        json?.let {
            try {
                writeCachedJson(json)
            } catch (e: IOException) {
                analytics.sendEvent(SaveErrorEvent(PersistenceMode.FILE_ACCESS, e, jsonParser))
            }
        }
    }

    private fun writeCachedJson(json: String) {
        lock.withLock {
            val file = File(context.filesDir, "complianceModuleJson.data")
            BufferedWriter(FileWriter(file)).use { it.write(json, 0, json.length) }
        }
    }

    private fun loadDefaultModuleData(): ComplianceModuleData {
        // With ad tracking limited, defaultPiplConsentSPC.json is used; otherwise
        // defaultAgeGateSPC.json is used.
        val defaultJson = if (complianceSettingsRepository.isAdTrackingLimited()) {
            context.resources.assets.readAsset("defaultPiplConsentSPC.json")
        } else {
            context.resources.assets.readAsset("defaultAgeGateSPC.json")
        }
        // Exceptions from reading or parsing the asset are not caught in this method. A null parse
        // result gives an empty ComplianceModuleData with no country code injected.
        val complianceModuleData =
            jsonParser.read(ComplianceModuleData::class.java, defaultJson)?.let { injectCountryCode(it) }
                ?: ComplianceModuleData()

        return complianceModuleData
    }

    private fun AssetManager.readAsset(assetName: String) =
        open(assetName).bufferedReader().use { it.readText() }

    @SuppressWarnings("UnsafeCallOnNullableType")
    private fun injectCountryCode(data: ComplianceModuleData): ComplianceModuleData {
        // Only the first collector's payload gets the country code, and the step is skipped when
        // the collector list, that entry or its payload is null.
        data.config.subjectPreferenceCollectors?.get(0)?.payload?.put(
            "countryCode",
            resolveCountryCode()
        )
        return data
    }

    @SuppressWarnings("UnsafeCallOnNullableType")
    private fun resolveCountryCode(): String {
        // The system configuration is read rather than the app's own resources, so an app-level
        // locale override does not change the country.
        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)

        // Fall back to the default locale when the configuration lists none
        return if (locales.isEmpty) Locale.getDefault().country
        else checkNotNull(locales[0]).country
    }
}
