/*
 * Prepares one promo creative's media by running a background image, an optional overlay image and
 * an optional video through image handlers from a shared pool, then merges their per-part
 * callbacks into one result. prepare asks shouldPrepare whether to start; prepareInternal resets
 * the shared flags and pendingParts and then starts each handler. Each part's terminal event goes
 * to notifyError, notifySuccess or notifyCancelled, which count pendingParts down under this
 * object's lock, so only the last part reports. isBackgroundReady and isBackgroundFinished
 * summarise all parts, not just the background.
 */
package g9;

import com.ixtenix.promo.news.NewsPreconditions;

import promo.image.PromoCreativeImageHandlerPool;
import promo.image.PromoCreativeImageHandler;

import app.callback.Callback2;

import logging.facade.Named;
import logging.facade.NamedRegistry;

import logging.Loggers;

public class PromoCreativeHandler {

  public static final Named LOG = NamedRegistry.INSTANCE.intern("PromoCreativeHandler");
  public PromoCreativeData data;
  public PromoCreativeImageHandler backgroundHandle;
  public PromoCreativeImageHandler overlayHandle;
  /**
   * Set by prepareInternal; while it is true and the call is not forced, shouldPrepare refuses a
   * second start.
   */
  public boolean isPreparing;
  /**
   * Per-run outcome flags, reset by prepareInternal and used only when more than one part exists.
   */
  public boolean startNotified;
  public boolean cancelled;
  public boolean completed;
  public Exception error;
  /**
   * Parts still owing a terminal event; each run starts it at 1 to 3 (the background plus an
   * optional overlay and video).
   */
  private int pendingParts;

  public PromoCreativeImageHandler videoHandle;

  /**
   * The overlay handle is requested only for a non-empty overlay URL (hasLength rejects null and
   * ""), but the video handle is requested for any non-null video URL. The background handle is
   * always requested, even when its URL is empty, which the parser allows when a video exists.
   * hasOverlay and hasVideo later test these handles, not the URLs.
   */
  public PromoCreativeHandler(PromoCreativeData creative, PromoCreativeImageHandlerPool pool, String cacheDir) {
    NewsPreconditions.checkNotNull(creative, "data must not be null");
    this.data = creative;
    this.backgroundHandle = pool
        .getOrCreateHandler(creative.getBackgroundImageUrl(), cacheDir);

    if (org.springframework.util.StringUtils.hasLength(creative.getOverlayImageUrl())) {
      overlayHandle = pool.getOrCreateHandler(creative.getOverlayImageUrl(), cacheDir);
    }

    if (data.getVideoUrl() != null) {
      videoHandle = pool.getOrCreateHandler(creative.getVideoUrl(), cacheDir);
    }
  }

  /**
   * Order matters: parts that already hold data never restart, even when forced; otherwise forced
   * wins; parts that are all done are skipped; else a run starts only if none is marked as
   * preparing. Example: forced=true with every part holding data returns false.
   */
  public boolean shouldPrepare(boolean forced) {
    synchronized (this) {
      if (isBackgroundFinished()) {
        return false;
      }
      if (forced) {
        return true;
      }
      if (isBackgroundReady()) {
        return false;
      }
      return !isPreparing;
    }
  }

  /**
   * All notify methods follow one rule. With the background alone, every event goes straight to
   * the callback. With more parts, each terminal event but the last only records its outcome, and
   * the last one reports the combined result: error first, then cancel, then success. For example, if the
   * background succeeds (recorded) and the overlay is then cancelled, the caller gets onCancel.
   */
  public void notifyCancelled(Callback2 callback) {
    if (callback == null) {
      return;
    }
    if (!hasOverlay() && !hasVideo()) {
      callback.onCancel();
      return;
    }
    synchronized (this) {
      if (--pendingParts > 0) {
        cancelled = true;
        return;
      }
      // The last part reports only if an earlier part recorded something; otherwise it just
      // records its own cancel and no callback fires.
      if (cancelled || completed || error != null) {
        // do nothing
      } else {
        cancelled = true;
        return;
      }
    }
    if (error != null) {
      callback.onError(error);
    } else {
      callback.onCancel();
    }
  }

