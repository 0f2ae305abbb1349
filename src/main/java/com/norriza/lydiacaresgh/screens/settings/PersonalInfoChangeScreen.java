/*
 * Shows the stored user's first name, surname, email and phone in editable fields and sends edits
 * to the server's profile-update endpoint. onCreate binds the views, sets up the header, then
 * fills the fields from the user JSON kept in AppPreferences. Tapping update disables the button,
 * checks the network, input and whether anything changed, then posts the four values with the
 * stored user's id and shows a loading dialog. On a code 200 reply the user is rebuilt from the
 * response and written back to preferences. After back is pressed, isResultRejected makes a late
 * reply only close the dialog and re-enable the button.
 */
package com.norriza.lydiacaresgh.screens.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.screens.BaseScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated view fields stay package-private so that PersonalInfoChangeScreen_ViewBinding can
 * assign them when ButterKnife.bind runs.
 */
public class PersonalInfoChangeScreen extends BaseScreen {

    @BindView(R.id.updateBtn)
    Button updateBtn;
    @BindView(R.id.firstNameEdit)
    AppCompatEditText firstNameEdit;
    @BindView(R.id.surnameEdit)
    AppCompatEditText surnameEdit;
    @BindView(R.id.emailEdit)
    AppCompatEditText emailEdit;
    @BindView(R.id.phoneEdit)
    AppCompatEditText phoneEdit;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.title)
    TextView title;

    /**
     * Set only in onBackPressed and never reset here; the response callback reads it to decide
     * whether to parse and store the reply or just clean up.
     */
    boolean isResultRejected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_change_screen);
        // Must come before initViewComponents and populateViews, which both dereference the bound
        // view fields.
        ButterKnife.bind(this);
        initViewComponents();
        populateViews();
    }

    /**
     * Wires the update button and copies each stored field into its EditText; a field that is null
     * or empty in the stored JSON shows as an empty box, so a stored phone of null leaves
     * phoneEdit blank.
     */
    void populateViews() {
        updateBtn.setOnClickListener(view -> updateInfo());
        String userString = AppPreferences.getInstance(this).getUser();
        if (userString != null && !TextUtils.isEmpty(userString)) {
            User user = new Gson().fromJson(userString, User.class);
            if (user != null) {
                firstNameEdit.setText((user.first_name != null) && !TextUtils.isEmpty(user.first_name) ? user.first_name : "");
                surnameEdit.setText((user.last_name != null) && !TextUtils.isEmpty(user.last_name) ? user.last_name : "");
                emailEdit.setText((user.email != null) && !TextUtils.isEmpty(user.email) ? user.email : "");
                phoneEdit.setText((user.phone != null) && !TextUtils.isEmpty(user.phone) ? user.phone : "");
            }
        }
    }

    private void updateInfo() {
        System.out.println("Update btn clicked");
        // Disabling the button blocks a second tap from starting another request; each branch
        // below that finishes the attempt turns it back on.
        updateBtn.setClickable(false);
        updateBtn.setEnabled(false);
        // All three checks must pass: connected, on Wi-Fi or mobile data, and judged fast; failing
        // any one shows the network message instead.
        if (Connectivity.isConnected(this) && (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) && Connectivity.isConnectedFast(this)) {
            if (validateInput(firstNameEdit) && validateInput(surnameEdit) && validateInput(emailEdit) && validateInput(phoneEdit)) {

                // The user is read from preferences again here because its id forms the request
                // URL and its values are the baseline for change detection.
                String userString = AppPreferences.getInstance(this).getUser();
                if (userString != null && !TextUtils.isEmpty(userString)) {
                    User _user = new Gson().fromJson(userString, User.class);
                    if (_user != null) {
                        // Only reached once all four fields are non-empty per validateInput; a
                        // stored field that is missing compares as empty, so it counts as changed.
                        if (input(firstNameEdit).trim().contentEquals(_user.first_name == null ? "" : _user.first_name.trim()) &&
                                input(surnameEdit).trim().contentEquals(_user.last_name == null ? "" : _user.last_name.trim()) &&
                                input(emailEdit).trim().contentEquals(_user.email == null ? "" : _user.email.trim()) &&
                                input(phoneEdit).trim().contentEquals(_user.phone == null ? "" : _user.phone.trim())

                        ) {
                            // The button comes back only through the callback passed to
                            // showMessage, so it stays disabled while this message is open.
                            showMessage(this, "NO CHANGES DETECTED", "No user information change detected in profile details!", (dialog, action) -> {
                                updateBtn.setClickable(true);
                                updateBtn.setEnabled(true);
                            });

                            return;
                        }

                        // The dialog's cancel and dismiss listeners also re-enable updateBtn, so
                        // closing it by any route restores the button.
                        MaterialDialog mDialog = getLoadingDialog(updateBtn);
                        mDialog.show();


                        // Values are sent as typed, untrimmed, though the check above trimmed
                        // them: " Ama " against a stored "Ama" counts as unchanged, but if another
                        // field changed, " Ama " is posted with its spaces. The phone goes under
                        // the key phone_number.
                        HashMap<String, String> params = new HashMap<>();

                        params.put("first_name", ("" + input(firstNameEdit)));
                        params.put("last_name", ("" + input(surnameEdit)));
                        params.put("email", ("" + input(emailEdit)));
                        params.put("phone_number", ("" + input(phoneEdit)));

                        // The URL is the configured base with the id string appended, so an id of
                        // "42" gives UPDATE_PROFILE + "42"; execute() starts the task and one of
                        // the two callbacks below handles the result.
                        new DataWareHouse.PostTask(this, Config.UPDATE_PROFILE + _user.id, params, new DataWareHouse.ResponseManager() {
                            @Override
                            public void onResponseAvailable(String response) {
                                // A reply that arrives after the user pressed back is not parsed
                                // or stored.
                                if(!isResultRejected) {
                                    try {
                                        JSONObject respObj = new JSONObject(response.toString());

                                        // A reply without a "code" key falls through every branch,
                                        // leaving the dialog open and the button disabled.
                                        if (respObj.has("code")) {
                                            int code = respObj.getInt("code");
                                            if (code == 200) {
                                                System.out.println("code=200 start");

                                                // Only the first element of the "payload" array is
                                                // used; a missing array or key throws JSONException
                                                // and lands in the catch below.
                                                JSONObject responsePayload = respObj.getJSONArray("payload").getJSONObject(0);

                                                // A fresh User is built entirely from the server
                                                // reply rather than merged with the stored one; if
                                                // any required key is missing, the exception aborts
                                                // before anything is saved.
                                                User user = new User();
                                                // id and role arrive as JSON ints and are turned
                                                // into strings, because the stored User keeps them
                                                // as text.
                                                user.id = "" + responsePayload.getInt("id");
                                                user.referral_code = responsePayload.getString("referral_code");
                                                user.first_name = responsePayload.getString("first_name");
                                                user.last_name = responsePayload.getString("last_name");
                                                user.email = responsePayload.getString("email");
                                                user.gender = responsePayload.getString("gender");
                                                user.phone = responsePayload.getString("phone_number");
                                                user.anonymous = responsePayload.getString("anonymous");
                                                user.role = responsePayload.getInt("role") + "";
                                                user.status = responsePayload.getString("status") + "";
                                                user.image = responsePayload.getString("image") + "";
                                                user.session_token = responsePayload.getString("session_token") + "";
                                                user.session_time = responsePayload.getString("session_time") + "";
                                                user.created_at = responsePayload.getString("created_at") + "";
                                                user.updated_at = responsePayload.getString("updated_at") + "";


                                                System.out.println("code=200 end");


                                                updateBtn.setClickable(true);
                                                updateBtn.setEnabled(true);

                                                // The updated user replaces the stored JSON, which
                                                // populateViews and the next change check read from,
                                                // and the logout flag is cleared.
                                                AppPreferences.getInstance(PersonalInfoChangeScreen.this).setAppUser(new Gson().toJson(user), true);
                                                AppPreferences.getInstance(PersonalInfoChangeScreen.this).setAppUserLogout(false, true);

                                                updateBtn.setClickable(true);
                                                updateBtn.setEnabled(true);
                                                if (mDialog != null) {
                                                    mDialog.dismiss();
                                                    showMessage(PersonalInfoChangeScreen.this, "REQUEST STATUS", respObj.getString("message"));
                                                }

                                            } else {
                                                // Any code other than 200 shows the server's
                                                // message; if "message" is absent, getString throws
                                                // and the catch handles cleanup.
                                                String errMessage = respObj.getString("message");
                                                System.out.println("message :\n " + errMessage);
                                                showMessage(PersonalInfoChangeScreen.this, "Login Authentication Failed", "" + errMessage);

                                                if (mDialog != null) {
                                                    mDialog.dismiss();
                                                }
                                                updateBtn.setClickable(true);
                                                updateBtn.setEnabled(true);

                                            }


                                        }
                                    } catch (JSONException e1) {
                                        // Parse failures show the exception text as a toast, then
                                        // restore the button and close the dialog.
                                        e1.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "" + e1.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                                        updateBtn.setClickable(true);
                                        updateBtn.setEnabled(true);

                                        if (mDialog != null) {
                                            mDialog.dismiss();

                                        }
                                    }
                                }else{
                                    // Rejected replies still close the dialog and restore the
                                    // button so that nothing is left hanging.
                                    updateBtn.setClickable(true);
                                    updateBtn.setEnabled(true);

                                    if (mDialog != null) {
                                        mDialog.dismiss();

                                    }
                                }
                            }

                            @Override
                            public void onErrorResponseAvailable(String response) {
                                // Failures reported by DataWareHouse rather than by the JSON code
                                // are shown raw in a dialog.
                                System.out.println("errorResponse response of post update data");
                                System.out.println(response);
                                showMessage(PersonalInfoChangeScreen.this, "RESPONSE ERROR", response);
                                updateBtn.setClickable(true);
                                updateBtn.setEnabled(true);

                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }).execute();
                    }
                }
            } else {
                // Failed validation only restores the button here.
                updateBtn.setClickable(true);
                updateBtn.setEnabled(true);
            }
        } else {
            showMessage(this, "Network Error", "Either you have no internet connection  your internet connection is poor");
            updateBtn.setClickable(true);
            updateBtn.setEnabled(true);
        }

    }

    /**
     * The nav icon calls BaseScreen's onBackPressed directly, bypassing this class's override, so
     * leaving through it does not set isResultRejected.
     */
    private void initViewComponents() {
        title.setText("Personal Details");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> super.onBackPressed());
        // This screen has no search, so the shared header's search view is hidden.
        search.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after navigating back so that a reply arriving later skips parsing and
        // storage.
        isResultRejected = true;
    }
    /**
     * Builds an indeterminate progress dialog that an outside touch cannot cancel; its cancel and
     * dismiss listeners both re-enable callBack, so the button comes back however the dialog
     * closes.
     */
    public MaterialDialog getLoadingDialog(Button callBack) {
        MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .title("Authenticating user")
                .titleColor(getResources().getColor(R.color.colorLightWhite))
                .content("Please wait ....")
                .contentColor(getResources().getColor(R.color.lydiaTrueOrangeColor))
                .progress(true, 0)
                .widgetColorRes(R.color.colorLightWhite)
                .backgroundColor(getResources().getColor(R.color.colorPrimary))
                .canceledOnTouchOutside(false)
                .cancelListener(dialog -> {
                    callBack.setClickable(true);
                    callBack.setEnabled(true);
                })
                .dismissListener(dialog -> {
                    callBack.setClickable(true);
                    callBack.setEnabled(true);
                })
                .autoDismiss(true).build();

        return mDialog;
    }
}
