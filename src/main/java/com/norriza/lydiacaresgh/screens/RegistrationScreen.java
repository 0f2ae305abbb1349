/*
 * Runs the registration screen, which collects first name, surname, date of birth and gender. Once
 * they pass doRegistration, it stores them in the app-wide registration form and opens
 * SubmitRegistrationScreen. A second path signs up through Facebook: register_v_button logs out
 * any session and clicks the LoginButton, whose result comes back through onActivityResult into
 * callbackManager and the registered FacebookCallback, which fetches the profile and opens the
 * same next screen. onCreate must bind views before primaryRegistration, bindContract and
 * registerNestedScroll touch them. On restart it also asks the data warehouse to fetch any content
 * list that is still missing or empty.
 */
package com.norriza.lydiacaresgh.screens;

import adil.dev.lib.materialnumberpicker.dialog.GenderPickerDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.adapters.FaqItem;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.adapters.SliderBanner;
import com.norriza.lydiacaresgh.adapters.TestItem;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class RegistrationScreen extends BaseScreen{

    @BindView(R.id.loginLink)
    TextView loginLink;

    @BindView(R.id.firstName)
    TextInputEditText firstName;

    @BindView(R.id.surname)
    TextInputEditText surname;

    @BindView(R.id.dob)
    TextInputEditText dob;

    @BindView(R.id.gender)
    TextInputEditText gender;

    @BindView(R.id.continueRegistrationNativeBtn)
    Button continueRegistrationNativeBtn;

    /**
     * Stays null until the date of birth field is tapped, and each tap replaces it with a new
     * picker; doRegistration and the date message both treat null as no date chosen.
     */
    MyDatePickerFragment datePicker;

    /**
     * Set only by the gender dialog; it is null until a choice is made, and doRegistration rejects
     * it when null or blank.
     */
    String genderValue;

    private NestedScrollView nestedScrollView;

    private static final String EMAIL = "email";

    /**
     * register_button is the SDK LoginButton that carries the read permissions and the login
     * callback; register_v_button starts Facebook sign-up by clicking it.
     */
    LoginButton register_button;
    Button  register_v_button;

    /**
     * Both trackers are created in init and stopped in onDestroy; their change callbacks do
     * nothing.
     */
    AccessTokenTracker accessTokenTracker;
    /**
     * Snapshot of the current token taken once in init; it is not refreshed when the tracker
     * fires.
     */
    AccessToken accessToken;
    private ProfileTracker profileTracker;

    /**
     * Created in primaryRegistration and handed every activity result in onActivityResult, which
     * is how the Facebook login outcome reaches the callback.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind and bindView look up views. bindView must
        // also run before primaryRegistration and registerNestedScroll, which use register_button,
        // register_v_button and nestedScrollView.
        setContentView(R.layout.activity_registration_screen);
        ButterKnife.bind(this);
        hideStatusBar();
        init();
        bindView();
        bindContract();

        //facebook integration
        primaryRegistration();
        registerNestedScroll();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        hideStatusBar();
        // Coming back to this screen retries fetching content lists, but only when a connection
        // exists.
        loadDataIfInternetConnectivityExist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideStatusBar();
    }


    //facebook integration
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the trackers started in init so they no longer receive token and profile change
        // broadcasts after the activity is gone.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();

        //facebook: unregister callback
        register_button.unregisterCallback(callbackManager);
    }

    private void init() {
        ButterKnife.bind(this);

        //facebook initialization
        FacebookSdk.sdkInitialize(getApplicationContext());

        //facebook
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };
        accessToken  = AccessToken.getCurrentAccessToken();

        //facebook
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

            }
        };
    }

    private void registerNestedScroll() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The status bar is hidden again on every scroll change, on top of the calls in
                // onCreate, onRestart and onResume.
                hideStatusBar();
            }
        });
    }

    public boolean doRegistration(){
        // Each dereference is guarded by a null test, so a picker never opened or a gender never
        // chosen simply yields false; a date or gender made only of spaces also fails because of
        // trim.
        boolean dateAndGenderSelected = (
                null != datePicker
                &&
                null != datePicker.getSelectedDate()
                &&
                !TextUtils.isEmpty(datePicker.getSelectedDate().trim())
                &&
                null != genderValue
                &&
                !TextUtils.isEmpty(genderValue.trim())
        );

        // Names are checked first, and with a failing first name the surname is not validated at
        // all. Example: first name Ama, surname Mensah, a chosen gender but the date field never
        // tapped gives false, because datePicker is null.
        return (
                    validateInput(firstName)
                    &&
                    validateInput(surname)
                )
                &&
                dateAndGenderSelected;

    }

    /**
     * Loads on a fast or a slow connection; the inner branches only differ in what they print.
     */
    public void loadDataIfInternetConnectivityExist(){
        // Does nothing when there is neither a Wi-Fi nor a mobile connection, so no fetch is
        // requested offline.
        if ((Connectivity.isConnected(this) && (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this))
                && Connectivity.isConnected(this))){
            if (Connectivity.isConnectedFast(this)){
                System.out.println("Internet connection is fast");
                loadData();
            }
            else {
                loadData();
                System.out.println("Internet connection is slow");
            }
        }
    }

    /**
     * For each list, a fetch is requested when nothing is cached yet, or when the cached list is
     * empty or holds null data.
     */
    public void loadData(){
        //#1. load sliders
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().sliderBannerList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireSlideBanners();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().sliderBannerList != null){
            RemoteData<List<SliderBanner>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().sliderBannerList;
            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireSlideBanners();
            }
        }

        //#2. load overview list
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireContraceptives();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList != null){
            RemoteData<List<OverviewItem>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList;
            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireContraceptives();
            }
        }

        //#3. load news feed list
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().newsFeedItemList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireNewsFeed();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().newsFeedItemList != null){
            RemoteData<List<NewsFeedItem>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().newsFeedItemList;

            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireNewsFeed();
            }
        }

        //#4. load videos list
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().videoItemList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireVideos();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().videoItemList != null){
            RemoteData<List<VideoItem>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().videoItemList;

            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireVideos();
            }
        }

        //#5. load faq list
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().faqItemList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireFaqs();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().faqItemList != null){
            RemoteData<List<FaqItem>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().faqItemList;

            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireFaqs();
            }
        }

        //#6. load care network list
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().careNetworkItemList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireCareNetwork();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().careNetworkItemList != null){
            RemoteData<List<CareNetworkItem>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().careNetworkItemList;

            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireCareNetwork();
            }
        }

        //#7. load test list
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().testItemList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireQuiz();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().testItemList != null){
            RemoteData<List<TestItem>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().testItemList;

            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireQuiz();
            }
        }

        //#8. load quiz list
        if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().quizItemList == null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireTestQuiz();
        }
        else if (getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().quizItemList != null){
            RemoteData<List<QuizItem>> data = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().quizItemList;

            if (data != null && (data.getWareHouseData() == null || data.getWareHouseData().size() == 0)){
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireTestQuiz();
            }
        }
    }

    public void buildRegistrationDataAndContinue(){
        if (doRegistration()){
            // datePicker is non-null here because doRegistration returned true; the form takes the
            // value from getSqlDate rather than the text shown in the dob field.
            getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().dateOfBirth = datePicker.getSqlDate();
            getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().gender = genderValue;

            System.out.println("DOB: "+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().dateOfBirth);

            getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().firstname = input(firstName);
            getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().surname = input(surname);



            // The entered values reach the next screen through the shared registration form, not
            // through intent extras.
            Intent intent =  new Intent(RegistrationScreen.this, SubmitRegistrationScreen.class);
            startActivity(intent);
        }
        else{
            // Only date and gender get a message here, and both can appear together; if only a
            // name fails, neither message shows.
            if ((null == datePicker)
                    ||
                    (null != datePicker && null == datePicker.selectedDate)){
                showMessage(RegistrationScreen.this,"DATE REQUIRED", "Please select your date of birth");
            }

            if ((null == genderValue)
                    ||
                    (null != genderValue && TextUtils.isEmpty(genderValue))){
                showMessage(RegistrationScreen.this, "GENDER REQUIRED", "Please select your gender");
            }
        }
    }

    private void bindView(){
        // continueRegistrationNativeBtn is assigned both by ButterKnife and by this lookup; the
        // scroll view and the two Facebook buttons come only from here.
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        continueRegistrationNativeBtn = (Button) findViewById(R.id.continueRegistrationNativeBtn);

        //facebook
        register_button = (LoginButton) findViewById(R.id.register_button);
        register_v_button = (Button) findViewById(R.id.register_v_button);
    }

