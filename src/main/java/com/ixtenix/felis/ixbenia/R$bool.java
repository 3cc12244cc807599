/*
 * Holds the IDs of four boolean resources; the true or false values are read through
 * Resources.getBoolean, so they can vary by configuration.
 */
package com.ixtenix.felis.ixbenia;

public final class R$bool {
    public static final int button_font_padding = 2131034114;
    public static final int enable_sound_effects = 2131034116;
    public static final int header_text_center = 2131034140;
    public static final int rounded_header = 2131034144;

    private R$bool() {}
}
