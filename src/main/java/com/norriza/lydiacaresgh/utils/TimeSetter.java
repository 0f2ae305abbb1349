package com.norriza.lydiacaresgh.utils;

import android.app.TimePickerDialog;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a time picker when its field is tapped and writes the chosen time into it, e.g. "07:30 PM".
 */
public class TimeSetter implements TimePickerDialog.OnTimeSetListener {

    private final EditText editText;
    private String selectedTime;

    public TimeSetter(EditText editText) {
        this.editText = editText;
        // The field is not focusable, so a tap opens the picker instead of the keyboard.
        editText.setFocusable(false);
        editText.setOnClickListener(view -> {
            Calendar now = Calendar.getInstance();
            // The picker starts at the current time on a 12-hour dial (false).
            new TimePickerDialog(editText.getContext(), this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
        });
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
        selectedTime = String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute);
        // Hours 0 and 12 both show as 12; hour 0 gives "12 AM" and hour 19 gives "07 PM".
        int hour = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
        editText.setText(String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minute, hourOfDay < 12 ? "AM" : "PM"));
    }

    /**
     * The chosen time on the 24-hour clock, e.g. "19:30"; null until one is chosen.
     */
    public String getSelectedTime_No_AM_PM() {
        return selectedTime;
    }
}
