/*
 * Room data-access interface for the contraceptives table; AppDatabase_Impl supplies the
 * implementation through contraceptiveDao.
 */
package com.norriza.lydiacaresgh.reminder.rooms;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ContraceptiveDao {

    @Insert
    void insertContraceptive(Contraceptive contraceptive);

    @Update
    void updateContraceptive(Contraceptive contraceptive);

    /**
     * Room matches the row to remove by the entity's primary key id.
     */
    @Delete
    void deleteContraceptive(Contraceptive contraceptive);


    /**
     * Yields the first matching row or null when none matches, and the LiveData emits again
     * whenever the table changes.
     */
    @Query("SELECT * FROM contraceptives WHERE notification_id=:notificationId LIMIT 1")
    LiveData<Contraceptive> getContraceptivesAlert(int notificationId);

    @Query("SELECT * FROM contraceptives")
    LiveData<List<Contraceptive>> getAllContraceptivesAlert();

    /**
     * Runs synchronously; the builder does not allow main-thread queries, so Room rejects this
     * call on the main thread.
     */
    @Query("SELECT * FROM contraceptives")
    List<Contraceptive> getAllContraceptivesReminder();

    /**
     * Removes every row carrying that notification id, not only the first.
     */
    @Query("Delete from contraceptives WHERE notification_id=:notificationId")
    void deleteContraceptiveWithNotificationId(int notificationId);

    @Query("Delete from contraceptives WHERE id=:id")
    void deleteContraceptiveWithId(int id);

    @Query("Delete from contraceptives")
    void deleteContraceptives();

}
