/*
 * Keeps one PromoCreativeImageHandler per URL so that all requests for an image share its cached
 * bytes and pending callbacks. getOrCreateHandler does the lookup, creation and insertion under
 * one lock on the pool. setCachePool must be called before the first creation, because every
 * handler's constructor requires a non-null cache pool.
 */
package promo.image;

import com.ixtenix.promo.news.NewsPreconditions;

import java.util.HashMap;

/**
 * Pool of all image handlers.
 *
 * <p>
 * Lookups and insertions of this class are synchronized.
 */
public class PromoCreativeImageHandlerPool {
    public PromoCreativeImageCachePool cachePool;

    public final HashMap handlers = new HashMap<>();

    public PromoCreativeImageHandler createHandler(final String url,
                                                       final String cacheDirPath) {
        return new PromoCreativeImageHandler(this.cachePool, cacheDirPath, url);
    }

    public PromoCreativeImageHandler findHandler(final String url) {
        synchronized (this) {
            return (PromoCreativeImageHandler)this.handlers.get(url);
        }
    }

    /**
     * The key is the URL alone: a later call with a different cacheDirPath returns the existing
     * handler, which still uses its first directory.
     */
    public PromoCreativeImageHandler getOrCreateHandler(final String url,
                                                         final String cacheDirPath) {
        synchronized (this) {
            PromoCreativeImageHandler handler = findHandler(url);

            if (handler == null) {
                handler = createHandler(url, cacheDirPath);
                putHandler(url, handler);
            }

            return handler;
        }
    }


    public void putHandler(final String url, final PromoCreativeImageHandler handler) {
        NewsPreconditions.checkNotEmpty(url, "url must not be empty");
        NewsPreconditions.requireNonNull(handler, "handler must not be null");
        synchronized (this) {
            this.handlers.put(url, handler);
        }
    }


    public void setCachePool(final PromoCreativeImageCachePool pool) {
        this.cachePool = pool;
    }
}
