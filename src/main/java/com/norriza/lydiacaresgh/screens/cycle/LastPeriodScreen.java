/*
 * First data step of the cycle setup flow, where the user picks the day the last period started.
 * The date listener fills three pieces of shared state: readable text in the field, a Date in the
 * field's tag, and an SQL date string in sqlDate. gotoNext reads all three into a new CycleInput,
 * saves the date's epoch milliseconds in AppPreferences, and starts AveragePeriodScreen with the
 * object before closing. A date must be picked before Next for the tag and sqlDate to be set.
 */
package com.norriza.lydiacaresgh.screens.cycle;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.screens.BaseScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.DataBuilder;
import com.norriza.lydiacaresgh.utils.Months;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.Date;

public class LastPeriodScreen extends BaseScreen {
    @BindView(R.id.lastPeriodPicker) TextInputEditText lastPeriodPicker;
    @BindView(R.id.nextBtn) FloatingActionButton nextBtn;
    @BindView(R.id.navIcon) ImageButton navIcon;
    @BindView(R.id.search) SearchView search;
    @BindView(R.id.title) TextView title;

    /**
     * Today's date, used only as the dialog's initial selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * Parts of the last picked date as strings; month is zero-based, as the dialog reports it.
     */
    private String yr;
    private String month;
    private String day;
    /**
     * Written by the date listener and read by gotoNext; it stays null until a date is picked.
     */
    private String sqlDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_period_screen);
        // Binding follows setContentView so the annotated views exist.
        ButterKnife.bind(this);
        setup();
        initView();
    }

    private void initView() {
        lastPeriodPicker.setOnClickListener(view -> handleDatePicking());
        nextBtn.setOnClickListener(view -> gotoNext());
    }

    private void gotoNext() {
        if (validateInput(lastPeriodPicker)){
            // The Date is read from the tag the listener set; if it is null, the user is asked to
            // pick again instead of continuing.
            Date lastPeriodDate = (Date) lastPeriodPicker.getTag();
            if (lastPeriodDate != null){
                CycleInput cycleInput = new CycleInput();
                cycleInput.lastPeriodStartDate = input(lastPeriodPicker);
                cycleInput.realDate = lastPeriodDate;
                // sqlDate comes from the same pick as the tag, so the text, the Date and the SQL
                // string all describe one day.
                cycleInput.lastPeriodStartSqlDate = sqlDate;
                // The date is stored as epoch milliseconds converted to a String.
                AppPreferences.getInstance(getApplicationContext()).setLastPeriodStartDate(""+lastPeriodDate.getTime(),true);
                startActivity(new Intent(this, AveragePeriodScreen.class)
                        .putExtra("CycleInput", cycleInput));
                // Finishing keeps this step off the back stack once the answer is passed on.
                finish();
            }else {
                showMessage(this,"INVALID INPUT", "Please reselect the date");
            }
        }else {
            showMessage(this,"INVALID INPUT", "Please specify the when you last period started by picking a date.");
        }
    }

    public void handleDatePicking() {
        // The dialog opens on today's date, taken from the default-zone Calendar.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    yr="";
                    day="";
                    month="";
                    month=""+monthOfYear;
                    day=""+dayOfMonth;
                    yr=""+year;
                    // For example, day 9 of the fourth month gives month "3" and day "9", so the
                    // text is the name from Months.getMonthString(3) followed by " 9, " and the
                    // year.
                    String dateText = Months.getMonthString(Integer.parseInt(month))+" "+day+", "+yr;
                    // This Date constructor takes the year minus 1900 and a zero-based month, and
                    // gives local midnight of that day.
                    Date lastPeriodDate = new Date(year - 1900,monthOfYear,dayOfMonth);
                    // The Date rides on the view's tag so gotoNext can read it without parsing the
                    // text.
                    lastPeriodPicker.setTag(lastPeriodDate);
                    lastPeriodPicker.setText(dateText);

                // The helper receives the zero-based month string unchanged, which matches its
                // name.
                sqlDate = DataBuilder.buildSqlDateForMonthCountingZero(yr,month, day);
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    public void setup() {
        search.setVisibility(View.GONE);
        title.setText("First Day of Last Period");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
