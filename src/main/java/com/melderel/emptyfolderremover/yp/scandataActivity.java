/*
 * Builds the screen once in onCreate: it prepares and opens the DBhelper database, then hands the
 * full list from getAlldata to RvScanDataAdapter in a vertical list.
 */
package com.melderel.emptyfolderremover.yp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

/**
 * History screen: lists the saved scans from DBhelper. A row opens that scan's log.
 */
public class scandataActivity extends AppCompatActivity {
    RecyclerView rv_scandata;
    DBhelper dBhelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scandata);
        getSupportActionBar().hide();
        initDefine();
    }

    private void initDefine() {
        rv_scandata = findViewById(R.id.rv_scandata);
        dBhelper = new DBhelper(this);
        try {
            // If preparing the database fails, the error is only printed and openDatabase still
            // runs.
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();
        rv_scandata.setLayoutManager(new LinearLayoutManager(this));
        rv_scandata.setAdapter(new RvScanDataAdapter(this, dBhelper.getAlldata()));
    }
}
