/*
 * Routes the app at launch using stored preferences. If the first-time flag is false and no user
 * is stored, the flag is set, the splash stays for 2000 ms, StartMenuScreen opens, and a
 * background job is scheduled. Otherwise the screen goes at once to LoginScreen when the user
 * logged out or none is stored, or else to HomeScreen.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.AppPreferences;

public class SplashScreen extends BaseScreen {

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.holder)
    FrameLayout holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        doChecks();
    }

    /**
     * The last two branches are exact complements: logged out or no user, versus not logged out
     * with a user. So every call starts exactly one next screen.
     */
    void doChecks(){
        String user = AppPreferences.getInstance(getApplicationContext()).getUser();
        // Routing example: flag false and empty user gives the delayed StartMenuScreen. Flag true
        // and empty user falls to LoginScreen. A stored user who has not logged out goes to
        // HomeScreen.
        if(!AppPreferences.getInstance(getApplicationContext()).isFirstTimeInApp()
                && (user == null || TextUtils.isEmpty(user))){

            AppPreferences.getInstance(getApplicationContext()).setFirstTimeInApp(true, true);

            setContentView(R.layout.activity_splash_screen);
            // Views are bound only on this path, and the class does not read the bound fields
            // anywhere else.
            ButterKnife.bind(SplashScreen.this);

            // The Handler is created on the main thread, so the navigation runs there after 2000
            // ms.
            new Handler().postDelayed(() -> {
               Intent mainIntent = new Intent(getApplicationContext(), StartMenuScreen.class);
               // The intent is started from the application context, which Android requires to
               // carry FLAG_ACTIVITY_NEW_TASK. finish() then removes the splash from the back
               // stack.
               mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(mainIntent);
               finish();
            }, 2000);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The job is scheduled only on API 21 and above.
                DataWareHouse.getInstance(getApplicationContext()).scheduleJob(getApplicationContext());
            }

        } else if(AppPreferences.getInstance(getApplicationContext()).hasLogout()
                || (user == null || TextUtils.isEmpty(user))){

            // Reached when the user logged out, or when no user is stored and the first-time flag
            // is already true.
            Intent login = new Intent(getApplicationContext(), LoginScreen.class);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(login);
            finish();

        } else if(!AppPreferences.getInstance(getApplicationContext()).hasLogout()
                && (user != null && !TextUtils.isEmpty(user))){

            Intent home = new Intent(getApplicationContext(), HomeScreen.class);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finish();

        }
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
    protected void onPostResume() {

        super.onPostResume();

        hideStatusBar();
    }
}
