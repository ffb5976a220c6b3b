/*
 * Opens one private preferences file named after the package and keeps it in two static fields.
 * The static methods read those fields and appContext, so an instance must be built first; screens
 * build one before their reads, which also rebinds the fields.
 */
package settings;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

/**
 * The app's settings: one preferences file named after the package. Building an instance (re)binds
 * the static fields that the screens read.
 */
public class Preferences {

    /**
     * Both names hold the same preferences object.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * The same object as sharedPreferences, kept under a second name.
     */
    public static SharedPreferences preferences;

    private static Context appContext;

    public Preferences(Context context) {
        // The application context is kept, so no screen stays reachable from this static field.
        appContext = context.getApplicationContext();
        sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        preferences = sharedPreferences;
    }

    public void setFileExplorerPath(String path) {
        // apply writes in the background; reads right after already see the new value.
        sharedPreferences.edit().putString("file_explorer_path", path).apply();
    }

    /**
     * No screen stores a theme choice, so the system's night mode decides.
     */
    public static boolean isDarkMode() {
        // Masks uiMode down to its night bits before comparing.
        int night = appContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * True once the consent form helper has stored the user's ad consent.
     */
    public static boolean hasConsent() {
        // False until ConsentFormHelper has stored an answer.
        return sharedPreferences.getBoolean("has_consent", false);
    }

    public static boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
