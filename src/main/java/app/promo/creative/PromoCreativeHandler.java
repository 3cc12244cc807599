/*
 * Downloads the files of one promo creative through handlers from a shared pool and merges their
 * per-file events into one Callback2. The files are a required background image, plus an optional
 * overlay image and an optional video. load checks canLoad under the handler's lock and then calls
 * startLoading. startLoading resets the shared state, sets pendingFiles to the number of files and
 * starts each file with its own callback. Each file's events are routed to startCallback,
 * successCallback, failCallback or cancelCallback. These count down pendingFiles, so that only the
 * last file's terminal event reaches the caller, as a single outcome.
 */
package app.promo.creative;

import app.callback.Callback2;
import app.locator.TimestampFormats;
import app.logging2.Logger3;
import app.logging2.NameRegistry;

import com.ixtenix.promo.news.NewsPreconditions;

import org.springframework.util.StringUtils;

import promo.image.PromoCreativeImageHandler;
import promo.image.PromoCreativeImageHandlerPool;

public abstract class PromoCreativeHandler {

    public static final Logger3 LOG = NameRegistry.interned("PromoCreativeHandler");

    public PromoCreativeData data;

    public PromoCreativeImageHandler backgroundFile;

    public PromoCreativeImageHandler overlayFile;

    public PromoCreativeImageHandler videoFile;

    /**
     * Set by startLoading; while it is true, canLoad refuses any load that is not forced.
     */
    public boolean loading;

    /**
     * Lets startCallback forward only one onStart per load when an overlay is present.
     */
    public boolean started;

    /**
     * Recorded when a file that is not the last one cancels, so a final success still reports
     * onCancel.
     */
    public boolean cancelled;

    /**
     * First error from a file that is not the last one; in the final report it takes precedence
     * over cancellation and success.
     */
    public Exception error;

    /**
     * Number of files whose terminal event has not arrived yet; startLoading sets it, and each
     * terminal callback decrements it under the lock.
     */
    private int pendingFiles;

    public PromoCreativeHandler(PromoCreativeData creativeData,
                                PromoCreativeImageHandlerPool poolBackground,
                                String cacheDir) {

        NewsPreconditions.requireNonNull(creativeData, "data must not be null");

        data = creativeData;

        // A background handler is always requested. The overlay needs a non-empty URL, but the
        // video only needs a non-null one, so an empty video URL still yields a video handler.
        backgroundFile = poolBackground.getOrCreateHandler(data.getBackgroundImageUrl(), cacheDir);

        if (StringUtils.hasLength(data.getOverlayImageUrl())) {
            overlayFile = poolBackground.getOrCreateHandler(data.getOverlayImageUrl(), cacheDir);
        }

        if (data.getVideoUrl() != null) {
            videoFile = poolBackground.getOrCreateHandler(data.getVideoUrl(), cacheDir);
        }

    }

    /**
     * The order of checks matters: a persisted creative refuses even a forced load, and force then
     * overrides the cached and loading checks. Example: if the files are cached but not persisted,
     * force true returns true and force false returns false.
     */
    public boolean canLoad(boolean force) {
        synchronized (this) {
            if (isPersisted()) {
                return false;
            }

            if (force) {
                return true;
            }

            if (isCached()) {
                return false;
            }

            // Return true if not loading.
            return !loading;
        }
    }

    public void cancelCallback(Callback2 callback) {
        if (callback == null) {
            return;
        }

        // With only the background file there is no counting, so its cancel goes straight to the
        // caller.
        if (!hasOverlay() && !hasVideo()) {
            callback.onCancel();
            return;
        }

        // With several files, each terminal event but the last only records its state. The last
        // one reports, preferring a recorded error, then cancellation. Example with background and
        // overlay: background cancels, overlay succeeds, and the caller gets onCancel.
        synchronized (this) {
            if (--pendingFiles > 0) {
                cancelled = true;
                return;
            }
        }

        Exception currentError = error;
        if (currentError != null) {
            callback.onError(currentError);
        } else {
            callback.onCancel();
        }
    }

