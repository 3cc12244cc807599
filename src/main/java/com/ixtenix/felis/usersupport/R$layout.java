/*
 * Layout resource ID constant for the user support dialog; not instantiable.
 */
package com.ixtenix.felis.usersupport;

public final class R$layout {
    public static final int felis_user_support_dialog = 2131558514;

    private R$layout() {
    }
}
