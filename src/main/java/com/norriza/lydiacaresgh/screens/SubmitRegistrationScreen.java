/*
 * Collects the final registration details (email, phone and password) plus an optional cropped
 * avatar, then posts them to the registration endpoint together with the name, gender and date of
 * birth already held in the shared registration form. Tapping the picker starts the crop activity.
 * onActivityResult then shows the cropped image, decodes it and writes a JPEG copy whose path is
 * kept in userIconPath. Tapping submit checks connectivity and each field, copies the inputs into
 * the shared form, builds the parameter map and runs a DataWareHouse.PostTask. Its callbacks close
 * the progress dialog, show the server's message and unlock the button, and a reply with code 200
 * leads on to the verification code screen.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitRegistrationScreen extends BaseScreen {
    /**
     * Request code that onRequestPermissionsResult matches before it reads the first grant result.
     */
    private static final int PERMISSIONS_REQUEST_ALL = 1;
    @BindView(R.id.displayPicture)
    CircleImageView displayPicture;
    @BindView(R.id.imagePicker)
    FloatingActionButton imagePicker;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.emailAddress)
    TextInputEditText emailAddress;
    @BindView(R.id.phone)
    TextInputEditText phone;
    @BindView(R.id.password)
    TextInputEditText password;
    /**
     * Path of the JPEG written by storeImage; it is null until a crop is saved, and its nullness
     * is passed to PostTask as the image flag.
     */
    String userIconPath;
    boolean userIconSet=false;
    /**
     * Reset to false when the user confirms the registration success dialog.
     */
    boolean isClicked=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_registration_screen);
        // Binding must come after setContentView so the views exist, and before initUI, which puts
        // listeners on the bound fields.
        ButterKnife.bind(this);
        initUI();
        hideStatusBar();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The length check keeps grantResults[0] from throwing when the request was interrupted
        // and Android delivers an empty array.
        if (requestCode == PERMISSIONS_REQUEST_ALL && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    public void initUI(){
        imagePicker.setOnClickListener(view -> onSelectImageClick(view));
        submitBtn.setOnClickListener(view -> submitForm(view));
    }
    public void onSelectImageClick(View view) {
        view.setClickable(false);
        // Requests an oval 1:1 crop with guidelines and a 400 by 400 output; the result returns
        // through onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setScaleType(CropImageView.ScaleType.FIT_CENTER)
                .setActivityTitle("Crop your display picture").setCropShape(CropImageView.CropShape.OVAL)
                .setCropMenuCropButtonTitle("Done").setRequestedSize(400, 400).setAspectRatio(1, 1)
                .setCropMenuCropButtonTitle("Crop").start(SubmitRegistrationScreen.this);
        view.setClickable(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and a cancelled crop (neither OK nor the error code)
        // changes nothing, so an earlier saved userIconPath stays.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                displayPicture.setImageURI(resultUri);
                // The view can show the URI directly, but a decoded bitmap is needed to write the
                // app's own JPEG copy.
                Bitmap bitmap = getBitMap(SubmitRegistrationScreen.this,resultUri);
                // A null returned by getBitMap after an IOException leaves userIconPath null.
                userIconPath  = storeImage(bitmap);
            }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                userIconSet = false;
                Exception error = result.getError();
                // String concatenation turns a null error message into the text null instead of
                // passing null on.
                showMessage(this,"CROPPING FAILED",""+error.getLocalizedMessage());
            }
        }
    }

    /**
     * Decodes the content at imageUri through the content resolver into a full bitmap; if reading
     * throws IOException, the trace is printed and null is returned.
     */
    public Bitmap getBitMap(AppCompatActivity appCompatActivity,Uri imageUri) {
        CropImageView cropImageView = new CropImageView(appCompatActivity);
        cropImageView.setImageUriAsync(imageUri);
        Bitmap bitmapImage = null;
        try {
            bitmapImage = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            System.out.println("User Icon Path bitmap" + bitmapImage);
            System.out.println("User Icon Path" +  AppPreferences.getInstance(this).getFilesDirectory().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapImage;
    }
    /**
     * Writes the image as JPEG at quality 90 into the app files directory and returns its path, or
     * null for a null bitmap or on any I/O error.
     */
    public String storeImage(Bitmap image) {
        // getBitMap yields null when the image could not be read
        if (image == null) {
            return null;
        }
        String storedImageItemPath  = null;
        final String filesDirectory = AppPreferences.getInstance(SubmitRegistrationScreen.this).getFilesDirectory().toString();
        try {
            // The millisecond timestamp makes each save a new file name, in the form
            // user_<millis>_lydia.jpeg, so later crops do not overwrite earlier ones.
            String filename = "user_"+  System.currentTimeMillis()+"_lydia.jpeg";
            storedImageItemPath = filesDirectory+File.separator + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(storedImageItemPath);
            BufferedOutputStream bufferOutputStream = new BufferedOutputStream(fileOutputStream);
            image.compress(Bitmap.CompressFormat.JPEG, 90, bufferOutputStream);
            // Flush and close write the buffered JPEG bytes to the file before its path is handed
            // back.
            bufferOutputStream.flush();
            bufferOutputStream.close();
            return  storedImageItemPath;
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return  null;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return  null;
        }
    }
    public void submitForm(View v){
        // The button is locked at once so repeated taps cannot start a second request; the
        // branches below unlock it directly or from a dialog callback.
        v.setEnabled(false);
        v.setClickable(false);
        System.out.println("cropping is process started successful");

        // Submission needs a connection that is Wi-Fi or mobile and that isConnectedFast accepts;
        // otherwise only the network message is shown and the button is unlocked.
        if (Connectivity.isConnected(this) &&
                (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) &&
                Connectivity.isConnectedFast(this)) {
            System.out.println("cropping is process started successful");
            final MaterialDialog mDialog;
            System.out.println("userIconPath :"+userIconPath);

            // If validateInput rejects any of the three fields, no progress dialog, form update or
            // request happens.
            if (doRegistration()) {
                // The dismiss and cancel listeners unlock the submit button, so closing this
                // dialog from any response branch also frees the form.
                mDialog = new MaterialDialog.Builder(this)
                        .title("Registering user")
                        .titleColor(getResources().getColor(R.color.colorLightWhite))
                        .content("Please wait ....")
                        .contentColor(getResources().getColor(R.color.lydiaTrueOrangeColor))
                        .progress(true, 0)
                        .widgetColorRes(R.color.colorLightWhite)
                        .backgroundColor(getResources().getColor(R.color.colorPrimary))
                        .canceledOnTouchOutside(false)
                        .dismissListener(dialog -> {v.setEnabled(true); v.setClickable(true);})
                        .cancelListener(dialog -> {v.setEnabled(true); v.setClickable(true);})
                        .autoDismiss(true)
                        .build();
                if (mDialog != null) {
                    mDialog.show();
                }
                System.out.println("Registration data validated  successful");
                // Inputs are first written into the shared registration form and then read back
                // from it when the params are filled.
                getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().phoneNumber      = input(phone);
                getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().email             = input(emailAddress);
                getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().password          = input(password);
                getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().confirmPassword   = input(password);

                HashMap<String, String> params = new HashMap<>();
                // Prefixing with an empty string sends a form field that is still null as the text
                // null, not as a null map value.
                params.put("first_name",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().firstname);
                params.put("last_name",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().surname);
                params.put("email",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().email);
                params.put("gender",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().gender);
                params.put("phone_number",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().phoneNumber);
                params.put("password",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().password);
                params.put("confirm_password",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().confirmPassword);
                params.put("dob",""+getLydiaInstanceFrom(getApplicationContext()).getRegistrationForm().dateOfBirth);
                // A cropped avatar goes with the form as a multipart upload.
                DataWareHouse.PostTask postData = new  DataWareHouse.PostTask(this, Config.REGISTRATION_URL,params,userIconPath,new DataWareHouse.ResponseManager() {
                    @Override
                    public void onResponseAvailable(String response) {
                        System.out.println("Registration Response");
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        System.out.println(response);
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            // Code 200 counts as success and any other code as failure with the
                            // server's message; a reply without a code only has its progress
                            // dialog closed.
                            if(obj.has("code")){
                                if(obj.getInt("code")==200){
                                        // Confirming success opens the verification code screen
                                        // and finishes this activity, so Back does not return to
                                        // the filled form.
                                        final  MaterialDialog.SingleButtonCallback successListener = (dialog, which) -> {
                                            isClicked = false;
                                            v.setClickable(true);
                                            Intent intent = new Intent(SubmitRegistrationScreen.this,UserRegistrationVerificationCodeScreen.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                            finish();
                                        };
                                        if(mDialog!= null){
                                            mDialog.dismiss();
                                        }
                                        String successMessage = obj.getString("message");
                                        showMessage(SubmitRegistrationScreen.this,"REGISTRATION SUCCESS",""+successMessage,successListener);
                                }else{
                                    if(mDialog!= null){
                                        mDialog.dismiss();
                                    }
                                    final MaterialDialog.SingleButtonCallback okClick = (dialog, which) -> {v.setClickable(true);dialog.dismiss();};
                                    String failureMessage = obj.getString("message");
                                    showMessage(SubmitRegistrationScreen.this,"REGISTRATION FAILED",""+failureMessage,okClick);
                                }
                            }
                            mDialog.dismiss();
                        } catch (JSONException e) {
                           e.printStackTrace();
                            v.setClickable(true);
                            if(mDialog!= null){
                                mDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onErrorResponseAvailable(String data) {
                        System.out.println("Registration ErrorResponse ");
                        System.out.println(data);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(data);
                            if(obj.has("code")){
                                // An error body that still carries code 200 shows no failure
                                // dialog; only the progress dialog is closed.
                                if(obj.getInt("code")!=200){
                                    String failureMessage = obj.getString("message");
                                    final MaterialDialog.SingleButtonCallback okClick = (dialog, which) -> {v.setEnabled(true); v.setClickable(true);dialog.dismiss();};
                                    showMessage(SubmitRegistrationScreen.this,"REGISTRATION FAILED",""+failureMessage,okClick);
                                }
                            }else{
                                // Without a code, a message field alone is enough to show the
                                // failure; a body with neither field shows nothing.
                                if(obj.has("message")){
                                    String failureMessage = obj.getString("message");
                                    final MaterialDialog.SingleButtonCallback okClick = (dialog, which) -> {v.setEnabled(true); v.setClickable(true);dialog.dismiss();};
                                    showMessage(SubmitRegistrationScreen.this,"REGISTRATION FAILED",""+failureMessage,okClick);
                                }
                            }
                            if(mDialog != null){
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            v.setEnabled(true);
                            v.setClickable(true);
                            if(mDialog != null){
                                mDialog.dismiss();
                            }
                            // An error body that is not JSON is shown verbatim in the failure
                            // dialog.
                            showMessage(SubmitRegistrationScreen.this,"REGISTRATION FAILED",""+data);
                        }
                    }
                }, userIconPath != null
                );
                postData.execute();
            }else{
                System.out.println("Registration is not successful");
                final MaterialDialog.SingleButtonCallback clickListener = (dialog, which) -> {v.setEnabled(true); v.setClickable(true);dialog.dismiss();};
                showMessage(SubmitRegistrationScreen.this,"REGISTRATION FAILED","Please, all fields are required!",clickListener);
            }
        }else{
            showMessage(this,"Network Error","Either you have no internet connection  your internet connection is poor!");
            v.setClickable(true);
            v.setEnabled(true);
        }
    }

    /**
     * The && chain stops at the first field validateInput rejects; for example, a rejected email
     * means phone and password are never checked.
     */
    public boolean doRegistration(){
        return
                validateInput(emailAddress) &&
                        validateInput(phone) &&
                        validateInput(password);
    }

    /**
     * Each lifecycle callback from here down calls hideStatusBar after the superclass step, so the
     * bar is hidden again whenever the activity starts, resumes or returns.
     */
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
    protected void onResume() {
        super.onResume();
        hideStatusBar();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        hideStatusBar();
    }
}