    public final void failCallback(Callback2 callback, Exception error) {
        if (callback == null) {
            return;
        }

        // In the single-file case the error is reported directly, without touching pendingFiles.
        if (!hasOverlay() && !hasVideo()) {
            callback.onError(error);
            return;
        }

        synchronized (this) {
            // Only the first error from an earlier file is kept. Example with three files: overlay
            // fails with A, so the count goes from 3 to 2; video fails with B, from 2 to 1;
            // background fails last with C, from 1 to 0. The caller gets A.
            if (--pendingFiles > 0) {
                if (this.error == null) {
                    this.error = error;
                }
                return;
            }
        }

        Exception currentError = this.error;
        callback.onError(currentError != null ? currentError : error);
    }

    public final void successCallback(Callback2 callback) {
        if (callback == null) {
            return;
        }

        if (!hasOverlay() && !hasVideo()) {
            callback.onSuccess(null);
            return;
        }

        boolean c;
        synchronized (this) {
            // Completions are held back until the last file reports.
            if (--pendingFiles > 0) {
                return;
            }
            // Read inside the same lock as the final decrement, so a cancellation recorded by an
            // earlier file is seen.
            c = cancelled;
        }

        // The last report prefers a recorded error, then a recorded cancellation, then success
        // with a null result.
        Exception currentError = this.error;
        if (currentError != null) {
            callback.onError(currentError);
        } else if (c) {
            callback.onCancel();
        } else {
            callback.onSuccess(null);
        }
    }

    public void startCallback(Callback2 callback) {
        if (callback == null) {
            return;
        }

        // Without an overlay, every file's onStart is forwarded, so background plus video delivers
        // onStart twice. With an overlay, the started flag lets only the first onStart through.
        if (!hasOverlay()) {
            callback.onStart();
            return;
        }

        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }

