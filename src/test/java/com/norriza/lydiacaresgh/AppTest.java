/*
 * Base class of the app's Robolectric tests. Its runner starts one Backend in a static initializer
 * before any test class runs, and keeps the backend and Gson packages out of Robolectric's
 * instrumenting class loader so that the app and the tests share those classes. Before each test,
 * freshSingletons waits for the start-up content load, nulls the app's singleton fields and makes
 * Wi-Fi the active network. The static helpers drive the main looper: await polls, next and start
 * build started activities, click, type and answerDialog act on views, and find and text walk the
 * view tree.
 */
package com.norriza.lydiacaresgh;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norriza.lydiacaresgh.datastore.DataStore;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.reminder.rooms.AppDatabase;
import com.norriza.lydiacaresgh.utils.AppPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: the backend stand-in runs, and the app's singletons start afresh.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /**
     * Reading Runner.BACKEND here runs Runner's static initializer if it has not run yet, so both
     * names hold the same Backend.
     */
    protected static final Backend BACKEND = Runner.BACKEND;

    /**
     * Starts the backend before the app is created (Lydia loads its content at its start), in one
     * copy that the app and the tests share.
     */
    public static class Runner extends RobolectricTestRunner {
        static final Backend BACKEND;

        static {
            // Robolectric binds the app's own services for real, as the phone does.
            System.setProperty("robolectric.bindRealServices", "true");
            // A failure escapes the static initializer as ExceptionInInitializerError, so the
            // runner cannot load and no test runs.
            try {
                BACKEND = Backend.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Classes in these packages come from the ordinary class loader instead of
            // Robolectric's sandbox, so the Backend object made in the runner has the same class
            // the test code sees.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("backend")
                    .doNotAcquirePackage("com.google.gson").build();
        }
    }

    @Before
    public void freshSingletons() throws Exception {
        // The app's start loads the content tables; they are in before the singletons start afresh.
        DataStore started = DataStore.getInstance(RuntimeEnvironment.getApplication());
        // Non-null lists mean the start-up load has filled this instance; the reset below only
        // happens after that.
        await(() -> started.singleForumThreadList != null && started.overviewItemList != null && started.newsFeedItemList != null
                && started.videoItemList != null && started.faqItemList != null && started.careNetworkItemList != null);
        // Nulling each static field makes the next getInstance build a new object. AppDatabase
        // keeps its instance in appDatabase, and the others in instance. A renamed field makes
        // getDeclaredField throw NoSuchFieldException, which fails every test.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, DataWareHouse.class, DataStore.class, AppDatabase.class}) {
            Field instance = type.getDeclaredField(type == AppDatabase.class ? "appDatabase" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The phone is on Wi-Fi (Robolectric's default network is a 2G one).
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, while the backend answers. */
    protected static void await(BooleanSupplier condition) {
        // Same polling, with a generic failure message.
        await(condition, "condition not reached in time");
    }

    protected static void await(BooleanSupplier condition, String failure) {
        // At most 500 rounds; each advances the looper clock by 10 ms and sleeps 10 ms of real
        // time so other threads can answer. That is roughly 5 s on both clocks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs anything now due, and the condition is tested once more, so a
        // condition met in the last round still passes.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failure, condition.getAsBoolean());
    }

    /** The activity the app started last, now created and shown. */
    protected static Activity next(Activity from) {
        // Takes the started intent off the shadow's queue, so a later call does not return it
        // again.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component; with none, getComponent() returns null
            // and this line throws NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed to the builder, so the new activity's getIntent() returns it,
            // and setup() brings it to the resumed state.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the listener at once; idling afterwards runs whatever the listener
        // posted to the main looper.
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a message dialog of the given title and presses its button. */
    protected static String answerDialog(String title) {
        // Waits for a showing MaterialDialog with exactly this title. On timeout the message names
        // the last dialog's title and content, or the dialog object itself when it is not a
        // MaterialDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText())),
                "no dialog " + title + ", the last one: " + (ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        ? ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText() + ": " + ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText() : ShadowDialog.getLatestDialog()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The content is read before the button is pressed and returned so the caller can assert
        // on it.
        String content = String.valueOf(dialog.getContentView().getText());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return content;
    }

    /** The first view of the given type in the tree under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first pre-order: the root is tested before its children, and the children are
        // tested in index order; the first match is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // For a view that is not a ViewGroup the loop condition is false at once, so leaves end in
        // the null return.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All text that the view shows, its children's included. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Only this view's own flag is checked; an INVISIBLE or GONE view adds nothing, and
        // neither do any of its children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                CharSequence shown = ((TextView) view).getText();
                // An empty TextView adds its hint instead, or an empty line when it has none; for
                // example, an empty field hinted "Phone" adds "Phone\n".
                out.append(shown.length() > 0 ? shown : ((TextView) view).getHint() == null ? "" : ((TextView) view).getHint()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
