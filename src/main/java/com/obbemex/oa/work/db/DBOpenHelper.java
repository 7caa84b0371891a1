/*
 * Opens the SQLite file download.db at schema version 3 and, when the file is first created, makes
 * the download-task table. DBController builds one instance and takes its writable database.
 */
package com.obbemex.oa.work.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "download.db";

    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDownloadTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Ten placeholders take the ten column names in order. id is INTEGER PRIMARY KEY, so it is the
     * row key, and createtime holds milliseconds.
     */
    private void createDownloadTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBController.DOWNLOAD_TABLE_NAME
                + String.format("(%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER )",
                "id", "findId", "vid", "pic", "name", "descrip", "filecover", "url", "path", "createtime" ));
    }
    /**
     * vid is the primary key, so there is one row per video, which the REPLACE insert in addRecord
     * relies on.
     */
    private void createPlayRecordTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBController.PLAY_RECORD_TABLE_NAME
                + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s INTEGER )",
                "vid", "pic", "name","createtime" ));
    }
}
