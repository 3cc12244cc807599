/*
 * Receives the JSON being processed and the exception raised while parsing it.
 */
package com.ixtenix.promo.news;

import org.json.JSONObject;

public interface NewsErrorListener {
    void onError(JSONObject json, Exception e);
}
