/*
 * Maps each cache file path to one ImageFileCache, so every handler using the same path shares
 * that object and its per-file lock. getOrCreateCache checks and inserts under the pool's lock,
 * and ImageHandler calls it with a path built from its cache directory and the SHA-1 hash of its
 * URL.
 */
package app.image;

import com.ixtenix.promo.news.NewsPreconditions;

import java.util.HashMap;

public class ImageCachePool {

    public final HashMap<String, ImageFileCache> caches = new HashMap<>();

    public ImageCachePool() {
    }

    public ImageFileCache createCache(String cachePath) {
        return new ImageFileCache(cachePath);
    }

    public ImageFileCache getCache(String cachePath) {
        synchronized(this) {
            return this.caches.get(cachePath);
        }
    }

    public ImageFileCache getOrCreateCache(String cachePath) {
        synchronized(this) {
            ImageFileCache cache = this.getCache(cachePath);
            if (cache == null) {
                cache = this.createCache(cachePath);
                this.putCache(cachePath, cache);
            }

            return cache;
        }
    }

    /**
     * Replaces any cache already stored under this path.
     */
    public void putCache(String cachePath, ImageFileCache cache) {
        NewsPreconditions.checkNotEmpty(cachePath, "filePath must not be empty");
        NewsPreconditions.checkNotNull(cache, "cache must not be null");
        synchronized(this) {
            this.caches.put(cachePath, cache);
        }
    }
}
