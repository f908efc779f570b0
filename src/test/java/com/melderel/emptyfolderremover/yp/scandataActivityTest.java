/*
 * Robolectric tests for the scan history. The first stores two scans through DBhelper, builds
 * scandataActivity and its RecyclerView, then reads and clicks the rows. The second drives
 * DBhelper directly through lookup, raw query and deletion. Each test opens the database by
 * calling createDatabase, then openDatabase, on the application context.
 */
package com.melderel.emptyfolderremover.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class scandataActivityTest {

    private DBhelper database() throws Exception {
        DBhelper dBhelper = new DBhelper(RuntimeEnvironment.getApplication());
        dBhelper.createDatabase();
        dBhelper.openDatabase();
        return dBhelper;
    }

    @Test
    public void historyListsScansAndOpensTheirLogs() throws Exception {
        DBhelper dBhelper = database();
        // The arguments are the deleted-folder count as text, the log shown later unchanged, and a
        // display time stored as given.
        dBhelper.insertData("2", "/sdcard/a deleted.\n/sdcard/b deleted.\nFinished.", "2026-12-01 09:15 AM");
        dBhelper.insertData("0", "Finished.", "2026-12-02 08:30 PM");

        scandataActivity activity = Robolectric.buildActivity(scandataActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_scandata);
        // The RecyclerView creates no child views until it is measured and laid out, so
        // getChildCount would be 0 here; 480 by 800 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Runs the work queued on the main looper so the list is settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // Rows follow insertion order: child 0 holds the scan with count "2" and child 1 the scan
        // inserted second.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_deleteFolder)).getText().toString());
        assertEquals("2026-12-02 08:30 PM", ((TextView) list.getChildAt(1).findViewById(R.id.tv_dateTime)).getText().toString());

        // The row inserted with count "0" answers a click with a toast and starts no activity.
        list.getChildAt(1).findViewById(R.id.rl_view).performClick();
        assertEquals("Folder History Not Available", ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).findViewById(R.id.rl_view).performClick();
        // Robolectric records the started intent without launching it. Building
        // ScanFolderPath_Activity from that intent passes on its extras, which carry the stored
        // log.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanFolderPath_Activity.class.getName(), intent.getComponent().getClassName());
        ScanFolderPath_Activity log = Robolectric.buildActivity(ScanFolderPath_Activity.class, intent).setup().get();
        assertEquals("/sdcard/a deleted.\n/sdcard/b deleted.\nFinished.",
                ((TextView) log.findViewById(R.id.tv_folderpath)).getText().toString());
    }

    @Test
    public void rowsCanBeQueriedCheckedAndDeleted() throws Exception {
        DBhelper dBhelper = database();
        dBhelper.insertData("3", "Finished.", "2026-12-03 10:00 AM");
        // The database assigns the id, so the test reads it back from the only row. Because that
        // is the only row, id + 1 names no row.
        int id = dBhelper.getAlldata().get(0).getId();
        assertTrue(dBhelper.isExits(id));
        assertFalse(dBhelper.isExits(id + 1));
        Cursor cursor = dBhelper.Querydata("select delete_folder from EmptyFolder where id=" + id);
        assertTrue(cursor.moveToFirst());
        assertEquals("3", cursor.getString(0));

        dBhelper.deleteRow(id);
        assertFalse(dBhelper.isExits(id));
        assertEquals(0, dBhelper.getAlldata().size());
    }
}
