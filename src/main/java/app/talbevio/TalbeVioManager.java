/*
 * Manages the manual news placement. It turns a server response into a context, starts creative
 * and button loads, and keeps display state in shared preferences. handleResponse parses the gC
 * object under pc, builds a NewsPreparer and a TalbeVioButtonsPreparer for the same data, restores
 * or clears the stored counters, makes the context current and loads it. loadInBackground then
 * runs prepareAll on the network executor. Each finished button is passed on the main thread to
 * handleHandlerReady, which reports it only if its context is still current. start assigns
 * preferences, so it must run before anything that reads or writes them.
 */
package app.talbevio;

import android.content.SharedPreferences;

import app.locator.TimestampFormats;
import app.logging2.Logger2;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.felis.core.compat.PreferencesHelper;
import com.ixtenix.promo.news.FileUtils;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsManager;
import com.ixtenix.promo.news.NewsPreconditions;
import com.ixtenix.promo.news.NewsPreparer;
import com.ixtenix.promo.news.NewsStateListener;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class TalbeVioManager extends NewsManager {

    public final String openCountKey = "TalbeVioManager.Context.OpenCount";
    public final String lastNextShownCreativePositionKey = "TalbeVioManager.Context.LastNextShownCreative.Position";
    public final String buttonImpressionsKey = "TalbeVioManager.ButtonImpressions";
    public SharedPreferences preferences;
    /**
     * Creative ids whose button impression has been sent. It is null until loaded from preferences
     * or until the first impression is recorded, and it is saved back after each addition.
     */
    public Set<String> buttonImpressions;

    /**
     * Builds a JSON status with the ready flag and, when the current context has placement
     * policies, their array. A failure partway is swallowed, and whatever was added is returned.
     */
    public String getStateJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ready", isReady());
            NewsContext ctx = getCurrent();
            if (ctx != null && ctx.getData() != null) {
                TalbeVioContext context = (TalbeVioContext) ctx;
                TalbeVioData data = (TalbeVioData) context.getData();
                if (data != null && data.getPlacementPolicies() != null)
                    jo.put("placements", data.toJsonPlacementPolicies());
            }
        } catch (Exception e) {
            TimestampFormats.INSTANCE.logger().getClass();
        }
        return jo.toString();
    }

    public final void processHandler(NewsContext context, TalbeVioButtonHandler handler) {
        handleHandlerReady(context, handler);
    }

    public final void processHandlerOnMainThread(final NewsContext context, final TalbeVioButtonHandler handler) {
        FileUtils.runOnMainThread(() -> processHandler(context, handler));
    }

    /**
     * Drops the event unless the button load is done and its context is still current, so results
     * from a replaced context never reach callback. When the manager is not ready, callback gets
     * null instead of the handler.
     */
    public void handleHandlerReady(NewsContext context, TalbeVioButtonHandler handler) {
        if (!handler.isDone()) {
            return;
        }

        if (!isCurrent(context)) {
            return;
        }

        Logger2 logger = TimestampFormats.INSTANCE.logger();
        handler.toString();
        logger.getClass();

        if (isReady()) {
            callback.onData(handler);
        } else {
            callback.onData(null);
        }
    }

    /**
     * Runs on the network executor; the listener moves each result back to the main thread before
     * it is handled.
     */
    public final void runLater(NewsContext context) {
        ((TalbeVioContext) context)
                .getButtonsPreparer()
                .prepareAll(
                        handler -> TalbeVioManager.this.processHandlerOnMainThread(context, handler)
                );
    }

    /**
     * Returns false when the creative id is already recorded. Otherwise it creates the set if
     * needed, adds the id, writes the whole set to preferences and returns true.
     */
    public boolean recordImpression(TalbeVioButtonHandler handler) {
        if (buttonImpressions != null && buttonImpressions.contains(handler.getCreativeData().getId())) {
            return false;
        }

        if (buttonImpressions == null) {
            buttonImpressions = new HashSet<>(5);
        }

        buttonImpressions.add(handler.getCreativeData().getId());
        preferences.edit().putStringSet(buttonImpressionsKey, buttonImpressions).apply();
        return true;
    }

    public boolean saveLastNextShownPosition(TalbeVioContext context, int position) {
        // A negative position fails the state check; writing an unchanged value is skipped and
        // returns false.
        NewsPreconditions.checkState(position >= 0, "lastNextShownCreativePosition must be >= 0");
        if (context.getLastNextShownCreativePosition() == position) {
            return false;
        }

        context.setLastNextShownCreativePosition(position);
        preferences.edit().putInt(
                lastNextShownCreativePositionKey, context.getLastNextShownCreativePosition()
        ).apply();
        return true;
    }

    /**
     * A negative count fails the check, and an unchanged count returns false without a write.
     * Otherwise both the context and preferences get the new value.
     */
    public boolean saveOpenCount(TalbeVioContext context, int openCount) {
        NewsPreconditions.checkState(openCount >= 0, "openCount must be >= 0");
        if (context.getOpenCount() == openCount) {
            return false;
        }

        context.setOpenCount(openCount);
        preferences.edit().putInt(openCountKey, context.getOpenCount()).apply();
        return true;
    }

    @Override
    public void reset(boolean clearState) {
        if (clearState) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(openCountKey);
            editor.remove(lastNextShownCreativePositionKey);
            editor.apply();
        }

        super.reset(clearState);
        callback.onData(null);
    }

    @Override
    public void start(NewsStateListener listener) {
        TimestampFormats.INSTANCE.logger().getClass();
        // Preferences are assigned before the base start runs, so they are in place for anything
        // start triggers.
        preferences = PreferencesHelper.getMigratedPreferences(getContext());
        super.start(listener);
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        getPath();
        logger.getClass();
    }

    @Override
    public void handleResponse(JSONObject response, Date date, boolean fresh) {
        TimestampFormats.INSTANCE.logger().getClass();

        if (!fresh && getCurrent() != null) {
            TimestampFormats.INSTANCE.logger().getClass();
            return;
        }

        JSONObject config = response.optJSONObject("pc");
        NewsData data;

        if (config != null) {
            data = parse(config.optJSONObject("gC"));
        } else {
            data = null;
        }

        if (data == null) {
            reset(false);
            return;
        }

        // A fresh response removes the stored counters before the usability check, so they are
        // removed even if the data is then rejected.
        if (fresh) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(openCountKey);
            editor.remove(lastNextShownCreativePositionKey);
            editor.apply();
        }

        if (!hasUsableCreatives(data)) {
            reset(false);
            return;
        }

        NewsPreparer preparer = new NewsPreparer();
        preparer.setData(data);
        preparer.setListener(getListener());
        preparer.setCache(getCache());
        preparer.setSource(getPath());
        preparer.buildHandlers();
        // getCache serves as both the creative cache and the image handler pool, and getPath as
        // both source and placement id, so the two preparers share them.
        TalbeVioButtonsPreparer buttonsPreparer = new TalbeVioButtonsPreparer();
        buttonsPreparer.setNewsData(data);
        // The listener is cast to TalbeVioType, and a listener of another type throws
        // ClassCastException here.
        buttonsPreparer.setType((TalbeVioType) getListener());
        buttonsPreparer.setFactory(getCache());
        buttonsPreparer.setPlacementId(getPath());
        buttonsPreparer.populateHandlers();
        TalbeVioContext context = new TalbeVioContext(data, preparer, buttonsPreparer);
        // For data that is not fresh, the counters and impression set are restored from
        // preferences, with the set copied into a new HashSet. Fresh data leaves the counters at
        // zero and empties any impression set held in memory.
        if (!fresh) {
            context.setOpenCount(preferences.getInt(openCountKey, 0));
            context.setLastNextShownCreativePosition(
                    preferences.getInt(lastNextShownCreativePositionKey, 0)
            );
            buttonImpressions = new HashSet<>(
                    (preferences.getStringSet(buttonImpressionsKey, new HashSet<>(5))));
        } else if (buttonImpressions != null) {
            buttonImpressions.clear();
        }

        // The context becomes current before loading so that handleHandlerReady's isCurrent check
        // accepts its results; its ready flag starts as false.
        setCurrent(context);
        setReady(getCurrent(), false);
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        data.toString();
        logger.getClass();
        loadInBackground(getCurrent());
    }

    @Override
    public void finishPrepare(NewsContext context, String sourceName) {
        super.finishPrepare(context, sourceName);
        // Reports through callback only when the base finishPrepare leaves the manager ready.
        if (isReady()) {
            callback.onData("");
        }
    }

    @Override
    public void loadInBackground(final NewsContext context) {
        // Button image loads are queued on the network executor after the base load has been
        // started.
        super.loadInBackground(context);
        CoroutineExecutors
                .getNetworkExecutor()
                .execute(() -> TalbeVioManager.this.runLater(context));
    }
}
