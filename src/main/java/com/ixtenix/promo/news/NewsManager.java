/*
 * Abstract base that owns the current NewsContext and its ready flag, and drives the loading of
 * news data. start registers with the NewsGridManager settings and replays any stored data into
 * the subclass's handleResponse. Later updates arrive through onData. loadInBackground starts a
 * context's preparer on the network executor. When the preparer finishes, prepareCreatives is
 * posted to the main thread, and it reports the data and marks the manager ready if the context is
 * still current and has pending handlers. The factory, listener, settings and context setters must
 * run before start, which dereferences them. Failures go to analytics through reportError.
 */
package com.ixtenix.promo.news;

import android.content.Context;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

import app.logging2.Logger2;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import app.locator.TimestampFormats;
import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import promo.PromoErrorDetailsEvent;
import promo.PromoErrorEvent;
import promo.image.PromoCreativeImageHandlerPool;

public abstract class NewsManager implements NewsDataSink {
    public static final Logger3 LOG = NameRegistry.interned("NewsManager");
    public PromoCreativeImageHandlerPool cache;
    public NewsStateListener callback;
    public Context context;
    public NewsContext current;
    public NewsDataParser factory;
    /**
     * Name of the subfolder under the app's files directory that holds promo creatives;
     * deleteFiles removes all of it.
     */
    public final String folder = "promocreatives";
    public NewsEventReporter listener;
    public String path;
    public boolean ready;
    public NewsGridManager settings;

    public abstract void handleResponse(JSONObject data, Date lastUpdate, boolean timeUpdated);

    public void setFactory(NewsDataParser newsDataParser) {
        this.factory = newsDataParser;
    }

    public void setListener(NewsEventReporter newsEventReporter) {
        this.listener = newsEventReporter;
    }

