/*
 * Collects gender through a picker dialog and date of birth through a kept date picker fragment.
 * Once both are non-blank, it stores them in the shared registration form and opens
 * SubmitRegistrationScreen. Otherwise it shows a message for the missing value, checking the date
 * first. The status bar is hidden again at each lifecycle step.
 */
package com.norriza.lydiacaresgh.screens;

import adil.dev.lib.materialnumberpicker.dialog.GenderPickerDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.google.android.material.textfield.TextInputEditText;

@Deprecated
public class RegistrationPhase2Screen extends BaseScreen {

      @BindView(R.id.gender)
      TextInputEditText gender;
      @BindView(R.id.dob)
      TextInputEditText dob;
      @BindView(R.id.continueRegistrationNativeBtn)
      Button continueRegistrationNativeBtn;

      /**
       * Null until the date field is first tapped; after that it is reused.
       */
      MyDatePickerFragment datePicker;
      /**
       * Null until a gender is picked in the dialog.
       */
      String genderValue;


      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration_phase2_screen);
            ButterKnife.bind(this);
            bindContract();
      }

      private void bindContract() {
            /**
             * Bind dob with a function
             * Bind Gender with a function
             */
            dob.setOnClickListener(this::showDobForm);
            gender.setOnClickListener(this::showGenderForm);
            continueRegistrationNativeBtn.setOnClickListener(this::continueRegistration);
      }

      private void showGenderForm(View view) {

            // A new dialog is built on each tap; its callback stores the raw value and writes its
            // text form into the field.
            GenderPickerDialog genderPickerDialog = new GenderPickerDialog(this);
            genderPickerDialog.setOnSelectingGender(s -> {
                  genderValue = s;
                  gender.setText("" + s);
            });
            genderPickerDialog.show();
      }

      private void showDobForm(View view) {
            // The picker is kept, so dismissing it again keeps the date chosen before.
            if (datePicker == null) {
                  datePicker = new MyDatePickerFragment();
            }
            // The dob field is handed to the picker before each show.
            datePicker.onDateSelected(dob);
            datePicker.show(getSupportFragmentManager(), "date picker");
      }

      private void continueRegistration(View view) {
            // Both values are trimmed, so a value made only of spaces does not pass.
            if (datePicker != null && (datePicker.getSelectedDate() != null && !TextUtils.isEmpty(datePicker.getSelectedDate().trim())) && (genderValue != null && !TextUtils.isEmpty(genderValue.trim()))) {
                  // SAFE STATE
                  getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().dateOfBirth = datePicker.getSqlDate();
                  getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().gender = genderValue;
                  Intent intent = new Intent(this, SubmitRegistrationScreen.class);
                  startActivity(intent);
            } else if (datePicker == null || datePicker.selectedDate == null) {
                  showMessage(this, "DATE REQUIRED", "Please select your date of birth");
            } else if (genderValue == null || TextUtils.isEmpty(genderValue)) {
                  showMessage(this, "GENDER REQUIRED", "Please select your gender");
            }
      }

      /**
       * hideStatusBar is repeated across start, resume, post-create, post-resume, pause and
       * restart, so the bar is hidden again at each of these steps.
       */
      @Override
      protected void onResume() {
            super.onResume();
            hideStatusBar();
      }

      @Override
      protected void onPause() {
            super.onPause();
            hideStatusBar();
      }

      @Override
      protected void onStart() {
            super.onStart();
            hideStatusBar();
      }

      @Override
      protected void onRestart() {
            super.onRestart();
            hideStatusBar();
      }

      @Override
      protected void onPostCreate(@Nullable Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            hideStatusBar();
      }

      @Override
      protected void onPostResume() {
            super.onPostResume();
            hideStatusBar();
      }
}
