/*
 * Starts the storage permission request through AppUtils under a fixed request code.
 */
package permission;

import android.app.Activity;

import utils.AppUtils;

/**
 * Asks for the storage permission that the file screens need.
 */
public final class PermissionHelper {

    /**
     * The code the request goes out with, so its result can be told apart from other requests.
     */
    public static final int STORAGE_REQUEST_CODE = 1000;

    private PermissionHelper() {
    }

    public static void requestPermission(Activity activity) {
        AppUtils.checkWriteSettings(activity, STORAGE_REQUEST_CODE);
    }
}
