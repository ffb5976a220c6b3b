/*
 * Gives the menu ids of the details and export screens short names.
 */
package app;

import com.obriria.downloadmanager.R;

/**
 * Menu ids of the generated R class, under the names the screens use.
 */
public final class MenuRes {

    public static final int menu_download_details = R.menu.menu_download_details;
    public static final int menu_file_details = R.menu.menu_file_details;
    public static final int menu_main_export_files = R.menu.menu_main_export_files;

    /**
     * Private, so the class holds constants only.
     */
    private MenuRes() {
    }
}
