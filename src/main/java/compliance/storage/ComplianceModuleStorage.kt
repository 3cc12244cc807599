package compliance.storage

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.PersistenceMode
import com.a11.compliance.core.analytics.PersistenceRetrieveErrorEvent
import com.a11.compliance.core.analytics.PersistenceSaveErrorEvent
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

/**
 * This class has 2 responsibilities:
 * 1. It is responsible for reading and writing a file containing a json that represents our compliance module,
 *    it provides either a default one or one loaded from a json file cached in local storage.
 * 2. This file provides a lock for multi-threaded access of local cached json module file.
 */
class ComplianceModuleStorage(
    private val jsonParser: PersistenceSerializer,
    private val analytics: Analytics,
    private val context: Context,
    private val complianceSettingsRepository: ComplianceSettingsWrapper
) {

    /**
     * Serializes reads and writes of the cache file, so a load never sees a file that a save has
     * only partly written.
     */
    private val lock = ReentrantLock()

    /**
     * Loads and returns the compliance module from the cached json, or the default compliance module
     * if it cannot be loaded.
     */
    fun loadModule(): ComplianceModuleData {
        // A read failure is reported and then treated like a missing cache, so the default module
        // is used.
        val json = try {
            readCachedJson()
        } catch (exp: IOException) {
            analytics.sendEvent(
                PersistenceRetrieveErrorEvent(
                    PersistenceMode.FILE_ACCESS,
                    exp,
                    jsonParser
                )
            )
            null
        }

        // Both a null parse result and a parse exception fall through to the default module.
        try {
            json?.let {
                jsonParser.fromJson(ComplianceModuleData::class.java, it)?.let {
                    return it
                }
            }
        } catch (exp: IOException) {
            analytics.sendEvent(
                PersistenceRetrieveErrorEvent(
                    PersistenceMode.JSON_PARSE,
                    exp,
                    jsonParser
                )
            )
        }
        return loadDefaultModule()
    }

    /**
     * Returns ComplianceModuleData built from one of two resource predefined default compliance
     * modules, depending on whether consent is required or not. Country code is read from current user
     * device locale and injected into the compliance module.
     */
    private fun loadDefaultModule(): ComplianceModuleData {
        // The China store's default asks for the PIPL consent first. The country code is injected
        // only into these defaults, never into a cached module. Asset read errors are not caught
        // and reach the caller of loadModule.
        var jsonDefault = if (complianceSettingsRepository.isChinaStore) {
            context.resources.assets.readAsset("defaultPiplConsentSPC.json")
        } else {
            context.resources.assets.readAsset("defaultAgeGateSPC.json")
        }

        jsonParser
            .fromJson(ComplianceModuleData::class.java, jsonDefault)
            ?.injectCountryCode()
            ?.let { return it }

        // If the asset parses to null, an empty module is returned.
        return ComplianceModuleData()
    }

    /**
     * Utility function for reading asset files as text
     */
    private fun AssetManager.readAsset(fileName: String): String = open(fileName)
        .bufferedReader()
        .use { it.readText() }

    /**
     * Saves readable compliance module json
     */
    fun saveModule(complianceModuleData: ComplianceModuleData) {

        // An explicitly empty params is replaced by the params of the cached or default module, so
        // saving it does not wipe them. Null params are saved as given.
        if (complianceModuleData.config.subjectPreferences?.isEmpty() == true) {
            val fallbackParams = loadModule().config.subjectPreferences

            if (!fallbackParams.isNullOrEmpty()) {
                complianceModuleData.config.subjectPreferences = fallbackParams
            }
        }

        // If serialization fails, the failure is reported and nothing is written, so the previous
        // cache stays as it was.
        val json = try {
            jsonParser.toJson(ComplianceModuleData::class.java, complianceModuleData)
        } catch (exp: IOException) {
            analytics.sendEvent(
                PersistenceSaveErrorEvent(
                    PersistenceMode.JSON_PARSE,
                    exp,
                    jsonParser
                )
            )
            null
        }

        try {
            json?.let {
                writeCachedJson(it)
            }
        } catch (exp: IOException) {
            analytics.sendEvent(
                PersistenceSaveErrorEvent(
                    PersistenceMode.FILE_ACCESS,
                    exp,
                    jsonParser
                )
            )
        }
    }

    /**
     * Returns cached json file content, or null if the file is missing or empty.
     */
    private fun readCachedJson(): String? {
        val file = File(context.filesDir, "complianceModuleJson.data")
        lock.withLock {
            try {
                val fileContent = BufferedReader(FileReader(file)).use { it.readText() }
                // An empty file counts as no cache.
                return if (fileContent.isEmpty()) {
                    null
                } else {
                    fileContent
                }
            } catch (exp: FileNotFoundException) {
                return null
            }
        }
    }

    /**
     * Saves json in cache file.
     */
    @Throws(IOException::class)
    private fun writeCachedJson(json: String) {
        val file = File(context.filesDir, "complianceModuleJson.data")
        lock.withLock {
            // FileWriter truncates the file before writing, which is why the lock is held for the
            // whole write.
            BufferedWriter(FileWriter(file)).use { it.write(json) }
        }
    }

    /**
     * Injects current country code into the first subject preference collector.
     */
    private fun ComplianceModuleData.injectCountryCode() = also {
        // Only the first collector receives the country code. Nothing is injected if collectors or
        // that payload is null.
        it.config.subjectPreferenceCollectors?.get(0)?.payload?.put("countryCode", getCountryCode())
    }

    /**
     * Returns current user device country code from system configuration.
     */
    private fun getCountryCode(): String {
        val userLocales =
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)

        // Falls back to the JVM default locale when the system reports no locales.
        if (userLocales.isEmpty) {
            return Locale.getDefault().country
        }

        val locale: Locale =
            userLocales.get(0) ?: error("Required value was null.")
        return locale.country
    }
}
