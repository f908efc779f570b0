/*
 * Robolectric tests of whether each ad-showing screen fills or hides its ad_layout, driven by
 * FastSave flags, connectivity and the locale. FastSave values written in a test persist across
 * the loop over screens, so each test sets them in order and later steps depend on earlier ones.
 * Ads are checked after a pause and resume, the point at which screens apply the stored choices.
 */
package com.melderel.emptyfolderremover.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobConsentTest {

    /**
     * The four screens that hold an ad_layout; each test loops over all of them.
     */
    private static final List<Class<? extends Activity>> AD_SCREENS = Arrays.asList(MainActivity.class,
            CleanFolderActivity.class, Showscan_DetailsActivity.class, ScanFolderPath_Activity.class);

    private static ActivityController<? extends Activity> launch(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // Idling the main looper runs work the screen posted during setup before the test inspects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // The clean screen starts its scan task on creation; cancelling it keeps this test from
        // deleting folders or finishing the activity.
        if (controller.get() instanceof CleanFolderActivity) {
            ((CleanFolderActivity) controller.get()).task.cancel(true);
        }
        return controller;
    }

    private static ViewGroup adLayout(ActivityController<? extends Activity> controller) {
        return controller.get().findViewById(R.id.ad_layout);
    }

    private static void assertAdRequested(ActivityController<? extends Activity> controller) {
        // Pause then resume makes the screen apply the stored flags again, so a consent answered
        // after launch is taken up.
        ViewGroup adLayout = adLayout(controller.pause().resume());
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        // CleanFolderActivity is checked for visibility only; every other screen must hold exactly
        // one AdView.
        if (!(controller.get() instanceof CleanFolderActivity)) {
            assertEquals(1, adLayout.getChildCount());
            assertTrue(adLayout.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void storeUserOnlineGetsAdsUnlessRemovedOrOffline() {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        for (Class<? extends Activity> screen : AD_SCREENS) {
            assertAdRequested(launch(screen));
        }
        // Removing ads overrides the store flag, and every screen hides the layout.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        for (Class<? extends Activity> screen : AD_SCREENS) {
            assertEquals(screen.getName(), View.GONE, adLayout(launch(screen)).getVisibility());
        }
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // With REMOVE_ADS back to false, a null active network makes isOnline false and the layout
        // is hidden again.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : AD_SCREENS) {
            assertEquals(screen.getName(), View.GONE, adLayout(launch(screen)).getVisibility());
        }
    }

    @Test
    public void sideloadedInstallGetsNoAds() {
        // With GOOGLE_PLAY_STORE_USERS_ONLY never set, every screen hides the layout.
        for (Class<? extends Activity> screen : AD_SCREENS) {
            assertEquals(screen.getName(), View.GONE, adLayout(launch(screen)).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void eeaUserAnswersConsentThenGetsTheChosenAds() {
        // The de-rDE qualifier gives country DE, so EEA_USER has already been stored as true when
        // the test starts.
        assertTrue(FastSave.getInstance().getBoolean("EEA_USER", false));
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        boolean nonPersonalized = false;
        for (Class<? extends Activity> screen : AD_SCREENS) {
            // Clearing the flag before each launch makes every screen ask again.
            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", false);
            ActivityController<? extends Activity> controller = launch(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(screen.getName(), dialog.isShowing());
            assertEquals("Your Ads Choice", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
            // Answers alternate: the first screen gets No (non-personalised, stored true), the
            // second Yes (stored false), and so on.
            nonPersonalized = !nonPersonalized;
            dialog.findViewById(nonPersonalized ? R.id.dialog_conform_btn_no : R.id.dialog_conform_btn_yes).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
            // The default passed is the opposite of the expected value, so the assertion fails if
            // nothing was written.
            assertEquals(nonPersonalized, FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", !nonPersonalized));

            assertAdRequested(controller);
        }
    }
}
