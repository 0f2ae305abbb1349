/*
 * Stores one reminder as a row of the Room "contraceptives" table, keeping its date, time and note
 * as text along with its notification and alarm state. Room builds rows through the nine-argument
 * constructor and sets id afterwards through setId.
 */
package com.norriza.lydiacaresgh.reminder.rooms;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One stored reminder: a row of the contraceptives table.
 */
@Entity(tableName = "contraceptives")
public class Contraceptive {

    /**
     * Left at 0 until insertion; Room then generates the key and writes it back through setId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String date;
    private String time;
    private String note;
    private String contraceptive;
    /**
     * Three fields use snake_case column names; every other column keeps its field name.
     */
    @ColumnInfo(name = "notification_id")
    private String notificationId;
    private String status;
    private boolean viewed;
    @ColumnInfo(name = "alarm_set")
    private boolean alarmSet;
    @ColumnInfo(name = "pending_intent")
    private String pendingIntent;

    @Ignore
    public Contraceptive() {
    }

    /**
     * id is not a parameter, so a reminder built here has id 0 until Room stores it.
     */
    public Contraceptive(String date, String time, String note, String contraceptive, String notificationId,
                         String status, boolean viewed, boolean alarmSet, String pendingIntent) {
        this.date = date;
        this.time = time;
        this.note = note;
        this.contraceptive = contraceptive;
        this.notificationId = notificationId;
        this.status = status;
        this.viewed = viewed;
        this.alarmSet = alarmSet;
        this.pendingIntent = pendingIntent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getContraceptive() {
        return contraceptive;
    }

    public void setContraceptive(String contraceptive) {
        this.contraceptive = contraceptive;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isAlarmSet() {
        return alarmSet;
    }

    public void setAlarmSet(boolean alarmSet) {
        this.alarmSet = alarmSet;
    }

    public String getPendingIntent() {
        return pendingIntent;
    }

    /**
     * Joins contraceptive, date and time with single spaces; a null field shows as "null".
     */
    @NonNull
    @Override
    public String toString() {
        return contraceptive + " " + date + " " + time;
    }
}
