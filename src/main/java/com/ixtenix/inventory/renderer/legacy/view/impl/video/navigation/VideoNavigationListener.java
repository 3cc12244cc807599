/*
 * Callback whose one method reports whether something became visible.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video.navigation;

public interface VideoNavigationListener {
    void onVisibilityChanged(boolean visible);
}
