/*
 * Holds the latest news grid JSON and its timestamp and passes each applied grid to registered
 * listeners. refreshGrid reads raw config data on the network executor, and loadCachedGrid hands
 * the parsed JSON through FileUtils.runOnMainThread to applyGrid. applyGrid compares the grid's
 * "gts" time with the one saved in shared preferences to decide whether the grid is new. init must
 * follow setContext and precede any grid work, since prefs is assigned only there; it also resets
 * the saved grid time when the app version code rises.
 */
package com.ixtenix.promo.news;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.core.compat.ConfigCompat;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.felis.core.compat.PreferencesCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.facade.Named;
import logging.facade.NamedRegistry;
import org.json.JSONException;
import org.json.JSONObject;
import logging.Loggers;

public class NewsGridDataProxy {

    public static final Named LOG = NamedRegistry.INSTANCE.intern("NewsGridDataProxy");

    public Context context;
    public SharedPreferences prefs;

    public final String lastVersionKey = "NewsGridDataProxy.App.LastVersion";
    public final String lastTimeKey = "NewsGridDataProxy.Grid.LastTime";

    /**
     * Guarded by its own monitor; notifyListeners copies it before calling out, so callbacks run
     * without the lock held and may register further listeners.
     */
    public final List<NewsResponseListener> listeners = new ArrayList<>();

    public boolean appUpdated = false;
    public boolean newGridAvailable = false;
    public JSONObject gridJson;
    public Date gridTimestamp;

    public void addListener(final NewsResponseListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void notifyListeners() {
        final ArrayList<NewsResponseListener> listeners = new ArrayList<>();
        synchronized (this.listeners) {
            listeners.addAll(this.listeners);
        }

        for (final NewsResponseListener l : listeners) {
            l.onResponse(gridJson, gridTimestamp, newGridAvailable);
        }
    }

    public boolean checkAppUpdated() {
        // -1 marks that no version was ever stored. Example: stored 41 and current 42 clears the
        // saved grid time, stores 42 and returns true; nothing stored stores 42 and returns false;
        // stored 42 or higher changes nothing.
        final int lastVersion = prefs.getInt(lastVersionKey, -1);
        final int currentVersion = (int)FelisComponentHolder.getEnvironmentInfo().getVersionCode();

        if (lastVersion < currentVersion) {
            // Dropping the saved grid time makes the next applyGrid compare against the epoch, so
            // that grid is reported as new.
            final SharedPreferences.Editor editor = prefs.edit();

            // Reset the stored grid time for the new app version
            editor.remove(lastTimeKey);
            editor.putInt(lastVersionKey, currentVersion);
            editor.apply();

            // No stored version means the first start, which does not count as an update
            if (lastVersion != -1) {
                Loggers.felisLogger().debugFormatted(LOG, "App updated from version: '{}' to '{}'", lastVersion, currentVersion);
                return true;
            }
        }

        return false;
    }

    public void clearGrid() {
        gridJson = null;
        // Set to the epoch rather than null, so getGridTimestamp still returns a Date after a
        // rejected grid; listeners are not notified here.
        gridTimestamp = new Date(0);
        newGridAvailable = false;
    }

    public JSONObject getGridJson() {
        return gridJson;
    }

    public Date getGridTimestamp() {
        return gridTimestamp;
    }

    public void init() {
        Loggers.felisLogger().info(LOG, "init");
        prefs = PreferencesCompat.getLegacyPreferences(context);
        appUpdated = checkAppUpdated();
    }

    public boolean isAppUpdated() {
        return appUpdated;
    }

    public boolean isNewGrid() {
        return newGridAvailable;
    }

    public final void processGrid(final JSONObject json) {
        applyGrid(json);
    }

    public final void loadCachedGrid() {
        final JSONObject json = loadGridJson();
        if (json != null) {
            FileUtils.runOnMainThread(() -> processGrid(json));
        }
    }

    public JSONObject loadGridJson() {
        try {
            final String raw = ConfigCompat.getRawData();
            if (raw != null) {
                return new JSONObject(raw);
            }

        } catch (final JSONException e) {
            Loggers.felisLogger().errorWithCause(LOG, "loadGridJson exception", e);
        }
        return null;
    }

    public void applyGrid(JSONObject json) {
        // optLong yields 0 when "gts" is absent or not numeric, so such grids clear the stored
        // grid instead of being applied.
        final long timestamp = json.optLong("gts", 0);

        if (timestamp == 0) {
            Loggers.felisLogger().error(LOG, "Grid timestamp (gts) is missing");
            clearGrid();
            return;
        }

        Date gridTimestamp;
        try {
            gridTimestamp = new Date(timestamp);
        } catch (Exception e) {
            Loggers.felisLogger().warnFormatted(LOG, "Grid timestamp (gts) is not valid: '{}'", timestamp, e);
            clearGrid();
            return;
        }

        // Falls back to the epoch when no time was saved, as on first start or after an app
        // update.
        final Date lastTime = new Date(prefs.getLong(lastTimeKey, 0));
        if (lastTime.after(gridTimestamp)) {
            Loggers.felisLogger().warnFormatted(LOG, "New grid is older than old: '{}' > '{}'", lastTime, gridTimestamp);
        }

        // The grid's time is saved even when it is older than the saved one, so the next
        // comparison is made against this grid.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(lastTimeKey, gridTimestamp.getTime());
        editor.apply();

        gridJson = json;
        this.gridTimestamp = gridTimestamp;
        // Strictly later only: saved 1000 and gts 2000 gives true, an equal 1000 gives false, and
        // an older 500 gives false after the warning.
        newGridAvailable = gridTimestamp.after(lastTime);
        notifyListeners();
    }

    public void refreshGrid() {
        CoroutineExecutors.getNetworkExecutor().execute(this::loadCachedGrid);
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
