/*
 * Gives a SharedPreferences whose reads and edits are served from an in-memory map while disk
 * writes happen later on a coroutine. Reads take the map's lock and look up the cached value. An
 * AsyncEditor forwards every change to the wrapped editor and also records it in its own pending
 * map. On apply or commit, the pending map is folded into the cache under that same lock, and a
 * job is launched that commits the wrapped editor. Each launched job is tracked in a list shared
 * by all instances, so awaitAllWrites can wait for the writes still running.
 */
package com.ixtenix.felis.core.preferences

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

internal class AsyncSharedPreferences(
    private val name: String,
    private val sharedPreferences: SharedPreferences,
    private val scope: CoroutineScope,
    private val singleStorageDispatcher: CoroutineDispatcher
) : SharedPreferences {
    /**
     * Filled on first access with a copy of every stored entry. After that it changes only through
     * saveChanges, never by reading back from the wrapped preferences.
     */
    private val cache by lazy {
        HashMap<String, Any?>(sharedPreferences.all)
    }

    /**
     * Lets only one editor.commit() run at a time, across all editors of this instance.
     */
    private val writeMutex = Mutex()

    // Logging is a no-op in this build
    fun log(message: String) {}

    override fun contains(key: String): Boolean {
        synchronized(cache) {
            return cache.containsKey(key)
        }
    }

    override fun edit(): SharedPreferences.Editor {
        return AsyncEditor(sharedPreferences.edit())
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it while saves go on.
     */
    override fun getAll(): MutableMap<String, *> {
        synchronized(cache) {
            return HashMap(cache)
        }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return cache.getCached(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return cache.getCached<Number>(key, defValue).toFloat()
    }

    /**
     * A stored Long 7L passes the Number cast and comes back as 7. A stored String fails the cast,
     * so defValue is returned.
     */
    override fun getInt(key: String, defValue: Int): Int {
        return cache.getCached<Number>(key, defValue).toInt()
    }

    override fun getLong(key: String, defValue: Long): Long {
        return cache.getCached<Number>(key, defValue).toLong()
    }

    override fun getString(key: String, defValue: String?): String? {
        return cache.getCached(key, defValue)
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return cache.getCached(key, defValues)
    }

    /**
     * The listener is registered on the wrapped preferences, so it reacts to that object's commits
     * from the background job rather than to cache updates.
     */
    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * When the key is missing or its value has another type, the safe cast gives null, so defValue
     * is returned.
     */
    private fun <T> MutableMap<String, Any?>.getCached(key: String, defValue: T): T {
        synchronized(cache) {
            return this[key] as? T ?: defValue
        }
    }

    inner class AsyncEditor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        /**
         * Holds the values to copy into the cache. The LOCK marker stands for a key to drop,
         * because null cannot be stored in a ConcurrentHashMap.
         */
        private val pendingChanges = ConcurrentHashMap<String, Any>()

        /**
         * Records a clear() call until the next save, which empties the cache before applying the
         * pending changes.
         */
        private var clearRequested = false

        override fun putString(
            key: String,
            value: String?
        ): SharedPreferences.Editor {
            editor.putString(key, value)
            // A null value is recorded as a removal, so it drops the key from the cache.
            pendingChanges[key] = value ?: PreferencesLock.LOCK
            return this
        }

        override fun putStringSet(
            key: String,
            values: MutableSet<String>?
        ): SharedPreferences.Editor {
            editor.putStringSet(key, values)
            pendingChanges[key] = values ?: PreferencesLock.LOCK
            return this
        }

        override fun putInt(
            key: String,
            value: Int
        ): SharedPreferences.Editor {
            editor.putInt(key, value)
            pendingChanges[key] = value
            return this
        }

        override fun putLong(
            key: String,
            value: Long
        ): SharedPreferences.Editor {
            editor.putLong(key, value)
            pendingChanges[key] = value
            return this
        }

        override fun putFloat(
            key: String,
            value: Float
        ): SharedPreferences.Editor {
            editor.putFloat(key, value)
            pendingChanges[key] = value
            return this
        }

        override fun putBoolean(
            key: String,
            value: Boolean
        ): SharedPreferences.Editor {
            editor.putBoolean(key, value)
            pendingChanges[key] = value
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            editor.remove(key)
            pendingChanges[key] = PreferencesLock.LOCK
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            clearRequested = true
            return this
        }

        /**
         * Returns true once the cache is updated, without waiting for the disk write to finish or
         * checking whether it succeeded.
         */
        override fun commit(): Boolean {
            saveChanges()
            return true
        }

        override fun apply() {
            saveChanges()
        }

        /**
         * Updates the cache synchronously, so reads right after apply or commit already see the
         * new values, even though the file is written later.
         */
        fun saveChanges() {
            synchronized(cache) {
                log("Save changes")

                // The clear is applied before the puts, so clear().putInt("a", 1) leaves only "a"
                // in the cache.
                if (clearRequested) {
                    log("Clear all")
                    cache.clear()
                    clearRequested = false
                }
                for (entry in pendingChanges.entries) {
                    if (entry.value == PreferencesLock.LOCK) {
                        log("Remove ${entry.key}")
                        cache.remove(entry.key)
                    } else {
                        log("Set ${entry.key} = ${entry.value}")
                        cache[entry.key] = entry.value
                    }
                }
                // Emptied so that saving again with the same editor does not reapply these changes
                // to the cache.
                pendingChanges.clear()

                // The wrapped editor holds every change made through this editor, so each saved
                // batch reaches the disk through one commit.
                val job = scope.launch(singleStorageDispatcher) {
                    writeMutex.withLock {
                        val start = System.currentTimeMillis()
                        editor.commit()
                        log("Writing to file took ${System.currentTimeMillis() - start} ms")
                    }
                }

                synchronized(pendingJobs) {
                    pendingJobs += job
                }
                // Removes the job from the list when it finishes, fails or is cancelled, so the
                // list holds only writes still running.
                job.invokeOnCompletion { synchronized(pendingJobs) { pendingJobs.remove(job) } }
            }
        }
    }

    companion object {
        private val awaitTimeout = 4.seconds

        /**
         * Shared by every instance, so awaitAllWrites covers writes from all preferences files.
         */
        private val pendingJobs = ArrayList<Job>()

        /**
         * Waits only for jobs present when it is called. If they are not finished within four
         * seconds, withTimeout throws TimeoutCancellationException.
         */
        suspend fun awaitAllWrites() {
            val jobs = synchronized(pendingJobs) { pendingJobs.toList() }

            withTimeout(awaitTimeout) {
                jobs.joinAll()
            }
        }
    }
}
