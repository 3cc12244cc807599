/*
 * Integer identifiers for dimension resources, one static field per name.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$dimen {

    private R$dimen() {}

    public static int felis_app_max_aspect_ratio = 2131165384;
    public static int fls_ls_cn_logo_vertical_bias = 2131165417;
}
