/*
 * Drives the manual news lifecycle on top of the persistence service. start loads
 * SharedPreferences. updateGrid parses the "gC" object inside "pc", builds the creative preparer
 * and the buttons preparer, wraps them in a TalbeVioContext, restores or clears the stored open
 * count, last position and impressed button ids, and starts preparation. prepareCreatives moves
 * button preparation onto a background executor. Each finished button is posted to the main
 * thread, where showButtonIfReady notifies TalbeVioButtonNotifier only for the current context.
 * start must run before any save, reset or updateGrid call, because those use preferences.
 */
package app.news.manual;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.compat.ExecutorsCompat;
import com.ixtenix.felis.core.compat.PreferencesCompat;
import com.ixtenix.promo.news.FileUtils;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsListener;
import com.ixtenix.promo.news.NewsPreconditions;
import com.ixtenix.promo.news.NewsPreparer;
import com.ixtenix.promo.news.PersistenceService;
import logging.Loggers;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class TalbeVioManager extends PersistenceService {
    public final String openCountKey = "TalbeVioManager.Context.OpenCount";
    public final String lastNextShownPositionKey = "TalbeVioManager.Context.LastNextShownCreative.Position";
    public final String buttonImpressionsKey = "TalbeVioManager.ButtonImpressions";

    /**
     * Creative ids whose button impression has been sent, stored under buttonImpressionsKey. This
     * is null until restored in updateGrid or set by the first markButtonImpressed.
     */
    public Set<String> shownButtonIds;
    public SharedPreferences preferences;

    // Api

    public String toJsonString() {
        JSONObject json = new JSONObject();

        try {
            json.put("ready", isReady());

            TalbeVioContext manualContext = (TalbeVioContext) getCurrentContext();

            if (manualContext != null && manualContext.getData() != null) {
                TalbeVioData newsData = (TalbeVioData) manualContext.getData();

                if (newsData != null && newsData.getPlacementPolicies() != null) {
                    json.put("placements", newsData.toPlacementPoliciesJson());
                }
            }
        } catch (Exception e) {
            Loggers.felisLogger().debugNamed(LOG, "Failed to prepare placements string", e);
        }

        return json.toString();
    }

    // Button Api

    public final void onButtonReady(NewsContext context, TalbeVioButtonHandler buttonHandler) {
        showButtonIfReady(context, buttonHandler);
    }

    public final void onButtonReadyOnUi(final NewsContext context, final TalbeVioButtonHandler buttonHandler) {
        final TalbeVioManager newsManager = this;

        // The callback arrives from background preparation; this hop runs showButtonIfReady on the
        // main thread.
        FileUtils.runOnMainThread(new Runnable() {
            public void run() {
                newsManager.onButtonReady(context, buttonHandler);
            }
        });
    }

    public void showButtonIfReady(NewsContext context, TalbeVioButtonHandler buttonHandler) {
        // Buttons whose image is not done are ignored, and so are buttons belonging to a context
        // that is no longer current.
        if (!buttonHandler.isDone()) {
            return;
        }

        if (!isCurrentContext(context)) {
            return;
        }

        Loggers.felisLogger().infoNamed(LOG, "Manual-news button ready to show: " + buttonHandler);

        // When the news is ready, the button goes to the notifier; otherwise the notifier is
        // cleared with null.
        if (isReady()) {
            TalbeVioButtonNotifier.onButtonChanged(buttonHandler);
        } else {
            TalbeVioButtonNotifier.onButtonChanged(null);
        }
    }

    public boolean markButtonImpressed(TalbeVioButtonHandler handler) {
        // Example: the first call for an id adds it, persists the set and returns true; any later
        // call for that id returns false, so at most one impression is sent per id.
        if (shownButtonIds != null && shownButtonIds.contains(handler.getCreativeData().getId())) {
            return false;
        }

        if (shownButtonIds == null) {
            shownButtonIds = new HashSet<>(5);
        }

        shownButtonIds.add(handler.getCreativeData().getId());

        // The whole set is rewritten each time a new id is added; apply writes asynchronously.
        preferences.edit().putStringSet(buttonImpressionsKey, shownButtonIds).apply();

        return true;
    }

    // Context Api

    public boolean saveLastNextShownPosition(TalbeVioContext context, int lastNextShownCreativePosition) {
        NewsPreconditions.checkState(lastNextShownCreativePosition >= 0,
                "lastNextShownCreativePosition must be >= 0");

        // An unchanged value returns false without writing, so showing the same creative again
        // does not touch preferences.
        if (context.getLastNextShownPosition() == lastNextShownCreativePosition) {
            return false;
        }

        context.setLastNextShownPosition(lastNextShownCreativePosition);

        preferences.edit().putInt(lastNextShownPositionKey, lastNextShownCreativePosition).apply();

        return true;
    }


    public boolean saveOpenCount(TalbeVioContext context, int openCount) {
        NewsPreconditions.checkState(openCount >= 0, "openCount must be >= 0");

        if (context.getOpenCount() == openCount) {
            return false;
        }

        context.setOpenCount(openCount);

        preferences.edit().putInt(openCountKey, openCount).apply();

        return true;
    }

    // Overrides
    @Override
    public void resetNews(boolean removeHandlers) {
        // Only the two counters are removed; the impressed button ids stay stored.
        if (removeHandlers) {
            SharedPreferences.Editor editor = preferences.edit();

            editor.remove(openCountKey);
            editor.remove(lastNextShownPositionKey);

            editor.apply();
        }

        super.resetNews(removeHandlers);

        // The notifier is cleared after the base reset, whatever the value of removeHandlers.
        TalbeVioButtonNotifier.onButtonChanged(null);
    }

    @Override
    public void start(NewsListener newsListener) {
        Loggers.felisLogger().infoNamed(LOG, "Initializing...");

        // Preferences are loaded before super.start, so they are in place for later saves and
        // updateGrid.
        preferences = PreferencesCompat.getLegacyPreferences(getContext());

        super.start(newsListener);

        Loggers.felisLogger().infoNamed(LOG, "Done, cache: " + getCachePath());
    }

    @Override
    public void updateGrid(final JSONObject json, Date date, boolean changed) {
        Loggers.felisLogger().debugNamed(LOG, "Initing news data (timestamp={}, fresh={})...", date,
                changed);

        // Unchanged data with an existing context leaves the current context as it is.
        if (!changed && getCurrentContext() != null) {
            Loggers.felisLogger().infoNamed(LOG, "News data already inited (no fresh data)");
            return;
        }

        JSONObject newsJson = json.optJSONObject("pc");

        NewsData newsData = newsJson != null
                ? parseNews(newsJson.optJSONObject("gC"))
                : null;

        // If "pc" is missing or the config does not parse, news is reset without removing the
        // stored counters.
        if (newsData == null) {
            resetNews(false);
            return;
        }

        // With fresh data, the stored counters are removed before the installed-apps check, so
        // they are cleared even if that check then resets the news.
        if (changed) {
            SharedPreferences.Editor editor = preferences.edit();

            editor.remove(openCountKey);
            editor.remove(lastNextShownPositionKey);

            editor.apply();
        }

        if (!hasNotInstalledApps(newsData)) {
            resetNews(false);
            return;
        }

        NewsPreparer preparer = new NewsPreparer();

        preparer.setNewsData(newsData);
        preparer.setCallback(getEventReporter());
        preparer.setDataStore(getMediaCache());
        preparer.setLocale(getCachePath());

        preparer.createHandlers();

        TalbeVioButtonsPreparer preparer2 = new TalbeVioButtonsPreparer();

        preparer2.setNewsData(newsData);
        preparer2.setType((TalbeVioType) getEventReporter());
        preparer2.setImageLoader(getMediaCache());
        preparer2.setUserAgent(getCachePath());

        preparer2.loadButtons();

        TalbeVioContext context = new TalbeVioContext(newsData, preparer, preparer2);

        // Only unchanged data restores the counters and the impressed ids. With fresh data the new
        // context starts at zero and the in-memory id set is emptied; the stored set is
        // overwritten by the next markButtonImpressed.
        if (!changed) {
            context.setOpenCount(preferences.getInt(openCountKey, 0));
            context.setLastNextShownPosition(preferences.getInt(lastNextShownPositionKey, 0));

            // Copied because SharedPreferences does not allow changes to the set it returns, and
            // markButtonImpressed adds to this one.
            shownButtonIds = new HashSet<>(
                    preferences.getStringSet(buttonImpressionsKey, new HashSet<String>(5)));
        } else if (shownButtonIds != null) {
            shownButtonIds.clear();
        }

        setCurrentContext(context);
        // The new context starts as not ready.
        setReady(getCurrentContext(), false);

        Loggers.felisLogger().infoNamed(LOG, "News data valid: " + newsData);

        prepareCreatives(getCurrentContext());
    }

    /**
     * Runs on the background executor through prepareCreatives, without forcing, so every loaded
     * button not yet ready or done starts loading; each result is posted to the main thread for
     * showButtonIfReady.
     */
    public final void scheduleCreativeCheck(final NewsContext context) {
        final TalbeVioManager newsManager = this;
        ((TalbeVioContext) context).getPreparer2().
                prepareAll(handler -> newsManager.onButtonReadyOnUi(context, handler));
    }

    @Override
    public void showNews(NewsContext context, String placement) {
        super.showNews(context, placement);

        if (isReady()) {
            TalbeVioButtonNotifier.onButtonChanged("");
        }
    }

    @Override
    public void prepareCreatives(final NewsContext context) {
        super.prepareCreatives(context);

        // Base creative preparation starts first; button images are then prepared on the
        // background executor.
        ExecutorsCompat.getBackgroundExecutor().execute(() -> TalbeVioManager.this.scheduleCreativeCheck(context));
    }
}
