/*
 * Drives the app's home screen. Once storage permission is granted it reads block counts from the
 * system, data and secondary storage volumes and shows internal and external percentages on two
 * animated progress bars. It opens the scan, history and storage-info screens, and sells a single
 * remove-ads in-app item through Play Billing. The REMOVE_ADS boolean in FastSave is the shared
 * state tying these together. It is written by the purchase paths and read when deciding whether
 * to start notification services, whether to load the rectangle ad on each resume, and which exit
 * flow the back button opens.
 */
package com.melderel.emptyfolderremover.yp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.melderel.emptyfolderremover.yp.firebase.EveningNotifyService;
import com.melderel.emptyfolderremover.yp.firebase.MorningNotifyService;
import com.melderel.emptyfolderremover.yp.firebase.ReBootReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rb.exit.nativelibrary.MyExitView;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Assigned to this activity in initDefine, so it stays null until initDefine runs; the
     * animation load and the history intent both depend on it.
     */
    Context context;
    Animation myAnim;
    TextView tv_externalStorage, tv_internalStorage;
    LottieAnimationView loti_scan;
    RoundedHorizontalProgressBar progress_bar_1, progress_bar_2;
    CardView btn_History;
    ImageView img_ads, img_info;
    /**
     * Assigned after initDefine and passed to ExitDialog from onBackPressed.
     */
    Activity home_activity = null;
    /**
     * Built once in onCreate with this activity as the purchase listener, so completed purchases
     * arrive in onPurchasesUpdated; also used by queryPurchases and by the Buy button.
     */
    private BillingClient mBillingClient;
    RelativeLayout rel_ad_layout;

    //START: Ad Mob---------------------------------------------------------------------------------------------------
    AdRequest banner_adRequest;
    //END: Ad Mob-----------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_activity_main);
        getSupportActionBar().hide();
        // Must run before the listeners on loti_scan and btn_History are attached and before
        // context is used to load myAnim, since all three are null until then.
        initDefine();
        home_activity = this;

        MyExitView.init(MainActivity.this);
        //--------------------------------Notification Schedule-----------------------------------------------------------
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            RegisterServices();
        }

        //***********************************Set Billing Client*****************************************************************************
        mBillingClient = BillingClient.newBuilder(MainActivity.this).enablePendingPurchases().setListener(this).build();
        // Both connection callbacks are empty, so a failed or dropped connection is neither
        // retried nor reported.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Records an existing remove-ads purchase in FastSave; the ad area itself is hidden later,
        // when onResume runs AdMobConsent and finds the flag set.
        queryPurchases();
        // **************************************************************************************************************************************

        img_info = findViewById(R.id.img_info);
        img_ads = findViewById(R.id.img_ads);

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, StorageActivity.class);
                startActivity(intent);
            }
        });

        img_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConformPurchaseDialog();
            }
        });

        // The same push animation is reused by the scan and history buttons.
        myAnim = AnimationUtils.loadAnimation(context, R.anim.viewpush);

        // Only the granted callback fills in the storage figures and progress bars; a denial shows
        // a toast and leaves them unset.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

        loti_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(myAnim);
                // Below Android 6.0 storage permissions are granted at install time, so the
                // cleaner opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent i = new Intent(MainActivity.this, CleanFolderActivity.class);
                    startActivity(i);
                } else {
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals
                    // PERMISSION_GRANTED only when both permissions are held; one denial gives -1
                    // and triggers the request.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            + checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 101 is the case handled in onRequestPermissionsResult,
                        // which opens the cleaner once the user grants access.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                    } else {
                        Intent i = new Intent(MainActivity.this, CleanFolderActivity.class);
                        startActivity(i);
                    }
                }
            }
        });

        btn_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(myAnim);
                Intent intent = new Intent(context, scandataActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing history screen in the back stack
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Enabling the boot receiver component with DONT_KILL_APP leaves the running process alive;
     * the two services are then started for the morning and evening notifications.
     */
    private void RegisterServices() {
        ComponentName receiver = new ComponentName(this, ReBootReceiver.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        startService(new Intent(this, MorningNotifyService.class));
        startService(new Intent(this, EveningNotifyService.class));
    }

    //-------------------------------------START: Conform Purchase Dialog-------------------------------------------------------------------------//
    private void ConformPurchaseDialog() {
        // Shows a Buy/Cancel dialog that reuses the consent dialog layout and the Roboto asset
        // font. Buy starts the remove-ads purchase.
        Dialog conform_dialog = new Dialog(MainActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.eu_consent_dialog_rate);
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface typeface = Typeface.createFromAsset(getAssets(), eu_consent_Helper.roboto_font_path);
        btn_yes.setTypeface(typeface);
        btn_no.setTypeface(typeface);
        txt_header.setTypeface(typeface);
        txt_message.setTypeface(typeface);
        txt_header.setText("Confirm Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Buy");
        btn_no.setText("Cancel");

        // Looks up the remove-ads product details asynchronously and launches the Play purchase
        // screen from the callback; the purchase outcome arrives in onPurchasesUpdated.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(eu_consent_Helper.remove_ads_sku);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // A null list means the product details could not be fetched,
                                    // so no purchase screen is shown.
                                    if (skuDetailsList == null) {
                                        return;
                                    }
                                    // Process the result.
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String sku = skuDetails.getSku();
                                        // Only the remove-ads product is launched, even if the
                                        // query returns other entries.
                                        if (eu_consent_Helper.remove_ads_sku.equals(sku)) {
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                            // The response code from launching the flow is
                                            // discarded; the outcome is handled only through
                                            // onPurchasesUpdated.
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes right away and does not wait for the asynchronous details
                // query to return.
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
    //-------------------------------------END: Conform Purchase Dialog-------------------------------------------------------------------------//

    //***************************************Remove ads*************************************************************************************************
    private void handlePurchase(Purchase purchase) {
        // The product must match and the purchase state must be PURCHASED; a pending purchase
        // changes nothing until it arrives here again as purchased.
        if (purchase.getSku().equals(eu_consent_Helper.remove_ads_sku)
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Hide_Ad_Layout();
        }
    }

    /**
     * Reads the in-app purchases cached by the billing client and sets REMOVE_ADS when a completed
     * remove-ads purchase is found. It never clears the flag and does not touch the layout.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryPurchase != null) {
            List<Purchase> purchasesList = queryPurchase.getPurchasesList();
            if (purchasesList == null) {
                return;
            }
            if (!purchasesList.isEmpty()) {
                for (Purchase purchase : purchasesList) {
                    if (purchase.getSku().equals(eu_consent_Helper.remove_ads_sku)
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    /**
     * OK with a list processes each purchase, USER_CANCELED does nothing, and ITEM_ALREADY_OWNED
     * re-reads owned purchases and then hides ads if the flag ended up set. Any other response
     * code is ignored.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
            if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                Hide_Ad_Layout();
            }
        }
    }
    //***************************************Remove ads*************************************************************************************************

    private void initDefine() {
        // Binds the views that onCreate's listeners and the permission callback write to; it is
        // called once from onCreate.
        context = this;
        tv_externalStorage = findViewById(R.id.tv_externalStorage);
        tv_internalStorage = findViewById(R.id.tv_internalStorage);
        loti_scan = findViewById(R.id.loti_scan);
        progress_bar_1 = findViewById(R.id.progress_bar_1);
        progress_bar_2 = findViewById(R.id.progress_bar_2);
        btn_History = findViewById(R.id.btn_History);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result can arrive empty when the request is interrupted, so the length check guards
        // the index below.
        if (grantResults != null) {
            if (grantResults.length > 0) {
                switch (requestCode) {
                    case 101:
                        // Only the second entry is checked, which is READ_EXTERNAL_STORAGE in the
                        // order requested at the scan button.
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                        {
                            Intent i2 = new Intent(MainActivity.this, CleanFolderActivity.class);
                            startActivity(i2);
                        } else {
                            Toast.makeText(MainActivity.this, "Please allow permission", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    /**
     * getExternalFilesDirs lists primary storage first, followed by any secondary volumes. A
     * second volume counts as present only when both the first and second entries are non-null.
     */
    public boolean externalMemoryAvailable(Activity activity) {
        File[] storages = ContextCompat.getExternalFilesDirs(activity, null);
        if (storages.length > 1) {
            if (storages[0] != null && storages[1] != null) {
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    /**
     * Runs once storage permission is granted and turns the byte counts from GET_All_Size into
     * whole percentages for the two labels and bars.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            GET_All_Size(externalMemoryAvailable(MainActivity.this));
            double FreeInternal = FreeInternalMemory;
            double TotalInternal = TotalInternalMemory;
            // The internal figure is the free share, not the used share. For example, 16 GB free
            // of 64 GB gives 25.0, shown as "25%" with the bar moved to 25.
            double InternalAvail = (FreeInternal / TotalInternal) * 100.00;
            double UsedSdcard = UsedSdcardMemory;
            double TotalSdcard = TotalSdcardMemory;
            // The SD figure is the used share. Without a second volume both SD fields stay 0, and
            // 0.0/0.0 is NaN in double arithmetic.
            double Sdcard = (UsedSdcard / TotalSdcard) * 100.00;
            tv_internalStorage.setText(String.format("%.0f", InternalAvail) + "%");
            // The bar target is parsed back from the same rounded text shown in the label, so the
            // label and the bar agree.
            int degree = Integer.parseInt(String.format("%.0f", InternalAvail));
            // The bar is animated to the target value, with 2 * 1000 passed as the animation's
            // first argument.
            progress_bar_1.animateProgress(2 * 1000, degree);
            // Java formats NaN as the text "NaN". In that case the label shows "0%" and the second
            // bar is left untouched.
            if (String.format("%.0f", Sdcard).equals("NaN")) {
                tv_externalStorage.setText("0%");
            } else {
                tv_externalStorage.setText(String.format("%.0f", Sdcard) + "%");
                int degree1 = Integer.parseInt(String.format("%.0f", Sdcard));
                progress_bar_2.animateProgress(2 * 1000, degree1);
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The returned path comes only from the second entry of getExternalFilesDirs. It is null when
     * there are fewer than two entries, when that entry is null, or below KitKat.
     */
    public String getRemovableSDCardPath() {
        final String VALUE_SECONDARY_STORAGE, EXTERNAL_STORAGE, EXTERNAL_SDCARD_STORAGE, EXTERNAL_STORAGE_DOCOMO, EXTERNAL_SD_STORAGE;
        VALUE_SECONDARY_STORAGE = System.getenv("SECONDARY_STORAGE");
        EXTERNAL_STORAGE_DOCOMO = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        EXTERNAL_SDCARD_STORAGE = System.getenv("EXTERNAL_SDCARD_STORAGE");
        EXTERNAL_SD_STORAGE = System.getenv("EXTERNAL_SD_STORAGE");
        EXTERNAL_STORAGE = System.getenv("EXTERNAL_STORAGE");

        Map<Integer, String> sd_id = new HashMap<Integer, String>();
        sd_id.put(0, VALUE_SECONDARY_STORAGE);
        sd_id.put(1, EXTERNAL_STORAGE_DOCOMO);
        sd_id.put(2, EXTERNAL_SDCARD_STORAGE);
        sd_id.put(3, EXTERNAL_SD_STORAGE);
        sd_id.put(4, EXTERNAL_STORAGE);
        File[] f = null;
        // getExternalFilesDirs with multiple volumes is only called from KitKat onward; earlier
        // releases leave f null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            f = getExternalFilesDirs(null);
        }
        String path = null;
        // The map holds five entries, so the loop makes five passes, and every pass computes the
        // same value from f.
        for (int i = 0, sd_id_size = sd_id.size(); i < sd_id_size; i++) {

            if (f != null && f.length > 1) {
                if (f[1] != null) {
                    path = f[1].getAbsolutePath();
                } else {

                    path = null;
                }
            }
        }
        return path;
    }

    /**
     * Fills the Os, Internal and Sdcard byte fields. The Sdcard fields are only written when
     * external is true, so otherwise they keep their previous values, initially 0.
     */
    @SuppressLint("NewApi")
    private void GET_All_Size(boolean external) {
        StatFs Exter_Device = null;

        StatFs osMemory = new StatFs(Environment.getRootDirectory().getPath());

        File path_data = Environment.getDataDirectory();
        StatFs statFs_data = new StatFs(path_data.getPath());
        // Reached only when externalMemoryAvailable found a second storage volume, and it stats
        // the directory returned by getRemovableSDCardPath.
        if (external) {
            String SD_path = getRemovableSDCardPath();
            File extra_drive = new File(SD_path);
            Exter_Device = new StatFs(extra_drive.getPath());
        }
        // Before API 18, StatFs offers only int getters. Casting the block size to long makes the
        // multiplication run in long arithmetic: 1,000,000 blocks of 4096 bytes gives
        // 4,096,000,000, which would overflow an int.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {// old methods
            TotalOsMemory = (osMemory.getBlockCount() * (long) osMemory.getBlockSize());
            FreeOsMemory = (osMemory.getAvailableBlocks() * (long) osMemory.getBlockSize());
            UsedOsMemory = (TotalOsMemory - FreeOsMemory);

            TotalInternalMemory = (statFs_data.getBlockCount() * (long) statFs_data.getBlockSize());
            FreeInternalMemory = (statFs_data.getAvailableBlocks() * (long) statFs_data.getBlockSize());
            UsedInternalMemory = (TotalInternalMemory - FreeInternalMemory);
            if (external) {
                TotalSdcardMemory = (Exter_Device.getBlockCount() * (long) Exter_Device.getBlockSize());
                FreeSdcardMemory = (Exter_Device.getAvailableBlocks() * (long) Exter_Device.getBlockSize());
                UsedSdcardMemory = (TotalSdcardMemory - FreeSdcardMemory);
            }
        } else//API 18 and above
        {
            // From API 18 the long getters are used, so counts above the int range are read
            // without truncation.
            TotalOsMemory = (osMemory.getBlockCountLong() * osMemory.getBlockSizeLong());
            FreeOsMemory = (osMemory.getAvailableBlocksLong() * osMemory.getBlockSizeLong());
            UsedOsMemory = (TotalOsMemory - FreeOsMemory);

            TotalInternalMemory = (statFs_data.getBlockCountLong() * statFs_data.getBlockSizeLong());
            FreeInternalMemory = (statFs_data.getAvailableBlocksLong() * statFs_data.getBlockSizeLong());
            UsedInternalMemory = (TotalInternalMemory - FreeInternalMemory);

            if (external) {
                TotalSdcardMemory = (Exter_Device.getBlockCountLong() * Exter_Device.getBlockSizeLong());
                FreeSdcardMemory = (Exter_Device.getAvailableBlocksLong() * Exter_Device.getBlockSizeLong());
                UsedSdcardMemory = (TotalSdcardMemory - FreeSdcardMemory);
            }
        }
    }

    /**
     * Bytes per unit step, 1024.
     */
    private static final int BYTEFACTOR = 1024;
    /**
     * Byte counts written by GET_All_Size. Only the internal free and total values and the SD used
     * and total values are read for display.
     */
    long TotalOsMemory;
    long FreeOsMemory;
    long UsedOsMemory;

    long TotalInternalMemory;
    long FreeInternalMemory;
    long UsedInternalMemory;

    /**
     * These stay 0 unless a second storage volume was found. A zero total makes the SD percentage
     * NaN.
     */
    long TotalSdcardMemory;
    long FreeSdcardMemory;
    long UsedSdcardMemory;

    public String convertToGb(long value) {
        // BYTEFACTOR * BYTEFACTOR is the int 1,048,576, and the float 1024.0f turns the division
        // into float arithmetic. For example, 2,147,483,648 bytes gives "2.0 GB", formatted with
        // the default locale.
        float f = value / (BYTEFACTOR * BYTEFACTOR * 1024.0f);
        return String.format("%.1f", f) + " GB";
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // onResume already runs on the UI thread, so runOnUiThread runs AdMobConsent
            // immediately. Ad state is therefore re-evaluated on every return to this screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    //************************************************************Start AdMob Functions ****************************************************
    //=============================================Start: AdMob Consent Method===============================================================
    private void AdMobConsent() {
        // The ad is loaded only when ads are not removed, the device is online and
        // GOOGLE_PLAY_STORE_USERS_ONLY is true; EEA users additionally need ADS_CONSENT_SET. EEA
        // users without a recorded consent go through the consent process, and every other case
        // hides the ad area.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(MainActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {//Ads Consent Not Set
                        eu_consent_Class.DoConsentProcess(MainActivity.this, MainActivity.this);
                    }
                } else {//Not EEA User
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {//No Internet
                Hide_Ad_Layout();
            }
        } else {//User Purchase Remove Ads
            Hide_Ad_Layout();
        }
    }

    /**
     * Looks the ad container up again each time and sets it to GONE, so the screen reflects a
     * purchase that just completed.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    //=============================================End: AdMob Consent Method===============================================================

    //=============================================Start: Admob Rectangle AD===============================================================
    private void LoadAd() {
        try {
            // A resume keeps the ad view already added instead of stacking another.
            if (((ViewGroup) findViewById(R.id.ad_layout)).getChildCount() > 0) {
                return;
            }
            // The extras bundle with npa set to "1" is attached only when SHOW_NON_PERSONALIZE_ADS
            // is true; otherwise a plain request is built.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras) //Non Personalized Ads
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            // A medium rectangle ad view is created in code, filling the container's width with
            // wrapped height, and added as its only child.
            AdView mAdView = new AdView(MainActivity.this);
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdUnitId(eu_consent_Helper.ad_mob_rectangle_ad_id);
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, layout_params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the display width from pixels to density-independent units for an adaptive banner.
     * For example, 1080 px at density 2.625 gives about 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float adWidth = widthPixels / outMetrics.density;


        // Get adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
    }
    //=============================================End: Admob Rectangle AD ===============================================================

    //*****************************************************************************************************************************************
    @Override
    public void onBackPressed() {

        // When ads are not removed and the device is online, the exit screen opens with the stored
        // consent flags and the native ad id. Offline, or with ads removed, the plain exit dialog
        // is shown.
        boolean is_ads_removed = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (is_ads_removed == false) {
            if (eu_consent_Class.isOnline(MainActivity.this)) {
                // is_ads_removed is always false in this branch, so the exit screen is always told
                // that ads are still active.
                MyExitView.OpenExitScreen(is_ads_removed,
                        FastSave.getInstance().getBoolean("EEA_USER", false),
                        FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false),
                        FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false),
                        eu_consent_Helper.ad_mob_native_ad_id);
            } else {
                eu_consent_Class.ExitDialog(MainActivity.this, home_activity);
            }
        } else {
            eu_consent_Class.ExitDialog(MainActivity.this, home_activity);
        }
    }
}
