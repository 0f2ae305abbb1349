/*
 * Runs a screen where the user types a four-digit code, one digit per box, and sends it to the
 * server for checking. In this class the check belongs to password reset and uses the email
 * carried in the EmailRequestResponse intent extra. onCreate binds the views and reads that extra.
 * init then wires focus to hop between the boxes, submits automatically when the fourth box fills,
 * and starts a 60-second countdown that keeps the resend button disabled until it ends. verify and
 * requestSMSCode each start one DataWareHouse.GetTask whose callbacks read the JSON code and
 * message keys and report the result in dialogs. UserRegistrationVerificationCodeScreen overrides
 * those two methods and reuses the rest.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.datastore.EmailRequestResponse;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.webconfig.Config;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeScreen extends BaseScreen implements BaseScreen.NetworkConnectivity{
    @BindView(R.id.code1)
    EditText code1;
    @BindView(R.id.code2)
    EditText code2;
    @BindView(R.id.code3)
    EditText code3;
    @BindView(R.id.code4)
    EditText code4;
    @BindView(R.id.verifyBtn)
    Button verifyBtn;
    @BindView(R.id.retryBtn)
    Button retryBtn;
    @BindView(R.id.retyMsg)
    TextView retyMsg;
    @BindView(R.id.retry_time)
    TextView retry_time;
    @BindView(R.id.retry_In)
    TextView retry_In;
    /**
     * Null until startTimer first runs, which is why cancelTimer checks for null; each startTimer
     * cancels the old timer before replacing it.
     */
    CountDownTimer cTimer = null;
    /**
     * Set only by handleIntent. It stays null when the extra is absent, and then verify and
     * requestSMSCode fail on its email inside their try blocks.
     */
    EmailRequestResponse emailRequestResponse;
    /**
     * Holds the joined digits from the last verify call; on success it is copied into
     * emailRequestResponse and passed to the next screen.
     */
    String smsCode;
    /**
     * True while a verification request is pending. verify returns early when it is set, and the
     * fourth box's watcher clears it just before submitting automatically.
     */
    boolean isClicked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind so the bound views exist. handleIntent
        // runs before init so the email is loaded before any request can use it.
        setContentView(R.layout.activity_verification_code_screen);
        ButterKnife.bind(this);
        connectivity = this;
        handleIntent();
        init();
    }

    public void init()
    {
        // Each box moves focus to the next one once it holds text; deleting text does not move
        // focus back.
        code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getText is checked for null before input reads the box.
                if( code1.getText()!=null)
                {
                    if(!TextUtils.isEmpty(input(code1)))
                    {
                        code2.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( code2.getText()!=null)
                {
                    if(!TextUtils.isEmpty(input(code2)))
                    {
                        code3.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( code3.getText()!=null)
                {
                    if(!TextUtils.isEmpty(input(code3)))
                    {
                        code4.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( code4.getText()!=null)
                {
                    // last digit entered: submit the code right away
                    if(!TextUtils.isEmpty(input(code4)))
                    {
                        // isClicked is cleared first so verify's guard does not swallow this
                        // programmatic click. The click runs the verify of the actual screen
                        // class, so a subclass's override handles it.
                        isClicked = false;
                        verifyBtn.performClick();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Both lambdas call through the instance, so a subclass's verify and requestSMSCode serve
        // these buttons.
        verifyBtn.setOnClickListener(v -> verify(v));
        retryBtn.setOnClickListener(v -> resend());
        // The resend button starts disabled; only the countdown's onFinish enables it.
        retryBtn.setClickable(false);
        startTimer();
    }

    public void resend()
    {
        // The order is: stop the current countdown, ask for a new code, disable the resend button
        // again, then restart the 60-second wait.
        cancelTimer();
        requestSMSCode();
        retryBtn.post(() -> retryBtn.setClickable(false));

        startTimer();
    }

    public void verify(final View v)
    {
        // The check passes only when connected, on wifi or mobile, and fast enough; otherwise a
        // dialog shows and nothing is sent.
        if (Connectivity.isConnected(this) && (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) && Connectivity.isConnectedFast(this)) {
            //nothing to do
        } else {
            showMessage(this, "Network Error", "Either you have no internet connection  your internet connection is poor!");
            return;
        }
        // Network state is checked first, so a dialog about the network can appear even while a
        // request is pending.
        if (isClicked)
        {
            return;
        }
        if (!validateCode())
        {
            return;
        }
        // From here until a dialog button or an error path resets them, the button is disabled and
        // reads "Verifying ...".
        isClicked = true;
        final Button btn = (Button)v;
        btn.setText("Verifying ...");
        v.setClickable(false);

        HashMap<String, String> header = new HashMap<>();
        header.put("Devless-token", "YOUR_DEVLESS_TOKEN");

        // Example: boxes holding 2, 0, 5 and 8 give "2058", and the URL becomes the
        // reset-verification base, the trimmed email, a slash and 2058.
        smsCode = ((""+input(code1)) + (""+input(code2)) + (""+input(code3)) + (""+input(code4)));
        smsCode = smsCode.trim();
        try {
            System.out.println("URL: "+Config.RESET_PASSWORD_FOR_VERIFICATION_URL+emailRequestResponse.email.trim() + "/" + smsCode.trim());
            String urlString = (Config.RESET_PASSWORD_FOR_VERIFICATION_URL.trim()+ emailRequestResponse.email.trim() + "/" + smsCode.trim()).trim();

            new DataWareHouse.GetTask(this, header, "" + urlString, new DataWareHouse.ResponseManager() {
                @Override
                public void onResponseAvailable(final String message) {
                    System.out.println("Verification Response");
                    System.out.println(message);

                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("code")) {
                            // Only a code of exactly 200 counts as success; any other value shows
                            // the server's message and restores the button.
                            if (jsonObject.getInt("code") == 200) {
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    ((Button)v).setText("Verified");
                                    // The accepted code travels with the email, so
                                    // PasswordResetFormScreen gets both. This screen is not
                                    // finished, so back returns here.
                                    emailRequestResponse.smsCode = smsCode;
                                    Intent nextScreen = new Intent(VerificationCodeScreen.this,PasswordResetFormScreen.class);
                                    nextScreen.putExtra("EmailRequestResponse",(Parcelable)emailRequestResponse);
                                    startActivity(nextScreen);
                                    isClicked = false;
                                    v.setClickable(true);
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(VerificationCodeScreen.this, "VERIFICATION SUCCESS", "" + msg, clickThisbutton);
                            } else {
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    ((Button)v).setText("Verify");
                                    isClicked = false;
                                    v.setClickable(true);
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(VerificationCodeScreen.this, "VERIFICATION FAILED", "" + msg, clickThisbutton);
                            }
                        }

                    } catch (JSONException e) {
                        // A body that is not JSON resets the button silently. A body with no code
                        // key leaves it disabled with isClicked still true.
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
                            // Error bodies that still report 200 are ignored; only other codes
                            // show the server's message.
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
                                showMessage(VerificationCodeScreen.this, "VERIFICATION FAILED", "" + msg, clickThisbutton);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        isClicked = false;
                        v.setClickable(true);
                        ((Button)v).setText("Verify");
                        // When the error body is not JSON, its raw text is shown so the reason is
                        // still visible.
                        showMessage(VerificationCodeScreen.this, "VERIFICATION FAILED", "" + message);
                    }
                }
            }).execute();
        } catch (Exception e) {
            // Any exception before the task starts, including a null emailRequestResponse, only
            // logs the error and re-enables the button.
            isClicked = false;
            v.setClickable(true);
            e.printStackTrace();
            btn.setText("Verify");
        }
    }

    public boolean validateCode()
    {
        // && stops at the first box that fails validateInput, so later boxes are not checked.
        return validateInput(code1) && validateInput(code2) && validateInput(code3) && validateInput(code4);
    }

    void startTimer()
    {
        // Resets the label and greys out and disables the resend button through posted runnables
        // for the whole wait.
        retry_In.setText("Resend in ");
        retryBtn.post(() -> retryBtn.setClickable(false));
        retryBtn.post(() -> retryBtn.setBackgroundResource(R.drawable.gray_trans_round));
        cancelTimer();
        // The timer runs 60000 ms and ticks every 1000 ms. Integer division gives whole seconds:
        // 45300 ms shows "45s" after "Resend in ". Any value from 1000 to 1999 gives 1, which
        // blanks the seconds and shows the prompt to press the resend button instead.
        cTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {

                retry_time.post(() -> retry_time.setText(String.format("%s", (millisUntilFinished/1000 == 1 ? ""  :( millisUntilFinished / 1000) + "s"))));
                retry_In.post(() -> retry_In.setText(String.format("%s", (millisUntilFinished/1000 == 1 ? "Click 'Resend SMS' button below!"  : "Resend in "))));
            }
            public void onFinish() {
                // When the wait ends, the resend button turns the accent colour and becomes
                // clickable; this is its only enabling path.
                retryBtn.post(() -> retryBtn.setBackgroundColor(getResources().getColor(R.color.lydiaAccentColor)));
                retryBtn.post(() -> retryBtn.setClickable(true));
                cTimer.cancel();
            }
        };
        cTimer.start();
    }
    void cancelTimer()
    {
        if(cTimer!=null)
        {
            cTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here means no further ticks or finish callback touch the views of a destroyed
        // screen.
        cancelTimer();
    }

    @Override
    public void onInternetConnectionChanged(Intent intent) {
    }

    public void handleIntent()
    {
        // Each nested check guards a possibly missing intent, bundle or key; only a non-null
        // parcel is cast and stored.
        if(getIntent()!=null)
        {
            if( getIntent().getExtras()!=null )
            {
                if(getIntent().hasExtra("EmailRequestResponse"))
                {
                    Bundle bundle = getIntent().getExtras();
                    Parcelable data  = bundle.getParcelable("EmailRequestResponse");
                    if(data!=null )
                    {
                        emailRequestResponse = (EmailRequestResponse) data;
                    }
                }
            }
        }

    }


    public void requestSMSCode()
    {
        // The same connectivity rule as verify applies; a failing check shows a dialog and skips
        // the request.
        if (Connectivity.isConnected(this) && (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) && Connectivity.isConnectedFast(this)) {
            //nothing to do
        } else {
            showMessage(this, "Network Error", "Either you have no internet connection  your internet connection is poor!");
            return;
        }

        HashMap<String, String> header = new HashMap<>();
        header.put("Devless-token", "YOUR_DEVLESS_TOKEN");


        try {

            // The URL is the reset-for-email base followed directly by the trimmed email. A null
            // emailRequestResponse throws here and is only logged.
            new DataWareHouse.GetTask(this, header, Config.RESET_PASSWORD_FOR_EMAIL_URL + emailRequestResponse.email.trim(), new DataWareHouse.ResponseManager() {
                @Override
                public void onResponseAvailable(final String message) {
                    System.out.println("Password Reset request Response");
                    System.out.println(message);
                    try {

                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("code")) {
                            // Success and failure differ only in the dialog title; both show the
                            // server's message with a dismiss-only button.
                            if (jsonObject.getInt("code") == 200) {

                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(VerificationCodeScreen.this, "REQUEST SUCCESS", "" + msg, clickThisbutton);
                            } else {
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(VerificationCodeScreen.this, "REQUEST FAILED", "" + msg, clickThisbutton);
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
                            // Error bodies that report 200 produce no dialog.
                            if (jsonObject.getInt("code") != 200) {
                                MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                                {
                                    dialog.dismiss();
                                };

                                String msg = jsonObject.getString("message");
                                showMessage(VerificationCodeScreen.this, "REQUEST FAILED", "" + msg, clickThisbutton);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An error body that is not JSON is shown raw, so the user still sees why
                        // the resend failed.
                        MaterialDialog.SingleButtonCallback clickThisbutton = (dialog, which) ->
                        {
                            dialog.dismiss();
                        };
                        showMessage(VerificationCodeScreen.this, "REQUEST FAILED", "" + message, clickThisbutton);
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hideStatusBar is called again in several lifecycle callbacks so the status bar stays
        // hidden as the screen is started, resumed or paused.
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
