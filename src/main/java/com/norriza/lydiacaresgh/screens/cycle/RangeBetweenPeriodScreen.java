/*
 * Third step of the cycle setup flow. It takes the CycleInput from the intent and lets the user
 * pick the days between periods from a picker bounded by 21 and 35. The value is kept on the
 * object as text and saved to AppPreferences as one less than the picked number. The completed
 * object is then passed to CalendarScreen. onCreate reads the intent before the views get their
 * listeners, so cycleInput is already set when Next can be pressed.
 */
package com.norriza.lydiacaresgh.screens.cycle;

import adil.dev.lib.materialnumberpicker.dialog.NumberPickerDialog;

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
import com.norriza.lydiacaresgh.screens.CalendarScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public class RangeBetweenPeriodScreen extends BaseScreen {
    @BindView(R.id.days)
    TextInputEditText days;
    @BindView(R.id.nextBtn)
    FloatingActionButton nextBtn;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.title)
    TextView title;

    /**
     * Set only from the "CycleInput" extra; it stays null when the extra is missing or null.
     */
    CycleInput cycleInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range_between_period_screeen);
        // Binding follows setContentView, since the views are found in the inflated layout.
        ButterKnife.bind(this);
        handleIntent();
        setup();
        initValues();
    }

    private void initValues() {
        nextBtn.setOnClickListener(view -> gotoNext());
        days.setOnClickListener(view -> pickAverageDays());
    }

    private void pickAverageDays() {
        // Clears any earlier error on the field before a new value is picked.
        days.setError(null);
        // The picker is bounded by 21 and 35, and the chosen int is written as text, so picking 28
        // puts "28" in the field.
        new NumberPickerDialog(this,21,35, number -> {
            days.setText(String.valueOf(number));
        }).show();
    }

    private void gotoNext() {
        if (validateInput(days)){
            // The text is kept unchanged on CycleInput, for example "28".
            cycleInput.daysBetweenPeriod = input(days);
            AppPreferences.getInstance(getApplicationContext())
                    .setPeriodRangeDays(Integer.parseInt(""+ input(days))-1,true);
            Intent intent = new Intent(this, CalendarScreen.class);
            intent.putExtra("CycleInput",cycleInput);
            startActivity(intent);
            // Finishing ends this step so Back from CalendarScreen does not reopen it.
            finish();
        }else {
            showMessage(this, "Invalid Error"
                    , "Please select the average days between your periods!");
        }
    }

    public void setup() {
        search.setVisibility(View.GONE);
        title.setText("Days between Period");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null){
            // Each check guards the next, so a missing or null extra leaves cycleInput unset.
            if (intent.hasExtra("CycleInput")){
                if (intent.getSerializableExtra("CycleInput") != null){
                    cycleInput = (CycleInput) intent.getSerializableExtra("CycleInput");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen and passes nothing on.
        finish();
    }
}
