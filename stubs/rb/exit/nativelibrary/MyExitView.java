/*
 * Plain stand-in for the exit-screen library, which no registry serves: the real one shows an
 * exit screen with an ad; this one only closes the activity given to init.
 */
package rb.exit.nativelibrary;

import android.app.Activity;

public class MyExitView {

    private static Activity activity;

    public static void init(Activity exitActivity) {
        activity = exitActivity;
    }

    public static void OpenExitScreen(boolean adsRemoved, boolean eeaUser, boolean consentSet,
                                      boolean nonPersonalizedAds, String nativeAdId) {
        if (activity != null) {
            activity.finish();
        }
    }
}
