/*
 * Opens the SQLite database "requests" at schema version 1 and creates its one table: an
 * autoincrement id plus text columns for method, URL, body and response, filled by the request log
 * in YMApplication.
 */
package com.dorsalin.android.ymcommon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RequestDatabaseHelper extends SQLiteOpenHelper {

    public RequestDatabaseHelper(Context context) {
        super(context, "requests", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        SQLiteDatabase db = sqLiteDatabase.isReadOnly()?this.getWritableDatabase():sqLiteDatabase;

        db.execSQL("CREATE TABLE  requests(_id INTEGER PRIMARY KEY AUTOINCREMENT,  methods TEXT, url TEXT, body TEXT, response TEXT)");
    }

    /**
     * Does nothing, so raising the version passed to super leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

}
