/*
 * Shows how many folders were removed and surrounds the screen with ads: a medium-rectangle banner
 * plus an interstitial that plays on the way out. On each resume, AdMobConsent uses the same
 * stored flags as the path screen to choose between loading both ads, hiding the container, or
 * starting the consent flow. Leaving the screen goes through onBackPressed and ShowInterstitialAd.
 * Both end in BackScreen, either directly or from the interstitial's close callback. The
 * interstitial field is shared between the loader and the back handler, and it stays null until a
 * load has been attempted.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Showscan_DetailsActivity extends AppCompatActivity {
    TextView tv_deleteF;
    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    InterstitialAd ad_mob_interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showscan__details);
        getSupportActionBar().hide();
        tv_deleteF=findViewById(R.id.tv_deleteF);

        // A missing "folderCount" extra shows 0, and the empty-string concatenation turns the int
        // into text.
        int foldercount=getIntent().getIntExtra("folderCount",0);
        tv_deleteF.setText(""+foldercount);
    }
    @Override
    public void onResume() {
        try{
            super.onResume();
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
     * Same gate as the banner-only screens, except that each ad-allowed branch also requests an
     * interstitial, so that ad exists only when the banner was allowed too.
     */
    private void AdMobConsent(){
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                            LoadAd();
                            LoadInterstitialAd();
                        }else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this,this);
                    }
                } else {
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                        LoadAd();
                        LoadInterstitialAd();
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
    /**
     * Uses a fixed 300x250 medium rectangle with its own unit id instead of the adaptive banner
     * size.
     */
    private void LoadAd() {
        try {
            // A resume keeps the ad view already added instead of stacking another.
            if(((ViewGroup) findViewById(R.id.ad_layout)).getChildCount()>0){
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)){
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(eu_consent_Helper.ad_mob_rectangle_ad_id);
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
    /**
     * Each resume builds a new InterstitialAd and replaces the previous field value, so only the
     * latest request can be shown. The close listener finishes the screen. A failed load leaves
     * the ad unloaded, which makes ShowInterstitialAd fall back to finishing directly.
     */
    private void LoadInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)){
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdFailedToLoad(int i) {
                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // The screen finishes through BackScreen, after the interstitial when one is shown.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            // The interstitial may still be null here when ads were blocked, the device was
            // offline or consent was pending, and ShowInterstitialAd handles that case.
            ShowInterstitialAd();
        }else {
            BackScreen();
        }
    }
    /**
     * Three outcomes: no ad object or an ad that has not loaded yet finishes the screen now, while
     * a loaded ad is shown and the screen finishes later from onAdClosed.
     */
    private void ShowInterstitialAd(){
        if(ad_mob_interstitial !=null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen(); //back screen if ad not loaded
            }
        }else {
            BackScreen();
        }
    }
    /**
     * The single exit point for the back handler and the ad listener, which keeps the finish logic
     * in one place when both paths are used.
     */
    private void BackScreen(){
        finish();
    }
}
