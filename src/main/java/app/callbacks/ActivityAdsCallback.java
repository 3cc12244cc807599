/*
 * Extends Loader with one hook that receives a Context and an enabled flag.
 */
package app.callbacks;

import android.content.Context;

import app.loader.Loader;

public interface ActivityAdsCallback extends Loader {

    void applyContext(Context context, boolean enabled);
}
