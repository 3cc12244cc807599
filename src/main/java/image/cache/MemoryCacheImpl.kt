/*
 * Keeps weakly referenced images under cache keys, each key holding entries ordered newest
 * timestamp first. set inserts a new entry before the first entry that is not newer, or replaces
 * that entry when it holds the same image. get returns the first entry whose image is still
 * reachable. get and set share one counter that sweeps out entries with collected images on every
 * eleventh call.
 */
package image.cache

import coil3.Image
import java.lang.ref.WeakReference

internal class MemoryCacheImpl : MemoryCacheStore {

    private val entries = LinkedHashMap<MemoryCache.Key, MutableList<Entry>>()
    private var putCount = 0

    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        val values = entries[key] ?: return null
        // Entries whose images were collected are skipped, so newest-first order yields the newest
        // image still alive.
        val value = values.firstNotNullOfOrNull { entry ->
            entry.reference.get()?.let { image -> MemoryCache.Value(image, entry.extras) }
        }
        trimIfNeeded()
        return value
    }

    override fun set(
        key: MemoryCache.Key,
        image: Image,
        extras: Map<String, String>,
        timestamp: Long,
    ) {
        val values = entries.getOrPut(key) { mutableListOf() }
        val newEntry = Entry(WeakReference(image), extras, timestamp)

        // Replace or insert a new entry for this image.
        if (values.isNotEmpty()) {
            var inserted = false
            for (i in values.indices) {
                val oldEntry = values[i]

                // With timestamps [30, 20, 10] and a new 20, index 1 matches, giving [30, 20new,
                // 20, 10], or [30, 20new, 10] if that old 20 held the same image.
                if (timestamp >= oldEntry.timestamp) {
                    if (oldEntry.reference.get() === image) {
                        values[i] = newEntry
                    } else {
                        values.add(i, newEntry)
                    }
                    inserted = true
                    break
                }
            }
            // No later position was found, so the entry goes last.
            if (!inserted) {
                values += newEntry
            }
        } else {
            // values is empty, just add
            values += newEntry
        }

        trimIfNeeded()
    }

    override fun remove(key: MemoryCache.Key): Boolean {
        return entries.remove(key) != null
    }

    override fun clear() {
        putCount = 0
        entries.clear()
    }

    private fun trimIfNeeded() {
        // The old value is compared: calls one to ten see 0 to 9, and the eleventh sees 10 and
        // sweeps, which resets the count.
        if (putCount++ >= 10) {
            removeCollected()
        }
    }

    // Drops entries whose images have been garbage collected.
    private fun removeCollected() {
        putCount = 0
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            // The key is dropped when its list is empty or its lone image is gone.
            if (entry.value.size <= 1) {
                val turd = entry.value.firstOrNull()

                if (turd?.reference?.get() == null) {
                    iterator.remove()
                }
            } else {
                val turd = entry.value.filter { it.reference.get() == null }
                for (index in turd) {
                    entry.value.remove(index)
                }
                if (entry.value.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    class Entry(
        val reference: WeakReference<Image>,
        val extras: Map<String, String>,
        val timestamp: Long,
    )

    companion object {
    }
}
