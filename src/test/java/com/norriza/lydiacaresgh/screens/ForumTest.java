/*
 * Exercises the forum: the thread list and its rows, posting a comment, and the checks on a new
 * topic. Rows come straight from the list adapter's getView, so no layout pass is needed. Each
 * list is awaited until its adapter reports the thread or category count the backend supplies.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForumTest extends AppTest {

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on each call.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void threadsListAndStartATopicOpens() {
        Activity forum = Robolectric.buildActivity(MainForumScreen.class).setup().get();
        ListView threads = forum.findViewById(R.id.forumView);
        await(() -> threads.getAdapter() != null && threads.getAdapter().getCount() == 2);
        View first = row(threads, 0);
        assertEquals("Has anyone had headaches on the pill?", ((TextView) first.findViewById(R.id.topic)).getText().toString());
        assertEquals("Contraceptives", ((TextView) first.findViewById(R.id.threadCategory)).getText().toString());
        // The first thread has one comment, shown as text.
        assertEquals("1", ((TextView) first.findViewById(R.id.totalComments)).getText().toString());
        // a row bound again and again keeps one label timer
        long timers = timers();
        for (int i = 0; i < 3; i++) {
            threads.getAdapter().getView(i % 2, first, threads);
        }
        assertTrue(timers() <= timers);
        click(forum, R.id.info_fab);
        assertEquals(ForumScreen.class, next(forum).getClass());
    }

    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void commentsShowAndANewOneIsPosted() {
        Activity forum = Robolectric.buildActivity(MainForumScreen.class).setup().get();
        ListView threads = forum.findViewById(R.id.forumView);
        await(() -> threads.getAdapter() != null && threads.getAdapter().getCount() == 2);
        row(threads, 0).findViewById(R.id.allCommentBtn).performClick();
        Activity comments = next(forum);
        ListView list = comments.findViewById(R.id.commentlistView);
        assertEquals(1, list.getAdapter().getCount());
        type(comments, R.id.commentBox, "Thanks, that helps");
        click(comments, R.id.sendCommentBtn);
        // The posted comment shows in the list at once. The store's copy of the thread reaches two
        // comments later, with the new body last.
        assertEquals(2, list.getAdapter().getCount());
        DataWareHouse wareHouse = DataWareHouse.getInstance(RuntimeEnvironment.getApplication());
        await(() -> wareHouse.getStore().singleForumThreadList != null
                && wareHouse.getStore().singleForumThreadList.getWareHouseData().get(0).comments.size() == 2);
        assertEquals("Thanks, that helps", wareHouse.getStore().singleForumThreadList.getWareHouseData().get(0).comments.get(1).body);
    }

    @Test
    public void topicChecksRunInOrder() {
        Activity topic = Robolectric.buildActivity(ForumScreen.class).setup().get();
        Spinner categories = topic.findViewById(R.id.categorySpinner);
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        // Checks run content first, then topic: an empty form reports an error on content, and the
        // topic error appears only once content is filled.
        click(topic, R.id.submitBtn);
        assertEquals("Cannot be empty", ((TextView) topic.findViewById(R.id.content)).getError().toString());
        type(topic, R.id.content, "How long does the injection protect me?");
        click(topic, R.id.submitBtn);
        assertEquals("Cannot be empty", ((TextView) topic.findViewById(R.id.topic)).getError().toString());
        type(topic, R.id.topic, "Injectables");
        // The spinner's listener is called directly to select position 2. After a submit that
        // passes both checks, the screen's currentSelection reads empty.
        categories.getOnItemSelectedListener().onItemSelected(categories, categories.getAdapter().getView(2, null, categories), 2, 2);
        click(topic, R.id.submitBtn);
        assertEquals("", ((ForumScreen) topic).currentSelection);
    }
}
