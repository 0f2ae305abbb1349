/*
 * Lets a logged-in user crop a new profile picture and upload it to the server. onCreate binds the
 * views, shows the stored user's current image and referral code, and wires the pick and update
 * buttons. The pick button opens the cropper, and onActivityResult decodes the cropped image,
 * writes it as a JPEG in the files directory and keeps its path in userIconPath. The update button
 * checks connectivity and then posts that file to an address built from the stored user id. On a
 * 200 code, the user in the response payload replaces the stored user JSON.
 */
package com.norriza.lydiacaresgh.screens.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.screens.BaseScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the connectivity listener in onCreate, but its onInternetConnectionChanged
 * callback does nothing.
 */
public class ProfileChangeScreen extends BaseScreen implements BaseScreen.NetworkConnectivity {

    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.referral_code)
    TextView referral_code;
    @BindView(R.id.userIcon)
    CircleImageView userIcon;
    @BindView(R.id.updateBtn)
    Button updateBtn;
    @BindView(R.id.pickProfilePicture)
    FloatingActionButton pickProfilePicture;

    /**
     * Set to true when storeImage returns a path. Set to false when saving or cropping fails.
     */
    boolean userIconSet =  false;
    /**
     * Absolute path of the last saved cropped JPEG, and null until a crop is saved.
     * updateProfilePicture refuses to upload while it is null or empty. A later crop whose save
     * fails sets it back to null.
     */
    String userIconPath;
    boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_change_screen);
        // Fills the @BindView fields, so it must run before the init methods below, which
        // dereference those fields.
        ButterKnife.bind(ProfileChangeScreen.this);

        // Routes the inherited connectivity callback to this screen.
        connectivity = this;

        initViewComponents();

        initViewWithImage();

        pickProfilePicture();
    }

    /**
     * Does nothing after logout or when no user JSON is stored. The image address is the root URL
     * followed by the stored image name, so for an image "a.jpg" it loads USER_IMAGE_ROOT_URL +
     * "a.jpg", with the loading placeholder shown until Glide finishes.
     */
    private void initViewWithImage() {
        if(!AppPreferences.getInstance(ProfileChangeScreen.this).hasLogout()) {
            String user = AppPreferences.getInstance(ProfileChangeScreen.this).getUser();

            if(user != null && !TextUtils.isEmpty(user)){
                User userApp = new Gson().fromJson(user, User.class);
                if(userApp != null){
                    String userImageUrl = Config.USER_IMAGE_ROOT_URL + userApp.image;
                    Glide.with(ProfileChangeScreen.this)
                            .load("" + userImageUrl)
                            .placeholder(R.drawable.loading2)
                            .into(userIcon);
                    referral_code.setText(userApp.referral_code);
                }
            }
        }
    }

    /**
     * Despite its name, this only attaches the click listeners; the picking happens in
     * onSelectImageClick.
     */
    private void pickProfilePicture() {
        //pick profile picture
        pickProfilePicture.setOnClickListener(view->{
            onSelectImageClick(view);
        });
        //update Profile picture here
        updateBtn.setOnClickListener(view->{
            updateProfilePicture(view);
        });
    }

    /**
     * Uploads only when the device is connected, on Wi-Fi or mobile, and reported fast. Otherwise
     * it shows a network error and re-enables the view that was tapped.
     */
    private void updateProfilePicture(View view) {
        if(Connectivity.isConnected(ProfileChangeScreen.this)
                && (Connectivity.isConnectedWifi(ProfileChangeScreen.this) || Connectivity.isConnectedMobile(ProfileChangeScreen.this))
                && Connectivity.isConnectedFast(ProfileChangeScreen.this))
        {
            if(userIconPath !=null && !TextUtils.isEmpty(userIconPath))
            {
                //get user_id
                String user = AppPreferences.getInstance(ProfileChangeScreen.this).getUser();
                if(user != null && !TextUtils.isEmpty(user)){
                    User userApp = new Gson().fromJson(user, User.class);
                    if(userApp != null){
                        // The endpoint is UPDATE_PROFILE with the stored id appended, so id "42"
                        // gives UPDATE_PROFILE + "42".
                        String theImgUploadUrl =  Config.UPDATE_PROFILE+userApp.id;
                        // The dialog's dismiss and cancel listeners re-enable updateBtn, so every
                        // mDialog.dismiss() below also makes the button usable again.
                        final MaterialDialog mDialog =  getLoadingDialog(updateBtn,ProfileChangeScreen.this);
                        mDialog.show();
                        // Sends an empty form map along with the saved file path. The response
                        // callbacks below close the dialog and report the outcome.
                        new DataWareHouse.PostTask(ProfileChangeScreen.this, theImgUploadUrl, new HashMap<>(), "" + userIconPath, new DataWareHouse.ResponseManager() {
                            @Override
                            public void onResponseAvailable(String responseString) {
                                mDialog.dismiss();
                                System.out.println("Update Profile Picture Response");
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                                try {
                                    JSONObject mJsonObject =  new JSONObject(responseString);
                                    // A body without a "code" key is ignored apart from the dialog
                                    // already being dismissed.
                                    if(mJsonObject.has("code")){
                                        if(mJsonObject.getInt("code") == 200){
                                            System.out.println("code=200 start");
                                            //success response
                                            JSONArray payloadArray = mJsonObject.getJSONArray("payload");
                                            // Takes the first payload element. An empty array
                                            // throws JSONException, which the catch below handles.
                                            JSONObject payload = payloadArray.getJSONObject(0);

                                            //save to storage again
                                            User userAppSave = new User();
                                            // Every field is read before anything is saved, so a
                                            // missing key throws and leaves the stored user
                                            // untouched. Id and role are read as ints and stored
                                            // as strings.
                                            userAppSave.id = ""+payload.getInt("id");
                                            userAppSave.referral_code = payload.getString("referral_code");
                                            userAppSave.first_name = payload.getString("first_name");
                                            userAppSave.last_name = payload.getString("last_name");
                                            userAppSave.email = payload.getString("email");
                                            userAppSave.gender = payload.getString("gender");
                                            userAppSave.phone = payload.getString("phone_number");
                                            userAppSave.anonymous = payload.getString("anonymous");
                                            userAppSave.role = ""+payload.getInt("role");
                                            userAppSave.status = ""+payload.getString("status");
                                            userAppSave.image = ""+payload.getString("image");
                                            userAppSave.session_token= ""+payload.getString("session_token");
                                            userAppSave.session_time = ""+payload.getString("session_time");
                                            userAppSave.created_at = ""+payload.getString("created_at");
                                            userAppSave.updated_at = ""+payload.getString("updated_at");

                                            System.out.println("code=200 end");

                                            updateBtn.setClickable(true);
                                            updateBtn.setEnabled(true);

                                            String userJson = new Gson().toJson(userAppSave);
                                            // Replaces the stored user JSON and clears the logout
                                            // flag, so initViewWithImage on the next launch shows
                                            // the new image name.
                                            AppPreferences.getInstance(ProfileChangeScreen.this).setAppUser(userJson, true);
                                            AppPreferences.getInstance(ProfileChangeScreen.this).setAppUserLogout(false, true);

                                            MaterialDialog.SingleButtonCallback mSingleButtonCallback = ((dialog, which) -> {
                                                dialog.dismiss();

                                                updateBtn.setClickable(true);
                                                updateBtn.setEnabled(true);
                                            });
                                            // Reads the message only after saving, so a missing
                                            // "message" key skips the dialog but keeps the saved
                                            // user.
                                            String message = mJsonObject.getString("message");

                                            showMessage(ProfileChangeScreen.this, "UPLOAD FEEDBACK", "" + message, mSingleButtonCallback);

                                        }else{
                                            //failed response
                                            MaterialDialog.SingleButtonCallback mSingleButtonCallback = ((dialog, which) -> {
                                                dialog.dismiss();

                                                updateBtn.setClickable(true);
                                                updateBtn.setEnabled(true);
                                            });
                                            String message = mJsonObject.getString("message");

                                            showMessage(ProfileChangeScreen.this, "UPLAOD FAILED", "" + message, mSingleButtonCallback);

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                }
                            }

                            @Override
                            public void onErrorResponseAvailable(String errorResponseString) {
                                System.out.println("Upload ErrorResponse ");
                                System.out.println(errorResponseString);
                                try {
                                    JSONObject mJsonObject =  new JSONObject(errorResponseString);
                                    if(mJsonObject.has("code")){
                                        if(mJsonObject.getInt("code") != 200){
                                            //failed response
                                            MaterialDialog.SingleButtonCallback mSingleButtonCallback = ((dialog, which) -> {
                                                dialog.dismiss();

                                                updateBtn.setClickable(true);
                                                updateBtn.setEnabled(true);
                                            });
                                            String message = mJsonObject.getString("message");

                                            showMessage(ProfileChangeScreen.this, "UPLOAD FAILED", "" + message, mSingleButtonCallback);
                                        }
                                    }
                                    mDialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                }
                            }
                        }, true).execute();
                    }
                }else{
                    updateBtn.setClickable(true);
                    updateBtn.setEnabled(true);
                }


            }else{
                // Runs when no crop has been saved yet, meaning userIconPath is null or empty.
                showMessage(ProfileChangeScreen.this,"NO PICTURE","Sorry, you need to add a picture in order to update your profile picture! Click on the Camera button at the bottom right corner of the 'Female Circular Avatar'");

                updateBtn.setClickable(true);
                updateBtn.setEnabled(true);
            }
        }else{
            showMessage(ProfileChangeScreen.this,"Network Error","Either you have no internet connection " +
                    " your internet connection is poor");
            view.setClickable(true);
            view.setEnabled(true);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("")) {
                Object theSerializableExtra = intent.getSerializableExtra("");

            }
        }
    }

    /**
     * Sets the toolbar title and back icon and hides the search view, which this screen does not
     * use.
     */
    private void initViewComponents() {
        title.setText("Profile Picture");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        /**back navigation can be used*/
        navIcon.setOnClickListener(view -> {
            // super refers to the activity's superclass here, because lambdas do not rebind this.
            super.onBackPressed();
        });
        search.setVisibility(View.GONE);

    }

    /**
     * Disables the tapped view so the cropper cannot be started twice; onActivityResult re-enables
     * pickProfilePicture. The crop is a 1:1 oval requested at 400 by 400. The crop button title is
     * set twice, and the later value, "Crop", is the one in effect.
     */
    public void onSelectImageClick(View view) {

        view.setClickable(false);
        view.setEnabled(false);
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setScaleType(CropImageView.ScaleType.FIT_CENTER)
                .setActivityTitle("Crop your display picture")
                .setCropShape(CropImageView.CropShape.OVAL)
                .setCropMenuCropButtonTitle("Done")
                .setRequestedSize(400, 400)
                .setAspectRatio(1, 1)
                .setCropMenuCropButtonTitle("Crop")
                .start(ProfileChangeScreen.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cropper's request code is handled, and other results are ignored without
        // calling super.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Shows the crop at once. The upload needs a file path, so the image is then
                // decoded from the URI and saved as a copy.
                userIcon.setImageURI(resultUri);

                userIconPath = storeImage(getBitMap(ProfileChangeScreen.this, result.getUri()));
                if (userIconPath != null) {
                    userIconSet = true;
                }else{
                    userIconSet = false;
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // userIconPath keeps its previous value here, so an earlier saved crop can still
                // be uploaded.
                userIconSet = false;
                Exception error = result.getError();

                showMessage(ProfileChangeScreen.this, "CROPPING FAILED", "" + error.getLocalizedMessage());
            }
            // Runs for every result of the cropper request, including cancellation, so the pick
            // button is always usable again.
            pickProfilePicture.setClickable(true);
            pickProfilePicture.setEnabled(true);
        }
    }
    /**
     * The returned bitmap comes from the content resolver, not from the CropImageView created
     * above. It is null when reading the URI throws IOException.
     */
    public Bitmap getBitMap(AppCompatActivity baseActivity, Uri imageUri) {
        CropImageView cImageView = new CropImageView(baseActivity);
        cImageView.setImageUriAsync(imageUri);

        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            System.out.println("User Icon Path"+ AppPreferences.getInstance(baseActivity).getFilesDirectory().toString());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Writes a new file on each call, named with the current time in milliseconds; at 1000 ms it
     * is <filesDir>/user_1000_lydia.jpeg. It compresses at JPEG quality 90 and returns the path,
     * or null on failure. Earlier files are not removed here.
     */
    public String storeImage(Bitmap image) {
        // getBitMap yields null when the image could not be read
        if (image == null) {
            return null;
        }
        try {
            String fname = AppPreferences.getInstance(ProfileChangeScreen.this).getFilesDirectory().toString() + File.separator + "user_" + System.currentTimeMillis() + "_lydia.jpeg";
            FileOutputStream fos = new FileOutputStream(fname);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            image.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            // Flushes and then closes the buffered stream, which also closes the underlying
            // FileOutputStream.
            bos.flush();
            bos.close();
            return fname;

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        }

    }

    /**
     * Builds an indeterminate progress dialog that a touch outside cannot cancel. Both cancelling
     * and dismissing it re-enable the given button.
     */
    public MaterialDialog getLoadingDialog(Button button, Context context) {
        return new MaterialDialog.Builder(context)
                .title("UPLOADING")
                .titleColor(getResources().getColor(R.color.colorLightWhite))
                .content("Please wait ....")
                .contentColor(getResources().getColor(R.color.lydiaTrueOrangeColor))
                .progress(true, 0)
                .widgetColorRes(R.color.colorLightWhite)
                .backgroundColor(getResources().getColor(R.color.colorPrimary))
                .canceledOnTouchOutside(false)
                .cancelListener(dialog -> {
                    button.setClickable(true);
                    button.setEnabled(true);
                })
                .dismissListener(dialog -> {
                    button.setClickable(true);
                    button.setEnabled(true);
                })
                .autoDismiss(true)
                .build();
    }

    @Override
    public void onInternetConnectionChanged(Intent intent) {

    }
}
