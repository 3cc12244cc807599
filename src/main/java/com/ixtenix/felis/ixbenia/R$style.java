/*
 * Holds the IDs of eleven style resources, which are applied to views by ID; the attributes each
 * style sets live in the compiled resources, not here.
 */
package com.ixtenix.felis.ixbenia;

public final class R$style {
    public static final int IxbeNiaBannerText = 2131951925;
    public static final int IxbeNiaEventLock = 2131951926;
    public static final int IxbeNiaExternalDescription = 2131951927;
    public static final int IxbeNiaExternalVideoTitle = 2131951928;
    public static final int IxbeNiaHeaderTitle = 2131951929;
    public static final int IxbeNiaIconText = 2131951930;
    public static final int IxbeNiaPlateButton = 2131951931;
    public static final int IxbeNiaRewardButton = 2131951932;
    public static final int IxbeNiaTextFont = 2131951933;
    public static final int IxbeNiaTitleTextFont = 2131951934;
    public static final int IxbeNiaVideoButton = 2131951935;

    private R$style() {}
}
