/*
 * Static helpers that classify files by extension, turn byte counts and timestamps into display
 * text, and build content uris for sharing. getTypeColor relies on isImage and on the lowercase
 * extension lists, and formatSize walks up the unit table one step per factor of 1024.
 */
package utils;

import android.app.Activity;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ColorRes;

/**
 * The app's file helpers: file types, size and date texts, shareable uris.
 */
public final class FileUtils {

    /**
     * The extensions are stored in lowercase, so callers must lowercase before calling contains,
     * as isImage and getTypeColor do.
     */
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "mkv", "avi", "3gp", "webm", "mov");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "ogg", "m4a", "flac", "aac");
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz");
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    public static boolean isImage(String extension) {
        return extension != null && IMAGES.contains(extension.toLowerCase(Locale.ROOT));
    }

    /**
     * Colour id that stands for the file type of the extension.
     */
    public static int getTypeColor(String extension) {
        // A null extension becomes "", which matches no list and falls through to the default
        // colour; the extension is lowercased once here for every check below.
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        if (isImage(ext)) return ColorRes.green;
        if (VIDEOS.contains(ext)) return ColorRes.red;
        if (AUDIOS.contains(ext)) return ColorRes.orange;
        if (ARCHIVES.contains(ext)) return ColorRes.blue;
        return ColorRes.dark_light;
    }

    /**
     * Size text of a size given in the unit at index unit of B, KB, MB, GB, TB: 1536 bytes is
     * "1.5 KB".
     */
    public static String formatSize(int unit, long size) {
        double value = size;
        // Divides by 1024 and moves up one unit each time, stopping at TB. For example,
        // formatSize(0, 3145728) divides twice to reach 3.0 and gives "3 MB", and formatSize(1,
        // 2048) gives "2 MB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern shows at most two decimals with grouping separators in the default locale,
        // so 1234567 KB is "1.18 GB".
        return new DecimalFormat("#,##0.##").format(value) + " " + UNITS[unit];
    }

    /**
     * Date text of a time in milliseconds, in a java.text.DateFormat style such as DateFormat.LONG.
     */
    public static String formatDate(int style, long time) {
        return DateFormat.getDateInstance(style).format(new Date(time));
    }

    /**
     * Content uri of the file through the app's FileProvider, or null when it has none.
     */
    public static Uri getContentUri(Activity activity, File file) {
        try {
            // The authority is the package name plus ".provider", and it has to match the
            // FileProvider declared for the app. Any exception, such as a file outside the
            // provider's configured paths, yields null.
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } catch (Exception e) {
            return null;
        }
    }
}
