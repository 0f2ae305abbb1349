/*
 * Collects a new password twice, checks that the entries match, and sends a reset request for the
 * email carried in from the previous screen. A click runs requestReset, which validates the two
 * fields and then calls doPasswordResetCall. That call checks the network, disables the button,
 * shows a spinner and starts a DataWareHouse.GetTask whose callbacks parse the reply. A reply with
 * code 200 leads to LoginScreen with the same EmailRequestResponse once the user confirms the
 * feedback dialog; any other outcome leaves the user here with the button active again.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.datastore.EmailRequestResponse;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.webconfig.Config;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetFormScreen extends BaseScreen implements BaseScreen.NetworkConnectivity {
    @BindView(R.id.requestPasswordReset)
    Button requestPasswordReset;

    @BindView(R.id.password)
    AppCompatEditText password;

    @BindView(R.id.confirm_password)
    AppCompatEditText confirm_password;

    /**
     * Set by handleIntent from the "EmailRequestResponse" extra and null when that extra is
     * absent; supplies the email for the request URL and the extra handed to LoginScreen.
     */
    EmailRequestResponse emailRequestResponse;
    private boolean isClicked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset_form_screen);
        ButterKnife.bind(this);
        // Registers this screen as BaseScreen's connectivity listener; its
        // onInternetConnectionChanged does nothing, so the network is checked only at click time.
        connectivity = this;
        handleIntent();
        bindHandlers();
    }


    private void bindHandlers() {
        requestPasswordReset.setOnClickListener(this::requestReset);
    }


    /**
     * Spinner for the current request, replaced on each call; dismissing it also fires its dismiss
     * listener, which re-enables the button.
     */
    private MaterialDialog mDialog;



    /**
     * Keeps v disabled while a request is in flight so a second one cannot start; the error paths
     * and the spinner's listeners re-enable it.
     */
    void doPasswordResetCall(View v) {


        // Proceeds only when Connectivity reports a connection that is Wi-Fi or mobile and also
        // fast; failing any one check shows the message and leaves v usable.
        if (!Connectivity.isConnected(this) || !(Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) || !Connectivity.isConnectedFast(this)) {

            showMessage(this, "Network Error", "Either you have no internet connection  your internet connection is poor!");

            v.setClickable(true);
            v.setEnabled(true);

            return;
        }

        v.setEnabled(false);
        v.setClickable(false);

        // Indeterminate spinner that an outside touch cannot close; its cancel and dismiss
        // listeners both restore v, so the response handlers only need to dismiss it.
        mDialog = new MaterialDialog.Builder(PasswordResetFormScreen.this)
                .title("Resetting Password ")
                .titleColor(getResources().getColor(R.color.colorLightWhite))
                .content("Please wait ....")
                .contentColor(getResources().getColor(R.color.lydiaTrueOrangeColor))
                .progress(true, 0)
                .widgetColorRes(R.color.colorLightWhite)
                .backgroundColor(getResources().getColor(R.color.colorPrimary))
                .canceledOnTouchOutside(false).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        v.setClickable(true);
                        v.setEnabled(true);
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        v.setClickable(true);
                        v.setEnabled(true);
                    }
                })
                .autoDismiss(true).build();

        mDialog.show();


        HashMap<String, String> headers = new HashMap<>();
        headers.put("Devless-token", "YOUR_DEVLESS_TOKEN");


        // The URL is the configured reset prefix, then the trimmed email, a slash and the trimmed
        // password.
        try {
            // The password is one path segment, so its reserved characters are percent-encoded.
            String url = Config.RESET_PASSWORD_FOR_PASSWORD_URL + emailRequestResponse.email.trim() + "/" + Uri.encode(input(password).trim());

            url = url.trim();

            DataWareHouse.GetTask dbTask = new DataWareHouse.GetTask(PasswordResetFormScreen.this, headers, "" + url, new DataWareHouse.ResponseManager() {
                @Override
                public void onResponseAvailable(String response) {


                    System.out.println("Password Reset Response");
                    System.out.println(response);


                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without a "code" key only closes the spinner; the dismiss
                        // listener re-enables the button and no feedback dialog is shown.
                        if (jsonObject.has("code")) {
                            // Only code 200 counts as success; any other code shows the server's
                            // message with a callback that resets the button to "Submit".
                            if (jsonObject.getInt("code") == 200) {

                                // Runs when the user confirms the feedback dialog, not when the
                                // reply arrives; only then is the button labelled "Submitted" and
                                // LoginScreen opened.
                                MaterialDialog.SingleButtonCallback singleButtonCallback = ((dialog, which) -> {
                                    ((Button) v).setText("Submitted");
                                    Intent loginIntent = new Intent(PasswordResetFormScreen.this, LoginScreen.class);
                                    loginIntent.putExtra("EmailRequestResponse", (Parcelable) emailRequestResponse);
                                    startActivity(loginIntent);
                                    v.setEnabled(true);
                                    v.setClickable(true);
                                    dialog.dismiss();

                                });


                                String message = jsonObject.getString("message");

                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

                                showMessage(PasswordResetFormScreen.this, "RESET FEEDBACK", "" + message, singleButtonCallback);
                            } else {
                                MaterialDialog.SingleButtonCallback singleButtonCallback = ((dialog, which) -> {
                                    ((Button) v).setText("Submit");
                                    v.setEnabled(true);
                                    v.setClickable(true);
                                    dialog.dismiss();
                                });

                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

                                String message = jsonObject.getString("message");
                                showMessage(PasswordResetFormScreen.this, "RESET FEEDBACK", "" + message, singleButtonCallback);
                            }
                        } else if (mDialog != null) {
                            mDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        // Reached on unparsable text or on a reply that has "code" but no
                        // "message"; the button is reset without telling the user anything.
                        e.printStackTrace();
                        v.setEnabled(true);
                        v.setClickable(true);
                        ((Button) v).setText("Submit");

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }


                }

                // The task's error text is shown unchanged; confirming the dialog resets the
                // button to "Submit".
                @Override
                public void onErrorResponseAvailable(String message) {

                    System.out.println("Password Reset  ErrorResponse ");
                    System.out.println(message);


                    MaterialDialog.SingleButtonCallback singleButtonCallback = ((dialog, which) -> {
                        ((Button) v).setText("Submit");
                        v.setEnabled(true);
                        v.setClickable(true);
                        dialog.dismiss();

                    });

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }


                    showMessage(PasswordResetFormScreen.this, "RESET FEEDBACK", "" + message, singleButtonCallback);
                }
            });

            dbTask.execute();

        } catch (Exception e) {
            // Any failure while building or starting the task lands here, including a null
            // emailRequestResponse; the button is re-enabled and the spinner closed, with no
            // message.
            e.printStackTrace();

            v.setEnabled(true);
            v.setClickable(true);

            if (mDialog != null) {
                mDialog.dismiss();
            }


        }
    }

    @Override
    public void onInternetConnectionChanged(Intent additionalData) {


    }

    /**
     * Both fields must pass validateInput, then their raw texts must be equal before any trimming.
     * So "abc " and "abc" are rejected as different, while "abc " typed twice passes and "abc" is
     * sent.
     */
    private void requestReset(View v) {


        if (!validateInput(password)) {
            return;
        }

        if (!validateInput(confirm_password)) {
            return;
        }

        if (!input(password).equals(input(confirm_password))) {
            showMessage(this, "NO MATCH", "Your passwords do not match", "OK");

            return;
        }

        doPasswordResetCall(v);


    }


    /**
     * Each level of the intent is null-checked; when the extra is missing or null,
     * emailRequestResponse keeps its current value, and the stored Parcelable is otherwise cast to
     * EmailRequestResponse.
     */
    public void handleIntent() {

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("EmailRequestResponse")) {

                    Parcelable parcelable = getIntent().getExtras().getParcelable("EmailRequestResponse");
                    if (parcelable != null) {
                        emailRequestResponse = (EmailRequestResponse) parcelable;
                    }

                }
            }


        }


    }

    /**
     * hideStatusBar is reapplied in each of these lifecycle callbacks, so the status bar is hidden
     * again whenever the screen starts, restarts, resumes or pauses.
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
