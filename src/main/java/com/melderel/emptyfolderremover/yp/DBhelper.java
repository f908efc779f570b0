/*
 * Keeps a scan history in an SQLite database shipped as an app asset. createDatabase copies that
 * asset into the app's databases folder when the file is missing, and openDatabase then opens it
 * into myDataBase, which getAlldata and Querydata read. insertData, deleteRow and isExits use the
 * helper's own getWritableDatabase or getReadableDatabase instead. Each row holds an id, a
 * deleted-folder count, a log text and a time.
 */
package com.melderel.emptyfolderremover.yp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBhelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "EmptyFolderDatabased.db";
    public static String DATABASE_PATH = "";
    public static String TABLE_NAME = "EmptyFolder";

    private SQLiteDatabase myDataBase;
    private final Context myContext;


    public DBhelper(Context context) {

        // The helper is registered as version 3; onUpgrade only logs, so a version change leaves
        // the copied table as it is.
        super(context, DATABASE_NAME, null, 3);
        // DATABASE_PATH is static and rewritten by every construction. API 15 and later take the
        // app's data directory; older versions build the path from the data root and the package
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DATABASE_PATH = Environment.getDataDirectory()
                    + "/data/" + context.getPackageName() + "/databases/";
        this.myContext = context;
    }


    public void createDatabase() throws IOException {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            Log.v("DB Exists", "db exists");
        }
        if (!dbExist) {
            // Creates the databases folder and an empty file so the output stream can open the
            // path; the helper is closed before that file is overwritten with the asset copy.
            this.getReadableDatabase();

            try {
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // A copy failure becomes an Error, which a caller's IOException handler does not
                // catch.
                throw new Error("Error copying database");
            }
        }
    }

    public void insertData(String delete_folder,String folder_path,String date_time) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("delete_folder", delete_folder);
        contentValues.put("folder_path", folder_path);
        contentValues.put("date_time", date_time);
        db.insert(TABLE_NAME, null, contentValues);
    }
    public void deleteRow(int row_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by id, with the int quoted as text in the WHERE clause. The helper's database is
        // closed afterwards, so the next helper call reopens it.
        String delete_row = "DELETE FROM " + TABLE_NAME + " WHERE id='" + row_id + "'";
        db.execSQL(delete_row);
        db.close();
    }

    private boolean checkDataBase() {

        try {
            // Only checks that the file exists, not that it holds the expected table.
            File file=new File(DATABASE_PATH + DATABASE_NAME);
            return file.exists();

        } catch (SQLiteException e) {

            // database does't exist yet.

        }

        return false;
    }

    private void copyDataBase() throws IOException {

        // path to your newly created empty database
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH
                + DATABASE_NAME);

        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        byte[] buffer = new byte[1024];
        int length;
        // Copies 1024 bytes at a time until read returns -1 at the end of the stream.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams

        myInput.close();
        myOutput.flush();
        myOutput.close();
        Log.v("DB Exists", "db exists");

    }


    public void onCreate(SQLiteDatabase db) {

    }

    public void openDatabase() throws SQLException {
        // Open the database
        String myPath = DATABASE_PATH + DATABASE_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    public synchronized void closeDataBase() throws SQLException {

        if (myDataBase != null)
            myDataBase.close();
        super.close();

    }


    /**
     * Requires openDatabase first, since myDataBase is null until then. Columns are read by
     * position (0 id, 1 count, 2 log text, 3 time), and an empty table gives an empty list.
     */
    public ArrayList<ModelScan_Data> getAlldata() {
        ArrayList<ModelScan_Data> arraylist = new ArrayList<>();
        Cursor res = myDataBase.rawQuery("select * from " + TABLE_NAME, null);
        if (res.moveToFirst()) {
            do {
                ModelScan_Data modelScan_data = new ModelScan_Data();
                modelScan_data.id = res.getInt(0);
                modelScan_data.delete_folder = res.getString(1);
                modelScan_data.folder_path = res.getString(2);
                modelScan_data.date_time = res.getString(3);

                arraylist.add(modelScan_data);
            } while (res.moveToNext());
        }
        res.close();
        return arraylist;
    }

    /**
     * Also uses myDataBase; the caller must close the returned cursor.
     */
    public Cursor Querydata(String query) {

        return myDataBase.rawQuery(query, null);
    }



    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");
        }
    }


    public boolean isExits(int ids) {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Returns true when at least one row has this id.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " where id='" + ids + "'", null);

        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {

            return true;
        } else {

            return false;
        }


    }


}
