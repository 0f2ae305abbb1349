/*
 * Walks the account screens against a backend object the base class exposes as BACKEND, whose
 * codes map holds the verification code last issued for each e-mail. Registration goes through the
 * start menu, the personal form and the submit screen, optionally routing a picture through the
 * cropper, and returns whichever screen opens next. Login fills the login screen and returns it
 * without waiting. The tests cover verification with a wrong code and a resent one, the avatar
 * upload, login of an unverified account, password reset, logout, the Facebook sign-up button and
 * field validation. Dialogs are answered by title, and the returned message is checked where it
 * matters.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    /**
     * Static, so it is shared across instances; JUnit creates one instance per test, so each test
     * registers its own e-mail address.
     */
    private static int registered;
    /**
     * Post-increment means the first instance uses suffix 0, the next 1, and so on.
     */
    private final String EMAIL = "efua" + (registered++) + "@example.com";

    /**
     * Writes one digit per box; a code shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException, and a null code throws NullPointerException.
     */
    private static void typeCode(Activity screen, String code) {
        type(screen, R.id.code1, code.substring(0, 1));
        type(screen, R.id.code2, code.substring(1, 2));
        type(screen, R.id.code3, code.substring(2, 3));
        type(screen, R.id.code4, code.substring(3, 4));
    }

    private Activity register(String password) {
        return register(password, null);
    }

    /** Registers through the screens, with the picture cropped as the avatar unless it is null. */
    private Activity register(String password, File picture) {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstTimeInApp(true, false);
        Activity menu = Robolectric.buildActivity(StartMenuScreen.class).setup().get();
        click(menu, R.id.registerBtn);
        Activity form = next(menu);
        type(form, R.id.firstName, "Efua");
        type(form, R.id.surname, "Owusu");
        click(form, R.id.dob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 5 is June, and the field reads June 20, 1999 below.
        date.updateDate(1999, 5, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.gender);
        Dialog gender = ShadowDialog.getLatestDialog();
        ListView genders = find(gender.getWindow().getDecorView(), ListView.class);
        // Item 0 of the gender list is chosen by clicking the list view found inside the dialog's
        // decor view.
        genders.performItemClick(genders, 0, 0);
        assertEquals("June 20, 1999", ((TextView) form.findViewById(R.id.dob)).getText().toString());
        click(form, R.id.continueRegistrationNativeBtn);
        Activity submit = next(form);
        type(submit, R.id.emailAddress, EMAIL);
        type(submit, R.id.phone, "0207654321");
        type(submit, R.id.password, password);
        if (picture != null) {
            click(submit, R.id.imagePicker);
            // The submit screen starts the cropper for a result, and the cropper starts a picker
            // whose result is the picture's file Uri. The cropper's own result is then handed back
            // to the submit screen under the original crop intent.
            Intent crop = Shadows.shadowOf(submit).getNextStartedActivityForResult().intent;
            Activity cropper = start(crop);
            ShadowActivity.IntentForResult pick = Shadows.shadowOf(cropper).getNextStartedActivityForResult();
            Shadows.shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            Shadows.shadowOf(submit).receiveResult(crop, Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultIntent());
        }
        click(submit, R.id.submitBtn);
        answerDialog("REGISTRATION SUCCESS");
        return next(submit);
    }

    private Activity login(String email, String password) {
        Activity login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(login, R.id.emailAddress, email);
        type(login, R.id.password, password);
        // Returns without waiting; callers then await isFinishing or answer a dialog.
        click(login, R.id.loginBtn);
        return login;
    }

    @Test
    public void registerVerifyAndLogIn() {
        Activity verification = register("pass1234");
        assertEquals(UserRegistrationVerificationCodeScreen.class, verification.getClass());
        // Picks a code that differs from the issued one: 1111 if the issued code is 0000,
        // otherwise 0000.
        typeCode(verification, "0000".equals(BACKEND.codes.get(EMAIL)) ? "1111" : "0000");
        assertEquals("Invalid verification code", answerDialog("VERIFICATION FAILED"));
        String first = BACKEND.codes.get(EMAIL);
        // Retrying must issue a new code; the await holds until the stored code differs from the
        // first.
        click(verification, R.id.retryBtn);
        await(() -> !first.equals(BACKEND.codes.get(EMAIL)));
        typeCode(verification, BACKEND.codes.get(EMAIL));
        answerDialog("VERIFICATION SUCCESS");
        assertEquals(LoginScreen.class, next(verification).getClass());

        Activity login = login(EMAIL, "pass1234");
        // A successful login finishes the login screen and opens home, and the stored user JSON
        // carries the registered first name.
        await(() -> login.isFinishing());
        assertEquals(HomeScreen.class, next(login).getClass());
        AppPreferences preferences = AppPreferences.getInstance(login);
        assertEquals("Efua", new Gson().fromJson(preferences.getUser(), User.class).first_name);
        assertFalse(preferences.hasLogout());
    }

    /**
     * Native graphics mode makes the bitmap really drawn and encoded, giving the cropper real
     * image bytes to work on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCroppedAvatarGoesWithTheRegistration() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // A 120 × 120 solid-colour image written as a PNG; the served file is later checked for
        // JPEG bytes, so the app re-encodes it.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        register("pass1234", picture);
        // The backend's users array is private and read by reflection, and the loop keeps the
        // image name of the entry with the registered e-mail.
        Field users = Backend.class.getDeclaredField("users");
        users.setAccessible(true);
        String image = null;
        for (JsonElement user : (JsonArray) users.get(BACKEND)) {
            if (EMAIL.equals(user.getAsJsonObject().get("email").getAsString())) {
                image = user.getAsJsonObject().get("image").getAsString();
            }
        }
        // The stored image name is appended to the image root URL and fetched from there.
        byte[] served = new URL(Config.USER_IMAGE_ROOT_URL + image).openStream().readAllBytes();
        // the cropped picture is stored and sent as a JPEG
        assertEquals(0xFF, served[0] & 0xFF);
        assertEquals(0xD8, served[1] & 0xFF);
    }

    @Test
    public void unverifiedLoginAsksForTheCode() {
        register("pass1234");
        Activity login = login(EMAIL, "pass1234");
        await(() -> login.isFinishing());
        Activity verification = next(login);
        assertEquals(LoginVerificationCodeScreen.class, verification.getClass());
        // The request dialog's message is returned so it can be checked for the code.
        String sent = answerDialog("REQUEST SUCCESS");
        // the code goes to the phone only; the user types it in
        assertFalse(sent, sent.contains(BACKEND.codes.get(EMAIL)));
        // The last code box starts empty, so the code is not filled in for the user.
        assertEquals("", ((TextView) verification.findViewById(R.id.code4)).getText().toString());
        typeCode(verification, BACKEND.codes.get(EMAIL));
        answerDialog("VERIFICATION SUCCESS");
        assertEquals(HomeScreen.class, next(verification).getClass());
    }

    @Test
    public void aRefusedCodeRequestClosesItsProgress() {
        // UserData carries a JSON user whose e-mail has no account, so the code request is
        // refused.
        Intent unknown = intent(LoginVerificationCodeScreen.class).putExtra("UserData", "{\"email\":\"nobody@example.com\"}");
        start(unknown);
        assertEquals("No account uses that e-mail", answerDialog("REQUEST FAILED"));
        // Every shown dialog must be a MaterialDialog or the cast fails, and none may still be
        // showing; a dialog left open is named by its title in the failure message.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(String.valueOf(((MaterialDialog) shown).getTitleView().getText()), shown.isShowing());
        }
    }

    @Test
    public void resetThePassword() {
        Activity request = Robolectric.buildActivity(RequestPasswordResetScreen.class).setup().get();
        type(request, R.id.emailAddress, "nobody@example.com");
        click(request, R.id.requestPasswordReset);
        // An unknown e-mail is refused first, and the same screen is then reused with a known one.
        assertEquals("No account uses that e-mail", answerDialog("REQUEST FAILED"));
        type(request, R.id.emailAddress, "ama@example.com");
        click(request, R.id.requestPasswordReset);
        answerDialog("REQUEST FEEDBACK");
        Activity verification = next(request);
        typeCode(verification, BACKEND.codes.get("ama@example.com"));
        answerDialog("VERIFICATION SUCCESS");
        Activity form = next(verification);
        // The new password contains / and ?, which are special in URLs, so it must reach the
        // backend intact for the login below to succeed.
        type(form, R.id.password, "new/pass?1");
        // A differing confirmation is answered with the no-match dialog.
        type(form, R.id.confirm_password, "newpass2");
        click(form, R.id.requestPasswordReset);
        assertEquals("Your passwords do not match", answerDialog("NO MATCH"));
        type(form, R.id.confirm_password, "new/pass?1");
        click(form, R.id.requestPasswordReset);
        answerDialog("RESET FEEDBACK");
        Activity login = next(form);
        // The login screen opens with the e-mail already filled in.
        assertEquals("ama@example.com", ((TextView) login.findViewById(R.id.emailAddress)).getText().toString());

        // The old password no longer works after the reset.
        login("ama@example.com", "secret123");
        assertEquals("Invalid e-mail or password", answerDialog("LOGIN FAILED"));
        Activity working = login("ama@example.com", "new/pass?1");
        await(working::isFinishing);
    }

    @Test
    public void logOutFromTheHomeMenu() {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setFirstTimeInApp(true, false);
        // A stored user and a cleared logout flag put the app in a logged-in state before home is
        // built.
        preferences.setAppUser("{\"first_name\":\"Ama\"}", false);
        preferences.setAppUserLogout(false, false);
        Activity home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        click(home, R.id.logout);
        assertEquals(LoginScreen.class, next(home).getClass());
        // Logout is recorded asynchronously: the flag is set and the stored user becomes an empty
        // string.
        await(() -> preferences.hasLogout() && preferences.getUser().isEmpty());
        // With the logout recorded, the splash screen routes to the login screen.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent routed = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), routed.getComponent().getClassName());
    }

    @Test
    public void facebookSignUpStartsTheFacebookLogin() throws Exception {
        Activity form = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
        // getPermissions is not public, so it is invoked by reflection on the button in the form.
        Method permissions = LoginButton.class.getDeclaredMethod("getPermissions");
        permissions.setAccessible(true);
        // The permission list must match both in content and in order.
        assertEquals(List.of("email", "public_profile", "user_birthday", "user_gender", "user_age_range"), permissions.invoke(form.findViewById(R.id.register_button)));
        click(form, R.id.register_v_button);
        Intent started = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());
    }

    @Test
    public void emptyAndMissingFieldsAreRefused() {
        Activity form = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
        click(form, R.id.continueRegistrationNativeBtn);
        // An empty first name is marked Required, and the form starts no next screen.
        assertEquals("Required", ((TextView) form.findViewById(R.id.firstName)).getError().toString());
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        // Empty credentials put an error on the e-mail field, and the login screen stays open.
        Activity login = login("", "");
        assertNotNull(((TextView) login.findViewById(R.id.emailAddress)).getError());
        assertTrue(!login.isFinishing());
    }
}