    public void setSettings(NewsGridManager newsGridManager) {
        this.settings = newsGridManager;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrent(NewsContext newsContext) {
        this.current = newsContext;
    }

    public void setCache(PromoCreativeImageHandlerPool promoCreativeImageHandlerPool) {
        this.cache = promoCreativeImageHandlerPool;
    }

    /**
     * Calls for any context other than the current one are ignored and return false. Passing null
     * works only after current has been cleared, as reset does.
     */
    public boolean setReady(NewsContext newsContext, boolean ready) {
        if (newsContext != this.current) {
            return false;
        }
        this.ready = ready;
        TimestampFormats.INSTANCE.logger().logFormatted(LOG, "News set to ready: '{}'", Boolean.valueOf(ready));
        NewsStateListener newsStateListener = this.callback;
        if (newsStateListener != null) {
            // The state listener receives the new ready value directly.
            newsStateListener.onSwiping(ready);
        }
        return true;
    }

    /**
     * Compares by identity, so an equal but different NewsContext instance counts as stale.
     */
    public boolean isCurrent(NewsContext newsContext) {
        NewsContext currentContext = this.current;
        if (currentContext == null) {
            TimestampFormats.INSTANCE.logger().getClass();
            return false;
        } else if (newsContext != currentContext) {
            TimestampFormats.INSTANCE.logger().getClass();
            return false;
        } else {
            return true;
        }
    }

    // False when every creative advertises an app that is already installed.
    public boolean hasUsableCreatives(NewsData newsData) {
        int installed = 0;
        for (int i = 0; i < newsData.getCreatives().size(); i++) {
            NewsCreativeData newsCreativeData = (NewsCreativeData) newsData.getCreatives().get(i);
            // Creatives whose app id fails the hasText check are never counted as installed.
            if (org.springframework.util.StringUtils.hasText(newsCreativeData.getAdvertisedAppId()) && FelisLocator.getInstalledAppsProvider().isAppInstalled(newsCreativeData.getAdvertisedAppId(), false)) {
                Logger2 logger = TimestampFormats.INSTANCE.logger();
                newsCreativeData.getAdvertisedAppId();
                logger.getClass();
                installed++;
            }
        }
        // With three creatives of which two are installed, 3 differs from 2 and the result is
        // true. An empty creative list gives 0 equal to 0 and returns false.
        if (newsData.getCreatives().size() != installed) {
            return true;
        }
        TimestampFormats.INSTANCE.logger().getClass();
        return false;
    }

    @Override
    public void onData(JSONObject data, Date lastUpdate, boolean timeUpdated) {
        handleResponse(data, lastUpdate, timeUpdated);
    }

    /**
     * current must be nulled before setReady(null, false) so that the identity check passes and
     * the ready flag clears with a callback notification.
     */
    public void reset(boolean clearState) {
        if (clearState) {
            deleteFiles();
        }
        this.current = null;
        setReady(null, false);
    }

    /**
     * Needs context to be set, otherwise it throws NullPointerException.
     */
    public String getFolderPath() {
        return new File(this.context.getFilesDir().getPath(), this.folder).getPath();
    }

    /**
     * Deletion failures are caught and not rethrown, so reset always goes on to clear current.
     */
    public void deleteFiles() {
        try {
            FileUtils.deleteFile(getFolderPath());
        } catch (Exception e) {
            Logger2 logger = TimestampFormats.INSTANCE.logger();
            getFolderPath();
            logger.getClass();
        }
    }

    public String getPath() {
        return this.path;
    }

    public Context getContext() {
        return this.context;
    }

    public NewsContext getCurrent() {
        return this.current;
    }

    public PromoCreativeImageHandlerPool getCache() {
        return this.cache;
    }

    public NewsEventReporter getListener() {
        return this.listener;
    }

    /**
     * The order matters. A version change wipes the stored creative files before stored data is
     * replayed. The manager registers as a listener last, so later updates arrive through onData
     * only after the replay.
     */
    public void start(NewsStateListener newsStateListener) {
        this.callback = newsStateListener;
        this.path = getFolderPath();
        this.factory.addErrorListener(this.listener);
        if (this.settings.isVersionChanged()) {
            reset(true);
        }
        if (this.settings.getData() != null) {
            handleResponse(this.settings.getData(), this.settings.getLastUpdate(), this.settings.isTimeUpdated());
        }
        this.settings.addListener(this);
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Moves the post-preparation step onto the main thread, because the preparer's done callback
     * can fire on a loader or executor thread.
     */
    public final void postProcess(final NewsContext newsContext) {
        FileUtils.runOnMainThread(new Runnable() {
            public void run() {
                NewsManager.this.prepareCreatives(newsContext);
            }
        });
    }

    public final void reportError(String errorType) {
        // Boolean.TRUE.equals treats a null flag as disabled. The details event needs both flags
        // enabled, and without settings data it carries no data.
        if (Boolean.TRUE.equals(FelisLocator.getAnalytics().isTrackerEnabled("promo-error"))) {
            FelisLocator.getAnalytics().track(new PromoErrorEvent(errorType, ""));
            if (Boolean.TRUE.equals(FelisLocator.getAnalytics().isTrackerEnabled("promo-error-details"))) {
                FelisLocator.getAnalytics().track(new PromoErrorDetailsEvent(errorType, "", this.settings.getData() != null ? this.settings.getData().toString() : null));
            }
        }
    }

    /**
     * Contexts that are no longer current are dropped. An empty pending list reports
     * "no-valid-creatives" and leaves the ready flag unchanged.
     */
    public void prepareCreatives(NewsContext newsContext) {
        if (!isCurrent(newsContext)) {
            return;
        }
        if (newsContext.getPreparer().getPendingHandlers().size() == 0) {
            TimestampFormats.INSTANCE.logger().getClass();
            reportError("no-valid-creatives");
            return;
        }
        TimestampFormats.INSTANCE.logger().getClass();
        finishPrepare(newsContext, null);
    }

    public void finishPrepare(NewsContext newsContext, String sourceName) {
        // A null sourceName marks a successful prepare.
        this.listener.reportData(newsContext.getData(), sourceName);
        setReady(newsContext, true);
    }

    /**
     * Null JSON reports "data-missing" and returns null, so callers must handle a null result.
     */
    public NewsData parse(JSONObject json) {
        if (json == null) {
            TimestampFormats.INSTANCE.logger().getClass();
            reportError("data-missing");
            return null;
        }
        return this.factory.parse(json);
    }

    /**
     * The preparer's start refuses a second call with "Already started", so each context can be
     * loaded only once.
     */
    private void runLater(final NewsContext newsContext) {
        newsContext.getPreparer().start(new NewsDoneListener() {
            public void onDone() {
                NewsManager.this.postProcess(newsContext);
            }
        });
    }

    public void loadInBackground(final NewsContext newsContext) {
        TimestampFormats.INSTANCE.logger().getClass();
        // Runs the preparer's start on the network executor, so the first precache pass and any
        // loads it begins happen off the calling thread.
        CoroutineExecutors.getNetworkExecutor().execute(new Runnable() {
            public void run() {
                NewsManager.this.runLater(newsContext);
            }
        });
    }
}
