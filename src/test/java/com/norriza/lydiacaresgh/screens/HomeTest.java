/*
 * Covers the home screen for a signed-in user and the visit-us and invite screens. The @Before
 * method writes a user, first-run, logout and alarm flags to AppPreferences before building the
 * home screen, so every test starts from that state. opens clicks one option and takes the started
 * activity's class from the shadow's queue. The other tests compare intent actions, data and
 * extras, or toast text, for each contact channel and for sharing.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.fensanix.supportapp.JivoChatMainScreen;
import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.InviteSomeScreen;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.VisitUsScreen;
import com.norriza.lydiacaresgh.external.services.CrustSchedulerService;
import com.norriza.lydiacaresgh.reminder.ReminderViewScreen;
import com.norriza.lydiacaresgh.screens.cycle.DisclaimerScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    private Activity home;

    @Before
    public void loggedIn() {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setFirstTimeInApp(true, false);
        // The user is stored as JSON text; its first name and referral code feed the greeting and
        // code checked in the banner test.
        preferences.setAppUser("{\"id\":\"1\",\"first_name\":\"Ama\",\"referral_code\":\"ly1000\",\"image\":\"ama.png\"}", false);
        preferences.setAppUserLogout(false, false);
        preferences.setEverSetAlarm(true, false);
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private String opens(int option) {
        click(home, option);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        // Null when the click started nothing; otherwise the started component's class name, which
        // callers compare with each screen's getName.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void aRefusedCallPermissionIsNotAskedAgain() {
        click(home, R.id.call_center);
        // The first click asks for the call permission. A denial passed to
        // onRequestPermissionsResult must not lead to a second request, so the last request must
        // still be the same object.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(home).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        org.junit.Assert.assertSame(asked, Shadows.shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void everyOptionOpensItsScreen() {
        // With no stored last-period date the calendar option leads to the disclaimer set-up; once
        // a date is stored it opens the calendar itself.
        assertEquals(DisclaimerScreen.class.getName(), opens(R.id.myCalendarOption));
        AppPreferences.getInstance(home).setLastPeriodStartDate("2026-12-01", false);
        assertEquals(CalendarScreen.class.getName(), opens(R.id.myCalendarOption));
        assertEquals(ReminderViewScreen.class.getName(), opens(R.id.contraceptiveReminderOption));
        assertEquals(OverviewScreen.class.getName(), opens(R.id.overiewOption));
        assertEquals(NewsFeedScreen.class.getName(), opens(R.id.newsfeedOption));
        assertEquals(VideoHubScreen.class.getName(), opens(R.id.videoHubOption));
        assertEquals(FaqScreen.class.getName(), opens(R.id.faqOption));
        assertEquals(QuizIntroScreen.class.getName(), opens(R.id.quizOption));
        assertEquals(CareNetworkScreen.class.getName(), opens(R.id.careNetworkOption));
        // Two options open the live chat, and the FAQ is reached from two options too.
        assertEquals(JivoChatMainScreen.class.getName(), opens(R.id.liveChatOption));
        assertEquals(SettingsScreen.class.getName(), opens(R.id.settings));
        assertEquals(VisitUsScreen.class.getName(), opens(R.id.visitUs));
        assertEquals(InviteSomeScreen.class.getName(), opens(R.id.inviteSomeone));
        assertEquals(JivoChatMainScreen.class.getName(), opens(R.id.live_chat));
        assertEquals(FaqScreen.class.getName(), opens(R.id.read_faq));
    }

    @Test
    public void showsTheUserBannersAndStartsTheScheduler() throws Exception {
        assertEquals("Hi, Ama!", ((TextView) home.findViewById(R.id.hello_message)).getText().toString());
        // The stored referral code is shown in upper case.
        assertEquals("LY1000", ((TextView) home.findViewById(R.id.referral_code)).getText().toString());
        SliderLayout slider = home.findViewById(R.id.slider);
        // getCurrentSlider can throw ArithmeticException before any slide exists; that counts as
        // not ready, and the wait goes on.
        await(() -> {
            try {
                return slider.getCurrentSlider() != null;
            } catch (ArithmeticException noSlideYet) {
                return false;
            }
        });
        // The loaded URL is also the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(slider.getCurrentSlider().getUrl(), slider.getCurrentSlider().getUrl().endsWith("/images/slider-images/banner-1-mdpi.png"));
        // The scheduler service sits in a private field and is read by reflection.
        Field held = HomeScreen.class.getDeclaredField("lydiaBackgroundService");
        held.setAccessible(true);
        assertTrue("the home screen holds its scheduler service", held.get(home) instanceof CrustSchedulerService);
    }

    @Test
    public void visitUsChannelsFireTheirIntents() {
        Activity visit = Robolectric.buildActivity(VisitUsScreen.class).setup().get();
        click(visit, R.id.visitUsOnFacebookBtn);
        assertEquals("https://www.facebook.com/samplepage/", Shadows.shadowOf(visit).getNextStartedActivity().getDataString());
        click(visit, R.id.visitUsOnTwitterBtn);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(visit).getNextStartedActivity().getAction());
        click(visit, R.id.visitUsOnInstagramBtn);
        assertTrue(Shadows.shadowOf(visit).getNextStartedActivity().getDataString().contains("instagram.com"));
        click(visit, R.id.visitUsOnWebsiteBtn);
        assertEquals("http://www.samplesite.example/", Shadows.shadowOf(visit).getNextStartedActivity().getDataString());
        click(visit, R.id.visitUsOnWhatsappBtn);
        // No activity is checked for this channel; the expected result is a toast saying the app
        // is not installed.
        assertEquals("Sorry! you do not have WhatsApp installed on this device", ShadowToast.getTextOfLatestToast());
        ((VisitUsScreen) visit).sendFacebook(null);
        assertEquals(Intent.ACTION_SEND, Shadows.shadowOf(visit).getNextStartedActivity().getAction());
    }

    @Test
    public void inviteSharesTheAppLink() {
        Activity invite = Robolectric.buildActivity(InviteSomeScreen.class).setup().get();
        click(invite, R.id.inviteBtn);
        // The invite starts a chooser; the wrapped send intent's text must end with the app's
        // store details id.
        Intent chooser = Shadows.shadowOf(invite).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norriza.lydiacaresgh"));
    }
}
