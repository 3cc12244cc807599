/*
 * Drawable resource ID constant for user support; never instantiated.
 */
package com.ixtenix.felis.usersupport;

public final class R$drawable {
    public static final int fls_user_support_new_message = 2131231202;

    private R$drawable() {
    }
}
