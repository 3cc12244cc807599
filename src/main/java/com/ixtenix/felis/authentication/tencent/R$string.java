/*
 * Holds int ids for eight string resources, in text and url pairs for privacy, children's privacy,
 * third-party share list and user agreement. The private constructor prevents instantiation.
 */
package com.ixtenix.felis.authentication.tencent;

public final class R$string {
    private R$string() {}

    public static int fls_tencent_children_privacy_text = 2131886417;
    public static int fls_tencent_children_privacy_url = 2131886418;
    public static int fls_tencent_privacy_text = 2131886419;
    public static int fls_tencent_privacy_url = 2131886420;
    public static int fls_tencent_third_share_list_text = 2131886422;
    public static int fls_tencent_third_share_list_url = 2131886423;
    public static int fls_tencent_user_agreement_text = 2131886424;
    public static int fls_tencent_user_agreement_url = 2131886425;
}
