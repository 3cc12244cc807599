/*
 * Callback contract that delivers parsed JSON data, its last update time and whether that time
 * changed.
 */
package com.ixtenix.promo.news;

import java.util.Date;

import org.json.JSONObject;

public interface NewsDataSink {
    void onData(JSONObject data, Date lastUpdate, boolean timeUpdated);
}
