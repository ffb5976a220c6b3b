/*
 * Gives the view and menu item ids of the screens short names under one class, each equal to its
 * R.id counterpart, so the screens can refer to the toolbar, the file and download detail fields,
 * the splash and privacy views, the copy button, the export list and the search and share actions
 * without the generated class.
 */
package app;

import com.obriria.downloadmanager.R;

/**
 * View and menu item ids of the generated R class, under the names the screens use.
 */
public final class IdRes {

    public static final int action_search_widget = R.id.action_search_widget;
    public static final int action_share = R.id.action_share;
    public static final int btnCopy = R.id.btnCopy;
    public static final int ivCalendar = R.id.ivCalendar;
    public static final int ivFile = R.id.ivFile;
    public static final int ivFileIcon = R.id.ivFileIcon;
    public static final int ivFolder = R.id.ivFolder;
    public static final int ivStatus = R.id.ivStatus;
    public static final int ivUrlLink = R.id.ivUrlLink;
    public static final int llInfo = R.id.llInfo;
    public static final int llMain = R.id.llMain;
    public static final int llPrivacyPolicy = R.id.llPrivacyPolicy;
    public static final int llSeparator01 = R.id.llSeparator01;
    public static final int llSeparator02 = R.id.llSeparator02;
    public static final int mbAcceptContinue = R.id.mbAcceptContinue;
    public static final int mtvPrivacy = R.id.mtvPrivacy;
    public static final int pbCircle = R.id.pbCircle;
    public static final int rlSplashLogo = R.id.rlSplashLogo;
    public static final int rvExportFiles = R.id.rvExportFiles;
    public static final int toolbar = R.id.toolbar;
    public static final int tvFileName = R.id.tvFileName;
    public static final int tvLastModify = R.id.tvLastModify;
    public static final int tvList = R.id.tvList;
    public static final int tvPath = R.id.tvPath;
    public static final int tvSize = R.id.tvSize;
    public static final int tvStatus = R.id.tvStatus;
    public static final int tvUrl = R.id.tvUrl;

    /**
     * Private, so the class holds constants only and is never built.
     */
    private IdRes() {
    }
}
