/*
 * Keeps string values as files named by the SHA-1 hex of their key in a lazily supplied directory,
 * with per-entry metadata held in a separate store. A per-hash mutex serializes every read, write
 * and delete of one entry, while fileSetMutex guards the ordered name set and the running byte
 * total. A write goes to a temp file, drops the old length, saves metadata, renames the temp file
 * over the target, then re-adds the name and new length. Each put then launches an eviction pass
 * that deletes the oldest entries without a "keep" mark until the total fits maxSize.
 */
package com.ixtenix.felis.core.networking.cache

import com.ixtenix.felis.core.util.sha1Hex
import com.ixtenix.felis.core.util.withExclusiveLock
import com.ixtenix.felis.core.util.withSharedLock
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.locator.TimestampFormats
import dagger.Lazy

/**
 * The default maxSize is 20 * 1024 * 1024 = 20,971,520 bytes.
 */
public class StorageCacheImpl(
    private val directory: Lazy<File>,
    private val metadataStore: StorageCacheMetadata,
    private val scope: CoroutineScope,
    private val maxSize: Long = (20L * 1024 * 1024)
) : StorageCache {

    /**
     * Holds the sum of lengths of the tracked files, and is only changed under fileSetMutex or
     * during the name set's lazy load.
     */
    private var totalSize = 0L

    /**
     * Entries are never removed, so one mutex stays per hash ever seen.
     */
    private val mutexes = HashMap<String, Mutex>()
    private val fileSetMutex = Mutex()

    private inner class EntryImpl(
        val key: String,
        val lastModified: Long,
        override val metadata: Map<String, String>?
    ) : StorageCache.EntrySource {
        override suspend fun load(): String? {
            // Reads the file at call time, so this returns null if the entry was deleted after
            // get, or the newer value if it was overwritten.
            return withContext(scope.coroutineContext) {
                val hashKey = hashKey(key)
                mutexFor(hashKey).withLock {
                    val file = fileFor(hashKey)
                    if (!file.exists()) return@withContext null
                    return@withContext file.inputStream().withSharedLock {
                        it.bufferedReader().use {
                            it.readText()
                        }
                    }
                }
            }
        }

        override val createdTime: Long
            get() = lastModified
    }

    override suspend fun get(key: String): StorageCache.EntrySource? {
        return withContext(scope.coroutineContext) {
            val hashKey = hashKey(key)
            mutexFor(hashKey).withLock {
                val file = fileFor(hashKey)
                if (!file.exists()) return@withContext null
                // The creation time is the file's modification time, captured at lookup rather
                // than at load.
                return@withContext EntryImpl(key, file.lastModified(), metadataStore.getMetadata(hashKey))
            }
        }
    }

    override suspend fun put(key: String, value: String, keepForever: Boolean, metadata: Map<String, String>?) {
        withContext(scope.coroutineContext) {
            val hashKey = hashKey(key)
            mutexFor(hashKey).withLock {
                val tempFile = tempFileFor(hashKey)
                tempFile.outputStream().withExclusiveLock {
                    it.bufferedWriter().use {
                        it.write(value)
                    }
                }

                val file = fileFor(hashKey)

                fileSetMutex.withLock {
                    // Subtracting the old length before the rename keeps an overwrite from
                    // counting both sizes; removing and later re-adding the name moves it to the
                    // newest end of the order.
                    if (fileNames().remove(file.name)) {
                        totalSize -= file.length()
                    }
                }

                updateMetadata(hashKey, keepForever, metadata)

                val result = tempFile.renameTo(file)
                // On rename failure the freshly saved metadata is dropped before the IOException
                // propagates.
                if (!result) {
                    metadataStore.remove(hashKey)
                    throw IOException("Renaming temp file failed")
                }

                fileSetMutex.withLock {
                    fileNames().add(file.name)
                    totalSize += file.length()
                }
            }

            // Eviction runs after the key's mutex is released, put does not wait for it, and
            // runCatching discards its failures.
            scope.launch {
                runCatching {
                    removeStaleCache()
                }
            }
        }
    }

    override suspend fun remove(key: String) {
        withContext(scope.coroutineContext) {
            val hashKey = hashKey(key)
            removeFile(hashKey)
        }
    }

    private fun fileFor(tag: String) : File {
        return File(directory.get(), tag)
    }

    private fun tempFileFor(tag: String) : File {
        return File(directory.get(), "$tag.temp")
    }

    /**
     * Starts ordered oldest-first by modification time, so iteration meets the least recently
     * written files first; building it also adds their lengths to totalSize.
     */
    private val fileNameSet by lazy {
        val set = LinkedHashSet<String>()
        val files = directory.get().listFiles()
        if (files != null) {
            if (files.size > 1) {
                files.sortWith(LastModifiedComparator())
            }
            files.forEach { file ->
                if ((file.name != "StorageCacheMetadata") && !file.name.contains(".temp")) {
                    totalSize += file.length()
                    set.add(file.name)
                }
            }
        }
        set
    }

    private fun fileNames() : LinkedHashSet<String> = fileNameSet

    private fun hashKey(key: String): String {
        return key.sha1Hex()
    }

    /**
     * Synchronized because coroutines on different threads may call this at once and HashMap is
     * not thread-safe.
     */
    @Synchronized
    private fun mutexFor(hashKey: String) = mutexes.getOrPut(hashKey) { Mutex() }

    private class LastModifiedComparator : Comparator<File> {
        override fun compare(file1: File?, file2: File?): Int {
            return file1.lastModified().compareTo(file2.lastModified())
        }

        /**
         * A null file sorts as time 0, ahead of all real files.
         */
        private fun File?.lastModified(): Long {
            this ?: return 0
            return lastModified()
        }
    }

    /**
     * The hash key is also the file name.
     */
    private suspend fun removeFile(filename: String) {
        return withContext(scope.coroutineContext) {
            val mutex = mutexFor(filename)
            mutex.withLock {
                val file = fileFor(filename)
                if (file.exists()) {
                    val fileSize = file.length()
                    if (file.delete()) {
                        fileSetMutex.withLock {
                            fileNames().remove(filename)
                            totalSize -= fileSize
                        }
                        metadataStore.remove(filename)
                    } else {
                        TimestampFormats.logger()
                    }
                }
            }
        }
    }

    /**
     * Example with maxSize 20 MiB and a total of 21 MiB: the oldest 0.5 MiB file marked keep is
     * skipped, then 0.8 MiB and 0.4 MiB files are chosen, leaving 19.8 MiB and ending the loop.
     */
    private suspend fun removeStaleCache() {
        val fileNamesToRemove = ArrayList<String>()
        fileSetMutex.withLock {
            if (totalSize >= maxSize) {
                var left = totalSize
                val it = fileNames().iterator()
                while (left > maxSize && it.hasNext()) {
                    val fileName = it.next()
                    val metadata = metadataStore.getMetadata(fileName)
                    if ((metadata != null) && metadata.containsKey("keep")) {
                        continue
                    }
                    fileNamesToRemove.add(fileName)
                    left -= fileFor(fileName).length()
                }
            }
        }
        // Deletion happens after fileSetMutex is released because removeFile takes that
        // non-reentrant mutex itself, after the key's mutex.
        fileNamesToRemove.forEach { TimestampFormats.logger(); removeFile(it) }
    }

    private suspend fun updateMetadata(key: String, keepForever: Boolean, metadata: Map<String, String>?) {
        if (keepForever) {
            val keepMetadata = HashMap<String, String>()
            if (metadata != null) {
                keepMetadata.putAll(metadata)
            }
            // Set after copying the caller's map, so it overrides any caller value for "keep".
            keepMetadata["keep"] = "true"
            metadataStore.save(key, keepMetadata)
        } else {
            metadataStore.save(key, metadata)
        }
    }
}
