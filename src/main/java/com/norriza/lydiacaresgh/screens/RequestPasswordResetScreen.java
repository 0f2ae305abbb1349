/*
 * Lets a user ask for a password reset by email. A tap on the button checks the email field and
 * the network, shows a progress dialog that blocks the screen, and sends a GET request whose URL
 * is the reset endpoint with the email appended. The JSON reply's code and message decide which
 * feedback dialog appears. On code 200, that dialog's button opens VerificationCodeScreen with the
 * email inside an EmailRequestResponse extra. The response handlers put the button's enabled state
 * and label back, and every lifecycle callback calls hideStatusBar again.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.datastore.EmailRequestResponse;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPasswordResetScreen extends BaseScreen {

    @BindView(R.id.requestPasswordReset)
    Button requestPasswordReset;

    @BindView(R.id.emailAddress)
    TextInputEditText emailAddress;

    private boolean isClicked;

    /**
     * Progress dialog for the request in flight. It is held as a field so the response handlers,
     * which run after doSMSRequestCall has set it, can dismiss it.
     */
    private MaterialDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_password_reset_screen);
        // ButterKnife.bind looks up RequestPasswordResetScreen_ViewBinding and fills
        // requestPasswordReset and emailAddress. It must follow setContentView so the views exist,
        // and come before bindHandlers, which uses the button.
        ButterKnife.bind(this);

        bindHandlers();
    }

    private void bindHandlers(){

        // The clicked button is passed on as the view, so doSMSRequestCall disables and re-enables
        // the same button whose label it changes.
        requestPasswordReset.setOnClickListener(view -> requestSMSCode(view));
    }

    /**
     * Reached only after requestSMSCode has accepted the email field. The button stays disabled
     * while a request is pending, so repeated taps cannot start a second request.
     */
    void doSMSRequestCall(View view){
        // Fails when there is no connection at all, when the connection is neither Wi-Fi nor
        // mobile, or when Connectivity does not judge it fast. For example, a slow Wi-Fi link
        // still gets the network error.
        if (!Connectivity.isConnected(RequestPasswordResetScreen.this)
                || (!Connectivity.isConnectedWifi(RequestPasswordResetScreen.this)
                && !Connectivity.isConnectedMobile(RequestPasswordResetScreen.this)) || !Connectivity.isConnectedFast(RequestPasswordResetScreen.this)) {

            showMessage(RequestPasswordResetScreen.this, "Network Error", "Either you have no internet connection  your internet connection is poor!");

            // Nothing was sent, so the button is enabled again for a retry.
            view.setClickable(true);
            view.setEnabled(true);
        }else {
            requestPasswordReset.setText("Requesting ...");

            view.setClickable(false);
            view.setEnabled(false);

            // Tapping outside the dialog does not close it. Both cancel and dismiss re-enable the
            // button, so each later mDialog.dismiss() in the handlers also re-enables it, while
            // the label stays "Requesting ..." until a feedback callback resets it.
            mDialog = new MaterialDialog.Builder(RequestPasswordResetScreen.this)
                    .title("Requesting Password Reset")
                    .titleColor(getResources().getColor(R.color.colorLightWhite))
                    .content("Please wait ....")
                    .contentColor(getResources().getColor(R.color.lydiaTrueOrangeColor))
                    .progress(true, 0)
                    .widgetColorRes(R.color.colorLightWhite)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .canceledOnTouchOutside(false)
                    .cancelListener(dialog -> {
                        view.setClickable(true);
                        view.setEnabled(true);
                    })
                    .dismissListener(dialog -> {
                        view.setClickable(true);
                        view.setEnabled(true);
                    })
                    .autoDismiss(true)
                    .build();

            mDialog.show();

            try{
                // Header map handed to GetTask together with the URL.
                Map headers = new HashMap();

                headers.put("Devless-token", "YOUR_DEVLESS_TOKEN");
                String url = (Config.RESET_PASSWORD_FOR_EMAIL_URL.trim() + input(emailAddress).trim()).trim();

                // The ResponseManager receives the reply text through onResponseAvailable or
                // onErrorResponseAvailable, and all UI updates after the request happen there.
                DataWareHouse.GetTask requestSMSCodeCall = new DataWareHouse.GetTask(RequestPasswordResetScreen.this, headers, url + "", new DataWareHouse.ResponseManager() {
                    @Override
                    public void onResponseAvailable(String response) {
                        String msg = "";

                        System.out.println("Password Reset request Response");
                        System.out.println(response);

                        // Created before parsing so that the success callback, which runs later,
                        // can fill in the email.
                        final EmailRequestResponse emailRequest = new EmailRequestResponse();

                        try{
                            JSONObject jsonObject = new JSONObject(response);

                            if(jsonObject.has("code")){

                                // org.json's getInt also accepts a numeric string. Any other value
                                // throws JSONException and ends in the catch block below.
                                int code = jsonObject.getInt("code");

                                if(code == 200){

                                    // Runs when the user presses the feedback dialog's button, not
                                    // when the reply arrives. So the move to the verification
                                    // screen waits for the user to acknowledge the message.
                                    MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                        requestPasswordReset.setText("Request");

                                        // The field is read again at tap time, so the value passed
                                        // on is whatever the field holds then.
                                        emailRequest.email = input(emailAddress);

                                        Intent nextScreen = new Intent(RequestPasswordResetScreen.this, VerificationCodeScreen.class);
                                        // The receiving screen must read the extra back under this
                                        // same key.
                                        nextScreen.putExtra("EmailRequestResponse", (Parcelable) emailRequest);
                                        startActivity(nextScreen);

                                        view.setEnabled(true);
                                        view.setClickable(true);
                                        dialog.dismiss();

                                    };

                                    msg = jsonObject.getString("message");

                                    // Closing the progress dialog fires its dismiss listener,
                                    // which re-enables the button before the feedback dialog
                                    // appears.
                                    if(mDialog!=null)
                                        mDialog.dismiss();

                                    showMessage(RequestPasswordResetScreen.this, "REQUEST FEEDBACK", "" + msg, callback);

                                }else{
                                    MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                        view.setEnabled(true);
                                        view.setClickable(true);

                                        requestPasswordReset.setText("Request");

                                        dialog.dismiss();
                                    };

                                    if(mDialog!=null)
                                        mDialog.dismiss();

                                    // A missing "message" key throws here and leads to the catch
                                    // path. By then the progress dialog is already dismissed.
                                    msg = jsonObject.getString("message");

                                    showMessage(RequestPasswordResetScreen.this, "REQUEST FAILED", "" + msg, callback);

                                }
                            }
                        }catch (JSONException e){
                            // A body that is not JSON, or that lacks the expected fields, resets
                            // the button and closes the progress dialog without showing a message.
                            e.printStackTrace();

                            view.setEnabled(true);
                            view.setClickable(true);

                            if(mDialog!=null)
                                mDialog.dismiss();

                            requestPasswordReset.setText("Request");
                        }

                    }

                    @Override
                    public void onErrorResponseAvailable(final String errorResponse) {

                        System.out.println("Password Reset request ErrorResponse ");
                        System.out.println(errorResponse);

                        String msg = "";

                        try{
                            JSONObject jsonObject = new JSONObject(errorResponse);

                            if(jsonObject.has("code")){

                                int code = jsonObject.getInt("code");

                                if(code != 200){
                                    MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {

                                        view.setEnabled(true);
                                        view.setClickable(true);

                                        requestPasswordReset.setText("Request");

                                        dialog.dismiss();
                                    };

                                    if(mDialog!=null)
                                        mDialog.dismiss();

                                    msg = jsonObject.getString("message");

                                    showMessage(RequestPasswordResetScreen.this, "REQUEST FAILED", "" + msg, callback);

                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();

                            view.setEnabled(true);
                            view.setClickable(true);

                            requestPasswordReset.setText("Request");

                            if(mDialog!=null)
                                mDialog.dismiss();
                        }

                    }
                });

                // Starts the request. This method does not wait for the reply.
                requestSMSCodeCall.execute();

            }catch (Exception e){
                // Any exception while building or starting the request restores the button and
                // closes the progress dialog.
                e.printStackTrace();

                view.setEnabled(true);
                view.setClickable(true);
                requestPasswordReset.setText("Request");

                if(mDialog!=null)
                    mDialog.dismiss();
            }

        }
    }

    /**
     * Only input that passes validateInput reaches the network code. Anything else gets an
     * "Invalid Input" dialog with an OK button.
     */
    private void requestSMSCode(View view){
        if(validateInput(emailAddress)){
            doSMSRequestCall(view);
        }else  if (!validateInput(emailAddress)){

            showMessage(RequestPasswordResetScreen.this, "Invalid Input", "Please enter a valid email address!", "OK");
        }

    }

    /**
     * hideStatusBar is repeated in each lifecycle callback, so it is applied again after every
     * state change of the screen.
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
