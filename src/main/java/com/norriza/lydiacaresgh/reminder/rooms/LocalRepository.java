/*
 * Gives app code one entry point for reminder data. Inserts, updates and deletes are each handed
 * to a new AsyncTask so the database work runs off the calling thread, while reads go straight to
 * the data access object. The constructor takes that object from the AppDatabase instance for the
 * given application, and each task gets its own reference to it. Write methods return once the
 * task is queued, so callers cannot tell when a change has been applied. Errors in the delete and
 * update tasks are only printed.
 */
package com.norriza.lydiacaresgh.reminder.rooms;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.List;

public class LocalRepository {
    private ContraceptiveDao contraceptiveDao;

    public LocalRepository(Application application) {
        // Every repository built from the same application shares whatever DAO
        // AppDatabase.getInstance provides.
        contraceptiveDao = AppDatabase.getInstance(application).contraceptiveDao();
    }

    /**
     * synchronized covers only creating and queueing the task; the insert itself happens later on
     * a background thread.
     */
    public synchronized void insertContraceptive(@NonNull Contraceptive contraceptive) {
        // execute() on AsyncTask's default executor runs tasks one at a time in the order they
        // were submitted, so an insert queued before a delete is applied first.
        new InsertContraceptiveAsyncTask(contraceptiveDao).execute(contraceptive);
    }

    public synchronized void updateContraceptive(@NonNull Contraceptive contraceptive) {
        new UpdateContraceptiveAsyncTask(contraceptiveDao).execute(contraceptive);
    }

    public synchronized void deleteContraceptive(@NonNull Contraceptive contraceptive) {
        new DeleteContraceptiveAsyncTask(contraceptiveDao).execute(contraceptive);
    }

    public synchronized void deleteContraceptiveWithId(@NonNull Contraceptive contraceptive) {
        // The id is read now and passed by value, so later changes to the entity do not affect
        // which row is deleted.
        new DeleteContraceptiveWithIdAsyncTask(contraceptiveDao, contraceptive.getId()).execute();
    }

    public synchronized void deleteContraceptiveWithNotificationId(@NonNull int notification_id) {
        new DeleteContraceptiveWithNotificationIdAsyncTask(contraceptiveDao, notification_id).execute();
    }

    public synchronized void deleteContraceptiveWithNotificationId(@NonNull Contraceptive contraceptive) {
        // The notification id is stored as a string and parsed to an int here. A null or
        // non-numeric value throws NumberFormatException on the calling thread, before any task is
        // queued.
        int id = Integer.parseInt(contraceptive.getNotificationId());
        new DeleteContraceptiveWithNotificationIdAsyncTask(contraceptiveDao, id).execute();
    }

    public LiveData<List<Contraceptive>> getAllContraceptivesAlert() {
        // Returns observable data that loads off the main thread and reloads whenever the table
        // changes.
        return contraceptiveDao.getAllContraceptivesAlert();
    }

    public List<Contraceptive> getAllContraceptivesReminder() {
        // Blocks the caller until the query finishes and returns a list that does not update
        // afterwards.
        return contraceptiveDao.getAllContraceptivesReminder();
    }

    public ContraceptiveDao getContraceptiveDao() {
        return contraceptiveDao;
    }

    private static class DeleteContraceptiveWithNotificationIdAsyncTask extends AsyncTask<Void, Void, Void> {
        ContraceptiveDao contraceptiveDao;
        int notification_id;

        private DeleteContraceptiveWithNotificationIdAsyncTask(@NonNull ContraceptiveDao contraceptiveDao, int notification_id) {
            this.contraceptiveDao = contraceptiveDao;
            this.notification_id = notification_id;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Any exception is caught and printed, so the caller never learns that the delete
            // failed.
            try {
                contraceptiveDao.deleteContraceptiveWithNotificationId(notification_id);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.getLocalizedMessage());
            }
            return null;
        }
    }

    private static class DeleteContraceptiveWithIdAsyncTask extends AsyncTask<Void, Void, Void> {
        ContraceptiveDao contraceptiveDao;
        int id;

        private DeleteContraceptiveWithIdAsyncTask(@NonNull ContraceptiveDao reminderDao, int id) {
            this.contraceptiveDao = reminderDao;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                contraceptiveDao.deleteContraceptiveWithId(id);
                // Runs only when the delete returns without throwing.
                System.out.println("");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.getLocalizedMessage());
            }
            return null;
        }
    }

    private static class DeleteContraceptiveAsyncTask extends AsyncTask<Contraceptive, Void, Void> {
        ContraceptiveDao contraceptiveDao;

        private DeleteContraceptiveAsyncTask(@NonNull ContraceptiveDao reminderDao) {
            this.contraceptiveDao = reminderDao;
        }

        @Override
        protected Void doInBackground(Contraceptive... contraceptives) {

            try {
                // Only the first argument is used; extra entities passed to execute are ignored.
                contraceptiveDao.deleteContraceptive(contraceptives[0]);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.getLocalizedMessage());
            }
            return null;
        }
    }

    private static class UpdateContraceptiveAsyncTask extends AsyncTask<Contraceptive, Void, Void> {
        ContraceptiveDao contraceptiveDao;

        private UpdateContraceptiveAsyncTask(@NonNull ContraceptiveDao reminderDao) {
            this.contraceptiveDao = reminderDao;
        }

        @Override
        protected Void doInBackground(Contraceptive... contraceptives) {

            try {
                // Only the first entity is updated; the DAO matches it by its id.
                contraceptiveDao.updateContraceptive(contraceptives[0]);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.getLocalizedMessage());
            }
            return null;
        }
    }


    private static class InsertContraceptiveAsyncTask extends AsyncTask<Contraceptive, Void, Void> {
        ContraceptiveDao reminderDao;

        private InsertContraceptiveAsyncTask(@NonNull ContraceptiveDao reminderDao) {
            this.reminderDao = reminderDao;
        }

        @Override
        protected Void doInBackground(Contraceptive... contraceptives) {
            // Unlike the other tasks there is no catch here, so an insert failure, such as a key
            // clash under INSERT OR ABORT, propagates out of doInBackground.
            reminderDao.insertContraceptive(contraceptives[0]);
            return null;
        }
    }
}
