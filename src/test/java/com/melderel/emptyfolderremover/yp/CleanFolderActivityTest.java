/*
 * Robolectric tests that run the real empty-folder scan on the shadow external storage. They check
 * the files left, the counters, the saved DBhelper row and the follow-up screen. The scan runs on
 * a background task, so each test polls until the activity finishes while idling the main looper
 * to deliver the task's results.
 */
package com.melderel.emptyfolderremover.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanFolderActivityTest {

    private final File root = Environment.getExternalStorageDirectory();

    /**
     * mkdirs returns false for an existing folder, so a path reused within one test fails here.
     */
    private File folder(String path) {
        File folder = new File(root, path);
        assertTrue(folder.mkdirs());
        return folder;
    }

    private static void idleUntilFinishing(CleanFolderActivity activity) throws InterruptedException {
        // Up to 600 polls of 50 ms give a scan about 30 seconds before the assertions run anyway.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scanDeletesEveryEmptyFolderAndSavesTheScan() throws Exception {
        // Expected deletions, five in all: a; d, then c and b once their children are gone; and
        // e/f. Folder e and g/h keep a file, and g keeps g/h.
        folder("a");
        folder("b/c/d");
        folder("e/f");
        assertTrue(new File(root, "e/keep.txt").createNewFile());
        folder("g/h");
        assertTrue(new File(root, "g/h/keep.txt").createNewFile());

        CleanFolderActivity activity = Robolectric.buildActivity(CleanFolderActivity.class).setup().get();
        idleUntilFinishing(activity);

        assertFalse(new File(root, "a").exists());
        assertFalse(new File(root, "b").exists());
        assertFalse(new File(root, "e/f").exists());
        assertTrue(new File(root, "e/keep.txt").exists());
        assertTrue(new File(root, "g/h/keep.txt").exists());
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_deleteF)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());

        // Exactly one row, because the scan saves once, at its end.
        List<ModelScan_Data> rows = activity.dBhelper.getAlldata();
        assertEquals(1, rows.size());
        assertEquals("5", rows.get(0).getDelete_folder());
        assertTrue(rows.get(0).getFolder_path().contains(new File(root, "b/c/d").getAbsolutePath() + " deleted."));
        assertTrue(rows.get(0).getFolder_path().endsWith("Finished."));
        // Timestamp shape: four-digit year, month and day, hours and minutes, then one word.
        assertTrue(rows.get(0).getDate_time().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\w+"));

        // After saving, the scan opens Showscan_DetailsActivity, and building it with that intent
        // shows the same count.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Showscan_DetailsActivity.class.getName(), details.getComponent().getClassName());
        Showscan_DetailsActivity shown = Robolectric.buildActivity(Showscan_DetailsActivity.class, details).setup().get();
        assertEquals("5", ((TextView) shown.findViewById(R.id.tv_deleteF)).getText().toString());
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void scanWithNothingEmptySavesOnlyFinished() throws Exception {
        folder("e");
        assertTrue(new File(root, "e/keep.txt").createNewFile());

        CleanFolderActivity activity = Robolectric.buildActivity(CleanFolderActivity.class).setup().get();
        idleUntilFinishing(activity);

        assertTrue(new File(root, "e/keep.txt").exists());
        List<ModelScan_Data> rows = activity.dBhelper.getAlldata();
        assertEquals("0", rows.get(0).getDelete_folder());
        assertEquals("Finished.", rows.get(0).getFolder_path());
    }

    @Test
    public void emptyFolderThatCannotBeDeletedEndsTheScan() throws Exception {
        // rmdir refuses a path ending in "." even to root: an empty storage root the app cannot delete
        File storage = folder("root");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath().resolve("."));
        // A file that fills the root after 3 s ends a pass that would otherwise repeat forever
        new Thread(() -> {
            try {
                Thread.sleep(3000);
                new File(storage, "keep.txt").createNewFile();
            } catch (Exception ignored) {
            }
        }).start();

        CleanFolderActivity activity = Robolectric.buildActivity(CleanFolderActivity.class).setup().get();
        idleUntilFinishing(activity);

        // The undeletable root stays and is not counted as deleted; the 3-second file arrives well
        // inside the 30-second poll.
        assertTrue(new File(root, "root").exists());
        assertEquals("0", activity.dBhelper.getAlldata().get(0).getDelete_folder());
    }

    @Test
    public void backDuringScanCancelsAndSavesNothing() throws Exception {
        folder("a");
        assertTrue(new File(root, "keep.txt").createNewFile());
        // Back right after onCreate starts the task, so it lands in the first sleep even when resume is slow
        CleanFolderActivity activity = Robolectric.buildActivity(CleanFolderActivity.class).create().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The 1.5-second wait lets the cancelled task stop before the checks; a cancelled scan
        // deletes nothing, writes no row and starts no screen.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.task.isCancelled());
        assertTrue(new File(root, "a").exists());
        assertEquals(0, activity.dBhelper.getAlldata().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
