/*
 * Loads one creative's button image through a pooled image handler and reports how the load went.
 * The constructor asks the pool for the handler matching the creative's button image URL and
 * placement id, and the readiness queries read that handler directly. prepare checks canStart
 * under this object's lock and then calls load, which starts the image handler with an adapter
 * that passes each event on to the caller's callback. When there is nothing to load, the caller
 * still gets onStart followed by onCancel, so it learns the request ended even though no load ran.
 */
package app.talbevio;

import app.callback.Callback2;
import app.locator.TimestampFormats;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import promo.image.PromoCreativeImageHandler;
import promo.image.PromoCreativeImageHandlerPool;
import com.ixtenix.promo.news.NewsPreconditions;

public class TalbeVioButtonHandler {

    public static final Logger3 LOG = NameRegistry.interned("TalbeVioButtonHandler");

    public PromoCreativeImageHandler request;
    public TalbeVioCreativeData creativeData;

    public TalbeVioButtonHandler(TalbeVioCreativeData data, PromoCreativeImageHandlerPool pool, String placementId) {
        // Rejects a null creative before any field is set, so a constructed handler always holds
        // creative data.
        NewsPreconditions.requireNonNull(data, "data must not be null");
        creativeData = data;
        // The pool is looked up by button image URL and placement id; which instance comes back is
        // decided by the pool.
        request = pool.getOrCreateHandler(data.getButtonImageUrl(), placementId);
    }


    /**
     * True only while the image is not ready and, unless force is set, not yet done. Example: an
     * image that is done but not ready can start again only with force=true, while a ready image
     * never can.
     */
    public boolean canStart(boolean force) {
        // prepare already holds this monitor when it calls here; Java monitors are reentrant, so
        // the nested lock does not block.
        synchronized (this) {
            return !isReady() && (force || !isDone());
        }
    }

    public void notifyCancel(Callback2 postCallback) {
        // A null callback turns each notify helper into a no-op.
        if (postCallback == null) return;
        postCallback.onCancel();
    }

    public void notifyError(Callback2  postCallback, Exception e) {
        if (postCallback == null) return;
        postCallback.onError(e);
    }

    public void notifySuccess(Callback2 postCallback) {
        if (postCallback == null) return;
        // The image bytes are not passed to the listener, which receives null; the bytes remain
        // available through getContent.
        postCallback.onSuccess(null);
    }

    public void notifyStart(Callback2 postCallback) {
        if (postCallback == null) return;
        postCallback.onStart();
    }

    public byte[] getContent() {
        return request.getData();
    }

    public PromoCreativeImageHandler getRequest() {
        return request;
    }

    public TalbeVioCreativeData getCreativeData() {
        return creativeData;
    }

    public boolean isDone() {
        return request.isDone();
    }

    public boolean isPreparing() {
        return request.isPreparing();
    }

    public boolean isReady() {
        return request.isReady();
    }

    /**
     * Wraps postCallback in an adapter that relays each image event, and passes recreate straight
     * to the image handler's start.
     */
    public void load(Callback2 postCallback, boolean recreate) {
        Callback2 imageHandler = new Callback2() {
            public void onSuccess(byte[] imageData) {
                TimestampFormats.INSTANCE.logger().getClass();
                notifySuccess(postCallback);
            }


            @Override
            public void onCancel() {
                TimestampFormats.INSTANCE.logger().getClass();
                notifyCancel(postCallback);
            }

            @Override
            public void onError(Exception ex) {
                TimestampFormats.INSTANCE.logger().getClass();
                notifyError(postCallback, ex);
            }

            // The generic success result arrives as Object and is cast to byte[] for the typed
            // overload; a result of any other type throws ClassCastException here.
            @Override
            public void onSuccess(Object result) {
                onSuccess((byte[]) result);
            }

            @Override
            public void onStart() {
                TimestampFormats.INSTANCE.logger().getClass();
                notifyStart(postCallback);
            }
        };

        this.request.start(imageHandler, recreate);
    }

    public void prepare(Callback2 postCallback, boolean recreate) {
        synchronized (this) {
            // recreate also serves as canStart's force flag, so an image that is already done is
            // loaded again only when recreate is true.
            if (canStart(recreate)) {
                load(postCallback, recreate);
                return;
            }
        }

        // Nothing to load: still report a start followed by a cancel
        if (postCallback != null) {
            postCallback.onStart();
            postCallback.onCancel();
        }
    }

    @Override
    public String toString() {
        // The three states are read live from the image handler, so the string shows them as they
        // are when it is built.
        return String.format("[TalbeVioButtonHandler: CreativeData=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]",
                creativeData, isPreparing(), isDone(), isReady());
    }
}
