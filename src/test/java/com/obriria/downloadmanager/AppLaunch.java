/*
 * Walks the app's screens in order under Robolectric, starting from the launcher intent and
 * following every activity each screen starts. Each screen is saved as a numbered PNG and its
 * texts are printed, so the test checks nothing beyond the app starting without a crash.
 */
package com.obriria.downloadmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a first-time user would: the launcher activity, a tap on the policy's accept
 * button, then each screen the app opens. Writes a PNG of each screen to target/screens/ and
 * prints its visible texts. Run: mvn -B test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Two files of different sizes in the public downloads folder give later screens something
        // to list.
        TestSupport.file(downloads, "report.pdf", 250_000);
        TestSupport.file(downloads, "photo.jpg", 1_200_000);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advancing the main looper clock by one second runs any delayed work the splash screen
        // posted before the policy button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(screen, 1);
        screen.findViewById(R.id.mbAcceptContinue).performClick();

        Intent next;
        // Each started intent is taken from the screen currently shown and then becomes the next
        // screen, so the loop ends once a screen starts no further activity. The numbers continue
        // from 1, which was the splash screen.
        for (int n = 2; (next = shadowOf(screen).getNextStartedActivity()) != null; n++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            TestSupport.waitFor(() -> true);
            show(screen, n);
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup(), so the images match the
        // 360x640 dp xhdpi qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file name is the step number followed by the activity's simple name, so the PNG
        // files sort in visit order.
        File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " -> " + png);
        for (String text : TestSupport.texts(root)) {
            System.out.println("   " + text);
        }
    }
}
