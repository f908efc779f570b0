/*
 * Scans external storage for empty folders and deletes them, listing each deleted path, then saves
 * a summary row and opens a details screen. onCreate sets up the views and the database and starts
 * RemoveFolderTask. That task sleeps one second per parameter and, after each sleep, posts a
 * deletion pass to the main thread. Each pass calls removeFolders again and again until a full
 * walk deletes nothing, using screen_Finished as the shared flag and screen_total_deleted as the
 * running count. When the task ends, onPostExecute stores the count, the log text and the time
 * through DBhelper and hands the count to Showscan_DetailsActivity. Separately, onResume decides
 * from saved flags whether to show a native ad.
 */
package com.melderel.emptyfolderremover.yp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CleanFolderActivity extends AppCompatActivity {
    ScrollView screen_deletemsg;
    TextView screen_deletionInfo;
    TextView screen_deletion;
    TextView screen_head_txt;
    /**
     * Set true at the start of each pass and cleared by every deletion, so after a pass it reads
     * true only if that pass removed nothing.
     */
    boolean screen_Finished = false;
    /**
     * Root of every walk: the external storage directory with a trailing slash.
     */
    final String screen_folderofmaindict = Environment.getExternalStorageDirectory()+"/";
    /**
     * Toggled by onProgressUpdate to alternate between two waiting messages.
     */
    boolean screen_scanningtxt = false;
    /**
     * Accumulates across all passes of the task; onPostExecute shows it, toasts it, saves it and
     * passes it on.
     */
    int screen_total_deleted=0;
    /**
     * Kept so onBackPressed can cancel the running scan.
     */
    AsyncTask<String, Integer, List<String>> task;
    /**
     * Number of parameters given to the task, which sets how many passes and progress steps it
     * makes.
     */
    int screen_count;
    TextView tv_progress;
    Context context;
    DBhelper dBhelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_activity_clean_folder);
        getSupportActionBar().hide();
        // Views and the database must be ready before the task starts, because onPreExecute writes
        // to screen_deletionInfo at once.
        initDefine();

        // Eight parameters give eight passes about one second apart; only their count drives the
        // loop, and each value is just added to the result list.
        task = new CleanFolderActivity.RemoveFolderTask().execute("yug","yug","yug","yug","yug","yug","yug","yug");
    }


    private void initDefine() {
        screen_deletionInfo =  findViewById(R.id.deletionText);
        screen_deletion = findViewById(R.id.deletion);
        screen_head_txt = findViewById(R.id.tv_deleteF);
        screen_deletemsg =  findViewById(R.id.deletemsg);
        tv_progress = findViewById(R.id.tv_progress);
        context = CleanFolderActivity.this;
        dBhelper = new DBhelper(context);
        // createDatabase copies the bundled database file when it is absent; it must run before
        // openDatabase, which opens the file read-write without the create flag.
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();
    }
    public String DateAndTime() {
        // Uses a 12-hour clock with an AM/PM marker, so 14:05 is written as 02:05 PM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        return dateFormat.format(new Date());
    }
    /**
     * Walks folderPath depth first and deletes a folder only when its listing is empty. A parent
     * is listed before its children are visited, so a parent emptied by losing its last child
     * stays until the next pass. For example, with a/b where b is empty, pass one deletes b, pass
     * two deletes a, and pass three deletes nothing and ends the loop in the task.
     */
    public void removeFolders(String folderPath)
    {

        screen_deletionInfo=findViewById(R.id.deletionText);
        // Lets the info text scroll once it grows past its box.
        screen_deletionInfo.setMovementMethod(new ScrollingMovementMethod());
        File scanFolders= new File(folderPath);
        File[] getFolders=scanFolders.listFiles();

        // Folders that cannot be listed are skipped
        if(getFolders==null)
        {
            return;
        }

        // Folders that contain files are never removed. Only their subdirectories are visited.
        // A folder that cannot be deleted is not counted and starts no further pass.
        if(getFolders.length==0 && scanFolders.delete())
        {
            screen_total_deleted++;
            screen_deletion.append(scanFolders.getAbsolutePath() + " deleted." + '\n'+"********************"+'\n');
            // Makes the caller's do-while run another pass.
            screen_Finished=false;
        }
        else
        {
            // Plain files in the listing are ignored; only directories are recursed into.
            for(File f:getFolders)
            {
                if(f.isDirectory())
                {
                    removeFolders(f.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad decision is made again each time the screen comes back.
        AdMobConsent();
    }

    /**
     * Loads the native ad only when ads are not removed, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true. EEA users also need ADS_CONSENT_SET; without it the
     * consent process starts instead of the layout being hidden. Every other path hides the ad
     * layout.
     */
    private void AdMobConsent()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            if (eu_consent_Class.isOnline(CleanFolderActivity.this))
            {
                /*
                    >>> If user is from EEA then check if the user has already provided consent or not.
                    >>> If user has not provided consent then show consent dialog to user.
                 */
                if (FastSave.getInstance().getBoolean("EEA_USER", false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                    {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false))
                        {
                            LoadAd();
                        }
                        else
                        {
                            Hide_Ad_Layout();
                        }
                    }
                    else
                    {
                        eu_consent_Class.DoConsentProcess(this,this);
                    }
                }
                else
                {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false))
                    {
                        LoadAd();
                    }
                    else
                    {
                        Hide_Ad_Layout();
                    }
                }
            }
            else
            {
                Hide_Ad_Layout();
            }
        }
        else
        {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout()
    {
        // Hides the whole ad container so it takes no space.
        rel_native_ad= findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }
    private void LoadAd() {
        // Shows the container before loading; an exception here is only logged, leaving the
        // container visible.
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    AdRequest native_ad_request;
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;
    private void LoadUnifiedNativeAd()
    {
        // The ad unit id comes from eu_consent_Helper.ad_mob_native_ad_id, which
        // FireBaseInitializeApp fills in its onCreate, before any activity starts.
        AdLoader.Builder builder = new AdLoader.Builder(CleanFolderActivity.this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // On load, a fresh ad view is inflated and filled, then replaces anything already
                // in the frame, so a second load does not stack views.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // A failed load is only logged; the container stays visible but empty.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // The extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise a
        // plain request is sent.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
        {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else
        {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
    {
        // Kept so onPause and onDestroy can destroy it.
        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View adHeadline = adView.findViewById(R.id.ad_headline);
        View adBody = adView.findViewById(R.id.ad_body);
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);
        View adAppIcon = adView.findViewById(R.id.ad_app_icon);
        View adPrice = adView.findViewById(R.id.ad_price);
        View adStars = adView.findViewById(R.id.ad_stars);
        View adStore = adView.findViewById(R.id.ad_store);
        View adAdvertiser = adView.findViewById(R.id.ad_advertiser);

        // Each asset view is registered with the ad view here, before setNativeAd is called at the
        // end.
        adView.setIconView(adAppIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setStarRatingView(adStars);
        adView.setPriceView(adPrice);
        adView.setStoreView(adStore);
        adView.setAdvertiserView(adAdvertiser);
        adView.setCallToActionView(adCallToAction);
        MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
        adView.setMediaView(nativeAdMedia);

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());

        // A missing icon collapses with GONE, while a missing price, store, rating or advertiser
        // keeps its space with INVISIBLE.
        if (nativeAd.getIcon() == null) {
            adAppIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adAppIcon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adPrice.setVisibility(View.INVISIBLE);
        } else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adStore.setVisibility(View.INVISIBLE);
        } else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adStars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStars).setRating(nativeAd.getStarRating().floatValue());
            adStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These fixed settings come after the null checks, so body, stars and advertiser end up
        // visible and store and price gone, whatever the ad supplied.
        adBody.setVisibility(View.VISIBLE);
        adStars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);
        adStore.setVisibility(View.GONE);
        adPrice.setVisibility(View.GONE);

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null until an ad has loaded.
        if (unified_native_ad != null)
        {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        if (unified_native_ad != null)
        {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // cancel(true) interrupts the sleep, and isCancelled() then ends the loop before another
        // pass. A cancelled AsyncTask skips onPostExecute, so no row is saved and no details
        // screen opens.
        task.cancel(true);
        finish();
    }


    /**
     * Inner non-static class, so it can reach the activity's views, counters and removeFolders
     * directly; the lint warning for that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class RemoveFolderTask extends AsyncTask<String, Integer, List<String>>
    {
        @Override
        public void onPreExecute()
        {
            screen_deletionInfo.setText("Scanning for empty folders...!");
        }

        @Override
        public List<String> doInBackground(String... params)
        {
            // Each parameter yields one pass, so with the eight from onCreate the task runs about
            // eight seconds.
            screen_count = params.length;
            List<String> resultList = new ArrayList<String>(screen_count);
            for (int i = 0; i < screen_count; i++)
            {
                resultList.add(params[i]);
                try
                {
                    // An interrupt here comes from cancel(true); it is only logged, and the
                    // isCancelled check below then stops the loop.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // Back cancels during the sleep; no further pass deletes after that.
                if (isCancelled())
                    break;

                // The pass is posted to the main thread, which owns the views it appends to.
                // runOnUiThread returns without waiting, so the loop goes on to publish progress
                // while the pass may still be queued.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Repeat while a pass still deleted something, since parents may have become empty
                        do {
                            screen_Finished = true;
                            screen_deletion.setVisibility(View.VISIBLE);
                            removeFolders(screen_folderofmaindict);

                        } while (!screen_Finished);
                    }
                });


                // Percent of passes done, truncated to an int: with eight passes, i = 0 gives 12
                // (from 12.5) and i = 3 gives 50.
                publishProgress((int) (((i+1) / (float) screen_count) * 100));
                if (isCancelled())
                    break;
            }
            // The list only echoes the parameters; onPostExecute does not read it.
            return resultList;
        }

        @Override
        public void onProgressUpdate(Integer... values)
        {


            // The published value of that pass. On the last pass (i = 7 of 8) it shows 100.
            tv_progress.setText(""+values[0]);
            // onProgressUpdate already runs on the main thread, so this post only defers the text
            // change.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    screen_deletion.setVisibility(View.VISIBLE);
                    // The first update finds the flag false and shows "Please wait....", and later
                    // updates alternate with the longer message.
                    if (screen_scanningtxt)
                    {
                        screen_scanningtxt = false;
                        screen_deletionInfo.setText("Please wait Scanning for empty folders...!");
                    }
                    else
                    {
                        screen_scanningtxt = true;
                        screen_deletionInfo.setText("Please wait....");
                    }
                }
            });
        }

        @Override
        public void onPostExecute(List<String> result)
        {




            Log.e("scnpath",screen_deletion.getText().toString());
            // Appended before the text is read below, so the saved log ends with this word.
            screen_deletion.append("Finished.");
            screen_deletionInfo.setText("Deleted Folders");
            screen_head_txt.setText(MessageFormat.format("{0}", screen_total_deleted));
            Toast.makeText(getApplicationContext(), "Total empty folders deleted " + screen_total_deleted, Toast.LENGTH_SHORT).show();





            // Saves one history row: the count as text, the full deletion log and the formatted
            // time.
            dBhelper.insertData(String.valueOf(screen_total_deleted),screen_deletion.getText().toString(),DateAndTime());

            Intent intentShowDetail = new Intent(context, Showscan_DetailsActivity.class);
            // The count also reaches the details screen as the folderCount extra; the activity
            // then finishes, so Back does not return to a completed scan.
            intentShowDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentShowDetail.putExtra("folderCount", screen_total_deleted);
            startActivity(intentShowDetail);
            finish();
        }
    }

}