  public final void notifyError(final Callback2 callback, Exception e) {
    if (callback == null) {
      return;
    }
    if (!hasOverlay() && !hasVideo()) {
      callback.onError(e);
      return;
    }
    synchronized (this) {
      // Only the first error is kept: if the background fails with E1 and the overlay then fails
      // with E2, the caller receives E1.
      if (--pendingParts > 0) {
        if (error == null) {
          error = e;
        }
        return;
      }
      if (cancelled || completed || error != null) {
        // do nothing
      } else {
        error = e;
        return;
      }
    }
    if (error != null) {
      e = error;
    }
    callback.onError(e);
  }

  public final void notifySuccess(Callback2 callback) {
    if (callback == null) {
      return;
    }
    if (!hasOverlay() && !hasVideo()) {
      callback.onSuccess(null);
      return;
    }
    boolean needCancelEvent = false;
    synchronized (this) {
      if (--pendingParts > 0) {
        completed = true;
        return;
      }
      if (cancelled || completed || error != null) {
        // A recorded cancel turns the final success into onCancel. Example: background succeeds
        // (completed set), then overlay succeeds last, so needCancelEvent is false and the caller
        // gets onSuccess(null).
        needCancelEvent = cancelled;
      } else {
        completed = true;
        return;
      }
    }
    if (error != null) {
      callback.onError(error);
    } else if (needCancelEvent) {
      callback.onCancel();
    } else {
      callback.onSuccess(null);
    }
  }

  public void notifyStarted(Callback2 callback) {
    if (callback == null) {
      return;
    }
    // Only runs with an overlay are de-duplicated; with a background and a video but no overlay,
    // each part's start reaches the callback.
    if (!hasOverlay()) {
      callback.onStart();
      return;
    }
    synchronized (this) {
      // startNotified is reset per run by prepareInternal, so only the first part to start reports
      // it.
      if (startNotified) {
        return;
      }
      startNotified = true;
    }
    callback.onStart();
  }

  public PromoCreativeImageHandler getBackgroundHandle() {
    return backgroundHandle;
  }

  public PromoCreativeImageHandler getOverlayHandle() {
    return overlayHandle;
  }

  public PromoCreativeImageHandler getVideoHandle() {
    return videoHandle;
  }

  public PromoCreativeData getData() {
    return data;
  }

  public String getVideoPath() {
    // Returns null when there is no video handle or it has no cache entry yet.
    if (videoHandle != null && videoHandle.getCache() != null) {
      return videoHandle.getCache().getPath();
    }
    return null;
  }

  /**
   * True only when every existing part reports isDone; shouldPrepare uses this to skip unforced
   * restarts.
   */
  public boolean isBackgroundReady() {
    synchronized (this) {
      if (!backgroundHandle.isDone()) {
        return false;
      }

      if (hasVideo() && !videoHandle.isDone()) {
        return false;
      }

      if (!hasOverlay()) {
        return true;
      }
      return overlayHandle.isDone();
    }
  }

  /**
   * True only when every existing part reports hasData; shouldPrepare then refuses even forced
   * preparation.
   */
  public boolean isBackgroundFinished() {
    synchronized (this) {
      if (!backgroundHandle.hasData()) {
        return false;
      }

      if (hasVideo() && !videoHandle.hasData()) {
        return false;
      }

      if (!hasOverlay()) {
        return true;
      }
      return overlayHandle.hasData();
    }
  }

