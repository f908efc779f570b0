/*
 * Shows a folder path handed over in the launching intent and, on every resume, decides from
 * stored FastSave flags whether to fill the ad container with a banner or hide it. onCreate only
 * fills the text view. onResume sends control to AdMobConsent, which ends in LoadAd,
 * Hide_Ad_Layout or the consent flow. LoadAd sizes its banner through getAdSize, and it skips all
 * work once the container already holds a view.
 */
package com.melderel.emptyfolderremover.yp;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ScanFolderPath_Activity extends AppCompatActivity {
    TextView tv_folderpath;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_folder_path_);
        getSupportActionBar().hide();
        tv_folderpath=findViewById(R.id.tv_folderpath);
        // With no "folderpathData" extra this is null and the text view keeps whatever the layout
        // gave it.
        String folderpathstr=getIntent().getStringExtra("folderpathData");
        if(folderpathstr!=null){
            tv_folderpath.setText(folderpathstr);
        }
    }
    @Override
    public void onResume() {
        try{
            super.onResume();
            // Called from onResume, which runs on the UI thread, so the Runnable executes at once
            // rather than being queued.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        }catch (Exception ex){
            ex.toString();
        }
    }
    /**
     * A banner loads only when REMOVE_ADS is false, the device is online, and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, and for an EEA user only after ADS_CONSENT_SET is
     * true. Every flag defaults to false, so a device with nothing stored hides the container. An
     * EEA user without consent goes to DoConsentProcess, and the container is left as it is.
     */
    private void AdMobConsent(){
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                            LoadAd();
                        }else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this,this);
                    }
                } else {
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                        LoadAd();
                    }else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        }else {
            Hide_Ad_Layout();
        }
    }
    private  void Hide_Ad_Layout(){
        rel_ad_layout=findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    private void LoadAd() {
        try {
            // A resume keeps the ad view already added instead of stacking another.
            if(((ViewGroup) findViewById(R.id.ad_layout)).getChildCount()>0){
                return;
            }
            Bundle extras = new Bundle();
            // This bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true, where the "npa"
            // key of the AdMob adapter asks for non-personalized ads.
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)){
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout=findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView,params);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Converts the screen width to density-independent pixels for the adaptive banner, truncating
     * the fraction: 1080 px at density 2.75 gives 392.7, so 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);

    }
}
