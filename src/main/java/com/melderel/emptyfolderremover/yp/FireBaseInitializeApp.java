/*
 * Sets up app-wide services when the process starts, before any activity. It loads the native
 * library, starts mobile ads and FastSave, and stores two flags: whether the app came from an
 * accepted installer and whether the user is in the EEA. It then splits two strings from native
 * methods on "::" into ad and key fields of eu_consent_Helper. CleanFolderActivity later reads
 * those flags and the native ad unit id.
 */
package com.melderel.emptyfolderremover.yp;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    static
    {
        // Runs when the class loads, before onCreate can call the native methods.
        System.loadLibrary("native-lib");
    }

    private static FireBaseInitializeApp fire_base_app;


    @Override
    public void onCreate()
    {
        super.onCreate();

        fire_base_app = this;

        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));
        // FastSave must be initialised before the saveBoolean calls below.
        FastSave.init(getApplicationContext());

        boolean google_play_store_users_only = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",google_play_store_users_only);
        FastSave.getInstance().saveBoolean("EEA_USER", eu_consent_Class.isEEA());


        String AdmobCode = StringAdmobCode();
        // The string must split into at least nine pieces (indices 0 to 8), or start-up throws
        // ArrayIndexOutOfBoundsException.
        String [] SplitedAdmobCode = AdmobCode.split("::");
        eu_consent_Helper.admob_pub_id = SplitedAdmobCode[0];
        eu_consent_Helper.admob_app_id = SplitedAdmobCode[1];
        eu_consent_Helper.admob_banner_ad_unit = SplitedAdmobCode[2];
        eu_consent_Helper.admob_interstial_ad_id = SplitedAdmobCode[3];
        eu_consent_Helper.ad_mob_native_ad_id = SplitedAdmobCode[4];
        eu_consent_Helper.MERCHANT_ID = SplitedAdmobCode[5];
        eu_consent_Helper.Inapp_PublicKey = SplitedAdmobCode[6];
        eu_consent_Helper.firebase_key = SplitedAdmobCode[7];
        eu_consent_Helper.ad_mob_rectangle_ad_id = SplitedAdmobCode[8];


        String FBAdCode = StringFBCode();
        // This one needs at least three pieces for indices 0 to 2.
        String [] SplitedFBCode = FBAdCode.split("::");
        eu_consent_Helper.fb_native_banner_id = SplitedFBCode[0];
        eu_consent_Helper.fb_native_id = SplitedFBCode[1];
        eu_consent_Helper.fb_interstitial_id = SplitedFBCode[2];

    }

    public static boolean verifyInstallerId(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer, or any package other than the two listed, gives false.
        return installer != null && validInstallers.contains(installer);
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate, so classes in secondary dex files are available
        // there.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance() {
        // Null until onCreate has run.
        return fire_base_app;
    }

    public native String StringAdmobCode();
    public native String StringFBCode();
}
