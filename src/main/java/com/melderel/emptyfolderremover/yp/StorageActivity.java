/*
 * Reads RAM, internal storage, removable card and battery level, and shows each as text in the
 * storage layout. onCreate first binds the views through initDefine, then checks for a removable
 * card and fills the byte fields through GET_All_Size. It then asks ActivityManager for RAM and
 * formats every byte count with convertToGb. The long fields are state shared between
 * GET_All_Size, which writes them, and onCreate, which reads them, so the size pass must finish
 * before the text views are set. The battery percentage comes from EasyBatteryMod.
 */
package com.melderel.emptyfolderremover.yp;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import github.nisrulz.easydeviceinfo.base.EasyBatteryMod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StorageActivity extends AppCompatActivity {

    /**
     * Set to this activity in initDefine, and stays null until then; the Toasts and EasyBatteryMod
     * in onCreate use it, so they must run after initDefine.
     */
    Context context;

    /**
     * Divisor for each step in formatSize, from bytes to KB and from KB to MB.
     */
    private static final int BYTEFACTOR = 1024;

    /**
     * Byte counts written by GET_All_Size; the card fields stay 0 unless a card was measured.
     */
    long FreeOsMemory,UsedOsMemory,TotalOsMemory;
    long FreeInternalMemory,UsedInternalMemory,TotalInternalMemory;
    long FreeSdcardMemory,UsedSdcardMemory,TotalSdcardMemory;
    TextView  tv_intTotal, tv_intUsed, tv_intFree ,tv_ramFree , tv_ramUsed ,tv_ramTotal, tv_ExtTotal,tv_ExtUsed,tv_ExtFree, tv_batteryPer;
    /**
     * Set by ramShow to available RAM in MiB, because availMem is divided by 1048576, which is
     * 2^20.
     */
    long availableRam;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        // Must come before any view or context use, since every view field and context are null
        // until it runs.
        initDefine();
        ramShow();

        // This choice decides whether GET_All_Size builds a StatFs on the card path.
        if(externalMemoryAvailable()) {
            Toast.makeText(context,"yes",Toast.LENGTH_SHORT).show();
            GET_All_Size(true);
        }else{
            GET_All_Size(false);
            Toast.makeText(context,"no",Toast.LENGTH_SHORT).show();
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Both values are in bytes, and used is derived as total minus available: 4 GiB total with
        // 1.5 GiB free shows "2.5 GB" used.
        long freeRam = mi.availMem ;
        long totalRam = mi.totalMem ;
        tv_ramFree.setText(""+convertToGb(freeRam));
        tv_ramUsed.setText(""+convertToGb(totalRam - freeRam));
        tv_ramTotal.setText(""+convertToGb(totalRam));

       tv_intFree.setText(convertToGb(FreeInternalMemory));
       tv_intUsed.setText(""+convertToGb(UsedInternalMemory));
       tv_intTotal.setText(""+convertToGb(TotalInternalMemory));

       tv_ExtFree.setText(""+convertToGb(FreeSdcardMemory));
       tv_ExtUsed.setText(""+convertToGb(UsedSdcardMemory));
       tv_ExtTotal.setText(""+convertToGb(TotalSdcardMemory));

        EasyBatteryMod batteryMod = new EasyBatteryMod(this.context);

        tv_batteryPer.setText(""+batteryMod.getBatteryPercentage());
    }
    /**
     * True only when primary external storage is removable and mounted, read-only included, and a
     * second external files directory gives the card's path.
     * Non-removable emulated storage returns false even when mounted.
     */
    public boolean externalMemoryAvailable() {
        // The removable check runs first, so the card path is looked up only on devices whose
        // primary storage is removable.
        if (android.os.Environment.isExternalStorageRemovable() && getRemovableSDCardPath() != null) {
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        }
        return false;
    }
    /**
     * Each pass of the loop assigns SDCARD from sSDCard alone, so the result is the absolute path
     * of the second external files directory, or null when there is none.
     */
    public String getRemovableSDCardPath() {
        String sSecondary = System.getenv("SECONDARY_STORAGE");
        String sDocomo = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        String sNormal = System.getenv("EXTERNAL_SDCARD_STORAGE");
        String sUnknown = System.getenv("EXTERNAL_SD_STORAGE");
        String sPrimary = System.getenv("EXTERNAL_STORAGE");

        File sSDCard[] = null;
        // getExternalFilesDirs needs API 19; below it sSDCard stays null and the method returns
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sSDCard = getExternalFilesDirs(null) ;
        }

        String SDCARD = null;
        // Only the size of this map, five entries, bounds the loop below.
        Map <Integer, String> sd_id = new HashMap<>();
        sd_id.put(0, sSecondary);
        sd_id.put(1, sDocomo);
        sd_id.put(2, sNormal);
        sd_id.put(3, sUnknown);
        sd_id.put(4, sPrimary);


        for(int i = 0; i < sd_id.size(); i++) {
            // getExternalFilesDirs can hold null entries for volumes that are not available, hence
            // the null check on index 1.
            if (sSDCard != null && sSDCard.length > 1 && sSDCard[1] != null) {
                // second external files dir is on the removable card
                SDCARD = sSDCard[1].getAbsolutePath();
            } else {
                SDCARD = null;
            }
        }
        return SDCARD;
      }

    /**
     * Fills byte totals for the system root, the data directory and, only when external is true,
     * the removable card. When external is false the card fields stay 0, so the card views show
     * zero GB.
     */
    @SuppressLint("NewApi")
    private void GET_All_Size(boolean external) {
        long Total;
        long Usedt;
        long Free;

        // One StatFs each for the system root and the data directory; the card StatFs is built
        // only on request.
        StatFs statFs = new StatFs(Environment.getRootDirectory().getPath());
        File path = Environment.getDataDirectory();
        StatFs statFsInt = new StatFs(path.getPath());
        StatFs statFsSd = null;
        if (external == true) {
            String path1 = getRemovableSDCardPath();
            // path1 is non-null here because onCreate passes true only after
            // externalMemoryAvailable has seen a non-null path.
            File pathSd = new File(path1);
            statFsSd = new StatFs(pathSd.getPath());

        }

        // Before API 18 StatFs has only int getters, so each count is cast to long before
        // multiplying: 2,000,000 blocks of 4096 bytes is 8,192,000,000, beyond the int limit of
        // 2,147,483,647.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //This will give the total block count
            int Sizet = statFs.getBlockCount();
            //This will give the block size
            int BlockSize = statFs.getBlockSize();
            //Use this together with the block size and you'll get the free space
            int SizeFree = statFs.getAvailableBlocks();

            Total = Sizet * (long) BlockSize;
            Free = SizeFree * (long) BlockSize;
            Usedt = Total - Free;

            TotalOsMemory = Total;
            FreeOsMemory = Free;
            UsedOsMemory = Usedt;
            int SizeInternalt = statFsInt.getBlockCount();
            int BlockSizeInternal = statFsInt.getBlockSize();

            int SizeInternalFree = statFsInt.getAvailableBlocks();

            Total = SizeInternalt * (long) BlockSizeInternal;
            Free = SizeInternalFree * (long) BlockSizeInternal;
            Usedt = Total - Free;

            TotalInternalMemory = Total;
            FreeInternalMemory = Free;
            UsedInternalMemory = Usedt;

            if (external == true) {
                int sdcardt = statFsSd.getBlockCount();
                int BlockSizeSd = statFsSd.getBlockSize();
                int sdcardFree = statFsSd.getAvailableBlocks();

                Total = sdcardt * (long) BlockSizeSd;
                Free = sdcardFree * (long) BlockSizeSd;
                Usedt = Total - Free;

                TotalSdcardMemory = Total;
                FreeSdcardMemory = Free;
                UsedSdcardMemory = Usedt;

            }
        } else {

            long Sizet = statFs.getBlockCountLong();
            long BlockSize = statFs.getBlockSizeLong();

            Total = Sizet * BlockSize;
            // Available blocks are those usable by apps, so used space also counts any reserved
            // blocks.
            Free = statFs.getAvailableBlocksLong() * BlockSize;
            Usedt = Total - Free;

            TotalOsMemory = Total;
            FreeOsMemory = Free;
            UsedOsMemory = Usedt;

            long SizeInternalt = statFsInt.getBlockCountLong() * statFsInt.getBlockSizeLong();

            long SizeInternalFree = statFsInt.getAvailableBlocksLong() * statFsInt.getBlockSizeLong();

            TotalInternalMemory = SizeInternalt;
            FreeInternalMemory = SizeInternalFree;
            UsedInternalMemory = SizeInternalt - SizeInternalFree;

            // Card values are read only when a card path was resolved, matching the null-or-StatFs
            // state of statFsSd.
            if (external == true) {
                long totalBlocks = statFsSd.getBlockCountLong();
                long blockSize = statFsSd.getBlockSizeLong();
                long Available = statFsSd.getAvailableBlocksLong();

                long sizet = blockSize * totalBlocks;
                long sizeFree = blockSize * Available;

                TotalSdcardMemory = sizet;
                FreeSdcardMemory = sizeFree;
                UsedSdcardMemory = sizet - sizeFree;
            }
        }

    }

    /**
     * Divides by 2^30 as a float and keeps one decimal in the default locale: 5,368,709,120 bytes
     * gives "5.0 GB".
     */
    public String convertToGb(long byteSize) {
        float gb  = 1073741824f;
        return String.format("%.1f",byteSize/gb) +" GB";

    }
    /**
     * Uses integer division, so values truncate and stop at MB with no space before the suffix:
     * 5,368,709,120 becomes 5,242,880 KB, then 5120 MB, giving "5,120MB"; sizes under 1024 get no
     * suffix.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= BYTEFACTOR) {
            suffix = "KB";
            size /= BYTEFACTOR;
            if (size >= BYTEFACTOR) {
                suffix = "MB";
                size /= BYTEFACTOR;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits counting from the right, so "5120" becomes "5,120".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Binds the layout's views by id; setContentView must already have run, or findViewById
     * returns null.
     */
    private void initDefine(){
        context = this;
        tv_batteryPer = findViewById(R.id.tv_batteryPer);
        tv_ramTotal = findViewById(R.id.tv_ramTotal);
        tv_ramUsed = findViewById(R.id.tv_ramUsed);
        tv_ramFree = findViewById(R.id.tv_ramFree);
        tv_ExtTotal = findViewById(R.id.tv_ExtTotal);
        tv_ExtUsed = findViewById(R.id.tv_ExtUsed);
        tv_ExtFree = findViewById(R.id.tv_ExtFree);
        tv_intTotal = findViewById(R.id.tv_intTotal);
        tv_intUsed = findViewById(R.id.tv_intUsed);
        tv_intFree = findViewById(R.id.tv_intFree);
    }
    /**
     * Returns the available share of RAM as a percentage and also stores the available MiB: 1 GiB
     * free of 4 GiB gives 25.0 and availableRam 1024.
     */
    public double ramShow(){
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        availableRam = mi.availMem / 1048576L;
        //Percentage can be calculated for API 16+
        return mi.availMem / (double)mi.totalMem * 100.0;
    }

}
