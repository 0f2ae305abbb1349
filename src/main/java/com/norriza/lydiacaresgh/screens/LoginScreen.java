/*
 * Checks the e-mail and password fields, posts them to the login URL and reads the JSON answer,
 * which must have code 200. The first user in the payload either goes to
 * LoginVerificationCodeScreen or is saved as logged in and sent home, and this screen then closes.
 * Any failed answer, whether from HTTP or JSON, shows a "LOGIN FAILED" dialog and re-enables the
 * button.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.datastore.EmailRequestResponse;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.webconfig.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Logs the user in with e-mail and password. A verified account is stored and goes home; an
 * account whose phone is not verified yet goes to LoginVerificationCodeScreen first.
 */
public class LoginScreen extends BaseScreen {

    TextInputEditText emailAddress;
    TextInputEditText password;
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        emailAddress = findViewById(R.id.emailAddress);
        password = findViewById(R.id.password);
        loginBtn = findViewById(R.id.loginBtn);

        // PasswordResetFormScreen hands the e-mail on after a reset.
        Parcelable reset = getIntent().getParcelableExtra("EmailRequestResponse");
        // Without that extra, for example on a normal launch, the e-mail field stays empty.
        if (reset != null) {
            emailAddress.setText(((EmailRequestResponse) reset).email);
        }
        loginBtn.setOnClickListener(this::login);
        findViewById(R.id.registerLink).setOnClickListener(v -> startActivity(new Intent(this, RegistrationScreen.class)));
        findViewById(R.id.forgotPasswordLink).setOnClickListener(v -> startActivity(new Intent(this, RequestPasswordResetScreen.class)));
    }

    private void login(View view) {
        // The e-mail is validated first and stored in a variable so both fields are checked on
        // every tap; inside the condition, short-circuiting would skip the e-mail check whenever
        // the password fails.
        boolean emailGiven = validateInput(emailAddress);
        if (!validateInput(password) || !emailGiven) {
            return;
        }
        // Without a connection, no request is made and the button stays enabled.
        if (!Connectivity.isConnected(this)) {
            showMessage(this, "Network Error", "Either you have no internet connection  your internet connection is poor!");
            return;
        }
        // Disabled so repeated taps cannot start a second login while one is running; both
        // callbacks enable it again.
        view.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        // The e-mail is trimmed but the password is sent exactly as typed.
        params.put("email", input(emailAddress).trim());
        params.put("password", input(password));
        new DataWareHouse.PostTask(this, Config.LOGIN_URL, params, new DataWareHouse.ResponseManager() {
            @Override
            public void onResponseAvailable(String response) {
                view.setEnabled(true);
                try {
                    JSONObject answer = new JSONObject(response);
                    // A 2xx HTTP answer can still carry a failure code in its JSON, and then the
                    // server's message is shown.
                    if (answer.getInt("code") != 200) {
                        showMessage(LoginScreen.this, "LOGIN FAILED", answer.getString("message"));
                        return;
                    }
                    // Only the first user in the payload array is used; an empty array throws
                    // JSONException and shows the read error.
                    JSONObject payload = answer.getJSONArray("payload").getJSONObject(0);
                    User user = new Gson().fromJson(payload.toString(), User.class);
                    // phone and name are not taken directly from JSON keys, so they are filled in
                    // here from phone_number and the two name parts.
                    user.phone = payload.getString("phone_number");
                    user.name = user.first_name + " " + user.last_name;
                    // Status "0" means the phone is not verified: the user goes to the
                    // verification screen as JSON and is not saved here.
                    if ("0".equals(user.status)) {
                        Intent verify = new Intent(LoginScreen.this, LoginVerificationCodeScreen.class);
                        verify.putExtra("UserData", new Gson().toJson(user));
                        startActivity(verify);
                    } else {
                        AppPreferences.getInstance(LoginScreen.this).setAppUser(new Gson().toJson(user), false);
                        AppPreferences.getInstance(LoginScreen.this).setAppUserLogout(false, false);
                        Intent home = new Intent(LoginScreen.this, HomeScreen.class);
                        // Clearing the task means Back from home cannot return to the login
                        // screen.
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(home);
                    }
                    // Reached on both branches, so the login screen closes whether the user goes
                    // to verification or home.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(LoginScreen.this, "LOGIN FAILED", "The server's answer could not be read.");
                }
            }

            @Override
            public void onErrorResponseAvailable(String response) {
                view.setEnabled(true);
                try {
                    // An unreachable server also arrives here with a JSON body carrying a message,
                    // so it shows that reason.
                    showMessage(LoginScreen.this, "LOGIN FAILED", new JSONObject(response).getString("message"));
                } catch (JSONException e) {
                    // A body that is not JSON is shown as it is; string concatenation turns a null
                    // body into "null".
                    showMessage(LoginScreen.this, "LOGIN FAILED", "" + response);
                }
            }
        }).execute();
    }
}