        callback.onStart();
    }

    public PromoCreativeImageHandler getBackgroundFile() {
        return backgroundFile;
    }

    public PromoCreativeData getData() {
        return data;
    }

    public PromoCreativeImageHandler getOverlayFile() {
        return overlayFile;
    }

    public PromoCreativeImageHandler getVideoFile() {
        return videoFile;
    }

    /**
     * Returns the local path of the cached video, not data.videoUrl; returns null when there is no
     * video handler or it has no cache yet.
     */
    public String getVideoUrl() {
        if (videoFile != null && videoFile.getCache() != null) {
            return videoFile.getCache().getFilePath();
        }
        return null;
    }

    /**
     * True only when every present file reports isDone: the background always, video and overlay
     * only when their handlers exist.
     */
    public boolean isCached() {
        synchronized (this) {
            if (backgroundFile.isDone()) {

                if (hasVideo() && !videoFile.isDone()) {
                    return false;
                }

                if (!hasOverlay()) {
                    return true;
                }
                return overlayFile.isDone();
            }
            return false;
        }
    }

    /**
     * Same shape as isCached, but uses each handler's isReady; canLoad then refuses every later
     * load.
     */
    public boolean isPersisted() {
        synchronized (this) {
            if (backgroundFile.isReady()) {

                if (hasVideo() && !videoFile.isReady()) {
                    return false;
                }

                if (!hasOverlay()) {
                    return true;
                }
                return overlayFile.isReady();
            }
            return false;
        }
    }

    /**
     * load calls this with the lock held. All per-load state, including pendingFiles, is reset
     * before any file starts, so events arriving during start see the new count. Example:
     * background plus overlay gives 2, and all three files give 3.
     */
    public void startLoading(Callback2 callback, boolean force) {
        loading = true;
        started = false;
        cancelled = false;
        error = null;
        pendingFiles = 1 + (hasOverlay() ? 1 : 0) + (hasVideo() ? 1 : 0);

        // Each file gets its own Callback2 that forwards to the shared merge methods. onSuccess
        // casts its result to byte[], so a handler must deliver a byte array or null. The caller
        // still receives onSuccess(null).
        final Callback2 backgroundCb = new Callback2() {
            @Override
            public void onStart() {
                TimestampFormats.INSTANCE.logger();
                PromoCreativeHandler.this.data.getId();
                PromoCreativeHandler.this.data.getBackgroundImageUrl();
                PromoCreativeHandler.this.data.getVideoUrl();
                startCallback(callback);
            }

            @Override
            public void onSuccess(Object result) {
                onData((byte[]) result);
            }

            public void onData(byte[] data) {
                TimestampFormats.INSTANCE.logger();
                PromoCreativeHandler.this.data.getId();
                PromoCreativeHandler.this.data.getBackgroundImageUrl();
                PromoCreativeHandler.this.data.getVideoUrl();

                successCallback(callback);

            }

            @Override
            public void onError(Exception error) {
                TimestampFormats.INSTANCE.logger();
                PromoCreativeHandler.this.data.getId();
                PromoCreativeHandler.this.data.getBackgroundImageUrl();
                PromoCreativeHandler.this.data.getVideoUrl();

                failCallback(callback, error);
            }

            @Override
            public void onCancel() {
                TimestampFormats.INSTANCE.logger();
                PromoCreativeHandler.this.data.getId();
                PromoCreativeHandler.this.data.getBackgroundImageUrl();
                PromoCreativeHandler.this.data.getVideoUrl();
                cancelCallback(callback);
            }
        };

        if (hasVideo()) {
            Callback2 videoCb = new Callback2() {
                @Override
                public void onStart() {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getVideoUrl();
                    startCallback(callback);
                }

                @Override
                public void onSuccess(Object result) {
                    onData((byte[]) result);
                }

                public void onData(byte[] data) {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getVideoUrl();

                    successCallback(callback);
                }

                @Override
                public void onError(Exception error) {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getVideoUrl();

                    failCallback(callback, error);
                }

                @Override
                public void onCancel() {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getVideoUrl();

                    cancelCallback(callback);
                }
            };
            videoFile.start(videoCb, force);
        }

        backgroundFile.start(backgroundCb, force);

        if (hasOverlay()) {
            Callback2 overlayCb = new Callback2() {
                @Override
                public void onStart() {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getOverlayImageUrl();
                    startCallback(callback);
                }

                @Override
                public void onSuccess(Object result) {
                    onData((byte[]) result);
                }

                public void onData(byte[] data) {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getOverlayImageUrl();

                    successCallback(callback);
                }

                @Override
                public void onError(Exception error) {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getOverlayImageUrl();

                    failCallback(callback, error);
                }

                @Override
                public void onCancel() {
                    TimestampFormats.INSTANCE.logger();
                    PromoCreativeHandler.this.data.getId();
                    PromoCreativeHandler.this.data.getOverlayImageUrl();
                    cancelCallback(callback);
                }
            };
            overlayFile.start(overlayCb, force);
        }
    }

    /**
     * canLoad re-enters the same monitor, which Java allows. A refused load gives the caller
     * onStart followed at once by onCancel.
     */
    public void load(Callback2 callback, boolean force) {
        synchronized (this) {
            if (canLoad(force)) {
                startLoading(callback, force);
                return;
            }
        }

        if (callback != null) {
            callback.onStart();
            callback.onCancel();
        }
    }

    /**
     * Overlay and video presence depend on whether the constructor created their handlers, not on
     * the URLs at call time.
     */
    public boolean hasOverlay() {
        return overlayFile != null;
    }

    public boolean hasVideo() {
        return videoFile != null;
    }

    @Override
    public String toString() {
        return String.format("[PromoCreativeHandler: CreativeData=%s, ShouldUseOverlayImage=%b]",
                data, hasOverlay());
    }
}
