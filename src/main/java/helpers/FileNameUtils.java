/*
 * Small string helpers for building file names.
 */
package helpers;

/**
 * File name helpers.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * The name followed by the extension, which carries its own dot: ("photos", ".zip") gives
     * "photos.zip".
     */
    public static String concat(String name, String extension) {
        return name + extension;
    }
}
