/*
 * Precaches the creatives of one NewsData according to its precache strategy and fires a one-shot
 * done listener. setData, setCache and setSource must come before buildHandlers, which fills the
 * handler list that every other method reads. start stores the listener and evaluates the strategy
 * with opened set to false. refresh re-evaluates with opened set to true. Every load callback
 * adjusts activeLoads and evaluates again. Loads that are not forced are limited by the data's
 * maxConcurrentPrepare.
 */
package com.ixtenix.promo.news;

import java.util.ArrayList;
import java.util.List;

import app.callback.Callback2;
import app.logging2.Logger2;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import app.locator.TimestampFormats;
import promo.image.PromoCreativeImageHandlerPool;

public class NewsPreparer {
    public static final Logger3 LOG = NameRegistry.interned("NewsPreparer");
    /**
     * Count of loads that have started but not yet ended. It is changed under the lock but read
     * without it in prepareHandler.
     */
    public volatile int activeLoads;
    public PromoCreativeImageHandlerPool cache;
    public NewsData data;
    public NewsDoneListener done;
    public List<NewsCreativeRef> handlers;
    public NewsEventReporter listener;
    public boolean started;
    public String source;

    public void setSource(String source) {
        this.source = source;
    }

    public void setListener(NewsEventReporter newsEventReporter) {
        this.listener = newsEventReporter;
    }

    public void setCache(PromoCreativeImageHandlerPool promoCreativeImageHandlerPool) {
        this.cache = promoCreativeImageHandlerPool;
    }

    public void setData(NewsData newsData) {
        this.data = newsData;
    }

    public NewsData getData() {
        return this.data;
    }

    /**
     * Returns a new list on each call, so callers that use get or indexOf work on a snapshot that
     * later changes do not affect.
     */
    public List<NewsCreativeRef> getPendingHandlers() {
        ArrayList pending = new ArrayList();
        for (NewsCreativeRef newsCreativeRef : this.handlers) {
            if (newsCreativeRef != null && !newsCreativeRef.getData().isValid()) {
                pending.add(newsCreativeRef);
            }
        }
        return pending;
    }

    public void buildHandlers() {
        // The capacity matches the creative count, but the list can end up shorter because
        // createHandler's null results are skipped.
        this.handlers = new ArrayList(this.data.getCreatives().size());
        for (int i = 0; i < this.data.getCreatives().size(); i++) {
            NewsCreativeRef createHandler = createHandler((NewsCreativeData) this.data.getCreatives().get(i));
            if (createHandler != null) {
                this.handlers.add(createHandler);
            }
        }
    }

    public NewsCreativeRef createHandler(NewsCreativeData newsCreativeData) {
        if (newsCreativeData.isValid()) {
            return null;
        }
        return new NewsCreativeRef(newsCreativeData, this.cache, this.source);
    }

    /**
     * Every strategy except ALL is lazy, meaning done can fire before all creatives are cached.
     */
    public boolean isLazy() {
        return this.data.getPrecacheStrategy() != NewsPrecacheStrategy.ALL;
    }

    /**
     * opened is true after the view has been opened (refresh) and false on start.
     */
    public boolean shouldPrecacheOnStart(boolean opened) {
        switch (this.data.getPrecacheStrategy()) {
            case NONE:
                return false;
            case ALL_ON_OPEN:
                return opened;
            case FIRST:
            case FIRST_THEN_OPEN:
            case FIRST_THEN_ALL:
            case ALL:
                return true;
            default:
                throw new IllegalArgumentException("Unknown NewsData.PrecacheStrategy: " + this.data.getPrecacheStrategy());
        }
    }

    /**
     * For FIRST_THEN_OPEN this is false on start and true after refresh, so the remaining
     * creatives wait until the view is opened.
     */
    public boolean shouldPrecacheAfterOpen(boolean opened) {
        switch (this.data.getPrecacheStrategy()) {
            case NONE:
            case FIRST:
                return false;
            case ALL_ON_OPEN:
            case FIRST_THEN_OPEN:
                return opened;
            case FIRST_THEN_ALL:
            case ALL:
                return true;
            default:
                throw new IllegalArgumentException("Unknown NewsData.PrecacheStrategy: " + this.data.getPrecacheStrategy());
        }
    }

    public void prepareAll(boolean opened) {
        for (int i = 0; i < this.handlers.size(); i++) {
            prepareHandler(this.handlers.get(i), opened, false);
        }
    }

    /**
     * Taking and clearing the listener under the lock means concurrent callbacks invoke onDone at
     * most once; the call itself runs outside the lock.
     */
    public void finish() {
        NewsDoneListener newsDoneListener;
        synchronized (this) {
            newsDoneListener = this.done;
            this.done = null;
        }
        if (newsDoneListener != null) {
            newsDoneListener.onDone();
        }
    }