  /**
   * Does no locking of its own; through prepare it runs, and starts every handler, while this
   * object's monitor is held. For pendingParts, a background, an overlay and a video give 3; a
   * background alone gives 1, and the notify methods then bypass the counting.
   */
  public void prepareInternal(final Callback2 callback, final boolean forced) {
    isPreparing = true;
    startNotified = false;
    cancelled = false;
    completed = false;
    error = null;
    pendingParts = 1 + (hasOverlay() ? 1 : 0) + (hasVideo() ? 1 : 0);
    // Each part's callback only logs and forwards to the shared notify methods, so the parts
    // differ only in their log text and log level.
    Callback2<byte[]> bgCallback = new Callback2<byte[]>() {
      @Override
      public void onError(Exception e) {
        Loggers.felisLogger().error(LOG, "Error preparing background image: " + data.getId()
            + " - " + data.getBackgroundImageUrl() + " - " + data.getVideoUrl(), e);
        notifyError(callback, e);
      }

      @Override
      public void onSuccess(byte[] bytes) {
        Loggers.felisLogger().debug(LOG,
            "Finished preparing background image: " + data.getId() + " - "
                + data.getBackgroundImageUrl() + " - " + data.getVideoUrl());
        notifySuccess(callback);
      }

      @Override
      public void onCancel() {
        Loggers.felisLogger().debug(LOG,
            "Canceled preparing background image: " + data.getId() + " - "
                + data.getBackgroundImageUrl() + " - " + data.getVideoUrl());
        notifyCancelled(callback);
      }

      @Override
      public void onStart() {
        Loggers.felisLogger().debug(LOG,
            "Started preparing background image: " + data.getId() + " - "
                + data.getBackgroundImageUrl() + " - " + data.getVideoUrl());
        notifyStarted(callback);
      }
    };

    if (hasVideo()) {
      Callback2<byte[]> videoCallback = new Callback2<byte[]>() {
        @Override
        public void onError(Exception e) {
          Loggers.felisLogger().error(LOG,
              "Error preparing video: " + data.getId() + " - " + data.getVideoUrl(),
              e);
          notifyError(callback, e);
        }

        @Override
        public void onSuccess(byte[] bytes) {
          Loggers.felisLogger().debug(LOG,
              "Finished preparing video: " + data.getId() + " - " + data.getVideoUrl());
          notifySuccess(callback);
        }

        @Override
        public void onCancel() {
          Loggers.felisLogger().debug(LOG,
              "Canceled preparing video: " + data.getId() + " - " + data.getVideoUrl());
          notifyCancelled(callback);
        }

        @Override
        public void onStart() {
          Loggers.felisLogger().debug(LOG,
              "Started preparing video: " + data.getId() + " - " + data.getVideoUrl());
          notifyStarted(callback);
        }
      };
      // The video starts first, then the background, then the overlay. Results are merged by
      // count, so the merged outcome does not depend on which part finishes last, except for which
      // error is kept when several parts fail.
      videoHandle.prepareAsync(videoCallback, forced);
    }

    backgroundHandle.prepareAsync(bgCallback, forced);
    if (hasOverlay()) {
      Callback2<byte[]> overlayCallback = new Callback2<byte[]>() {
        @Override
        public void onError(Exception e) {
          Loggers.felisLogger().warn(LOG,
              "Error preparing overlay image: " + data.getId() + " - " + data.getOverlayImageUrl(),
              e);
          notifyError(callback, e);
        }

        @Override
        public void onSuccess(byte[] bytes) {
          Loggers.felisLogger().debug(LOG,
              "Finished preparing overlay image: " + data.getId() + " - "
                  + data.getOverlayImageUrl());
          notifySuccess(callback);
        }

        @Override
        public void onCancel() {
          Loggers.felisLogger().debug(LOG,
              "Canceled preparing overlay image: " + data.getId() + " - "
                  + data.getOverlayImageUrl());
          notifyCancelled(callback);
        }

        @Override
        public void onStart() {
          Loggers.felisLogger().debug(LOG,
              "Started preparing overlay image: " + data.getId() + " - "
                  + data.getOverlayImageUrl());
          notifyStarted(callback);
        }
      };
      overlayHandle.prepareAsync(overlayCallback, forced);
    }
  }

  /**
   * When no run starts, a non-null callback still receives a start followed by a cancel, so a
   * caller waiting for a terminal event is not left hanging.
   */
  public void prepare(Callback2 callback, boolean forced) {
    synchronized (this) {
      if (shouldPrepare(forced)) {
        prepareInternal(callback, forced);
        return;
      }
    }
    if (callback != null) {
      callback.onStart();
      callback.onCancel();
    }
  }

  public boolean hasOverlay() {
    return overlayHandle != null;
  }

  public boolean hasVideo() {
    return videoHandle != null;
  }

  @Override
  public String toString() {
    return String.format("[PromoCreativeHandler: CreativeData=%s, ShouldUseOverlayImage=%b]", data,
        hasOverlay());
  }
}
