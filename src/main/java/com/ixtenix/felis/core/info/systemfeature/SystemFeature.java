/*
 * Describes a loadable device feature that reports whether it is supported and an id, with an
 * optional activity-result callback.
 */
package com.ixtenix.felis.core.info.systemfeature;

import android.content.Intent;

import app.loader.Loader;

public interface SystemFeature extends Loader {
    boolean isSupported();
    default void onActivityResult(int requestCode, int resultCode, Intent data) {}
    String getId();
}
