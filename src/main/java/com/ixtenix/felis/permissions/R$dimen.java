/*
 * Dimension resource IDs for the permission dialog: background and button corner radii, button
 * border width, button and body text sizes, maximum width, general and text spacing, and a
 * line-spacing multiplier. Their values continue directly after the loading-screen dimension IDs,
 * which end at 2131165423.
 */
package com.ixtenix.felis.permissions;

public final class R$dimen {
    public static int fls_permission_dialog_background_radius = 2131165424;
    public static int fls_permission_dialog_button_border_width = 2131165425;
    public static int fls_permission_dialog_button_radius = 2131165426;
    public static int fls_permission_dialog_button_text = 2131165427;
    public static int fls_permission_dialog_max_width = 2131165428;
    public static int fls_permission_dialog_spacing = 2131165429;
    public static int fls_permission_dialog_text = 2131165430;
    public static int fls_permission_dialog_text_line_spacing_multiplier = 2131165431;
    public static int fls_permission_dialog_text_spacing = 2131165432;

    private R$dimen() {
    }
}
