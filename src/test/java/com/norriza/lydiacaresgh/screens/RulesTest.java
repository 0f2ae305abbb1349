/*
 * Checks three helpers: DataBuilder's SQL date strings from zero- or one-based month input,
 * Connectivity's reading of the active network as set on the shadow ConnectivityManager, and the
 * sorting by value and by key in BaseScreen.Util.
 */
package com.norriza.lydiacaresgh.screens;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.utils.DataBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the cycle screens, the background job and the quiz result rest on. */
public class RulesTest extends AppTest {

    @Test
    public void sqlDatesArePaddedAndCountMonthsAsTold() {
        // Zero-based months gain one: month 2 gives 03 and month 11 gives 12, while the day 5 is
        // padded to 05.
        assertEquals("2024-03-05", DataBuilder.buildSqlDateForMonthCountingZero("2024", "2", "5"));
        assertEquals("2024-12-31", DataBuilder.buildSqlDateForMonthCountingZero("2024", "11", "31"));
        // One-based months only get padding, so 3 gives 03 and 10 stays 10.
        assertEquals("2024-03-05", DataBuilder.buildSqlDateForMonthCountingOne("2024", "3", "5"));
        assertEquals("2024-10-15", DataBuilder.buildSqlDateForMonthCountingOne("2024", "10", "15"));
    }

    @Test
    public void connectivityTellsTheNetworkKinds() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Wi-Fi with subtype 0, available and connected, counts as connected, not mobile, and
        // fast.
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Connectivity.isConnected(RuntimeEnvironment.getApplication()));
        assertTrue(Connectivity.isConnectedWifi(RuntimeEnvironment.getApplication()));
        assertFalse(Connectivity.isConnectedMobile(RuntimeEnvironment.getApplication()));
        assertTrue(Connectivity.isConnectedFast(RuntimeEnvironment.getApplication()));

        // Mobile with the EDGE subtype counts as mobile but not as fast.
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertTrue(Connectivity.isConnectedMobile(RuntimeEnvironment.getApplication()));
        assertFalse("2G is slow", Connectivity.isConnectedFast(RuntimeEnvironment.getApplication()));

        // With no active network neither check throws; both report false.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Connectivity.isConnected(RuntimeEnvironment.getApplication()));
        assertFalse(Connectivity.isConnectedFast(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void quizScoresSortHighestFirst() {
        // The screen is only constructed, never started, to be the outer instance that the inner
        // comparator classes need.
        BaseScreen screen = new QuizResultScreen();
        // The insertion order implant, pill, condom matches neither expected order, so each result
        // must come from the sort.
        Map<String, Double> scores = new LinkedHashMap<>();
        scores.put("implant", 1.0);
        scores.put("pill", 3.0);
        scores.put("condom", 2.0);
        // By value, highest first, 3.0, 2.0, 1.0 gives pill, condom, implant; by key the names
        // come alphabetically.
        assertEquals("[pill, condom, implant]", new ArrayList<>(BaseScreen.Util.sortByComparator(scores, screen.new MyComparator()).keySet()).toString());
        assertEquals("[condom, implant, pill]", new ArrayList<>(BaseScreen.Util.sortByKeyComparator(scores, screen.new MyComparatorByKey()).keySet()).toString());
    }
}
