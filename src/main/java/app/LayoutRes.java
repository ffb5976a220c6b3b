/*
 * Gives the layout ids of the details, export, import, summary and splash screens short names,
 * each equal to its R.layout counterpart.
 */
package app;

import com.obriria.downloadmanager.R;

/**
 * Layout ids of the generated R class, under the names the screens use.
 */
public final class LayoutRes {

    public static final int activity_download_details = R.layout.activity_download_details;
    public static final int activity_export_files = R.layout.activity_export_files;
    public static final int activity_export_files_resume = R.layout.activity_export_files_resume;
    public static final int activity_file_details = R.layout.activity_file_details;
    public static final int activity_import_files_resume = R.layout.activity_import_files_resume;
    public static final int activity_splash = R.layout.activity_splash;

    /**
     * Private, so the class holds constants only.
     */
    private LayoutRes() {
    }
}
