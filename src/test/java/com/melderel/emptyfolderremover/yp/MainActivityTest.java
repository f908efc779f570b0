/*
 * Robolectric tests of the home screen and app start. They cover the ad fields and install source
 * set by FireBaseInitializeApp, the storage figures, and navigation with and without storage
 * permission. They also cover the back and exit flow, the remove-ads purchase and the daily
 * reminders it stops. launch fixes StatFs figures before each start, and FastSave state written in
 * a test stays for the rest of it, so later steps build on earlier ones.
 */
package com.melderel.emptyfolderremover.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;
import com.melderel.emptyfolderremover.yp.firebase.EveningNotifyService;
import com.melderel.emptyfolderremover.yp.firebase.MorningNotifyService;
import com.melderel.emptyfolderremover.yp.firebase.ReBootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Permissions are granted on the application shadow, so they hold for every later launch in
     * the same test.
     */
    private MainActivity launch(boolean withPermissions) {
        if (withPermissions) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // StatFs figures are total, free and available blocks: the data directory gets 25 of 100
        // and the root directory 50 of 100.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 50, 50);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling three seconds runs delayed main-thread work posted during start-up before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void appStartFillsAdCodesAndStoresInstallSource() {
        // The test expects the helper fields to be filled with fixed values when the app starts.
        assertTrue(launch(false).getApplication() instanceof FireBaseInitializeApp);
        assertEquals("pub-placeholder", eu_consent_Helper.admob_pub_id);
        assertEquals("rectangle-placeholder", eu_consent_Helper.ad_mob_rectangle_ad_id);
        assertEquals("fb-interstitial-placeholder", eu_consent_Helper.fb_interstitial_id);
        // The install-source flag is stored even when false, since the preferences file contains
        // the key. Both flags read false with a true default, so they were written as false.
        assertTrue(app.getSharedPreferences("FastSave", Context.MODE_PRIVATE).contains("GOOGLE_PLAY_STORE_USERS_ONLY"));
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true));
        assertFalse(FastSave.getInstance().getBoolean("EEA_USER", true));

        // Setting an installer package and running onCreate again makes the app store the flag as
        // true, so it is worked out on every start.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        assertTrue(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false));
    }

    @Test
    public void homeShowsStorageFiguresAndOpensScreens() {
        MainActivity activity = launch(true);
        // The 25 of 100 blocks registered for the data directory give 25%, which also sets the
        // progress bar.
        assertEquals("25%", ((TextView) activity.findViewById(R.id.tv_internalStorage)).getText().toString());
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.progress_bar_1)).getProgress());
        // No stats are registered for external storage, so it shows 0%.
        assertEquals("0%", ((TextView) activity.findViewById(R.id.tv_externalStorage)).getText().toString());

        activity.findViewById(R.id.loti_scan).performClick();
        assertEquals(CleanFolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_History).performClick();
        assertEquals(scandataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_info).performClick();
        assertEquals(StorageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionScanAsksForItThenOpens() {
        MainActivity activity = launch(false);
        // Starting without permission shows a toast that begins with Permission Denied.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));

        activity.findViewById(R.id.loti_scan).performClick();
        // The scan button asks for permission with request code 101; the only started intent has
        // no component, so CleanFolderActivity has not been opened.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());

        // Reporting both permissions granted for code 101 opens the scan screen straight away.
        activity.onRequestPermissionsResult(101, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(CleanFolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensExitScreenOnlineAndExitDialogOffline() {
        MainActivity online = launch(true);
        // Online, back finishes the home screen without asking.
        online.onBackPressed();
        assertTrue(online.isFinishing());

        // Offline, back shows the exit dialog instead: No closes it and the screen stays, Yes
        // finishes it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = launch(true);
        offline.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickDialogButton(R.id.dialog_conform_btn_no);
        assertFalse(dialog.isShowing());
        assertFalse(offline.isFinishing());
        offline.onBackPressed();
        clickDialogButton(R.id.dialog_conform_btn_yes);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void buyLaunchesUnpaidFlowAndCancelOnlyCloses() {
        // Marks the user as a store install, so the ad layout is shown.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        MainActivity activity = launch(true);
        activity.findViewById(R.id.img_ads).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Buy", ((TextView) dialog.findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        // Buy dismisses the dialog but grants nothing by itself: REMOVE_ADS stays false until a
        // purchase is reported.
        clickDialogButton(R.id.dialog_conform_btn_yes);
        assertFalse(dialog.isShowing());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());

        activity.findViewById(R.id.img_ads).performClick();
        // Cancel only closes the dialog.
        clickDialogButton(R.id.dialog_conform_btn_no);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
    }

    @Test
    public void purchaseRemovesAdsAndStopsReminders() {
        MainActivity activity = launch(true);
        ComponentName receiver = new ComponentName(app, ReBootReceiver.class);
        // A normal launch keeps the boot receiver enabled and starts the morning service before
        // the evening one.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals(MorningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // An OK result with a purchased remove_ads item sets REMOVE_ADS and hides the ad layout
        // right away.
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(
                new Purchase(eu_consent_Helper.remove_ads_sku, Purchase.PurchaseState.PURCHASED)));
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());

        // After the purchase, a new launch starts no reminder service.
        launch(true);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
