/*
 * Decides whether a promo news item from a server response is loaded, shown or held back, and
 * keeps its shown state across launches in SharedPreferences. start opens the preferences and
 * loads the last shown session and time. handleResponse reads the enabled flag, then either drops
 * news already marked shown or parses and prepares a new item. finishPrepare then readies that
 * item, or holds it in currentNews while the session matches the last shown one.
 * ZenmeViaController calls markShown and setLastShownTime once the item has been displayed.
 */
package zenmevia;

import android.content.SharedPreferences;

import app.locator.TimestampFormats;

import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.compat.PreferencesHelper;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsManager;
import com.ixtenix.promo.news.NewsPreparer;
import com.ixtenix.promo.news.NewsStateListener;

import java.util.Date;

import org.json.JSONObject;

public class ZenmeViaManager extends NewsManager {
    public Date lastShownTime;
    public NewsContext currentNews;
    public final String sessionIdKey = "ZenmeViaManager.News.LastShownSessionId";
    public int lastShownSessionId;
    public boolean visible;
    public boolean clearOnNextLoad;
    /**
     * Assigned in start, so every method that reads or writes preferences must run after start.
     */
    public SharedPreferences preferences;
    public final String shownKey = "ZenmeViaManager.News.Shown";
    public final String lastShownTimeKey = "ZenmeViaManager.News.LastShownTime";
    /**
     * Set from the response key uCSC under pc, with a default of true; it gates handleShown and
     * finishPrepare.
     */
    public boolean enabled = true;

    /**
     * Returns true only when the manager is enabled and the shown flag is stored, and then reports
     * an already-shown event through the listener, which must be a ZenmeViaTypeSpec. A forced call
     * instead clears the stored flag and returns false, so a forced response can load new news
     * even after one was shown.
     */
    public final boolean handleShown(boolean forced) {
        if (!this.enabled || !this.preferences.getBoolean("ZenmeViaManager.News.Shown", false)) {
            return false;
        }
        if (forced) {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.remove("ZenmeViaManager.News.Shown");
            edit.apply();
            return false;
        }
        TimestampFormats.INSTANCE.logger();
        ((ZenmeViaTypeSpec) getListener()).trackEvent();
        return true;
    }

    /**
     * Re-runs finishPrepare on held news with a null source, and the news stays held until the
     * session id differs from the last shown one.
     */
    public void reshowCurrent() {
        if (this.currentNews == null) {
            return;
        }
        finishPrepare(this.currentNews, null);
    }

    /**
     * A missing pc object leaves enabled unchanged, while a pc object without uCSC sets it back to
     * true.
     */
    public final void readServerConfig(JSONObject config) {
        JSONObject promoConfig = config.optJSONObject("pc");
        if (promoConfig != null) {
            this.enabled = promoConfig.optBoolean("uCSC", true);
        }
    }

