/*
 * Shows the register and login choices, but only when the first-time flag is true and no user is
 * stored. This is the reverse of SplashScreen's first-time test, and in that case the layout is
 * set, the buttons are wired and a background job is scheduled. Otherwise the screen goes straight
 * to LoginScreen or HomeScreen and finishes without ever setting a layout. Each button finishes
 * this screen as it moves on.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.AppPreferences;

public class StartMenuScreen extends BaseScreen {

    @BindView(R.id.registerBtn)
    Button registerBtn;

    @BindView(R.id.loginBtn)
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout is set here; only the first branch of doChecks calls setContentView.
        doChecks();
    }

    void doChecks(){
        String user = AppPreferences.getInstance(getApplicationContext()).getUser();
        // The buttons only exist on this path, so init, which uses them, is called only after the
        // bind below.
        if(AppPreferences.getInstance(getApplicationContext()).isFirstTimeInApp()
                && (user == null || TextUtils.isEmpty(user))){

            AppPreferences.getInstance(getApplicationContext()).setFirstTimeInApp(true, true);

            // The layout must be set before ButterKnife.bind, or the required button lookups would
            // throw.
            setContentView(R.layout.activity_start_menu_screen);
            ButterKnife.bind(StartMenuScreen.this);

            hideStatusBar();

            init();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DataWareHouse.getInstance(getApplicationContext()).scheduleJob(getApplicationContext());
            }

        } else if(AppPreferences.getInstance(getApplicationContext()).hasLogout()
                || (user == null || TextUtils.isEmpty(user))){

            // Logged out, or no user while the first-time flag is false.
            Intent login = new Intent(getApplicationContext(), LoginScreen.class);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(login);
            finish();

        } else if(!AppPreferences.getInstance(getApplicationContext()).hasLogout()
                && (user != null && !TextUtils.isEmpty(user))){

            // Holds exactly when the previous test fails, so every call of doChecks opens some
            // screen or shows the menu.
            Intent home = new Intent(getApplicationContext(), HomeScreen.class);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finish();

        }
    }

    void init(){
        // Each listener moves on and finishes this screen, so back from registration or login does
        // not return here.
        registerBtn.setOnClickListener(view -> gotoRegister());

        loginBtn.setOnClickListener(view -> gotoLogin());
    }

    private void gotoRegister(){
        Intent register = new Intent(getApplicationContext(), RegistrationScreen.class);
        register.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(register);
        finish();
    }

    private void gotoLogin(){
        Intent login = new Intent(getApplicationContext(), LoginScreen.class);
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(login);
        finish();
    }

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

    /**
     * Closes the screen instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
