/*
 * Tests of start-up routing and content loading. The splash screen leads to the start menu on a
 * first launch, to the home screen for a stored user who is logged in, and to the login screen
 * otherwise. The app's loader still fills the content tables on a 2G link and refills a table that
 * was emptied.
 */
package com.norriza.lydiacaresgh;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataStore;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.screens.HomeScreen;
import com.norriza.lydiacaresgh.screens.Lydia;
import com.norriza.lydiacaresgh.screens.LoginScreen;
import com.norriza.lydiacaresgh.screens.SplashScreen;
import com.norriza.lydiacaresgh.screens.StartMenuScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /**
     * Creates the splash screen, then advances the looper 3 s so its timed start fires, and builds
     * the screen it opened.
     */
    private Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    @Test
    public void firstLaunchShowsTheStartMenu() {
        Activity shown = launch();
        assertEquals(StartMenuScreen.class, shown.getClass());
        String text = text(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("Register") && text.contains("Login"));
    }

    @Test
    public void storedUserGoesHomeAndLoggedOutUserToLogin() {
        // The activity is only built, not set up, so its onCreate has not run; it just supplies a
        // context for the preferences.
        AppPreferences preferences = AppPreferences.getInstance(Robolectric.buildActivity(SplashScreen.class).get());
        preferences.setFirstTimeInApp(true, false);
        User user = new User();
        user.first_name = "Ama";
        preferences.setAppUser(new Gson().toJson(user), false);
        preferences.setAppUserLogout(false, false);
        // Each launchRouted call builds a new splash screen, so the changed preferences are read
        // again.
        assertEquals(HomeScreen.class.getName(), launchRouted());

        // The user JSON stays stored; only the logout flag changes, and the route still goes to
        // login.
        preferences.setAppUserLogout(true, false);
        assertEquals("logged out with the user still stored", LoginScreen.class.getName(), launchRouted());
        // With the stored user emptied, the route goes to login as well.
        preferences.setAppUser("", false);
        assertEquals(LoginScreen.class.getName(), launchRouted());
    }

    @Test
    public void theAppLoadsOnASlowLinkAndRefillsAnEmptyTable() {
        // Replaces the Wi-Fi network that freshSingletons set with a connected EDGE mobile
        // network, one that Connectivity.isConnectedFast reports as slow.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        DataStore store = DataWareHouse.getInstance(RuntimeEnvironment.getApplication()).getStore();
        // Empties the FAQ table; the wait below expects exactly three entries once the load has
        // run again.
        store.faqItemList = new RemoteData<>(new ArrayList<>());
        ((Lydia) RuntimeEnvironment.getApplication()).loadDataIfInternetConnectivityExist();
        // The overview table must also be non-null, so the loader ran past the FAQ table.
        await(() -> store.faqItemList.getWareHouseData().size() == 3 && store.overviewItemList != null);
    }

    /** The screen that the splash screen routes to. */
    private String launchRouted() {
        // No looper time is advanced, so only an intent started during setup itself is seen;
        // without one, null is returned.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent routed = Shadows.shadowOf(splash).getNextStartedActivity();
        return routed == null ? null : routed.getComponent().getClassName();
    }
}
