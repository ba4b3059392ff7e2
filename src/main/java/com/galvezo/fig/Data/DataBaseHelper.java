/*
 * Opens the SQLite file fig.db at schema version 1 and, on first open, creates MySubDAO's table
 * and then its index from the statements that class supplies; an upgrade simply reruns the same
 * creation steps.
 */
package com.galvezo.fig.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "fig.db";
    private static final int DATABASE_VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MySubDAO.TABLE_CREATE);
        // The index statement runs after the table statement because the index is built on that
        // table.
        db.execSQL(MySubDAO.MYSUB_INDEX_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
