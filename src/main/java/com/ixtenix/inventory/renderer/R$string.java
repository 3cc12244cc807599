/*
 * Holds integer identifiers for string resources: the app name and the title, body, resume and
 * skip texts of a skip-video dialog.
 */
package com.ixtenix.inventory.renderer;

public final class R$string {
    public static int app_name = 0x7f12002a;
    public static int o7renderer_dialog_skip_video_body = 0x7f12026b;
    public static int o7renderer_dialog_skip_video_resume = 0x7f12026c;
    public static int o7renderer_dialog_skip_video_skip = 0x7f12026d;
    public static int o7renderer_dialog_skip_video_title = 0x7f12026e;

    private R$string() {
    }
}