    public void preparePending(boolean opened) {
        boolean allCached;
        boolean firstCached;
        // NONE at any time, and ALL_ON_OPEN before the view opens, finish immediately without
        // loading anything.
        if (!shouldPrecacheOnStart(opened)) {
            finish();
            return;
        }
        synchronized (this) {
            allCached = false;
            firstCached = true;
            // Handlers are scanned in order and the scan stops at the first uncached one, so
            // allCached becomes true only when the loop reaches the end.
            int i = 0;
            while (true) {
                // An empty handler list leaves both allCached and firstCached true, so done fires
                // immediately.
                if (i >= this.handlers.size()) {
                    allCached = true;
                    break;
                }
                NewsCreativeRef newsCreativeRef = this.handlers.get(i);
                if (i == 0) {
                    firstCached = newsCreativeRef.isCached();
                }
                if (!newsCreativeRef.isCached()) {
                    break;
                }
                i++;
            }
        }
        // With FIRST_THEN_OPEN on start and the first creative cached, done fires and the method
        // returns. With FIRST_THEN_ALL it fires and then goes on loading. ALL is not lazy, so done
        // waits until everything is cached.
        if (firstCached && isLazy()) {
            finish();
            if (!shouldPrecacheAfterOpen(opened)) {
                return;
            }
        }
        if (allCached) {
            finish();
        } else {
            // prepareAll asks for every handler, prepareHandler turns away those over the limit,
            // and each completion re-enters here to start more.
            prepareAll(opened);
        }
    }

    public void start(NewsDoneListener newsDoneListener) {
        // A second call fails this check before any state changes.
        NewsPreconditions.checkState(!this.started, "Already started");
        this.started = true;
        this.done = newsDoneListener;
        preparePending(false);
    }

    public void refresh() {
        preparePending(true);
    }

    public void prepareNow(NewsCreativeRef newsCreativeRef) {
        prepareHandler(newsCreativeRef, true, true);
    }

    public void onCancelled(NewsCreativeRef newsCreativeRef, boolean opened) {
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        newsCreativeRef.getData().getId();
        logger.getClass();
        // Done under the lock because ++ and -- on a volatile field are not atomic. Cancel,
        // failure and success all re-run preparePending so that waiting loads can start.
        synchronized (this) { this.activeLoads--; }
        preparePending(opened);
    }

    public void onFailed(Exception error, NewsCreativeRef newsCreativeRef, boolean opened) {
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        newsCreativeRef.getData().getId();
        logger.getClass();
        synchronized (this) { this.activeLoads--; }
        preparePending(opened);
    }

    public void onSuccess(NewsCreativeRef newsCreativeRef, boolean opened) {
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        newsCreativeRef.getData().getId();
        logger.getClass();
        synchronized (this) { this.activeLoads--; }
        preparePending(opened);
    }

    public void onStarted(NewsCreativeRef newsCreativeRef, boolean opened) {
        synchronized (this) { this.activeLoads++; }
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        newsCreativeRef.getData().getId();
        logger.getClass();
    }

    // A forced load ignores the concurrent load limit.
    public boolean prepareHandler(final NewsCreativeRef newsCreativeRef, final boolean opened, boolean force) {
        // With maxConcurrentPrepare 2 and two active loads, a load that is not forced returns
        // false without starting.
        int active = this.activeLoads;
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        getData().getMaxConcurrentPrepare();
        newsCreativeRef.getData().getId();
        logger.getClass();
        if (!force && active >= this.data.getMaxConcurrentPrepare()) {
            return false;
        }
        // The creative reference decides whether a load may begin; false means nothing was
        // started.
        if (!newsCreativeRef.canLoad(force)) {
            return false;
        }
        Logger2 logger2 = TimestampFormats.INSTANCE.logger();
        newsCreativeRef.getData().getId();
        logger2.getClass();
        // Each callback routes back into the preparer with the same opened flag, so every
        // re-evaluation uses the strategy from the original call.
        newsCreativeRef.load(new Callback2() {
            @Override
            public void onError(Exception error) {
                NewsPreparer.this.onFailed(error, newsCreativeRef, opened);
            }

            @Override
            public void onSuccess(Object result) {
                NewsPreparer.this.onSuccess(newsCreativeRef, opened);
            }

            @Override
            public void onStart() {
                NewsPreparer.this.onStarted(newsCreativeRef, opened);
            }

            @Override
            public void onCancel() {
                NewsPreparer.this.onCancelled(newsCreativeRef, opened);
            }
        }, force);
        // True means a load was requested, not that it finished.
        return true;
    }
}
