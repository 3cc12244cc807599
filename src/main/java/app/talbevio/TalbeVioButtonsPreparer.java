/*
 * Builds one button handler per accepted creative of a news data set and starts their image loads.
 * A caller first sets the news data, type, pool and placement id, and then calls populateHandlers.
 * The other methods read the list that call fills and throw NullPointerException before it exists.
 * prepare asks a handler to load and turns success, error and cancel alike into one onReady call,
 * so a listener has to check the handler's state to tell them apart.
 */
package app.talbevio;

import app.callback.Callback2;
import app.locator.TimestampFormats;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import promo.image.PromoCreativeImageHandlerPool;
import com.ixtenix.promo.news.NewsCreativeData;
import com.ixtenix.promo.news.NewsData;

import java.util.ArrayList;
import java.util.List;

public class TalbeVioButtonsPreparer {

    public static final Logger3 logger = NameRegistry.interned("TalbeVioButtonsPreparer");

    public NewsData newsData;
    public TalbeVioType newsType;
    public PromoCreativeImageHandlerPool factory;
    public String placementId;

    /**
     * Null until populateHandlers runs; it then holds handlers in creative order, leaving out
     * creatives for which createHandler returns null.
     */
    public List<TalbeVioButtonHandler> handlers;

    public void notifyHandler(TalbeVioButtonListener postCallback, TalbeVioButtonHandler handler) {
        if (postCallback == null) return;
        postCallback.onReady(handler);
    }

    /**
     * Returns false with no callback when the handler cannot start. Otherwise it returns true once
     * the load is requested, and the outcome arrives later through postCallback. canStart is
     * checked here and again inside the handler's prepare. A handler that becomes ready in between
     * gets onStart then onCancel, which still reaches the listener as onReady.
     */
    public boolean prepare(TalbeVioButtonHandler handler, final TalbeVioButtonListener postCallback, boolean force) {
        if (!handler.canStart(force)) {
            return false;
        }

        handler.prepare(new Callback2() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess(handler, postCallback);
            }

            @Override
            public void onError(Exception e) {
                handleError(e, handler, postCallback);
            }

            @Override
            public void onCancel() {
                handleCancel(handler, postCallback);
            }

            @Override
            public void onStart() {
                handleStart(handler);
            }
        }, force);

        return true;
    }

    public TalbeVioButtonHandler createHandler(NewsCreativeData data) {
        // A creative for which isValid returns true gets no handler, and populateHandlers skips
        // the null.
        if (data.isValid()) return null;
        // Every creative must be a TalbeVioCreativeData, or this cast throws ClassCastException.
        return new TalbeVioButtonHandler((TalbeVioCreativeData) data, factory, placementId);
    }

    /**
     * Matches by reference rather than equals, so the argument must be the same creative object
     * the news data holds; returns null when nothing matches.
     */
    public TalbeVioButtonHandler findHandler(TalbeVioCreativeData data) {
        for (int i = 0; i < handlers.size(); ++i) {
            TalbeVioButtonHandler handler = handlers.get(i);
            if (handler.getCreativeData() == data) {
                return handler;
            }
        }

        return null;
    }

    public List<TalbeVioButtonHandler> getHandlers() {
        return handlers;
    }

    public void populateHandlers() {
        // Replaces any earlier list, so handlers built before are discarded rather than merged.
        handlers = new ArrayList<>(newsData.getCreatives().size());
        for (int i = 0; i < newsData.getCreatives().size(); ++i) {
            // Each creative is cast to NewsCreativeData, and an element of another type throws
            // here.
            NewsCreativeData creativeData = (NewsCreativeData) newsData.getCreatives().get(i);
            TalbeVioButtonHandler handler = createHandler(creativeData);
            if (handler != null) {
                handlers.add(handler);
            }
        }
    }

    public void handleCancel(TalbeVioButtonHandler handler, TalbeVioButtonListener postCallback) {
        TimestampFormats.INSTANCE.logger().getClass();
        notifyHandler(postCallback, handler);
    }

    /**
     * The exception is not passed on; the listener gets the same onReady call it gets for success
     * or cancel.
     */
    public void handleError(Exception e, TalbeVioButtonHandler handler, TalbeVioButtonListener postCallback) {
        TimestampFormats.INSTANCE.logger().getClass();
        notifyHandler(postCallback, handler);
    }

    public void handleSuccess(TalbeVioButtonHandler handler, TalbeVioButtonListener postCallback) {
        TimestampFormats.INSTANCE.logger().getClass();
        notifyHandler(postCallback, handler);
    }

    /**
     * Start events are logged only and never reach a listener.
     */
    public void handleStart(TalbeVioButtonHandler handler) {
        TimestampFormats.INSTANCE.logger().getClass();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setType(TalbeVioType newsType) {
        this.newsType = newsType;
    }

    public void setFactory(PromoCreativeImageHandlerPool factory) {
        this.factory = factory;
    }

    public void setNewsData(NewsData newsData) {
        this.newsData = newsData;
    }

    /**
     * Forces the load, so an image that is done but not ready is fetched again.
     */
    public void prepareNow(TalbeVioButtonHandler handler, TalbeVioButtonListener postCallback) {
        prepare(handler, postCallback, true);
    }

    /**
     * Starts every handler without force, so images that are done or ready are skipped and produce
     * no onReady call.
     */
    public void prepareAll(TalbeVioButtonListener postCallback) {
        for (int i = 0; i < handlers.size(); ++i) {
            TalbeVioButtonHandler handler = handlers.get(i);
            prepare(handler, postCallback, false);
        }
    }
}
