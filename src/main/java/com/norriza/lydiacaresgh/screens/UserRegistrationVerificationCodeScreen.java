/*
 * Reuses the four-box code entry, countdown and resend button of VerificationCodeScreen, but sends
 * both network calls to the account-registration endpoints instead of the password-reset ones.
 * requestSMSCode asks the server to resend a code for the email held in the registration form.
 * verify sends the typed code together with that same email. Both calls run as
 * DataWareHouse.GetTask requests whose callbacks parse a JSON body with code and message keys and
 * show the message in a dialog. The inherited isClicked flag and the verify button's text and
 * clickability mark a check in flight, and the dialog buttons or error paths restore them. An
 * accepted code leads to LoginScreen and closes this screen.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.webconfig.Config;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistrationVerificationCodeScreen extends VerificationCodeScreen{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout binding, intent handling, the digit-box watchers and the first 60-second
        // countdown all come from the parent; nothing is added here.
        super.onCreate(savedInstanceState);
    }
    @Override
    public void requestSMSCode() {
        // The request stops before any network call if the device is not connected, is on neither
        // wifi nor mobile, or is not fast enough; a dialog explains why.
        if (Connectivity.isConnected(this) && (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) && Connectivity.isConnectedFast(this)) {
            //nothing to do
        } else {
            showMessage(this, "Network Error", "Either you have no internet connection  your internet connection is poor!");
            return;
        }

        HashMap<String, String> header = new HashMap<>();
        // This token header goes with every backend request; each request method builds its own
        // copy.
        header.put("Devless-token", "YOUR_DEVLESS_TOKEN");

        try {
            // The email is appended straight after the trimmed base URL with no separator, so the
            // base URL must already end where the email belongs. Any exception from building the
            // URL or starting the task is only logged in the outer catch.
            String urlString = Config.RESEND_REGISTRATION_VERIFICATION_URL.trim() + getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().email;

            new DataWareHouse.GetTask(this, header, "" + urlString, new DataWareHouse.ResponseManager() {
                @Override
                public void onResponseAvailable(final String message) {
                    System.out.println("Password Reset request Response");
                    System.out.println(message);
                    try {

                        JSONObject jsonObject = new JSONObject(message);
                        // A body without a code key produces no dialog at all.
                        if (jsonObject.has("code")) {
                            if (jsonObject.getInt("code") == 200) {

                                // the code goes to the user's phone; the user types it in
                                String msg = jsonObject.getString("message");
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    // Clearing isClicked here lets the user submit a code again
                                    // after dismissing the success dialog.
                                    isClicked = false;
                                    dialog.dismiss();
                                };
                                showMessage(UserRegistrationVerificationCodeScreen.this, "REQUEST SUCCESS", "" + msg, clickThisbutton);
                            } else {
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(UserRegistrationVerificationCodeScreen.this, "REQUEST FAILED", "" + msg, clickThisbutton);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponseAvailable(final String message) {
                    System.out.println("Password Reset request ErrorResponse ");
                    System.out.println(message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("code")) {
                            // Error bodies that still report 200 are ignored, and only other codes
                            // show the server's message. An unparsable error body is only logged.
                            if (jsonObject.getInt("code") != 200) {
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(UserRegistrationVerificationCodeScreen.this, "REQUEST FAILED", "" + msg, clickThisbutton);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void verify(final View v)
    {
        // This override runs no connectivity check before its guards. isClicked blocks a second
        // submission while one is pending, including the automatic one from the fourth box.
        if (isClicked)
        {
            return;
        }
        if (!validateCode())
        {
            return;
        }
        // From here until a dialog button or an error path resets them, isClicked stays true and
        // the button is disabled and reads "Verifying ...".
        isClicked = true;
        final Button btn = (Button)v;
        btn.setText("Verifying ...");
        v.setClickable(false);

        HashMap<String, String> header = new HashMap<>();
        header.put("Devless-token", "YOUR_DEVLESS_TOKEN");

        // Example: boxes holding 4, 7, 1 and 9 give "4719". The URL is then the verification base,
        // the trimmed email, a slash and 4719.
        smsCode = ((""+input(code1)) + (""+input(code2)) + (""+input(code3)) + (""+input(code4)));
        smsCode = smsCode.trim();
        try {
            System.out.println("URL: "+ Config.REGISTRATION_VERIFICATION_URL +getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().email.trim() + "/" + smsCode.trim());
            String urlString = (Config.REGISTRATION_VERIFICATION_URL.trim() +getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().email.trim() + "/" + smsCode.trim()).trim();

            new DataWareHouse.GetTask(this, header, "" + urlString, new DataWareHouse.ResponseManager() {
                @Override
                public void onResponseAvailable(final String message) {
                    System.out.println("Verification Response");
                    System.out.println(message);

                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("code")) {
                            if (jsonObject.getInt("code") == 200) {
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    ((Button)v).setText("Verified");
                                    // finish() takes this screen off the back stack, so going back
                                    // from login does not return to code entry.
                                    Intent nextScreen = new Intent(UserRegistrationVerificationCodeScreen.this,LoginScreen.class);
                                    startActivity(nextScreen);
                                    isClicked = false;
                                    v.setClickable(true);
                                    dialog.dismiss();
                                    finish();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(UserRegistrationVerificationCodeScreen.this, "VERIFICATION SUCCESS", "" + msg, clickThisbutton);
                            } else {
                                // A rejected code restores the button so the user can correct the
                                // digits and try again.
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    ((Button)v).setText("Verify");
                                    isClicked = false;
                                    v.setClickable(true);
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(UserRegistrationVerificationCodeScreen.this, "VERIFICATION FAILED", "" + msg, clickThisbutton);
                            }
                        }

                    } catch (JSONException e) {
                        // A body that is not JSON shows the parser's message as a toast and
                        // re-enables the button for another try.
                        Toast.makeText(UserRegistrationVerificationCodeScreen.this, ""+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        isClicked = false;
                        v.setClickable(true);
                        ((Button)v).setText("Verify");
                    }
                }

                @Override
                public void onErrorResponseAvailable(final String message) {
                    System.out.println("Verification ErrorResponse ");
                    System.out.println(message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);


                        if (jsonObject.has("code")) {
                            // As with the resend call, only a non-200 code in the error body shows
                            // a dialog.
                            if (jsonObject.getInt("code") != 200) {
                                MaterialDialog.SingleButtonCallback clickThisbutton = new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        ((Button)v).setText("Verify");
                                        isClicked = false;
                                        v.setClickable(true);
                                        dialog.dismiss();
                                    }
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(UserRegistrationVerificationCodeScreen.this, "VERIFICATION FAILED", "" + msg, clickThisbutton);
                            }
                        }

                    } catch (JSONException e) {
                        Toast.makeText(UserRegistrationVerificationCodeScreen.this, ""+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        isClicked = false;
                        v.setClickable(true);
                        ((Button)v).setText("Verify");
                    }
                }
            }).execute();
        } catch (Exception e) {
            // Any exception while building the URL or starting the task shows a short toast and
            // re-enables the button.
            Toast.makeText(this, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            isClicked = false;
            v.setClickable(true);
            e.printStackTrace();
            btn.setText("Verify");
        }
    }

}
