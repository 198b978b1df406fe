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
        SQLiteDatabase edb = sqLiteDatabase.isReadOnly()?this.getWritableDatabase():sqLiteDatabase;

        edb.execSQL("CREATE TABLE  requests(_id INTEGER PRIMARY KEY AUTOINCREMENT,  methods TEXT, url TEXT, body TEXT, response TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

}
