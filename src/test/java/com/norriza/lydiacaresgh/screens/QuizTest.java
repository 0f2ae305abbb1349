/*
 * Drives the quiz end to end under Robolectric: contraceptive data is loaded through
 * DataWareHouse, the intro screen's next button starts QuizScreen, and each answer is a click on a
 * row of the options list followed by letting the main looper run past the screen's delay. Each
 * intent the quiz starts is handed back to the same QuizScreen through its controller, until the
 * last answer leads to QuizResultScreen. bars() then reads the chart labels, and a click on one
 * bar checks the item it opens.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * await, click and next come from AppTest, since they are called here unqualified and without
 * static imports.
 */
public class QuizTest extends AppTest {

    /** Picks the option of the question on screen; returns the intent that the screen sends on. */
    private static Intent answer(QuizScreen quiz, int option) {
        ListView options = quiz.findViewById(R.id.quizOptions);
        // Guards against a null adapter and against too few rows: option 2 needs a count of at
        // least 3 before its row can be built.
        await(() -> options.getAdapter() != null && options.getAdapter().getCount() > option);
        // A null convertView makes the adapter build a fresh row, which then serves as the clicked
        // view.
        View row = options.getAdapter().getView(option, null, options);
        options.performItemClick(row, option, option);
        // Runs every main-looper task due within 1100 ms of fake time, so the step the screen
        // delays after a tick happens; a delay of 1100 ms or more would leave nothing started and
        // give null.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Robolectric hands out each started intent once, so a second call with no new start gives
        // null.
        return Shadows.shadowOf(quiz).getNextStartedActivity();
    }

    /**
     * Each child of chartHolder must be a LinearLayout whose first child is the label TextView, or
     * the casts throw; line breaks become spaces, so a two-line label compares as one string.
     */
    private static List<String> bars(Activity result) {
        LinearLayout chart = result.findViewById(R.id.chartHolder);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < chart.getChildCount(); i++) {
            labels.add(((TextView) ((LinearLayout) chart.getChildAt(i)).getChildAt(0)).getText().toString().replace("\n", " "));
        }
        return labels;
    }

    @Test
    public void takeTheQuizAndOpenARecommendation() {
        // the home screen loads the contraceptives that the recommendations open
        DataWareHouse wareHouse = DataWareHouse.getInstance(RuntimeEnvironment.getApplication());
        wareHouse.requireContraceptives();
        // Waits for the contraceptive list to reach the store before any screen starts, so the
        // result screen has items for its bars to open.
        await(() -> wareHouse.getStore().overviewItemList != null);
        Activity intro = Robolectric.buildActivity(QuizIntroScreen.class).setup().get();
        WebView content = intro.findViewById(R.id.content);
        // The intro text is loaded into the WebView as data with a base URL; the wait passes once
        // that HTML holds the quiz heading.
        await(() -> Shadows.shadowOf(content).getLastLoadDataWithBaseURL() != null
                && Shadows.shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Which contraceptive suits you?"));
        click(intro, R.id.nxtBtn);
        // Builds QuizScreen from the intent the intro started, so it gets the extras the intro put
        // in.
        ActivityController<QuizScreen> controller = Robolectric.buildActivity(QuizScreen.class, Shadows.shadowOf(intro).getNextStartedActivity()).setup();
        QuizScreen quiz = controller.get();
        // an option unticked within the delay stays on the question; of two ticks the later one goes on
        ListView options = quiz.findViewById(R.id.quizOptions);
        await(() -> options.getAdapter() != null && options.getAdapter().getCount() > 1);
        View first = options.getAdapter().getView(0, null, options);
        // Two clicks on row 0 tick and then untick it before any looper time passes.
        options.performItemClick(first, 0, 0);
        options.performItemClick(first, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Nothing started after the delay, so the untick dropped the pending step.
        assertNull(Shadows.shadowOf(quiz).getNextStartedActivity());
        // Row 1 is ticked with no idling; answer() then ticks row 0, and only row 0's index may go
        // on.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent next = answer(quiz, 0);
        assertEquals(0, next.getIntExtra("optionIndex", -1));
        assertNull(Shadows.shadowOf(quiz).getNextStartedActivity());
        // Pass 0 reuses the answer just given and passes 1 and 2 answer option 0; the first two
        // answers are delivered in the loop and the third after it.
        for (int question = 0; question < 3; question++) {
            next = question == 0 ? next : answer(quiz, 0);
            if (question < 2) {
                controller.newIntent(next);
                // After the answer to question n is delivered the heading shows n + 1, so pass 0
                // waits for a heading starting with 2. and pass 1 for 3.
                int shown = question + 2;
                await(() -> ((TextView) quiz.findViewById(R.id.heading)).getText().toString().startsWith(shown + "."));
            }
        }
        controller.newIntent(next);
        Activity result = next(quiz);
        assertEquals(QuizResultScreen.class, result.getClass());
        List<String> ranking = bars(result);
        assertEquals(10, ranking.size());
        // With these answers the two condoms tie at the top with 77% and keep this order.
        assertEquals("[Male Condom: 77%, Female Condom: 77%]", ranking.subList(0, 2).toString());
        assertEquals("Sterilization: 0%", ranking.get(9));

        ((LinearLayout) result.findViewById(R.id.chartHolder)).getChildAt(1).performClick();
        Intent opened = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals("Female Condom", ((OverviewItem) opened.getSerializableExtra("OverviewItem")).name);
    }
}
