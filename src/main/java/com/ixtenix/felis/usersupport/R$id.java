/*
 * Resource ID constants for the user support views and navigation entries; the private constructor
 * keeps the class from being instantiated.
 */
package com.ixtenix.felis.usersupport;

public final class R$id {
    public static final int felis_navigation_user_support = 2131362285;
    public static final int fls_us_button_cancel = 2131362301;
    public static final int fls_us_button_confirm = 2131362302;
    public static final int fls_us_message = 2131362303;
    public static final int nav_user_support_new_message = 2131363196;

    private R$id() {
    }
}
