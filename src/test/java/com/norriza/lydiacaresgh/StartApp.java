/*
 * A single test that serves as a launcher. It builds either the package's launch intent or an
 * explicit intent for the class named by -Dscreen, with string extras taken from -Dextras. It
 * follows up to five activity starts and renders the last screen at 480×800 into
 * target/screen.png. Finally it prints that screen's class and visible text.
 */
package com.norriza.lydiacaresgh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the app as the phone does, or the activity named by
 * -Dscreen (with -Dextras=key=value,...), follows the screens it opens on its own, saves
 * target/screen.png and prints the screen's text.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // A leading dot means a name relative to the package: ".screens.HomeScreen" becomes
            // "com.norriza.lydiacaresgh.screens.HomeScreen".
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.startsWith(".") ? "com.norriza.lydiacaresgh" + screen : screen);
            for (String extra : System.getProperty("extras", "").split(",")) {
                // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Entries
                // without '=' are skipped, including the empty string left when -Dextras is unset.
                // Every value is put as a String.
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
        }
        Activity shown = start(intent);
        // At most five hops. Each hop idles pending work and then advances the looper clock 3 s,
        // which lets timed starts fire. It stops when nothing was started or the intent names no
        // component.
        for (int hop = 0; hop < 5; hop++) {
            // With an always-true condition, await runs no polling rounds; it only idles the main
            // looper once.
            await(() -> true);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            shown = start(next);
        }
        // About 2 s of real time with the looper idled between sleeps, so results posted from
        // other threads reach the screen before it is drawn.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = shown.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480×800 so it matches the bitmap it
        // is drawn into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getName() + " (target/screen.png)\n" + text(decor));
    }
}