    /**
     * Acts only when setClearOnNextLoad(true) was called before start, which runs this method
     * before reading the keys back.
     */
    public void clearStoredState() {
        if (!this.clearOnNextLoad) {
            return;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove("ZenmeViaManager.News.Shown");
        edit.remove("ZenmeViaManager.News.LastShownSessionId");
        edit.remove("ZenmeViaManager.News.LastShownTime");
        edit.apply();
    }

    public void setClearOnNextLoad(boolean clearOnNextLoad) {
        this.clearOnNextLoad = clearOnNextLoad;
    }

    public boolean setLastShownTime(Date date) {
        // The time only moves forward: with 1000 ms stored, 1000 returns false and 2000 is stored
        // and persisted. This needs lastShownTime to be set by start or by reset(true).
        if (date.before(this.lastShownTime) || date.equals(this.lastShownTime)) {
            return false;
        }
        this.lastShownTime = date;
        this.preferences.edit().putLong("ZenmeViaManager.News.LastShownTime", this.lastShownTime.getTime()).apply();
        TimestampFormats.INSTANCE.logger();
        date.toString();
        return true;
    }

    public final boolean setLastShownSessionId(int sessionId) {
        if (sessionId == this.lastShownSessionId) {
            return false;
        }
        this.lastShownSessionId = sessionId;
        this.preferences.edit().putInt("ZenmeViaManager.News.LastShownSessionId", this.lastShownSessionId).apply();
        TimestampFormats.INSTANCE.logger();
        return true;
    }

    public final boolean setVisible(NewsContext newsContext, boolean visible) {
        // Ignores contexts other than the current one and unchanged values, so onClickable fires
        // only on a real change.
        if (newsContext != getCurrent()) {
            return false;
        }
        if (visible == this.visible) {
            return false;
        }
        this.visible = visible;
        TimestampFormats.INSTANCE.logger();
        NewsStateListener newsStateListener = this.callback;
        if (newsStateListener != null) {
            newsStateListener.onClickable(visible);
        }
        return true;
    }

    public boolean markShown(NewsContext newsContext, boolean shown) {
        // The session id is recorded even when the context is not current, but the shown flag is
        // written only for the current context.
        if (shown) {
            setLastShownSessionId((int) FelisLocator.getSession().getId());
        }
        if (newsContext != getCurrent()) {
            return false;
        }
        this.preferences.edit().putBoolean("ZenmeViaManager.News.Shown", shown).apply();
        TimestampFormats.INSTANCE.logger();
        return true;
    }

    @Override
    public void reset(boolean clearStored) {
        if (clearStored) {
            // These are the same defaults start uses when the keys are absent: session 1 and the
            // epoch.
            this.lastShownSessionId = 1;
            this.lastShownTime = new Date(0L);
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.remove("ZenmeViaManager.News.Shown");
            edit.remove("ZenmeViaManager.News.LastShownSessionId");
            edit.remove("ZenmeViaManager.News.LastShownTime");
            edit.apply();
        }
        super.reset(clearStored);
        this.currentNews = null;
        setVisible(getCurrent(), false);
    }

    @Override
    public void start(NewsStateListener newsStateListener) {
        TimestampFormats.INSTANCE.logger();
        this.preferences = PreferencesHelper.getMigratedPreferences(getContext());
        // Runs before the keys are read, so a requested clear makes the reads below return their
        // defaults.
        clearStoredState();
        this.lastShownSessionId = this.preferences.getInt("ZenmeViaManager.News.LastShownSessionId", 1);
        this.lastShownTime = new Date(this.preferences.getLong("ZenmeViaManager.News.LastShownTime", new Date(0L).getTime()));
        setVisible(getCurrent(), true);
        super.start(newsStateListener);
        TimestampFormats.INSTANCE.logger();
        getPath();
    }

    @Override
    public void handleResponse(JSONObject response, Date date, boolean forced) {
        TimestampFormats.INSTANCE.logger();
        readServerConfig(response);
        // Without force, an item already in progress is kept, and the response only updates
        // enabled.
        if (!forced && getCurrent() != null) {
            TimestampFormats.INSTANCE.logger();
        } else if (handleShown(forced)) {
            reset(false);
        } else {
            JSONObject promoConfig = response.optJSONObject("pc");
            NewsData newsData = promoConfig != null ? parse(promoConfig.optJSONObject("nC")) : null;
            if (newsData == null) {
                reset(false);
            } else if (!hasUsableCreatives(newsData)) {
                reset(false);
            } else {
                NewsPreparer newsPreparer = new NewsPreparer();
                newsPreparer.setData(newsData);
                newsPreparer.setListener(getListener());
                newsPreparer.setCache(getCache());
                newsPreparer.setSource(getPath());
                newsPreparer.buildHandlers();
                // The new context becomes current before setVisible, which acts only on the
                // current context; it starts not ready and visible, then loads in the background.
                setCurrent(new NewsContext(newsData, newsPreparer));
                setReady(getCurrent(), false);
                setVisible(getCurrent(), true);
                TimestampFormats.INSTANCE.logger();
                newsData.toString();
                loadInBackground(getCurrent());
            }
        }
    }

    @Override
    public void prepareCreatives(NewsContext newsContext) {
        setVisible(newsContext, false);
        super.prepareCreatives(newsContext);
    }

    @Override
    public void finishPrepare(NewsContext newsContext, String source) {
        getListener().reportData(newsContext.getData(), source);
        // The long session id is cast to int, so the comparison uses only its low 32 bits.
        int id = (int) FelisLocator.getSession().getId();
        boolean isActive = FelisLocator.getSession().isActive();
        // A disabled manager with an inactive session skips the same-session check and readies the
        // news. Otherwise, with last shown session 5 and current session 5 the news is held, and
        // in session 6 it is readied.
        if (!this.enabled && !isActive) {
            TimestampFormats.INSTANCE.logger();
        } else if (id == this.lastShownSessionId) {
            // Already shown in this session: hold the news back for a later reshow.
            this.currentNews = newsContext;
            TimestampFormats.INSTANCE.logger();
            return;
        }
        this.currentNews = null;
        setReady(newsContext, true);
    }
}
