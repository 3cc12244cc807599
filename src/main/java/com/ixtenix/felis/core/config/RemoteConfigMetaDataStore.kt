/*
 * Keeps remote-config metadata in a private SharedPreferences file: an enabled flag, a version
 * code, a fetch time and a list of pending refresh reasons saved as a JSON array of serialized
 * strings. keys decodes that list and setPendingRefreshReasons encodes it, both under the instance
 * lock, which registerListener holds across a whole read-modify-write.
 */
package com.ixtenix.felis.core.config

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.networking.util.JsonParser
import com.squareup.moshi.Types

class RemoteConfigMetaDataStore(
    context: Context,
    private val jsonParser: JsonParser,
) : RemoteConfigStorage {

    /**
     * Opened on first access, so constructing the store does no disk work.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Keys never written, or removed by clear, read back as false here and 0 for the two Long
     * properties below.
     */
    override var isEnabled: Boolean
        get() = prefs.getBoolean(KEY_IS_ENABLED, false)
        set(value) {
            // edit from core-ktx applies asynchronously by default, but readers see the new value
            // at once.
            prefs.edit { putBoolean(KEY_IS_ENABLED, value) }
        }

    override var versionCode: Long
        get() = prefs.getLong(KEY_VERSION_CODE, 0)
        set(value) {
            prefs.edit { putLong(KEY_VERSION_CODE, value) }
        }

    override var fetchTime: Long
        get() = prefs.getLong(KEY_FETCH_TIME, 0)
        set(value) {
            prefs.edit { putLong(KEY_FETCH_TIME, value) }
        }

    override val keys: List<RefreshReason>
        get() = synchronized(this) {
            val serializedList = prefs.getString(KEY_PENDING_REFRESH_REASONS, null)

            // A stored list that parses to null also gives an empty list.
            if (serializedList != null) {
                val listType = Types.newParameterizedType(List::class.java, String::class.java)

                jsonParser
                    .fromJson<List<String>?>(listType, serializedList)
                    ?.map { RefreshReason.fromSerializedValue(it) } ?: emptyList()
            } else {
                emptyList()
            }
        }

    /**
     * Gives operation a mutable copy of the current reasons and saves whatever it leaves. The lock
     * is held across read, change and write, so concurrent callers don't overwrite each other's
     * changes.
     */
    override fun registerListener(operation: (MutableList<RefreshReason>) -> Unit) {
        synchronized(this) {
            val refreshReasons = keys.toMutableList()
            operation(refreshReasons)
            setPendingRefreshReasons(refreshReasons)
        }
    }

    fun setPendingRefreshReasons(value: List<RefreshReason>) {
        synchronized(this) {
            val listType = Types.newParameterizedType(List::class.java, String::class.java)
            val serializedValue = value.map { it.serialize() }
            prefs.edit {
                putString(
                    KEY_PENDING_REFRESH_REASONS,
                    jsonParser.toJson(listType, serializedValue)
                )
            }
        }
    }

    override fun clear() {
        prefs.edit { clear() }
    }

    companion object {
        private const val PREFS_NAME = "FelisRemoteConfigMetaData"
        private const val KEY_IS_ENABLED = "appCrashed"
        private const val KEY_FETCH_TIME = "lastUpdate"
        private const val KEY_VERSION_CODE = "versionCode"
        private const val KEY_PENDING_REFRESH_REASONS = "pendingRefreshReasons"
    }
}
