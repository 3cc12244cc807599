/*
 * Holds three integer ids as compile-time constants, so callers inline their values when compiled.
 */
package com.ixtenix.engine;

public final class R$drawable {
    public static final int bg_popup = 2131230906;
    public static final int button_close_normal = 2131230916;
    public static final int minigame_icon_mask = 2131231532;
    private R$drawable() {}
}
