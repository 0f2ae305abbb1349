/*
 * Room database holding the single contraceptives table, reached through one lazily built instance
 * kept in a static field.
 */
package com.norriza.lydiacaresgh.reminder.rooms;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 2 plus fallbackToDestructiveMigration: if the stored version differs and no migration is
 * supplied, Room drops and recreates the table, losing saved reminders.
 */
@Database(entities = {Contraceptive.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase appDatabase;


    public abstract ContraceptiveDao contraceptiveDao();

    public static AppDatabase getInstance(Context context) {
        if (appDatabase == null) {
            // The application context is used so the instance does not hold on to whatever
            // activity passed the context in.
            appDatabase = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, "lydia_app")
                    .addCallback(roomCallback)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return appDatabase;
    }

    // Room calls onCreate only when the database file is first created, not on every open.
    private static Callback roomCallback = new Callback() {

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
            new PopulateDbAsyncTask(appDatabase).execute();
        }
    };

    private static class PopulateDbAsyncTask extends AsyncTask<Void, Void, Void> {
        private ContraceptiveDao contraceptiveDao;

        private PopulateDbAsyncTask(AppDatabase db) {
            contraceptiveDao = db.contraceptiveDao();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
