/*
 * Style resource ids: one button style per color name, a DefaultButton style, and
 * PromoNewsButtonTextFont for the button text.
 */
package com.ixtenix.promo.news;

public final class R$style {
    public static int AzureButton = 2131951628;
    public static int BlackButton = 2131951852;
    public static int BurgundyButton = 2131951855;
    public static int CobaltButton = 2131951859;
    public static int CyanButton = 2131951863;
    public static int DefaultButton = 2131951864;
    public static int GoldButton = 2131951927;
    public static int GrassButton = 2131951928;
    public static int GrayButton = 2131951929;
    public static int LavenderButton = 2131951931;
    public static int LightPurpleButton = 2131951932;
    public static int LimeButton = 2131951933;
    public static int MagentaButton = 2131951937;
    public static int OrangeButton = 2131951964;
    public static int PromoNewsButtonTextFont = 2131952011;
    public static int PurpleButton = 2131952012;
    public static int RedButton = 2131952013;
    public static int RoseButton = 2131952014;
    public static int YellowButton = 2131952496;
    /**
     * Each field is a non-final static int; this private constructor keeps the class from being
     * instantiated.
     */
    private R$style() {}
}
