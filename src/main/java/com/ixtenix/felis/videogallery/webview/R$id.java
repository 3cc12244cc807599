/*
 * Resource ID constants for the video gallery web view navigation; not instantiable.
 */
package com.ixtenix.felis.videogallery.webview;

public final class R$id {
    public static final int felis_navigation_web_view_video_gallery = 2131362286;
    public static final int nav_web_view_video_gallery = 2131363197;

    private R$id() {
    }
}
