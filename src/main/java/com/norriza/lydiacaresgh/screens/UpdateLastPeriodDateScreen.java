/*
 * Shows the stored start date of the last period, lets the user pick a new date and saves it to
 * AppPreferences as epoch milliseconds. The picker callback writes a readable label into
 * dateInput, keeps a java.util.Date in startDate's tag and stores a DataBuilder date string in
 * dateInput's tag. The update button reads the Date tag, saves it and finishes, but only once
 * dateInput has text; with empty text it shows a failure toast.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.CalendarUtil;
import com.norriza.lydiacaresgh.utils.DataBuilder;
import com.norriza.lydiacaresgh.utils.Months;

import java.util.Calendar;
import java.util.Date;

public class UpdateLastPeriodDateScreen extends BaseScreen {
    @BindView(R.id.item1Edit)
    TextView dateInput;
    @BindView(R.id.item1EditGroup)
    LinearLayout datePicker;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.startDate)
    TextView startDate;
    @BindView(R.id.updateBtn)
    Button updateBtn;
    /**
     * Today's date, read each time the picker opens and used as its first selection; mMonth is
     * zero-based, as Calendar.MONTH is.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Picked parts kept as strings; month holds the picker's zero-based value, so March is 2.
     */
    private String month;
    private String day;
    private String yr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_period_date_screen);
        ButterKnife.bind(this);
        setup();
        initViews();
    }

    public void handleDatePicking(){
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    yr ="";
                    day = "";
                    month = "";
                    month = ""+monthOfYear;
                    day = ""+dayOfMonth;
                    yr = ""+year;
                    // getMonthString receives the zero-based month; the label is its text followed
                    // by the day, a comma and the year.
                    String selectedDate = Months.getMonthString(Integer.parseInt(month)) + " " + day + ", " + yr ;
                    // The Date constructor takes years since 1900 and a zero-based month, so this
                    // gives local midnight of the picked day.
                    Date date = new Date(year-1900,monthOfYear,dayOfMonth);
                    // The tag carries the picked Date to the update handler; startDate's text is
                    // not changed until update is pressed.
                    startDate.setTag(date);
                    dateInput.setText(selectedDate);
                    dateInput.setTag(DataBuilder.buildSqlDateForMonthCountingZero(yr, month,day));
                    dateInput.setBackgroundResource(R.drawable.rectangle_trans_accent);
                    dateInput.setTextColor(getResources().getColor(R.color.colorAccent));
                }, mYear, mMonth, mDay);
        dpd.show();
    }

    public void setup(){
        search.setVisibility(View.GONE);
        title.setText("Last Period Start Date");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
    }

    private void initViews() {
        dateInput.setOnClickListener(view -> handleDatePicking());
        // The stored value is read only when the key exists and is not empty, and it is parsed as
        // the epoch milliseconds the update handler writes.
        if(AppPreferences.getInstance(this.getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE) && !TextUtils.isEmpty(AppPreferences.getInstance(this.getApplicationContext()).getLastPeriodStartDate())){
            long dateOfLastPeriod = Long.parseLong(AppPreferences.getInstance(this.getApplicationContext()).getLastPeriodStartDate());
            startDate.setText(""+CalendarUtil.getDateWithFormat1(dateOfLastPeriod));
        }
        updateBtn.setOnClickListener(view -> {
            // dateInput's text is set by the picker callback, so empty text means no date was
            // picked and the update is refused.
            if(!TextUtils.isEmpty(dateInput.getText().toString())){
                Date date = (Date) startDate.getTag();
                if(date!=null){
                    // Stored as the Date's epoch milliseconds in string form, matching the
                    // Long.parseLong read in initViews.
                    AppPreferences.getInstance(this.getApplicationContext()).setLastPeriodStartDate(""+date.getTime(),true);
                }
                startDate.setText(dateInput.getText().toString());
                Toast.makeText(this,"Update successful",Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this,"Update not successful", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
