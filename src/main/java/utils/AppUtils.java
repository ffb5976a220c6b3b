/*
 * Static helpers the screens share: resolving colours and drawables, converting dp to pixels,
 * finding the primary, download and removable storage roots, asking for storage permission, and
 * copying chosen files into a folder. Nothing is kept between calls; each method works only from
 * its arguments and the platform.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import model.FileItem;

/**
 * Colour, size and storage helpers shared by the screens.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not a Context's, and rounds to the nearest pixel: 8 dp
        // at density 2.0 is 16 px, and 3 dp at density 1.5 is 4.5, which rounds to 5 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getExternalStorage() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getDownloadFolder(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * Root of a removable storage volume, taken from the app's files folder on that volume
     * (".../Android/data/..."), or null when there is none.
     */
    public static String getSdCardPath(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Index 0 of getExternalFilesDirs is the primary storage, so the search starts at 1; an
        // entry can be null when its volume is not mounted.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
                String path = dirs[i].getPath();
                int end = path.indexOf("/Android/");
                // Cuts the path at "/Android/": "/storage/sd1/Android/data/x/files" gives
                // "/storage/sd1". When the marker is missing (-1) or at the very start (0), the
                // whole path is returned.
                return end > 0 ? path.substring(0, end) : path;
            }
        }
        return null;
    }

    /**
     * Asks for storage access when it is not granted; the answer comes back to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void checkWriteSettings(Activity activity, int requestCode) {
        // Only the write permission is checked, but read and write are both requested together
        // under the caller's requestCode.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * Copies each file into the folder under its own name, replacing a file of that name; a file
     * that cannot be read or written is left out.
     */
    public static void copyFiles(List<FileItem> files, File folder) {
        // A single 64 KB buffer is reused for every file in the list.
        byte[] buffer = new byte[64 * 1024];
        for (FileItem file : files) {
            // The source is read from the item's path, and the copy is named after the item's
            // name. Try-with-resources closes both streams even when a read or write throws, and
            // the loop then goes on to the next file.
            try (InputStream in = new FileInputStream(file.path);
                 OutputStream out = new FileOutputStream(new File(folder, file.name))) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