// facebook registration code
    private void primaryRegistration(){
        // Permissions must be set before the login flow starts; the email and birthday fields
        // asked for in the Graph request depend on these grants.
        register_button.setReadPermissions(Arrays.asList("email", "public_profile", "user_birthday", "user_gender", "user_age_range"));
        callbackManager = CallbackManager.Factory.create();

        // Logging out and clearing the current token before clicking makes each tap start a fresh
        // Facebook login instead of reusing an earlier session.
        register_v_button.setOnClickListener(v -> {
            LoginManager.getInstance().logOut();
            AccessToken.setCurrentAccessToken(null);
            if (AccessToken.getCurrentAccessToken() == null) {
                // performClick runs the LoginButton's own login flow, whose result reaches the
                // callback registered below through onActivityResult.
                register_button.performClick();
                Toast.makeText(RegistrationScreen.this, "register_button clicked", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(RegistrationScreen.this, "register_button clicked && AccessToken.getCurrentAccessToken() == null", Toast.LENGTH_LONG).show();
                Intent intent =  new Intent(RegistrationScreen.this, SubmitRegistrationScreen.class);
                startActivity(intent);
            }
        });
        // Facebook Log In Authentication code start here
        register_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The user id is read from the new token, which is available before any profile
                // request.
                Toast.makeText(getApplicationContext(), "GraphResponse:\n" + loginResult.getAccessToken().getUserId(), Toast.LENGTH_LONG).show();
                // get information from facebook
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (jsonObject, response) -> {
                            // A failed request (no network, a refused permission) gives no object
                            if (jsonObject == null) {
                                Toast.makeText(RegistrationScreen.this, "GraphResponse:\n" + response.getError(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                Toast.makeText(RegistrationScreen.this, "GraphResponse:\n" + response.toString(), Toast.LENGTH_LONG).show();
                                System.out.println("GraphResponse:\n" + response.toString());
                                // org.json get throws JSONException when a key is absent, so a
                                // profile without id or name lands in the catch below and no next
                                // screen opens.
                                String id = (String) jsonObject.get("id");
                                String name = (String) jsonObject.get("name");
                                Gson gson = new Gson();
                                // Logs the permissions granted in this login, serialized as JSON.
                                System.out.println("Facebook JsonResult : \n " + gson.toJson(loginResult.getRecentlyGrantedPermissions()));

                                // The next screen opens only after the profile response has been
                                // read without error.
                                Intent intent =  new Intent(RegistrationScreen.this, SubmitRegistrationScreen.class);
                                startActivity(intent);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(RegistrationScreen.this, "JSONException:\n" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                            }
                        });
                // Names the profile fields to return; without this parameter the me request
                // returns only its default field set.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,link,birthday,picture");
                request.setParameters(parameters);
                // The request runs in the background, so this onSuccess returns before any profile
                // data exists; the lambda above handles it later.
                request.executeAsync();
            }
            @Override
            public void onCancel() {
                System.out.println("Facebook Login Action Canceled");
                Toast.makeText(getApplicationContext(), "Facebook Login Action Canceled", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onError(FacebookException e) {
                Toast.makeText(getApplicationContext(), "FacebookException:\n" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                // After an authorization failure, any leftover token is cleared by logging out, so
                // the next attempt starts from a logged-out state.
                if (e instanceof FacebookAuthorizationException){
                    if (AccessToken.getCurrentAccessToken() != null){
                        LoginManager.getInstance().logOut();
                    }
                }
                System.out.println("FacebookException Localized Message: " + e.getLocalizedMessage());
                System.out.println("FacebookException Message: " + e.getMessage());
                System.out.println("FacebookException: " + e);
            }
        });
        // onclickListener attached
        continueRegistrationNativeBtn.setOnClickListener(v -> {
            // The native form path; validation, storing into the registration form and navigation
            // all happen in buildRegistrationDataAndContinue.
            buildRegistrationDataAndContinue();
        });
    }
// facebook registration code ends here


    private void bindContract(){
        // Tapping the date and gender fields opens pickers instead of typing, and those pickers
        // set datePicker and genderValue.
        dob.setOnClickListener(view -> {
            showDobForm(view);
        });

        gender.setOnClickListener(view -> {
            showGenderForm(view);
        });


        loginLink.setOnClickListener(view -> {
            backToLogin(view);
        });
    }

    private void backToLogin(View view){
        // This screen finishes and the login screen opens in its place, so back from login does
        // not return here.
        finish();
        Intent intent = new Intent(getBaseContext(), LoginScreen.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never uses the default behaviour; it always replaces this
        // screen with LoginScreen.
        finish();
        Intent intent = new Intent(getBaseContext(), LoginScreen.class);
        startActivity(intent);
    }

    private void showGenderForm(View view) {

        GenderPickerDialog dialog = new GenderPickerDialog(RegistrationScreen.this);
        dialog.setOnSelectingGender(value -> {
            // The raw value is kept for doRegistration and the registration form; the field text
            // only displays it.
            genderValue = value;
            gender.setText(String.format("%s", value));
        });
        dialog.show();
    }

    private void showDobForm(View view) {
        // A new picker is made on every tap, and datePicker then points at it, so later checks
        // read only the latest picker's date.
        datePicker = new MyDatePickerFragment();
        // The picker is handed the dob field so the chosen date can be shown there.
        datePicker.onDateSelected(dob);
        datePicker.show(getSupportFragmentManager(),"date picker");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must run for the Facebook login result to reach the FacebookCallback; callbackManager is
        // set during onCreate, before any login can start.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
