/*
 * Navigation graph resource ID constant for the video gallery web view.
 */
package com.ixtenix.felis.videogallery.webview;

public final class R$navigation {
    public static final int felis_navigation_web_view_video_gallery = 2131689485;

    private R$navigation() {
    }
}
