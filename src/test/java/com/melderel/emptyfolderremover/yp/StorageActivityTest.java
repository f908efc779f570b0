/*
 * Robolectric test that feeds fixed memory, StatFs and battery values to the device shadows and
 * checks the figures StorageActivity prints, in GB with one decimal.
 */
package com.melderel.emptyfolderremover.yp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

    private static String text(StorageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRamStorageAndBatteryFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available, so used shows 4.0 − 1.0 = 3.0 GB; sizes are divided by
        // 1024³.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // 8<<18 is 2,097,152 blocks and 6<<18 is 1,572,864 free blocks. At 4096 bytes per block
        // that is 8 GiB total, 6 GiB free and 2 GiB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 << 18, 6 << 18, 6 << 18);
        // The screen reads the sticky battery broadcast: level 40 on a scale of 100 prints 40.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));

        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        assertEquals("4.0 GB", text(activity, R.id.tv_ramTotal));
        assertEquals("3.0 GB", text(activity, R.id.tv_ramUsed));
        assertEquals("1.0 GB", text(activity, R.id.tv_ramFree));
        assertEquals("8.0 GB", text(activity, R.id.tv_intTotal));
        assertEquals("2.0 GB", text(activity, R.id.tv_intUsed));
        assertEquals("6.0 GB", text(activity, R.id.tv_intFree));
        // External total is 0.0 GB because nothing is registered for it.
        assertEquals("0.0 GB", text(activity, R.id.tv_ExtTotal));
        assertEquals("40", text(activity, R.id.tv_batteryPer));

        // It is still 0.0 GB after the external directory is marked removable and mounted.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        assertEquals("0.0 GB", text(activity, R.id.tv_ExtTotal));
    }
}
