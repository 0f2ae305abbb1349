/*
 * Exercises the settings screens with a user saved in AppPreferences as Gson JSON before each
 * test. The settings list's first two rows must open their screens, a picture goes through the
 * cropper's activity, is uploaded and is fetched back from Config.USER_IMAGE_ROOT_URL for a byte
 * comparison, failures show their dialogs, and a surname change is saved. stored() parses the user
 * from preferences on each call, so the awaited checks see whatever the screens wrote last.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.screens.settings.PersonalInfoChangeScreen;
import com.norriza.lydiacaresgh.screens.settings.ProfileChangeScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics make Bitmap.compress write real PNG bytes, which the upload test compares with
 * what comes back from the server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

    private AppPreferences preferences;

    /**
     * Runs before each test, so each one starts with user id 1 saved, an empty image and logout
     * set to false.
     */
    @Before
    public void loggedInAsAma() {
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        User ama = new User();
        ama.id = "1";
        ama.first_name = "Ama";
        ama.last_name = "Mensah";
        ama.email = "ama@example.com";
        ama.phone = "0241234567";
        ama.image = "";
        preferences.setAppUser(new Gson().toJson(ama), false);
        preferences.setAppUserLogout(false, false);
    }

    private User stored() {
        return new Gson().fromJson(preferences.getUser(), User.class);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        ListView rows = settings.findViewById(R.id.settingsListView);
        // A null view is enough here: the rows are told apart by position, 0 for the picture
        // screen and 1 for the personal data screen.
        rows.performItemClick(null, 0, 0);
        assertEquals(ProfileChangeScreen.class, next(settings).getClass());
        rows.performItemClick(null, 1, 1);
        assertEquals(PersonalInfoChangeScreen.class, next(settings).getClass());
    }

    @Test
    public void aCroppedPictureIsUploaded() throws Exception {
        Activity profile = Robolectric.buildActivity(ProfileChangeScreen.class).setup().get();
        click(profile, R.id.pickProfilePicture);
        Intent crop = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        // Starts whatever activity class the crop intent names, with that intent, so the cropper's
        // own screen handles the request.
        Activity cropper = Robolectric.buildActivity(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(cropper).getNextStartedActivityForResult();
        // The cropper first asks for a picture with ACTION_GET_CONTENT, which the test answers
        // itself below.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 300 by 200 red PNG is written to the cache directory and returned as the picked file.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The cropper's result intent is passed to the profile screen as the answer to its crop
        // request.
        Intent cropped = Shadows.shadowOf(cropper).getResultIntent();
        Shadows.shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropped);
        click(profile, R.id.updateBtn);
        answerDialog("UPLOAD FEEDBACK");
        // The saved image name starts with user-1- once the upload reply for user id 1 has been
        // stored.
        await(() -> stored().image != null && stored().image.startsWith("user-1-"));
        // userIconPath holds the local file the screen uploaded; it is read by reflection with
        // access forced on.
        Field sent = ProfileChangeScreen.class.getDeclaredField("userIconPath");
        sent.setAccessible(true);
        HttpURLConnection served = (HttpURLConnection) new URL(Config.USER_IMAGE_ROOT_URL + stored().image).openConnection();
        // The bytes served under the saved name must equal that file, so the upload carries the
        // cropped file unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get((String) sent.get(profile))), served.getInputStream().readAllBytes());
        // A user-1 name that was never stored gives 404, so the picture served above came from
        // this upload.
        assertEquals(404, ((HttpURLConnection) new URL(Config.USER_IMAGE_ROOT_URL + "user-1-0.png").openConnection()).getResponseCode());
    }

    @Test
    public void pictureErrorsShowTheirMessages() {
        Activity profile = Robolectric.buildActivity(ProfileChangeScreen.class).setup().get();
        // Updating before any picture is chosen must show the NO PICTURE dialog.
        click(profile, R.id.updateBtn);
        answerDialog("NO PICTURE");
        click(profile, R.id.pickProfilePicture);
        Intent crop = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        // Answers the crop request with the cropper's error code and an IOException under the
        // cropper.error extra.
        Shadows.shadowOf(profile).receiveResult(crop, CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                new Intent().putExtra("cropper.error", new java.io.IOException("The picture could not be read")));
        // The CROPPING FAILED dialog must show that exception's message.
        assertEquals("The picture could not be read", answerDialog("CROPPING FAILED"));
    }

    @Test
    public void personalInformationIsUpdated() {
        // a stored user may lack a field; the form fills it in
        User ama = stored();
        ama.first_name = null;
        // Saves the user without first_name before the form opens, so the form starts from a user
        // lacking that field.
        preferences.setAppUser(new Gson().toJson(ama), false);
        Activity info = Robolectric.buildActivity(PersonalInfoChangeScreen.class).setup().get();
        type(info, R.id.firstNameEdit, "Ama");
        // The surname field is filled from the saved last_name.
        assertEquals("Mensah", ((android.widget.TextView) info.findViewById(R.id.surnameEdit)).getText().toString());
        type(info, R.id.surnameEdit, "Boateng");
        click(info, R.id.updateBtn);
        answerDialog("REQUEST STATUS");
        await(() -> "Boateng".equals(stored().last_name));
        // The saved user now carries a session_token, which the user stored before each test never
        // set.
        assertTrue(stored().session_token != null);
    }
}
