/*
 * Exercises the data layer against a backend reached over the network. The shared DataWareHouse
 * instance is asked for each table, and the test waits until the matching code reaches a
 * registered payload observer before it reads the parsed lists from the store. The calendar table
 * is checked by a direct insert through the SQLite helper. GetTask and PostTask run with a
 * ResponseManager that writes bodies into slot 0 and error texts into slot 1 of a shared array.
 * Each check clears the slot it waits on before the next request, so an earlier answer cannot
 * satisfy it.
 */
package com.norriza.lydiacaresgh.datastore;

import android.content.ContentValues;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.adapters.SingleForumThread;
import com.norriza.lydiacaresgh.database.DB_Tables;
import com.norriza.lydiacaresgh.database.Database;
import com.norriza.lydiacaresgh.webconfig.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataWareHouseTest extends AppTest {

    /**
     * Codes handed to the payload observer, in arrival order; the awaits look codes up by value,
     * so neither order nor duplicates matter.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Slot 0 receives onResponseAvailable bodies and slot 1 receives onErrorResponseAvailable
     * texts; null means no answer has arrived yet.
     */
    private final String[] answer = new String[2];

    /**
     * Each call adds another observer to the instance getInstance returns, and the one test that
     * uses it calls it once.
     */
    private DataWareHouse wareHouse() {
        return DataWareHouse.getInstance(RuntimeEnvironment.getApplication())
                .addPayloadAvailableObserver((code, data) -> codes.add(code));
    }

    @Test
    public void requiredTablesFillTheStoreAndTellTheirCodes() {
        DataWareHouse wareHouse = wareHouse();
        wareHouse.requireNewsFeed();
        // Code 5 must arrive before the list is read; the news feed is then expected to hold three
        // rows.
        await(() -> codes.contains(5));
        assertEquals(3, wareHouse.getStore().newsFeedItemList.getWareHouseData().size());
        assertEquals("Free family planning week", wareHouse.getStore().newsFeedItemList.getWareHouseData().get(0).title);

        wareHouse.requireCareNetwork();
        wareHouse.requireTestQuiz();
        wareHouse.requireForumThread();
        // The three requests are issued together, and the await passes only once codes 8, 10 and 2
        // have all arrived, in any order.
        await(() -> codes.contains(8) && codes.contains(10) && codes.contains(2));
        CareNetworkItem accra = wareHouse.getStore().careNetworkItemList.getWareHouseData().get(0);
        assertEquals("Greater Accra", accra.category.name);
        assertEquals(2, accra.careCenters.size());
        // The delta of 1e-9 makes this an exact match on the parsed latitude.
        assertEquals(5.563, accra.careCenters.get(0).lat, 1e-9);
        QuizItem first = wareHouse.getStore().quizItemList.getWareHouseData().get(0);
        assertEquals(2, first.getQuizOption().size());
        assertEquals(3, first.getQuizOption().get(1).scores.implant);
        SingleForumThread thread = wareHouse.getStore().singleForumThreadList.getWareHouseData().get(0);
        assertEquals("Contraceptives", thread.categories.get(0).name);
        assertEquals(1, thread.comments.size());
    }

    @Test
    public void theCalendarTableTakesItsColumns() {
        ContentValues event = new ContentValues();
        event.put(DB_Tables.CalendarTable.TITLE, "Injectable");
        event.put(DB_Tables.CalendarTable.CONTRACEPTIVE, "Injectable");
        event.put(DB_Tables.CalendarTable.INTERVAL, 3);
        // insertOrThrow throws on an unknown column and returns the new row id, so a positive id
        // shows the table accepts the title, contraceptive and interval columns.
        assertTrue(Database.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insertOrThrow(DB_Tables.CalendarTable._Table, null, event) > 0);
    }

    @Test
    public void tasksHandBackBodiesAndErrors() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Devless-token", DataStore.DEVLESS_TOKEN);
        new DataWareHouse.GetTask(null, headers, "general", "faqs", manager()).execute();
        await(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("Can the pill make me infertile?"));

        // Clearing the slot makes the next await wait for the new answer; an unknown e-mail must
        // come back through the error slot.
        answer[0] = null;
        new DataWareHouse.GetTask(null, headers, Config.RESET_PASSWORD_FOR_EMAIL_URL + "nobody@example.com", manager()).execute();
        await(() -> answer[1] != null);
        assertTrue(answer[1], answer[1].contains("No account uses that e-mail"));

        answer[1] = null;
        HashMap<String, String> login = new HashMap<>();
        login.put("email", "ama@example.com");
        login.put("password", "secret123");
        // A successful login body carries the user's first name as a JSON field.
        new DataWareHouse.PostTask(null, Config.LOGIN_URL, login, manager()).execute();
        await(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"first_name\":\"Ama\""));
    }

    @Test
    public void anUnreachableServerIsAnError() {
        // The loopback address on port 9 is expected to refuse the connection, and that failure
        // must surface only through onErrorResponseAvailable.
        new DataWareHouse.GetTask(null, new HashMap<>(), "http://127.0.0.1:9/nothing", manager()).execute();
        await(() -> answer[1] != null);
        assertTrue(answer[1], answer[1].contains("could not be reached"));
        // The failure path must not also deliver a body, so slot 0 stays null.
        assertEquals(null, answer[0]);
    }

    private DataWareHouse.ResponseManager manager() {
        return new DataWareHouse.ResponseManager() {
            @Override
            public void onResponseAvailable(String response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponseAvailable(String response) {
                answer[1] = response;
            }
        };
    }

}
