/*
 * No-argument change callback; WMBaseAd implements it and registers itself on requests.
 */
package com.velrilio.sdk;

public interface LiveDataListener {
    void onChanged();
}
