/*
 * Prepares one image for one URL. It loads the bytes from a disk cache or, on a miss, downloads
 * them and writes them back, then delivers them to the requesting callback and to registered
 * listeners. prepareAsync guards against concurrent runs with the preparing and done flags, then
 * runs runPrepare on the network executor, which tries loadFromCache and falls back to download.
 * Every outcome passes through setData, which stores the bytes or null and marks the handler done
 * and not preparing.
 */
package app.image;

import static logging.provider.LoggerProvider.felisLogger;

import android.os.Looper;

import app.media.MainThreadCallback;
import app.media.MediaCallback;

import com.ixtenix.felis.core.compat.ExecutorsCompat;
import com.ixtenix.promo.news.NewsPreconditions;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.facade.Named;
import logging.facade.NamedRegistry;

public class ImageHandler {

    public static final Named LOG = NamedRegistry.intern("PromoCreativeImageHandler");
    /**
     * Holds callbacks from requests that did not start their own run; onReady notifies them after
     * the direct callback. The list is guarded by its own lock, separate from the handler's.
     */
    public final List<MediaCallback<byte[]>> listeners = new ArrayList<>();
    public final ImageCachePool pool;
    public final String cacheDirPath;
    public final String url;
    public ImageFileCache cache;
    public ImageDownloader downloader;
    public byte[] data;
    /**
     * These flags are written under the handler's lock and are volatile, so isPreparing and isDone
     * can read them without locking.
     */
    public volatile boolean preparing;
    public volatile boolean done;


    public ImageHandler(ImageCachePool cachePool, String cacheDir, String url) {
        NewsPreconditions.checkNotNull(cachePool, "cachePool must not be null");
        NewsPreconditions.checkNotEmpty(cacheDir, "cacheDirPath must not be empty");
        NewsPreconditions.checkNotEmpty(url, "url must not be empty");
        this.pool = cachePool;
        this.cacheDirPath = cacheDir;
        this.url = url;
    }


