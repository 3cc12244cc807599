/*
 * Keeps one ImageHandler per URL so callers asking for the same image share one handler and its
 * prepare state. getOrCreateHandler looks up and inserts under the pool's lock, so concurrent
 * requests for a new URL get the same instance. setCachePool must run before any handler is
 * created, because ImageHandler rejects a null pool.
 */
package app.image;

import com.ixtenix.promo.news.NewsPreconditions;

import java.util.HashMap;

public class HandlerPool {

    public final HashMap<String, ImageHandler> handlers = new HashMap<>();
    public ImageCachePool cachePool;

    public HandlerPool() {
    }

    public ImageHandler createHandler(String url, String cacheDirPath) {
        return new ImageHandler(this.cachePool, cacheDirPath, url);
    }

    public ImageHandler getHandler(String url) {
        synchronized(this) {
            return this.handlers.get(url);
        }
    }

    public ImageHandler getOrCreateHandler(String url, String cacheDirPath) {
        synchronized(this) {
            // Java locks are reentrant, so this nested call can take the same lock again while it
            // is already held.
            ImageHandler handler = this.getHandler(url);
            if (handler == null) {
                handler = this.createHandler(url, cacheDirPath);
                this.putHandler(url, handler);
            }

            return handler;
        }
    }

    public void putHandler(String url, ImageHandler handler) {
        NewsPreconditions.checkNotEmpty(url, "url must not be empty");
        NewsPreconditions.checkNotNull(handler, "handler must not be null");
        synchronized(this) {
            this.handlers.put(url, handler);
        }
    }

    public void setCachePool(ImageCachePool cachePool) {
        this.cachePool = cachePool;
    }
}
