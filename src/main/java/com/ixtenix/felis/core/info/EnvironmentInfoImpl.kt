/*
 * Gathers app, build, locale and install details for the rest of the program. Most values come
 * from the package manager, string resources or shared preferences and are cached in lazy
 * delegates on first access. The locale-derived values use resettable SynchronizedLazy holders,
 * which are cleared when the app resumes after a pause so that a changed system language is picked
 * up. Calling startObserving refreshes the advertising ID and registers this object as a lifecycle
 * observer, and that registration is what enables those resets. The app token and the first-launch
 * flag persist in preferences, so they survive restarts.
 */
package com.ixtenix.felis.core.info

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.info.uid.UidRetriever
import com.ixtenix.felis.core.util.SignatureReader
import com.ixtenix.felis.core.util.SynchronizedLazy
import com.ixtenix.felis.core.util.getPackageInfoCompat
import app.data.DataCopy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.lifecycle.ApplicationState
import app.locator.TimestampFormats
import logging.getLogger
import app.services.ServiceLocator
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * prefs is a dagger.Lazy, so shared preferences are only obtained when the token or the
 * first-launch flag is first needed.
 */
class EnvironmentInfoImpl(
    private val applicationState: ApplicationState,
    private val context: Context,
    private val uidRetriever: UidRetriever,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val prefs: dagger.Lazy<SharedPreferences>,
    override val deviceInfo: DeviceInfo,
    private val storageDispatcher: CoroutineDispatcher,
) : DefaultLifecycleObserver, AppInfo2 {

    companion object {

        /**
         * These are the preference keys for the stored token and flag. Renaming them would make
         * existing installs lose the stored values.
         */
        private const val KEY_PREF_APP_TOKEN = "EnvironmentInfo.appToken"
        private const val KEY_PREF_FIRST_LAUNCH = "EnvironmentInfo.isFirstLaunch"
    }

    /**
     * This flag is set by onPause and cleared by the next onResume. It starts false, so the first
     * onResume after registration triggers no refresh.
     */
    private var paused = false

    /**
     * This is captured once at construction, so it records when this object was created rather
     * than when it is read.
     */
    override val startTimeMillis: Long = System.currentTimeMillis()


    /**
     * The platform value is never reset, so platformSuffix only affects the result if it is set
     * before the first read of platform.
     */
    private val platformDelegate = SynchronizedLazy { buildPlatform() }
    /**
     * Plain Kotlin lazy is synchronized by default, so each of these values is computed at most
     * once for the life of this object.
     */
    private val appIdDelegate = lazy { readPackageName() }
    private val backendAppIdDelegate = lazy { readAppIdOverride() }
    private val installSourceDelegate = lazy { readInstallSource() }
    private val appTokenDelegate = lazy { loadOrCreateAppToken() }
    private val versionCodeDelegate = lazy { readVersionCode() }
    private val versionNameDelegate = lazy { readVersionName() }
    private val buildTimestampDelegate: Lazy<Long> = lazy { readBuildTimestamp() }
    private val buildTypeDelegate: Lazy<AppBuildType> = lazy { readBuildType() }
    private val buildFlavorDelegate: Lazy<String?> = lazy { readBuildFlavor() }
    private val gameEngineDelegate: Lazy<AppGameEngine> = lazy { readGameEngine() }
    private val userAgentDelegate = lazy { buildUserAgent() }

    // locale delegates
    private val appLanguageDelegate = SynchronizedLazy { readAppLanguage() }
    /**
     * Both localeCode and countryCode read localeDelegate, so a reset must clear all three
     * together, as resetLazyValues does.
     */
    private val localeCodeDelegate = SynchronizedLazy { readLanguageTag() }
    private val countryCodeDelegate = SynchronizedLazy { readCountryCode() }
    private val localeDelegate = SynchronizedLazy { currentLocale() }

    private val internalStoragePathDelegate = lazy { readInternalStoragePath() }
    private val signatureDelegate = lazy { readSigningCertificate() }

    /**
     * This caches the first-launch answer in memory, so preferences are read at most once per
     * process.
     */
    private var firstLaunchCache: Boolean? = null

    private var platformSuffix: String? = null

    // region AppInfo
    override val uid: String?
        get() = uidRetriever.uid

    override suspend fun fetchUid(): String = uidRetriever.retrieveUid()

    override val appId: String by appIdDelegate
    override val backendAppId: String by backendAppIdDelegate

    override val appToken: String by appTokenDelegate

    override fun startObserving() {
        // start collecting advertising ID
        advertisingIdInfoManager.refreshAdvertisingId()
        applicationState.lifecycle.addObserver(this)
    }

    override val platform: String by platformDelegate

    override val appVersionName: String by versionNameDelegate

    /**
     * The check is true only when FLAG_SYSTEM is set, meaning the app is installed on the system
     * image.
     */
    override fun isPreinstalled(): Boolean =
        (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0

    override val appVersion: String
        get() = appVersionName

    override val appName: String
        get() = context.applicationInfo.loadLabel(context.packageManager).toString()

    override val sdkVersion: String
        get() = libraryVersion

    /**
     * Returns 0 if the package lookup throws.
     */
    override val installTimestamp: Long
        get() = runCatching { context.packageManager.getPackageInfoCompat(appId).firstInstallTime }.getOrDefault(0L)

    override val gameEngine: AppGameEngine by gameEngineDelegate
    override val buildFlavor: String? by buildFlavorDelegate
    override val buildType: AppBuildType by buildTypeDelegate
    override val buildTimestamp: Long by buildTimestampDelegate
    override val versionCode: Long by versionCodeDelegate
    override val userAgentName: String by userAgentDelegate

    override val appLanguage: String by appLanguageDelegate

    override val localeCode: String by localeCodeDelegate

    override val countryCode: String by countryCodeDelegate

    // endregion

    // region EnvironmentInfo
    override val libraryVersion: String
        get() = "33.3.3"

    override val internalStoragePath: String by internalStoragePathDelegate

    override val signingCertificate: String by signatureDelegate

    override suspend fun applyCompliance(compliance: Compliance): String? =
        advertisingIdInfoManager.requireLimitedEncodedAdvertisingId(compliance)

    override val installSource: String by installSourceDelegate

    override val publisherId: String
        get() = context.getString(R.string.felis_app_publisher_id)

    override val appStoreGroup: String
        get() = context.getString(R.string.felis_app_store_group)

    /**
     * The getter only starts an advertising ID lookup as a side effect and always returns null.
     */
    override val advertisingInfo: DataCopy?
        get() {
            // Only triggers the manager; no info is returned from here
            advertisingIdInfoManager.getAdvertisingIdInfo()
            return null
        }

    override val appNameCompact: String
        get() = context.getString(R.string.felis_app_name_compact)

    /**
     * The cache is checked once without a lock, and again inside synchronized on the storage
     * dispatcher, so concurrent first callers do only one read. On a fresh install the first call
     * reads true, stores false and caches true, so every later call in that process also returns
     * true. After a restart, calls return false.
     */
    override suspend fun isFirstLaunch(): Boolean = firstLaunchCache ?: withContext(storageDispatcher) {
        synchronized(this) {
            firstLaunchCache ?: run {
                val preferences = prefs.get()
                val resultValue = preferences.getBoolean(KEY_PREF_FIRST_LAUNCH, true)
                if (resultValue) {
                    preferences.edit {
                        putBoolean(KEY_PREF_FIRST_LAUNCH, false)
                    }
                }
                firstLaunchCache = resultValue
                resultValue
            }
        }
    }

    // endregion

    // region helpers
    private fun resetLazyValues() {
        localeDelegate.reset()
        appLanguageDelegate.reset()
        localeCodeDelegate.reset()
        countryCodeDelegate.reset()
    }
    // endregion

    // region lifecycle
    override fun onResume(owner: LifecycleOwner) {
        // The paused guard limits the refresh to a real pause/resume cycle, not every resume.
        if (paused) {
            paused = false
            // recollect advertising ID
            advertisingIdInfoManager.refreshAdvertisingId()
            resetLazyValues()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    // endregion

    // region lazy values
    private fun buildPlatform(): String {
        val restId = context.getString(R.string.felis_config_rest_id)
        // An empty rest id gives "Android". A rest id of "abc" gives "Android-abc", followed by
        // platformSuffix if one is set.
        val finalPlatform = if (restId.isEmpty()) {
            "Android"
        } else {
            "Android-$restId"
        }
        return platformSuffix?.let { finalPlatform + it } ?: finalPlatform
    }

    private fun readAppLanguage(): String = context.getString(R.string.o7feliscore_app_language)

    private fun readLanguageTag(): String = localeDelegate.value.toLanguageTag()

    /**
     * An empty country, for example from a language-only locale, falls back to "ZZ".
     */
    private fun readCountryCode(): String =
        localeDelegate.value.country.ifEmpty { null } ?: "ZZ"

    private fun readBuildFlavor(): String? =
        context.getString(R.string.felis_app_build_flavor).ifEmpty { null }

    private fun readBuildType(): AppBuildType {
        val buildTypeValue = context.getString(R.string.felis_app_build_type)
        // This throws IllegalArgumentException if the upper-cased resource matches no constant. A
        // value of "debug" would look up DEBUG.
        return AppBuildType.valueOf(buildTypeValue.uppercase())
    }

    private fun readGameEngine(): AppGameEngine {
        val enumValue = context.getString(R.string.felis_app_game_engine)
        return AppGameEngine.valueOf(enumValue.uppercase())
    }

    private fun readPackageName(): String = context.packageName

    private fun readInstallSource(): String {
        // Any failure, such as an unknown package, becomes null. Both null and empty installers
        // are then reported as "unknown".
        val installer = runCatching {
            // API 30 and above use getInstallSourceInfo, while older versions use the deprecated
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(appId).installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(appId)
            }
        }.getOrNull()

        return if (installer.isNullOrEmpty()) "unknown" else installer
    }

    private fun loadOrCreateAppToken(): String {
        // A stored token is returned as is. Otherwise a random UUID is saved with the edit
        // extension, which applies asynchronously by default. The synchronized lazy ensures only
        // one token is created per process.
        prefs.get().getString(KEY_PREF_APP_TOKEN, null)?.let { return it }
        return UUID.randomUUID().toString().also { newToken ->
            prefs.get().edit { putString(KEY_PREF_APP_TOKEN, newToken) }
        }
    }

    @Suppress("DEPRECATION")
    private fun readVersionCode(): Long = try {
        // From API 28 longVersionCode is used, which can exceed Int. Older versions widen the int
        // versionCode.
        context.packageManager
            .getPackageInfoCompat(context.packageName)
            .let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else it.versionCode.toLong() }
    } catch (e: Exception) {
        getLogger().error(
            ServiceLocator.INSTANCE.environmentInfo(),
            "Error getting package info",
            e
        )
        // If the lookup fails the error is logged and version code 1 is returned.
        1
    }

    private fun readVersionName(): String {
        return try {
            // A null versionName becomes an empty string. A missing package is also logged and
            // mapped to an empty string.
            context.packageManager.getPackageInfoCompat(appId).versionName
                ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            getLogger().error(
                ServiceLocator.INSTANCE.environmentInfo(),
                "Error getting package info",
                e
            )
            ""
        }
    }

    private fun readAppIdOverride(): String {
        // An empty override resource falls back to appId, which is the package name.
        return context.getString(R.string.felis_backend_app_id_override).ifEmpty { appId }

    }

    /**
     * A missing or non-numeric timestamp resource yields 0.
     */
    private fun readBuildTimestamp(): Long =
        context.getString(R.string.felis_app_build_timestamp)
            .toLongOrNull() ?: 0L

    private fun readSigningCertificate(): String {
        // first() throws NoSuchElementException if the reader returns no signatures.
        return SignatureReader.readSignatures(context, context.packageName).first()
    }

    private fun readInternalStoragePath(): String {
        // The result of mkdirs is ignored, so the path is returned even if the directory could not
        // be created.
        return File(context.filesDir, ".outfit7").apply {
            mkdirs()
        }.absolutePath
    }

    private fun currentLocale(): Locale {
        // Resources.getSystem gives the device-wide configuration, not any per-app locale
        // override.
        val localeList = ConfigurationCompat.getLocales(Resources.getSystem().configuration)

        return if (localeList.isEmpty) {
            getLogger().error(
                ServiceLocator.INSTANCE.environmentInfo(),
                "Empty locale"
            )
            Locale.getDefault()
        } else {
            // A non-empty list whose first entry is null raises IllegalStateException instead of
            // falling back.
            localeList[0] ?: throw IllegalStateException("Empty locale")
        }
    }

    /**
     * Reading this forces the other lazy values it uses and is then cached, producing a string
     * such as "Name/1.2 (appid; Android; 33.3.3) (gzip)".
     */
    private fun buildUserAgent(): String =
        "${appNameCompact}/${appVersionName} (${backendAppId}; ${platform}; ${libraryVersion}) (gzip)"

    // endregion

}
