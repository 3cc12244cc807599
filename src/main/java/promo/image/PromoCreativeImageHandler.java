/*
 * Delivers the image bytes for one URL, first from a file cache and otherwise by downloading, then
 * keeps them in memory. start checks and flips the preparing and done flags under the handler's
 * lock, then runs prepare on the network executor. prepare tries the cache and falls back to
 * download, and every outcome ends in setData, which clears preparing and sets done. Callers that
 * arrive while a load is running, or after one has finished when revalidate is false, get onCancel
 * and are queued for the next successful result.
 */
package promo.image;

import android.os.Looper;

import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.promo.news.NewsPreconditions;

import app.callback.Callback2;
import app.callback.MainThreadCallback;
import app.locator.TimestampFormats;
import app.logging2.Logger2;
import app.logging2.Logger3;
import app.logging2.NameRegistry;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PromoCreativeImageHandler {
    public static final Logger3 logger = NameRegistry.interned("PromoCreativeImageHandler");
    /**
     * Created lazily by getCache and taken from the shared pool, so handlers whose URLs map to the
     * same file path share one cache object and its lock.
     */
    public PromoCreativeImageCache cache;
    public final PromoCreativeImageCachePool cachePool;
    public final String cacheDirPath;
    public PromoCreativeImageDownloader downloader;
    public final String url;
    public byte[] data;
    public volatile boolean preparing;

    /**
     * Raw list guarded by synchronizing on the list itself; it holds wrapped callbacks waiting for
     * the next onReady.
     */
    public final List callbacks = new ArrayList<>();
    public volatile boolean done;

    public PromoCreativeImageHandler(final PromoCreativeImageCachePool cachePool, final String cacheDirPath,
                                      final String url) {
        NewsPreconditions.requireNonNull(cachePool, "cachePool must not be null");
        NewsPreconditions.checkNotEmpty(cacheDirPath, "cacheDirPath must not be empty");
        NewsPreconditions.checkNotEmpty(url, "url must not be empty");

        this.cachePool = cachePool;
        this.cacheDirPath = cacheDirPath;
        this.url = url;
    }
    /**
     * Hex of the SHA-1 of the input's UTF-8 bytes, 40 characters long; any failure returns an
     * empty string instead of throwing.
     */
    public static String sha1(String input) {
        byte[] sha1hash;
        try {
            byte[] bytes = input.getBytes("UTF-8");
            sha1hash = MessageDigest.getInstance("SHA-1").digest(bytes);
            return toHex(sha1hash);
        } catch (Exception e) {
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and single digits get a
            // leading zero: byte -1 gives "ff", and byte 10 gives "a", padded to "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public PromoCreativeImageCache getCache() {

        if (this.cache == null) {
            // The file name depends only on the URL, so the same URL under the same directory
            // always maps to the same cache file.
            final String fileName = PromoCreativeImageHandler.sha1(this.url);
            final File file = new File(this.cacheDirPath, fileName);
            final String filePath = file.getPath();
            this.cache = this.cachePool.getOrCreateCache(filePath);
        }

        return cache;
    }
    public PromoCreativeImageDownloader getDownloader() {

        if (downloader == null) {
            downloader = new PromoCreativeImageDownloader(this.url);
        }

        return downloader;
    }
    public byte[] getData() {
        return this.data;
    }

    public void onCancelled(final Callback2 feedback) {
        setData(null);
        // The logger is looked up but nothing is logged.
        TimestampFormats.INSTANCE.logger().getClass();

        if (feedback != null) {
            feedback.onCancel();
        }
    }

    public void onFailed(final Callback2 feedback, final Exception e) {
        setData(null);
        TimestampFormats.INSTANCE.logger().getClass();

        if (feedback != null) {
            feedback.onError(e);
        }
    }


    public void onDownloaded(final Callback2 feedback, final byte[] data) {

        // A zero-length download is treated as a failure and never written to the cache.
        if (data.length == 0) {
            onFailed(feedback, new Exception("Downloaded zero data"));
            return;
        }

        // Write data to cache.
        try {
            // A failed write is swallowed; the downloaded bytes are still delivered below.
            getCache().writeBytes(data);
        } catch (Exception e) {
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            getCache().getFilePath();
            log.getClass();
        }

        onReady(feedback, data, false);
    }

    public void onReady(final Callback2 feedback, final byte[] data,
                           final boolean fromCache) {

        // Stores the bytes and marks the handler done before any callback runs, so callbacks see
        // isReady as true.
        setData(data);

        if (fromCache) {
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            final int length = data.length;
            getCache().getFilePath();
            log.getClass();
        } else {
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            final int length = data.length;
            getCache().getFilePath();
            log.getClass();
        }

        if (feedback != null) {
            feedback.onSuccess(data);
        }

        // Queued callbacks are notified only on success; failure and cancel do not reach them.
        // Entries are taken out under the lock and notified without it, so each hears only the
        // next success.
        if (callbacks != null && !callbacks.isEmpty()) {
            final ArrayList pending;
            synchronized (callbacks) {
                pending = new ArrayList(callbacks);
                callbacks.clear();
            }
            for (final Object cb : pending) {
                ((Callback2) cb).onSuccess(data);
            }
        }
    }

    public boolean isDone() {
        return this.done;
    }

    public boolean isPreparing() {
        return this.preparing;
    }

    public boolean isReady() {
        return this.data != null;
    }
    public final void runPrepare(final Callback2 feedback) {
        prepare(feedback);
    }
    /**
     * Prepare handler for use.
     *
     * <p>
     * This method is executed on a background thread.
     */
    public void prepare(final Callback2 feedback) {
        TimestampFormats.INSTANCE.logger().getClass();

        // Attempt to load from cache.
        if (tryLoadFromCache(feedback)) return;

        // Reached only when the cache gave nothing usable: a missing, empty or unreadable file.
        TimestampFormats.INSTANCE.logger().getClass();
        download(feedback);
    }
    public void start(final Callback2 feedback, final boolean revalidate) {
        TimestampFormats.INSTANCE.logger().getClass();
        boolean cancel;
        synchronized (this) {
            // Cancels when a load is already running, or when one has finished and revalidate is
            // false; otherwise it claims the load by setting preparing and clearing done. Example:
            // after a success, start(cb, false) cancels, while start(cb, true) loads again.
            if (this.preparing || !revalidate && this.done) {
                TimestampFormats.INSTANCE.logger().getClass();
                cancel = true;
            } else {
                this.preparing = true;
                this.done = false;
                cancel = false;
            }
        }

        if (feedback != null) {
            // onStart, and onCancel below, go to the caller's callback unwrapped, on the calling
            // thread.
            feedback.onStart();
        }

        Callback2 tmpFeedback;
        if (Looper.myLooper() != null) {
            // Wrap the feedback when called from a Looper thread.
            tmpFeedback = new MainThreadCallback(feedback);
        } else {
            tmpFeedback = feedback;
        }
        final Callback2 feedback2 = tmpFeedback;

        if (cancel) {
            if (feedback != null) {
                feedback.onCancel();
            }
            if (feedback2 != null) {
                synchronized (this.callbacks) {
                    // The queued entry is the wrapped callback, so its later onSuccess goes
                    // through MainThreadCallback when start was called on a Looper thread.
                    this.callbacks.add(feedback2);
                }
            }
            return;
        }
        CoroutineExecutors.getNetworkExecutor().execute(() -> runPrepare(feedback2));
    }
    /**
     * Used by success, failure and cancel alike, so a failed load also counts as done, and a later
     * start without revalidate will not retry it.
     */
    public void setData(final byte[] data) {
        synchronized (this) {
            this.data = data;
            this.preparing = false;
            this.done = true;
        }
    }
    public void download(final Callback2 feedback) {
        // Adapts the downloader's result callbacks to onDownloaded, onFailed and onCancelled; the
        // downloader's onStart is ignored because start already reported it.
        getDownloader().download(new Callback2<byte[]>() {
            @Override
            public void onStart() {
                // NOP
            }

            @Override
            public void onSuccess(final byte[] data) {
                onDownloaded(feedback, data);
            }

            @Override
            public void onError(final Exception e) {
                onFailed(feedback, e);
            }

            @Override
            public void onCancel() {
                onCancelled(feedback);
            }
        });

    }

    public boolean tryLoadFromCache(final Callback2 feedback) {
        byte[] cachedData;

        try {
            // readBytes returns null for a missing file, which is handled separately from a read
            // error below.
            cachedData = getCache().readBytes();
        } catch (Exception e) {
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            getCache().getFilePath();
            log.getClass();
            return false;
        }

        if (cachedData == null) {
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            getCache().getFilePath();
            log.getClass();
            return false;
        }

        if (cachedData.length == 0) {
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            getCache().getFilePath();
            log.getClass();
            return false;
        }

        // Loaded from cache.
        onReady(feedback, cachedData, true);
        return true;
    }
    @Override
    public String toString() {
        // getCache may create and register a cache in the pool, so even printing the handler has
        // that side effect.
        return String.format(
                "[PromoCreativeImageHandler: url=%s, FilePath=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]",
                this.url,
                getCache().getFilePath(),
                this.preparing,
                this.done,
                isReady());
    }



}
