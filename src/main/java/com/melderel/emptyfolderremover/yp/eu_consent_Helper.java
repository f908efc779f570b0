package com.melderel.emptyfolderremover.yp;

/**
 * Ad and key fields that FireBaseInitializeApp fills from the native library, read by the screens
 * that show ads, with the remove-ads product id and the font the dialogs use.
 */
public class eu_consent_Helper {
    public static String admob_pub_id = "";
    public static String admob_app_id = "";
    public static String admob_banner_ad_unit = "";
    public static String admob_interstial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String MERCHANT_ID = "";
    public static String Inapp_PublicKey = "";
    public static String firebase_key = "";
    public static String ad_mob_rectangle_ad_id = "";
    public static String fb_native_banner_id = "";
    public static String fb_native_id = "";
    public static String fb_interstitial_id = "";

    public static String remove_ads_sku = "remove_ads";
    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
}
