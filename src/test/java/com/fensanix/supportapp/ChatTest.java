/*
 * Robolectric tests of the chat screens. The first test checks that one button of the chat main
 * screen starts JivoActivity and another starts a VIEW intent. The second checks that the chat web
 * view loads its bundled page. It then checks that the page's web view client turns link-click
 * events into VIEW intents for the linked address, or into a toast when no app can open the link.
 */
package com.fensanix.supportapp;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTest {

    @Test
    public void theMainScreenOpensTheChatAndTheSdkLink() {
        // setup() runs the activity through create, start and resume, so its click listeners are
        // in place.
        Activity main = Robolectric.buildActivity(JivoChatMainScreen.class).setup().get();
        click(main, R.id.begin_chat);
        // getNextStartedActivity removes the intent it returns, so the intent checked after the
        // second click is not this one again.
        assertEquals(JivoActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.with_sdk);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aLinkClickedInTheChatOpens() {
        Activity chat = Robolectric.buildActivity(JivoActivity.class).setup().get();
        WebView page = chat.findViewById(R.id.webview);
        // The chat runs from a page in the app's assets, with a lang query parameter added.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/jivo/index.html?lang="));
        // The event URL carries a quoted, percent-encoded address after the event path; the
        // assertions below expect the intent's data to be that address, unquoted and decoded.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jivoapi://event/url.click/%22https%3A%2F%2Fwww.lydia.example%2Fhelp%22");
        Intent opened = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.lydia.example/help", opened.getDataString());
        // a link that no installed app opens leaves the chat open
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jivoapi://event/url.click/%22unknown%3A%2F%2Fthing%22");
        assertEquals("No app can open unknown://thing", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
