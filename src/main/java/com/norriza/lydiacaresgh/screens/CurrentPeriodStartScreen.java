/*
 * Lets the user pick the start date of their last period and save it to AppPreferences. Tapping
 * dateInput opens a DatePickerDialog set to today. The chosen date is shown as text in dateInput,
 * kept as a Date on startDate's tag and as a string from
 * DataBuilder.buildSqlDateForMonthCountingZero on dateInput's tag. The update button saves the
 * startDate tag's epoch milliseconds as a string and opens CalendarScreen, so a date must be
 * picked before the button is pressed.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.DataBuilder;
import com.norriza.lydiacaresgh.utils.Months;

import java.util.Calendar;
import java.util.Date;

public class CurrentPeriodStartScreen extends BaseScreen {
    /**
     * mYear, mMonth and mDay hold today's date, refreshed each time the picker opens, and are only
     * used as the dialog's starting selection.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * String forms of the picked date, rebuilt in onDateSet; month stays zero-based, as DatePicker
     * reports it.
     */
    private String month;
    private String yr;
    private String day;

    @BindView(R.id.item1EditGroup) LinearLayout datePicker;
    @BindView(R.id.item1Edit) TextView dateInput;

    @BindView(R.id.navIcon) ImageButton navIcon;
    @BindView(R.id.search) SearchView search;
    @BindView(R.id.title) TextView title;
    /**
     * In this class startDate is used only to carry the picked Date on its tag.
     */
    @BindView(R.id.startDate) TextView startDate;
    @BindView(R.id.updateBtn) Button updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_peroid_start_screen);
        ButterKnife.bind(this);
        setup();
        dateInput.setOnClickListener(v -> {
            handleDatePicking();
        });

        updateBtn.setOnClickListener(v -> {
            // Both checks are needed: the text shows a date was picked, and the Date tag is what
            // actually gets saved; a missing tag shows "something went wrong".
            if(!TextUtils.isEmpty(dateInput.getText().toString())){
                Date date = (Date) startDate.getTag();
                if(date != null){
                    AppPreferences.getInstance(getApplicationContext()).setLastPeriodStartDate(date.getTime() + "", true);
                    Intent intent = new Intent(CurrentPeriodStartScreen.this, CalendarScreen.class);
                    startActivity(intent);
                    Toast.makeText(this, "Update successful", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "Update not successful", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void handleDatePicking(){
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear from DatePicker is zero-based (0 is January), and that value
                        // goes unchanged to both DataBuilder.buildSqlDateForMonthCountingZero and
                        // Months.getMonthString.
                        month = yr = day = "";
                        month = monthOfYear + "";
                        day = dayOfMonth + "";
                        yr = year + "";

                        String sqlDate = DataBuilder.buildSqlDateForMonthCountingZero(yr, month, day);
                        // Display form is "<month name> <day>, <year>", e.g. day 7 gives "<month
                        // name> 7, <year>".
                        String stringDate = Months.getMonthString(Integer.parseInt(month)) + " " + day + ", " + yr;
                        // Date(int, int, int) takes years since 1900 and a zero-based month, so
                        // year - 1900 and the raw monthOfYear give local midnight of the picked
                        // day.
                        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                        startDate.setTag(date);
                        dateInput.setText(stringDate);
                        dateInput.setTag(sqlDate);
                        // The accent background and text colour show the field as filled in.
                        dateInput.setBackgroundResource(R.drawable.rectangle_trans_accent);
                        dateInput.setTextColor(getResources().getColor(R.color.colorAccent));

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Hides the shared toolbar's search view, sets the title and turns the nav icon into a back
     * button that finishes the activity.
     */
    public void setup(){
        search.setVisibility(View.GONE);
        title.setText("Last Period Start Date");

        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> {
            finish();
        });
    }
}