    /**
     * Returns the lowercase hex of the SHA-1 digest of the UTF-8 bytes, 40 characters for the
     * 20-byte digest. Any exception yields an empty string.
     */
    public static String sha1(String text) {
        try {
            byte[] bytes = text.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return toHex(md.digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    public static String toHex(byte[] data) {
        StringBuffer buf = new StringBuffer();

        for(int i = 0; i < data.length; ++i) {
            // Masking with 255 maps a signed byte to 0..255: -1 becomes ff, and 10 becomes a,
            // which is padded below to 0a, so each byte gives two digits.
            String hex = Integer.toHexString(255 & data[i]);
            if (hex.length() == 1) {
                buf.append('0');
            }

            buf.append(hex);
        }

        return buf.toString();
    }

    /**
     * The snapshot is taken under the listeners lock, so callbacks run without holding that lock.
     */
    public final ArrayList<MediaCallback<byte[]>> copyListeners() {
        ArrayList<MediaCallback<byte[]>> listenersCopy = new ArrayList<>();
        synchronized(this.listeners) {
            listenersCopy.addAll(this.listeners);
            return listenersCopy;
        }
    }

    public ImageFileCache getCache() {
        // Resolved lazily. For cacheDirPath /c and a URL whose SHA-1 hex is h, the path is /c/h,
        // and handlers with the same URL and directory get the same ImageFileCache from the pool.
        if (this.cache == null) {
            // Cache file is named after the SHA-1 hash of the URL
            String cacheFileName = sha1(this.url);
            String cacheFilePath = (new File(this.cacheDirPath, cacheFileName)).getPath();
            this.cache = this.pool.getOrCreateCache(cacheFilePath);
        }

        return this.cache;
    }

    public ImageDownloader getDownloader() {
        if (this.downloader == null) {
            this.downloader = new ImageDownloader(this.url);
        }

        return this.downloader;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Cancel and error clear the data but still mark the handler done through setData, so a later
     * prepareAsync without force does not retry.
     */
    public void onCanceled(MediaCallback<byte[]> feedback) {
        this.setData(null);
        felisLogger().debug(LOG, "Preparing canceled. Downloading from: '{}' - '{}'", this.url, this);
        if (feedback != null) {
            feedback.onCancel();
        }

    }

    public void onError(MediaCallback<byte[]> feedback, Exception exception) {
        this.setData(null);
        felisLogger().warn(LOG, "Preparing error. Downloading from: '{}' - '{}'", this.url, this, exception);
        if (feedback != null) {
            feedback.onError(exception);
        }

    }

    public void onDownloaded(MediaCallback<byte[]> feedback, byte[] data) {
        // An empty download counts as an error and is neither cached nor delivered.
        if (data.length == 0) {
            this.onError(feedback, new Exception("Downloaded zero data"));
        } else {
            try {
                this.getCache().write(data);
            } catch (Exception e) {
                felisLogger().warn(LOG, "Cannot write data ({} B) to cache {} - {} ", data.length, this.getCache().getPath(), e);
            }

            this.onReady(feedback, data, false);
        }

    }

    public void onReady(MediaCallback<byte[]> feedback, byte[] data, boolean isCached) {
        // setData runs before any callback, so hasData and isDone are already true when the
        // callbacks receive the bytes.
        this.setData(data);
        if (isCached) {
            felisLogger().debug(LOG, "Preparing finished. Got data ({} B) from cache {} - {}", data.length, this.getCache().getPath(), this);
        } else {
            felisLogger().debug(LOG, "Preparing finished. Downloaded data ({} B) & cached to {} - {}", data.length, this.getCache().getPath(), this);
        }

        if (feedback != null) {
            feedback.onSuccess(data);
        }

        // Listeners are not removed after notification, so each later onReady calls them again.
        if (this.listeners != null && !this.listeners.isEmpty()) {
            ArrayList<MediaCallback<byte[]>> listenersCopy = this.copyListeners();
            Iterator<MediaCallback<byte[]>> iterator = listenersCopy.iterator();

            while(iterator.hasNext()) {
                MediaCallback<byte[]> nextFeedback = iterator.next();
                nextFeedback.onSuccess(data);
            }

        }
    }


    public boolean isDone() {
        return this.done;
    }

    public boolean isPreparing() {
        return this.preparing;
    }

    public boolean hasData() {
        return this.data != null;
    }

    public final void runPrepare(MediaCallback<byte[]> feedback) {
        this.prepareInternal(feedback);
    }

    public void prepareInternal(MediaCallback<byte[]> feedback) {
        felisLogger().debug(LOG, "Preparing started... '{}'", this);
        if (!this.loadFromCache(feedback)) {
            felisLogger().debug(LOG, "Cache not valid, downloading... '{}'", this);
            this.download(feedback);
        }

    }

    public void prepareAsync(MediaCallback<byte[]> feedback, boolean force) {
        felisLogger().trace(LOG, "PrepareAsync - force= '{}' - '{}'", force, this);
        boolean isDone;
        synchronized(this) {
            // The run is skipped when one is in progress, or when an earlier run finished and
            // force is false. For example, done=true with force=true starts a new prepare. Setting
            // preparing inside the lock sends a second concurrent caller into the skip branch.
            if (this.preparing || !force && this.done) {
                isDone = true;
                felisLogger().debug(LOG, "Won't prepare - preparing={}, done={}, force={} - {}", this.preparing, this.done, force, this);
            } else {
                isDone = false;
                this.preparing = true;
                this.done = false;
            }
        }

        MediaCallback<byte[]> actualFeedback;
        if (feedback != null) {
            feedback.onStart();
        }

        // With a Looper on the calling thread, the callback that receives results is wrapped in
        // MainThreadCallback.
        if (Looper.myLooper() != null) {
            actualFeedback = new MainThreadCallback<>(feedback);
        } else {
            actualFeedback = feedback;
        }

        if (isDone) {
            // Not preparing now: cancel this request and register for the running one's result
            if (feedback != null) {
                feedback.onCancel();
            }

            // The wrapped callback is registered, so it receives the bytes from the next onReady.
            synchronized(this.listeners) {
                this.listeners.add(actualFeedback);
            }
        } else {
            ExecutorsCompat.getNetworkExecutor().execute(() -> this.runPrepare(actualFeedback));
        }
    }

    /**
     * Every outcome ends here: success, error and cancel all leave preparing false and done true.
     */
    public void setData(byte[] image) {
        synchronized(this) {
            this.data = image;
            this.preparing = false;
            this.done = true;
        }
    }


    public void download(MediaCallback<byte[]> feedback) {
        // Routes the downloader's result back to this handler. Success goes through onDownloaded
        // so the bytes are cached, while error and cancel clear the data. onStart is ignored
        // because prepareAsync already reported it.
        MediaCallback<byte[]> me = new MediaCallback<byte[]>() {
            @Override
            public void onError(Exception e) {
                ImageHandler.this.onError(feedback, e);
            }

            @Override
            public void onSuccess(byte[] image) {
                ImageHandler.this.onDownloaded(feedback, image);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                ImageHandler.this.onCanceled(feedback);
            }
        };
        this.getDownloader().download(me);
    }


    /**
     * Returns true only after non-empty cached bytes have been delivered through onReady. An
     * unreadable, missing or empty cache file returns false, so prepareInternal downloads instead.
     */
    public boolean loadFromCache(MediaCallback<byte[]> feedback) {
        byte[] cachedData;
        try {
            cachedData = this.getCache().read();
        } catch (Exception e) {
            felisLogger().warn(LOG, "Cannot read data from cache: '{}' - '{}'", this.getCache().getPath(), this, e);
            return false;
        }

        if (cachedData == null) {
            felisLogger().debug(LOG, "No cache: '{}' - '{}'", this.getCache().getPath(), this);
            return false;
        } else if (cachedData.length == 0) {
            felisLogger().warn(LOG, "Got zero data from cache: '{}' - '{}' ", this.getCache().getPath(), this);
            return false;
        } else {
            this.onReady(feedback, cachedData, true);
            return true;
        }
    }

    @Override
    public String toString() {
        return String.format("[PromoCreativeImageHandler: url=%s, FilePath=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]",
                this.url, this.getCache().getPath(), Boolean.valueOf(this.preparing), Boolean.valueOf(this.done), Boolean.valueOf(this.hasData()));
    }
}
