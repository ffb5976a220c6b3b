/*
 * Static helpers for screen windows: enabling system bar colouring, choosing bar colours by theme,
 * checking whether an activity may still navigate, and starting share choosers for text or files.
 * prepareWindow has to run before colorSystemBars, because bar colours are drawn only when the
 * window carries the system-bar flag.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import java.util.ArrayList;

import util.ColorUtils;

/**
 * The app's screen helpers: window set-up, navigation and sharing.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Lets the window draw its own status and navigation bar colours; called before the layout is
     * inflated.
     */
    public static void prepareWindow(Activity activity) {
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the window ignores setStatusBarColor and
        // setNavigationBarColor.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * Whether the activity may still open the next screen.
     */
    public static boolean canNavigate(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void openScreen(Activity activity, Class<?> next) {
        activity.startActivity(new Intent(activity, next));
    }

    /**
     * Colours the status and navigation bars for the night or the day theme.
     */
    public static void colorSystemBars(Activity activity, int black, int white, int blackBackground, int darkLight, boolean night) {
        // At night the status bar uses black and the navigation bar uses blackBackground; by day
        // they use darkLight and white.
        activity.getWindow().setStatusBarColor(ColorUtils.getColor(activity, night ? black : darkLight));
        activity.getWindow().setNavigationBarColor(ColorUtils.getColor(activity, night ? blackBackground : white));
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's default title in place.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareFiles(Activity activity, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the receiving app open the content uris; without it, the app holds
        // no permission on the provider's files.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
