/*
 * Wraps one creative's button image. The constructor requests an image handler from the pool for
 * the creative's button URL and user agent, and every state query delegates to that image handler.
 * prepare starts asynchronous loading with a wrapping callback that logs each event with the
 * creative id and URL and then passes it to the caller's listener. requestPrepare checks
 * shouldPrepare under this object's lock; if no preparation is needed, a non-null listener still
 * receives a start followed by a cancel.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsPreconditions;
import app.image.HandlerPool;
import app.image.ImageHandler;
import logging.facade.Named;
import logging.facade.NamedRegistry;
import logging.Loggers;
import media.MediaCallback;

public class TalbeVioButtonHandler {
    public static final Named LOG = NamedRegistry.INSTANCE.intern("TalbeVioButtonHandler");

    public TalbeVioCreativeData creativeData;
    public ImageHandler buttonImage;

    public TalbeVioButtonHandler(TalbeVioCreativeData data, HandlerPool handlerPool,
                                   String userAgent) {
        NewsPreconditions.checkNotNull(data, "data must not be null");

        this.creativeData = data;
        // Later calls to isDone, isPreparing, isReady and getImageBytes all read this image
        // handler.
        this.buttonImage = handlerPool.getOrCreateHandler(data.getButtonImageUrl(), userAgent);
    }

    // Api

    public boolean shouldPrepare(boolean force) {
        synchronized (this) {
            // True only when the image has no data yet and either force is set or the image
            // handler has not finished. For example, not ready and already done gives false with
            // force=false but true with force=true, so a finished attempt without data is retried
            // only when forced.
            return !isReady() && (force || !isDone());
        }
    }

    public void notifyCanceled(MediaCallback listener) {
        // A null listener is allowed; each notify helper then returns without doing anything.
        if (listener == null) {
            return;
        }
        listener.onCancel();
    }

    public void notifyError(MediaCallback listener, Exception e) {
        if (listener == null) {
            return;
        }
        listener.onError(e);
    }

    public void notifyFinished(MediaCallback listener) {
        if (listener == null) {
            return;
        }
        // The listener gets null rather than the image; callers read the bytes later through
        // getImageBytes.
        listener.onSuccess(null);
    }

    public void notifyStarted(MediaCallback listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
    }

    public void prepare(final MediaCallback listener, boolean force) {
        // The listener may be null because every event is passed on through the notify helpers,
        // which skip a null listener.
        MediaCallback<byte[]> callback = new MediaCallback<byte[]>() {
            @Override
            public void onError(Exception e) {
                Loggers.felisLogger().errorNamed(getLogger(),
                        "Error preparing button image: '{}' --- '{}'",
                        creativeDataOf(TalbeVioButtonHandler.this).getId(),
                        creativeDataOf(TalbeVioButtonHandler.this).getButtonImageUrl(), e);

                notifyError(listener, e);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                Loggers.felisLogger().debugNamed(getLogger(),
                        "Finished preparing button image: '{}' --- '{}'",
                        creativeDataOf(TalbeVioButtonHandler.this).getId(),
                        creativeDataOf(TalbeVioButtonHandler.this).getButtonImageUrl());

                notifyFinished(listener);
            }

            @Override
            public void onCancel() {
                Loggers.felisLogger().debugNamed(getLogger(),
                        "Canceled preparing button image: '{}' --- '{}'",
                        creativeDataOf(TalbeVioButtonHandler.this).getId(),
                        creativeDataOf(TalbeVioButtonHandler.this).getButtonImageUrl());

                notifyCanceled(listener);
            }

            @Override
            public void onStart() {
                Loggers.felisLogger().debugNamed(getLogger(),
                        "Started preparing button image: '{}' --- '{}'",
                        creativeDataOf(TalbeVioButtonHandler.this).getId(),
                        creativeDataOf(TalbeVioButtonHandler.this).getButtonImageUrl());

                notifyStarted(listener);
            }
        };

        // prepare does no readiness check of its own; requestPrepare is the path that applies
        // shouldPrepare first.
        buttonImage.prepareAsync(callback, force);
    }

    // Getters

    public ImageHandler getButtonImage() {
        return buttonImage;
    }

    public TalbeVioCreativeData getCreativeData() {
        return creativeData;
    }

    public boolean isDone() {
        return buttonImage.isDone();
    }

    public boolean isPreparing() {
        return buttonImage.isPreparing();
    }

    public boolean isReady() {
        // Ready means the image handler holds data, which is separate from isDone; shouldPrepare
        // treats a done handler without data as needing a forced retry.
        return buttonImage.hasData();
    }

    // Api - Utility

    public void requestPrepare(MediaCallback listener, boolean force) {
        // The check and the start of prepare run under the same lock shouldPrepare takes, so
        // concurrent requestPrepare calls on one handler are serialized.
        synchronized (this) {
            if (shouldPrepare(force)) {
                prepare(listener, force);
                return;
            }
        }

        // Nothing to prepare: report an immediate start and cancel
        if (listener != null) {
            // These callbacks run outside the lock, after the synchronized block has been left.
            listener.onStart();
            listener.onCancel();
        }
    }

    public byte[] getImageBytes() {
        // The bytes come from the image handler and not from the success callback, which passes
        // null.
        return buttonImage.getData();
    }

    @Override
    public String toString() {
        return String.format("[TalbeVioButtonHandler: CreativeData=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]",
                creativeData, isPreparing(), isDone(), isReady());
    }

    public static Named getLogger() {
        return LOG;
    }

    public static TalbeVioCreativeData creativeDataOf(TalbeVioButtonHandler handler) {
        // Static accessor that the anonymous callback in prepare uses to reach the enclosing
        // handler's creative data.
        return handler.creativeData;
    }
}
