/*
 * Wraps the platform date picker dialog, opened on today's date, and keeps the picked date in
 * several forms for callers to read back. The dialog is built in onCreateDialog with the listener
 * stored in dateSetListener. When a date is set, that listener fills dateStr, date, monthStr,
 * selectedDate, sqlDate and actualDate, and writes selectedDate into whichever edit field
 * onDateSelected registered. The getters return null until the user has picked a date.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.norriza.lydiacaresgh.utils.DataBuilder;
import com.norriza.lydiacaresgh.utils.Months;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDatePickerFragment extends DialogFragment {

    /**
     * These fields are all written together by the listener. actualDate has no setter, so only a
     * picked date sets it.
     */
    String dateStr = null, sqlDate = null, monthStr = null, selectedDate = null, actualDate;
    Date date = null;
    EditText dateEdit = null;
    AppCompatEditText dateEditCompat = null;

    /**
     * The picker reports a zero-based month. dateStr adds one to it, so month index 0 appears as
     * 1. The Date constructor subtracts 1900 from the year and keeps the month zero-based.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
            (picker, year, month, dayOfMonth) -> {
                dateStr = picker.getYear() + " / " + (picker.getMonth() + 1) + " / " + picker.getDayOfMonth();

                date = new Date((picker.getYear() - 1900), picker.getMonth(), picker.getDayOfMonth());

                monthStr = Months.getMonthString(picker.getMonth());

                selectedDate = monthStr + " "+dayOfMonth+", "+year;

                // The raw zero-based month is passed here without the +1 that dateStr applies.
                sqlDate = DataBuilder.buildSqlDateForMonthCountingZero(""+year, ""+month,""+dayOfMonth);

                // Only a field registered through onDateSelected before the pick receives the
                // text.
                if (dateEditCompat != null) {
                    dateEditCompat.setText(""+selectedDate);
                }

                if (dateEdit != null) {
                    dateEdit.setText(""+selectedDate);
                }

                if (date != null) {
                    actualDate = new SimpleDateFormat("MM/dd/yyyy").format(date);
                }
            };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The dialog captures the listener at this moment, so a later setDateSetListener does not
        // change a dialog that is already built.
        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getSqlDate() {
        return sqlDate;
    }

    public void setSqlDate(String sqlDate) {
        this.sqlDate = sqlDate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public DatePickerDialog.OnDateSetListener getDateSetListener() {
        return dateSetListener;
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    /**
     * Call this before the dialog is used, so that the listener knows which field to fill.
     */
    public void onDateSelected (View view){
        if (view instanceof EditText){
            dateEdit = (EditText) view;
        }else if (view instanceof AppCompatEditText){
            dateEditCompat = (AppCompatEditText) view;
        }
    }

    public String getActualDate() {
        return actualDate;
    }
}
