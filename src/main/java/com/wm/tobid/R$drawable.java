/*
 * Holds the integer resource id for the ad logo drawable.
 */
package com.wm.tobid;

public final class R$drawable
{
    public static int wm_ad_logo;
    
    static {
        R$drawable.wm_ad_logo = 2131231784;
    }
    
    private R$drawable() {
    }
}
