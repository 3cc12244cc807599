/*
 * Holds five integer ids; only felis_game_view is a compile-time constant, and the other four are
 * set in the static block and read at run time.
 */
package com.ixtenix.engine;

public final class R$id {
    public static final int felisNavigationPlaceholder;
    public static final int felis_banner_view;
    public static final int felis_game_view = 2131362268;
    public static final int felis_main_view;
    public static final int loadingScreenPlaceholder;

    static {
        felisNavigationPlaceholder = 2131362266;
        felis_banner_view = 2131362267;
        felis_main_view = 2131362269;
        loadingScreenPlaceholder = 2131363114;
    }

    private R$id() {}
}
