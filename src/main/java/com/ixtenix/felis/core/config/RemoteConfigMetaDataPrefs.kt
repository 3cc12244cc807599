/*
 * Keeps remote config metadata in a private SharedPreferences file: the last update time, a
 * version code override, a pending-refresh flag and a list of pending refresh reasons. The reasons
 * are held as one JSON array of strings, encoded with serialize() and decoded through
 * RefreshReason.fromValue by the injected JsonParser. Calls that touch the reason list lock on
 * this instance, so the read, edit and save in observeRefreshReasons run as one step.
 */
package com.ixtenix.felis.core.config

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.networking.util.JsonParser
import com.squareup.moshi.Types

class RemoteConfigMetaDataPrefs(
    context: Context,
    private val jsonParser: JsonParser
) : RemoteConfigStorage {

    companion object {
        private const val LAST_UPDATE_TAG = "lastUpdate"
        private const val APP_CRASHED_TAG = "appCrashed"
        private const val VERSION_CODE = "versionCode"
        private const val PENDING_REFRESH_REASONS = "pendingRefreshReasons"

        private fun openPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("FelisRemoteConfigMetaData", Context.MODE_PRIVATE)
    }

    /**
     * The preferences file is opened on first use, not when the object is built.
     */
    private val prefs by lazy { openPreferences(context) }

    override fun setLastUpdate(lastUpdate: Long) {
        prefs.edit()
            .putLong(LAST_UPDATE_TAG, lastUpdate)
            .apply()
    }
    /**
     * Returns 0 until a value has been stored.
     */
    override fun getLastUpdate(): Long = prefs.getLong(LAST_UPDATE_TAG, 0)

    override fun setVersionCodeOverride(versionCode: Long) {
        prefs.edit()
            .putLong(VERSION_CODE, versionCode)
            .apply()
    }
    override fun getVersionCode(): Long = prefs.getLong(VERSION_CODE, 0)

    override fun setRefreshPending(value: Boolean) {
        prefs.edit()
            .putBoolean(APP_CRASHED_TAG, value)
            .apply()
    }
    /**
     * The pending flag is stored under the APP_CRASHED_TAG key and reads false when unset.
     */
    override fun isRefreshPending(): Boolean = prefs.getBoolean(APP_CRASHED_TAG, false)

    /**
     * A missing key gives an empty list.
     */
    override fun getRefreshReasons(): List<RefreshReason> = synchronized(this) {
        prefs
            .getString(PENDING_REFRESH_REASONS, null)
            ?.let {
                jsonParser.fromJsonType<List<String>>(
                    type = Types.newParameterizedType(List::class.java, String::class.java),
                    data = it
                )
            }
            ?.map { RefreshReason.fromValue(it) }
            .orEmpty()
    }

    // Lets the caller edit the pending reasons, then stores the edited list
    override fun observeRefreshReasons(operation: (MutableList<RefreshReason>) -> Unit) =
        synchronized(this) {
            // Kotlin's synchronized is re-entrant, so this nested locked read and the save below
            // do not deadlock.
            val refreshReasons = getRefreshReasons().toMutableList()

            operation(refreshReasons)

            saveRefreshReasons(refreshReasons)
        }

    /**
     * Removes every key, including the version override and the pending reasons.
     */
    override fun clear() {
        prefs
            .edit()
            .clear()
            .apply()
    }

    fun saveRefreshReasons(refreshReasons: List<RefreshReason>) = synchronized(this) {
        // The androidx edit block writes with apply, so the save is asynchronous.
        prefs.edit {
            putString(
                PENDING_REFRESH_REASONS,
                jsonParser.toJsonType(
                    type = Types.newParameterizedType(List::class.java, String::class.java),
                    data = refreshReasons.map { it.serialize() }
                )
            )
        }
    }
}
