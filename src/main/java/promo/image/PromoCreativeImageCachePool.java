package promo.image;

import com.ixtenix.promo.news.NewsPreconditions;

import java.util.HashMap;

/**
 * Pool of all image caches.
 *
 * <p>
 * Lookups and insertions of this class are synchronized.
 */
public class PromoCreativeImageCachePool {

    /**
     * Keyed by file path. The map is a raw type, so values are cast on lookup.
     */
    public final HashMap caches = new HashMap<>();


    /**
     * Construct a new image cache which will cache bytes to a file.
     *
     * @param filePath absolute path to file
     */
    public PromoCreativeImageCache createCache(final String filePath) {

        return new PromoCreativeImageCache(filePath);
    }


    public PromoCreativeImageCache findCache(final String filePath) {
        synchronized (this) {
            return (PromoCreativeImageCache)this.caches.get(filePath);
        }
    }


    /**
     * Lookup and insert run under one lock, so concurrent callers for the same path get the same
     * instance. The nested synchronized calls are allowed because Java monitors are reentrant.
     */
    public PromoCreativeImageCache getOrCreateCache(final String filePath) {
        synchronized (this) {
            PromoCreativeImageCache cache = findCache(filePath);

            if (cache == null) {
                cache = createCache(filePath);
                putCache(filePath, cache);
            }

            return cache;
        }
    }


    public void putCache(final String filePath, final PromoCreativeImageCache cache) {
        // Rejects an empty path or a null cache; an existing entry for the path is replaced.
        NewsPreconditions.checkNotEmpty(filePath, "filePath must not be empty");
        NewsPreconditions.requireNonNull(cache, "cache must not be null");
        synchronized (this) {
            this.caches.put(filePath, cache);
        }
    }
}
