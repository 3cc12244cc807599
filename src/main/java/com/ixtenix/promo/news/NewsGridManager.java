/*
 * Keeps the latest grid configuration JSON in memory and tells registered sinks when a new copy is
 * applied. init must run first: it opens the shared preferences and, when the app version has
 * increased, clears the stored grid time. refresh reads the raw config on the network executor and
 * hands the parsed object to FileUtils.runOnMainThread. There applyData compares its gts timestamp
 * with the stored one, stores the grid time and notifies the sinks.
 */
package com.ixtenix.promo.news;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.compat.ConfigCompat;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.felis.core.compat.PreferencesHelper;

import app.locator.TimestampFormats;
import app.logging2.Logger3;
import app.logging2.NameRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsGridManager {
    public static final Logger3 logger = NameRegistry.interned("NewsGridDataProxy");

    public final String versionKey = "NewsGridDataProxy.App.LastVersion";
    public final String timeKey = "NewsGridDataProxy.Grid.LastTime";

    /**
     * Holds NewsDataSink instances, which are added and copied under this list's lock.
     */
    public final List listeners = new ArrayList();
    public JSONObject gridData;
    public Date lastUpdate;
    public boolean versionChanged;
    public boolean timeUpdated;

    public SharedPreferences prefs;

    public Context context;

    public void addListener(NewsDataSink listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void notifyListeners() {
        ArrayList listenersCopy = new ArrayList();
        synchronized (listeners) {
            listenersCopy.addAll(listeners);
        }

        for(NewsDataSink listener : (List<NewsDataSink>)listenersCopy) {
            listener.onData(gridData, lastUpdate, timeUpdated);
        }
    }

    public boolean checkVersionChanged() {

        // A missing stored version reads as -1, which marks a first run.
        int lastVersion = prefs.getInt(versionKey, -1);
        int currentVersion = (int) FelisLocator.getEnvironmentInfo().getVersionCode();

        // If the version is the same or older, nothing is written and no change is reported.
        if (lastVersion >= currentVersion) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Any version increase drops the stored grid time, so the next applyData counts as an
        // update.
        editor.remove(timeKey);
        editor.putInt(versionKey, currentVersion);
        editor.apply();

        // A first run stores the version but reports no change. For example, a stored 41 with a
        // current 42 returns true, while no stored value returns false.
        if (lastVersion == -1) {
            return false;
        }

        TimestampFormats.INSTANCE.logger();

        return true;
    }

    /**
     * lastUpdate becomes the epoch, not null.
     */
    public void clearCache() {
        gridData = null;
        lastUpdate = new Date(0);
        timeUpdated = false;
    }

    public JSONObject getData() {
        return gridData;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void init() {
        TimestampFormats.INSTANCE.logger();

        prefs = PreferencesHelper.getMigratedPreferences(context);

        versionChanged = checkVersionChanged();
    }

    public boolean isVersionChanged() {
        return versionChanged;
    }

    public boolean isTimeUpdated() {
        return timeUpdated;
    }

    public final void applyCachedData(JSONObject cachedData) {
        applyData(cachedData);
    }

    public final void loadCachedAsync() {
        // Runs on the calling thread, which is the network executor when reached through refresh.
        // A missing or unparsable config posts nothing.
        final JSONObject cachedData = readConfig();
        if (cachedData != null) {
            FileUtils.runOnMainThread(() -> this.applyCachedData(cachedData));
        }
    }

    public JSONObject readConfig() {

        try {
            String rawData = ConfigCompat.getRawData();

            if (rawData != null) {
                return new JSONObject(rawData);
            }
        } catch (JSONException e) {
            TimestampFormats.INSTANCE.logger();
        }

        return null;
    }

    public void applyData(JSONObject json) {
        // A missing or zero gts clears the in-memory data and leaves the stored time unchanged. No
        // sink is notified.
        long time = json.optLong("gts", 0);

        if (time == 0) {
            TimestampFormats.INSTANCE.logger();
            clearCache();
            return;
        }

        Date gridLastUpdate;

        try {
            gridLastUpdate = new Date(time);
        } catch (Exception e) {
            TimestampFormats.INSTANCE.logger();
            clearCache();
            return;
        }

        Date appLastUpdate = new Date(prefs.getLong(timeKey, 0));
        // An older grid is only logged here. It is still applied, and its time overwrites the
        // stored one.
        if (appLastUpdate.after(gridLastUpdate)) {
            TimestampFormats.INSTANCE.logger();
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(timeKey, gridLastUpdate.getTime());
        editor.apply();

        gridData = json;
        lastUpdate = gridLastUpdate;
        // True only for a strictly newer time: a stored 1000 with gts 2000 gives true, and equal
        // times give false. With no stored time, 0 is used, so any positive gts counts as newer.
        timeUpdated = gridLastUpdate.after(appLastUpdate);

        // Sinks are called synchronously on the thread running applyData.
        notifyListeners();
    }

    public void refresh() {
        CoroutineExecutors.getNetworkExecutor().execute(this::loadCachedAsync);
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
