/*
 * Drives the app's start path under Robolectric. It starts the launcher activity named by the
 * package manager and lets 2 s of main looper time pass. It then follows the started activities to
 * GuideActivity and, after a tap on skip, to MainActivity. Each reached screen goes through show,
 * which prints its visible texts and writes a PNG numbered by the screens counter. The test ends
 * by asserting that three screens were shown.
 */
package com.solneren.jiae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solneren.jiae.activity.GuideActivity;
import com.solneren.jiae.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command of the README: starts the app from the manifest's launcher activity against the
 * stand-in server, and for each screen it reaches prints the activity and its visible texts and
 * saves a PNG under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {
    /**
     * Number of screens saved so far; it numbers the file names and is checked at the end.
     */
    private int screens;

    @Test
    public void launcherGoesThroughTheGuideToTheMainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded from the launch intent, so whichever activity the manifest marks as
        // launcher is started.
        Activity welcome = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        show(welcome);
        // idleFor moves the looper clock ahead by 2000 ms and runs tasks posted with delays up to
        // then, so the welcome screen's next start is there for follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        GuideActivity guide = follow(welcome, GuideActivity.class);
        show(guide);
        // A plain performClick is enough here, since setUpApp already cleared the fast-click guard
        // and this is the test's first tap.
        guide.findViewById(R.id.tvSkip).performClick();

        MainActivity main = follow(guide, MainActivity.class);
        // Gives the main screen's requests 500 ms to answer before its texts and picture are
        // taken.
        settle(500);
        show(main);
        assertEquals(3, screens);
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));

        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either is
        // zero; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // screens is incremented first, so the first file is named 1-<activity simple name>.png.
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first save; the result is ignored, so an existing
        // directory is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A nonzero length shows that compress wrote the PNG.
        assertTrue(file.length() > 0);
        System.out.println("   saved " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or an ancestor is not visible, so a hidden subtree is
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; the rest come in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
