/*
 * Shared SQLiteOpenHelper for the database named lydia at version 1: getInstance lazily builds one
 * helper bound to the application context, and onCreate creates the calendar table the first time
 * the database is opened.
 */
package com.norriza.lydiacaresgh.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

    public static String NAME = "lydia";

    public static int  VERSION = 1;

    private static Database instance;

    /**
     * synchronized keeps two threads from each building a helper; the application context keeps
     * the helper from holding on to an activity.
     */
    public static synchronized Database getInstance(Context context) {

        if(instance == null){
            instance = new Database (context.getApplicationContext());
        }
        return instance;
    }

    private Database(Context context) {
        // NAME and VERSION are read only here, so changing them after the single instance exists
        // has no effect on it.
        super(context, NAME,null, VERSION);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(DB_Tables.CalendarTable._CREATE);

        }catch (SQLException exception) {
            // Rethrown, so the helper does not mark the database as created and onCreate runs
            // again on the next open.
            exception.printStackTrace();
            throw exception;
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
