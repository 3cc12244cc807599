package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser;

/**
 * The buttons along the bottom of MraidInternalBrowser.
 */
public enum BrowserButton {
    BACK,
    FORWARD,
    REFRESH,
    CLOSE
}
