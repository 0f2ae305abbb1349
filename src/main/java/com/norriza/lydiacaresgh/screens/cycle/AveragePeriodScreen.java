/*
 * Second step of the cycle setup flow. It reads the CycleInput passed in the intent and lets the
 * user pick an average period length from a number picker bounded by 3 and 7. It stores that value
 * both on the object and in AppPreferences, forwards the object to RangeBetweenPeriodScreen, and
 * closes itself. onCreate binds the views before setup and initValues touch them, and handleIntent
 * fills cycleInput before any Next click can reach gotoNext.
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
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public class AveragePeriodScreen extends BaseScreen {
    @BindView(R.id.averageDaysEdit)
    TextInputEditText averageDaysEdit;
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
        setContentView(R.layout.activity_average_period_screen);
        // Binding has to follow setContentView, since the views are found in the inflated layout.
        ButterKnife.bind(this);
        handleIntent();
        setup();
        initValues();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Each check guards the next, so a missing or null extra simply leaves cycleInput unset.
        if (intent != null){
            if (intent.hasExtra("CycleInput")){
                if (intent.getSerializableExtra("CycleInput") != null){
                    cycleInput = (CycleInput) intent.getSerializableExtra("CycleInput");
                }
            }
        }
    }

    private void initValues() {
        nextBtn.setOnClickListener(view -> gotoNext());
        averageDaysEdit.setOnClickListener(view -> pickAverageNumber());
    }

    private void pickAverageNumber() {
        // Clears any error left by an earlier pick before a new value is chosen.
        averageDaysEdit.setError(null);
        // The picker is bounded by 3 and 7, and the chosen int is written back as text, so picking
        // 5 puts "5" in the field.
        new NumberPickerDialog(this,3,7, number -> {
            averageDaysEdit.setText(String.valueOf(number));
        }).show();
    }

    private void gotoNext() {
        // validateInput and input come from BaseScreen; nothing is saved or forwarded unless the
        // check passes.
        if (validateInput(averageDaysEdit)){
            // The text is kept as a String on CycleInput, for example "5".
            cycleInput.averagePeriod = input(averageDaysEdit);
            // The same text is parsed to an int for the preference, so "5" is stored as 5.
            AppPreferences.getInstance(getApplicationContext()).setAveragePeriod(Integer.parseInt(""+ input(averageDaysEdit)),true);
            Intent intent = new Intent(this, RangeBetweenPeriodScreen.class);
            intent.putExtra("CycleInput",cycleInput);
            startActivity(intent);
            // Finishing removes this step from the back stack, so Back on the next screen does not
            // return here.
            finish();
        }else {
            showMessage(this, "Invalid Error", "Please select your average Period number of days");
        }
    }

    public void setup() {
        search.setVisibility(View.GONE);
        title.setText("Average Period");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen, like the nav icon, and passes nothing on.
        finish();
    }
}
