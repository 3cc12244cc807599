/*
 * Keeps string metadata maps per key in memory and persists the whole collection to one binary
 * file in a lazily supplied directory. The file is read into the map on first access. After that,
 * save and remove change the map and rewrite the file. Every operation runs on the given
 * dispatcher under a single mutex, so disk writes never overlap. Each write goes to a temporary
 * file that is then renamed onto the main file.
 */
package com.ixtenix.felis.core.networking.cache

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import dagger.Lazy

class StorageCacheMetadata(private val directory: Lazy<File>, private val dispatcher: CoroutineDispatcher) {

    private val mutex = Mutex()
    /**
     * Deferring the read means constructing this object never touches the disk; the first locked
     * access loads the file.
     */
    private val lazyMap = lazy { createMap() }

    private val map: ConcurrentHashMap<String, Map<String, String>>
        get() = lazyMap.value
    /**
     * Resolved on every access, so the directory provider is not queried until a read or write
     * happens.
     */
    private val file: File
        get() = File(directory.get(), FILE_NAME)
    private val tempFile: File
        get() = File(directory.get(), TEMP_FILE_NAME)

    suspend fun save(key: String, metadata: Map<String, String>?) {
        withContext(dispatcher) {
            mutex.withLock {
                // Clearing a key that has no metadata changes nothing, so the rewrite is skipped;
                // e.g. save("a", null) with no "a" entry returns without any I/O.
                val save = metadata != null || map.containsKey(key)
                if (!save) {
                    return@withContext
                }
                if (metadata != null) {
                    map[key] = metadata
                } else {
                    map.remove(key)
                }
                // Rewrites the entire map rather than just this key, so each save costs time in
                // proportion to the number of entries.
                writeToDisk()
            }
        }
    }

    suspend fun getMetadata(key: String): Map<String, String>? = withContext(dispatcher) {
        mutex.withLock {
            map[key]
        }
    }

    /**
     * Unlike save with null metadata, this rewrites the file even when the key was absent.
     */
    suspend fun remove(key: String) {
        withContext(dispatcher) {
            mutex.withLock {
                map.remove(key)
                writeToDisk()
            }
        }
    }

    private fun readFromDisk(): HashMap<String, Map<String, String>> {
        val cache = HashMap<String, Map<String, String>>()
        // Layout is a short version, an int entry count, then per entry a UTF key, an int pair
        // count and that many UTF key/value pairs.
        DataInputStream(file.inputStream().buffered()).use { inputStream ->
            // format version, not checked on read
            inputStream.readShort()

            val objects = inputStream.readInt()
            repeat(objects) {
                val metaData = HashMap<String, String>()

                val key = inputStream.readUTF()
                val metaDataSize = inputStream.readInt()
                repeat(metaDataSize) {
                    val uk = inputStream.readUTF()
                    val uv = inputStream.readUTF()
                    metaData[uk] = uv
                }

                cache[key] = metaData
            }
        }

        return cache
    }

    private fun createMap(): ConcurrentHashMap<String, Map<String, String>> {
        val map = ConcurrentHashMap<String, Map<String, String>>()
        // A missing file yields an empty map, while an unreadable one makes readFromDisk throw to
        // whoever triggers the first access.
        if (file.exists()) {
            map.putAll(readFromDisk())
        }

        return map
    }

    private fun writeToDisk() {
        DataOutputStream(tempFile.outputStream().buffered()).use { outputStream ->
            outputStream.writeShort(CURRENT_VERSION_NO)

            val mapSize = map.size

            outputStream.writeInt(mapSize)
            for ((key, metaData) in map.entries) {
                outputStream.writeUTF(key)
                outputStream.writeInt(metaData.size)
                for ((uk, uv) in metaData.entries) {
                    outputStream.writeUTF(uk)
                    outputStream.writeUTF(uv)
                }
            }
        }

        // Renaming happens only after use has closed the fully written temp file, so an exception
        // while writing leaves the previous file untouched.
        if (!tempFile.renameTo(file)) {
            throw IOException("Renaming temp file failed")
        }
    }

    companion object {
        private const val FILE_NAME = "StorageCacheMetadata"
        private const val TEMP_FILE_NAME = "StorageCacheMetadata.temp"

        /**
         * Written as the leading short of every file.
         */
        private const val CURRENT_VERSION_NO = 1
    }
}
