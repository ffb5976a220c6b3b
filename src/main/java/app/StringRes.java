/*
 * Gives the string ids for download states, the screen titles and the "modified" label short
 * names, each equal to its R.string counterpart.
 */
package app;

import com.obriria.downloadmanager.R;

/**
 * String ids of the generated R class, under the names the screens use.
 */
public final class StringRes {

    public static final int canceled = R.string.canceled;
    public static final int completed = R.string.completed;
    public static final int deleted = R.string.deleted;
    public static final int details = R.string.details;
    public static final int downloaded_the = R.string.downloaded_the;
    public static final int downloading = R.string.downloading;
    public static final int export_files = R.string.export_files;
    public static final int export_files_resume = R.string.export_files_resume;
    public static final int import_files = R.string.import_files;
    public static final int modified = R.string.modified;

    /**
     * Private, so the class holds constants only.
     */
    private StringRes() {
    }
}
