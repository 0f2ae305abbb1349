/*
 * Drives the second step of login: when the screen is created it asks the server to send a
 * verification code for the user passed in the UserData extra. It then checks the four typed
 * digits with the server and, on success, stores the user and opens HomeScreen. Both network calls
 * go through DataWareHouse.GetTask with a token header. Each reports through a ResponseManager
 * whose two callbacks parse a JSON body with code and message keys and show the message in a
 * dialog. The isClicked flag blocks a second verify while one is running and is cleared by the
 * dialog callbacks. Back presses are ignored.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerificationCodeScreen extends VerificationCodeScreen {

    /**
     * Filled from the UserData extra in handleIntent. Its email is part of both request URLs, and
     * on success the whole object is saved as the app user.
     */
    User user;

    @Override
    public void handleIntent() {
        // All three checks must pass. Otherwise user keeps its previous value, which starts as
        // null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("UserData")) {
            String data = getIntent().getStringExtra("UserData");
            // The extra is JSON text that Gson maps onto User fields.
            user = new Gson().fromJson(data,User.class);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code request starts as soon as the screen is created, without any button press.
        requestSMSCode();
    }

    @Override
    public void requestSMSCode() {
        // The request is sent only when the device is connected over Wi-Fi or mobile data and the
        // link is reported fast. Any other state gets the Network Error message and sends nothing.
        if (Connectivity.isConnected(this) &&
                (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) &&
                Connectivity.isConnectedFast(this)){
            // An indeterminate progress dialog that a touch outside cannot close. It is dismissed
            // by the response callbacks or by the catch below, whichever path runs.
            MaterialDialog mDialog =  new MaterialDialog.Builder(this)
                    .title("Requesting Verification Code")
                    .titleColor(getResources().getColor(R.color.colorLightWhite))
                    .content("Please wait ....")
                    .contentColor(getResources().getColor(R.color.lydiaTrueOrangeColor))
                    .progress(true,0)
                    .widgetColorRes(R.color.colorLightWhite)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .canceledOnTouchOutside(false)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    })
                    .autoDismiss(true)
                    .build();
            mDialog.show();
            HashMap<String,String> headers = new HashMap<>();
            headers.put("Devless-token","YOUR_DEVLESS_TOKEN");
            try {
                String url = ""+Config.RESEND_REGISTRATION_VERIFICATION_URL.trim()+user.email;
                new DataWareHouse.GetTask(this,headers, ""+url, new DataWareHouse.ResponseManager(){

                    @Override
                    public void onResponseAvailable(String response) {
                        System.out.println("Resend verification code request Response");
                        System.out.println(response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            // A body without a code key shows no message; only the progress dialog
                            // is closed.
                            if (object.has("code")){
                                int code = object.getInt("code");
                                if (code==200){
                                    final String message = object.getString("message");
                                    // The code goes to the user's phone; the user types it in
                                    MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                        // Dismissing the success dialog clears isClicked, so a
                                        // verify attempt can start.
                                        isClicked = false;
                                        dialog.dismiss();
                                    };
                                    showMessage(LoginVerificationCodeScreen.this,"REQUEST SUCCESS",
                                            ""+message,callback);
                                }else{
                                    MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                        dialog.dismiss();
                                    };
                                    String message = object.getString("message");
                                    showMessage(LoginVerificationCodeScreen.this,"REQUEST FAILED",
                                            ""+message,callback);
                                }
                            }
                            // Runs after either branch, so the progress dialog closes whatever the
                            // code value was.
                            if (mDialog!=null){
                                mDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON only closes the progress dialog; the user
                            // sees no message on this path.
                            e.printStackTrace();
                            if (mDialog!=null){
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponseAvailable(String response) {
                        System.out.println("Resend verification code request ErrorResponse ");
                        System.out.println(response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            if (object.has("code")){
                                int code = object.getInt("code");
                                // A code of 200 in the error callback shows nothing, though the
                                // progress dialog is still closed below.
                                if (code==200){

                                }else{
                                    MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                        dialog.dismiss();
                                    };
                                    String message = object.getString("message");
                                    showMessage(LoginVerificationCodeScreen.this,"REQUEST FAILED",
                                            ""+message,callback);
                                }
                            }
                            if (mDialog!=null){
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mDialog!=null){
                                mDialog.dismiss();
                            }
                            // When the error body is not JSON, the raw response text itself
                            // becomes the failure message.
                            showMessage(LoginVerificationCodeScreen.this,"REQUEST FAILED",""+response);
                        }
                    }
                }).execute();
            } catch (Exception e) {

                // Any exception thrown while building the URL or starting the task, such as one
                // from reading user.email, closes the progress dialog and shows no message.
                e.printStackTrace();
                if (mDialog!=null){
                    mDialog.dismiss();
                }
            }
        }else{
            showMessage(this,"Network Error","" +
                    "Either you have no internet connection  " +
                    "your internet connection is poor!");
        }
    }


    @Override
    public void verify(View view) {
        // A tap while a check is running does nothing. The flag is set below only after the input
        // passes validateCode.
        if (!isClicked) {
            boolean result = validateCode();
            if (result) {
                isClicked = true;
                Button verify = (Button) view;
                verify.setText("Verifying ...");
                // The button is disabled and relabeled for the length of the request. Each failure
                // path below restores the Verify label and clickability.
                view.setClickable(false);
                HashMap<String,String> headers = new HashMap<>();
                headers.put("Devless-token","YOUR_DEVLESS_TOKEN");
                // The code is the four inputs joined in order, then trimmed. For example, 1, 2, 3
                // and 4 give 1234.
                smsCode = ""+input(code1)+input(code2)+input(code3)+input(code4);
                smsCode = smsCode.trim();
                try {
                    // The log masks the code as ****, so the typed digits are not printed.
                    System.out.println("URL: "+Config.REGISTRATION_VERIFICATION_URL+user.email.trim()+"/****");
                    String url = ""+Config.REGISTRATION_VERIFICATION_URL.trim()+user.email.trim()+"/"+smsCode.trim();
                    url = url.trim();
                    new DataWareHouse.GetTask(this,headers, ""+url, new DataWareHouse.ResponseManager(){
                        @Override
                        public void onResponseAvailable(String response) {
                            System.out.println("Verification Response");
                            System.out.println(response);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                                if (object.has("code")){
                                    int code = object.getInt("code");
                                    // Only code 200 logs the user in. That work sits in the dialog
                                    // callback, so nothing is saved or opened until the user
                                    // dismisses the success message.
                                    if (code == 200){
                                        String message = object.getString("message");
                                        MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                            // The user is saved as JSON and marked as not logged
                                            // out before HomeScreen starts. finish() then removes
                                            // this screen, so going back from home does not return
                                            // here.
                                            AppPreferences.getInstance(LoginVerificationCodeScreen.this).setAppUser(new Gson().toJson(user),true);
                                            AppPreferences.getInstance(LoginVerificationCodeScreen.this).setAppUserLogout(false,true);
                                            Intent intent = new Intent(LoginVerificationCodeScreen.this,HomeScreen.class);
                                            ((Button) view).setText("Verified");
                                            startActivity(intent);
                                            isClicked = false;
                                            view.setClickable(true);
                                            dialog.dismiss();
                                            finish();
                                        };
                                        showMessage(LoginVerificationCodeScreen.this,"VERIFICATION SUCCESS",
                                                ""+message,callback);
                                    }else{
                                        // On a non-200 code, the button is re-enabled only when
                                        // the failure dialog is dismissed.
                                        MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                            ((Button) view).setText("Verify");
                                            isClicked = false;
                                            view.setClickable(true);
                                            dialog.dismiss();
                                        };
                                        String message = object.getString("message");
                                        showMessage(LoginVerificationCodeScreen.this,"VERIFICATION FAILED",
                                                ""+message,callback);
                                    }
                                }
                            } catch (JSONException e) {
                                // For a body that cannot be parsed, the parser's message is
                                // toasted and the button is reset at once, with no dialog.
                                Toast.makeText(LoginVerificationCodeScreen.this,""+e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                                isClicked = false;
                                view.setClickable(true);
                                ((Button) view).setText("Verify");
                            }
                        }


                        @Override
                        public void onErrorResponseAvailable(String response) {
                            System.out.println("Resend verification code ErrorResponse ");
                            System.out.println(response);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                                if (object.has("code")){
                                    int code = object.getInt("code");
                                    if (code==200){

                                    }else{
                                        // Same reset as the success callback's failure branch: the
                                        // button comes back only when the dialog is dismissed.
                                        MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                            ((Button) view).setText("Verify");
                                            isClicked = false;
                                            view.setClickable(true);
                                            dialog.dismiss();
                                        };
                                        String message = object.getString("message");
                                        showMessage(LoginVerificationCodeScreen.this,"VERIFICATION FAILED",
                                                ""+message,callback);
                                    }
                                }
                            } catch (JSONException e) {
                                // An error body that is not JSON toasts the parser's message and
                                // resets the button right away.
                                Toast.makeText(LoginVerificationCodeScreen.this,""+e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                                isClicked = false;
                                view.setClickable(true);
                                ((Button) view).setText("Verify");
                            }
                        }
                    }).execute();
                } catch (Exception e) {
                    // If building the URL or starting the task throws, the exception message is
                    // toasted and the button's label and clickability are restored.
                    Toast.makeText(LoginVerificationCodeScreen.this,""+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                    view.setClickable(true);
                    e.printStackTrace();
                    verify.setText("Verify");
                }
            }
        }

    }


    /**
     * Back is swallowed. The only finish() call in this class runs after a successful
     * verification.
     */
    @Override
    public void onBackPressed() {

    }
}
