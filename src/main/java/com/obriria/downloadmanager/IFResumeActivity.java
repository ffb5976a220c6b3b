/*
 * Shows a summary screen for files about to be imported. onCreate takes the FileItem list from the
 * intent extra "file_list" and fills three text views: the app's files directory path, the
 * formatted total size, and a bulleted list of names. The copy button then hands control to
 * ImportClickListener. resumeRequested, fileList and totalSize are static, so they stay reachable
 * without a reference to this activity and keep their values after it finishes. That is why
 * onCreate resets each of them before use.
 */
package com.obriria.downloadmanager;

import app.ColorRes;
import app.DrawableRes;
import app.IdRes;
import ui.ImportClickListener;
import app.LayoutRes;
import app.StringRes;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import utils.ScreenUtils;
import utils.FileUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import model.FileItem;
import settings.Preferences;
import util.ColorUtils;

import java.io.File;
import java.util.ArrayList;

public class IFResumeActivity extends AppCompatActivity {

    public static boolean resumeRequested;
    public LinearLayout infoLayout;

    public static ArrayList<FileItem> fileList;

    public static long totalSize;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.prepareWindow(this);
        setContentView(LayoutRes.activity_import_files_resume);

        // Settings toolbar
        final MaterialToolbar toolbar = findViewById(IdRes.toolbar);
        if (toolbar != null) {
            // colors
            int color_white = ColorUtils.getColor(getApplicationContext(), ColorRes.white);
            int color_blue = ColorUtils.getColor(getApplicationContext(), ColorRes.blue);
            // title
            toolbar.setTitle(StringRes.import_files);
            toolbar.setSubtitle(StringRes.export_files_resume);
            toolbar.setTitleTextColor(color_white);
            toolbar.setSubtitleTextColor(color_white);
            // background
            toolbar.setBackgroundColor(color_blue);
            // navigate back icon
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationIcon(DrawableRes.ic_back);
        }

        // Night mode changes
        new Preferences(this);
        // The Preferences instance is discarded, so it is built only so that its constructor runs
        // before the static isDarkMode query.
        boolean nightMode = Preferences.isDarkMode();
        int black = ColorUtils.getColor(this, ColorRes.black);
        int white = ColorUtils.getColor(this, ColorRes.white);
        ScreenUtils.colorSystemBars(this, ColorRes.black, ColorRes.white, ColorRes.black_background, ColorRes.dark_light, nightMode);
        // Night mode gives the main layout a black background with white text, and day mode
        // inverts that; only these three text views are recoloured.
        if (nightMode) {
            ((RelativeLayout) findViewById(IdRes.llMain)).setBackgroundColor(black);
            ((MaterialTextView) findViewById(IdRes.tvPath)).setTextColor(white);
            ((MaterialTextView) findViewById(IdRes.tvList)).setTextColor(white);
            ((MaterialTextView) findViewById(IdRes.tvSize)).setTextColor(white);
        } else {
            ((RelativeLayout) findViewById(IdRes.llMain)).setBackgroundColor(white);
            ((MaterialTextView) findViewById(IdRes.tvPath)).setTextColor(black);
            ((MaterialTextView) findViewById(IdRes.tvList)).setTextColor(black);
            ((MaterialTextView) findViewById(IdRes.tvSize)).setTextColor(black);
        }

        // Cleared on every creation, because the static value would otherwise carry over from an
        // earlier visit.
        resumeRequested = false;

        fileList = new ArrayList<>();

        if (getIntent() != null) {
            // When an intent is present, its list replaces the empty default created just above.
            fileList = getIntent().getParcelableArrayListExtra("file_list");
        }

        infoLayout = findViewById(IdRes.llInfo);

        File filePath = getFilesDir();

        if (filePath != null) {
            String fileSelected = filePath.getAbsolutePath();
            ((MaterialTextView) findViewById(IdRes.tvPath)).setText(fileSelected);
        }

        // Reset before summing, because the static total would otherwise add onto the previous
        // visit's sum.
        totalSize = 0;

        for (int z = 0; z < fileList.size(); z++) {
            // For example, items of 1000 and 2500 bytes give a totalSize of 3500.
            totalSize += fileList.get(z).size;
        }

        String sizeFormatted = FileUtils.formatSize(0, totalSize);
        ((MaterialTextView) findViewById(IdRes.tvSize)).setText(sizeFormatted);

        StringBuilder toPrint = new StringBuilder();
        for (int i = 0; i < fileList.size(); i++) {
            // Names "a.pdf" and "b.zip" produce "* a.pdf\n* b.zip\n", one bullet line per item in
            // list order.
            toPrint.append("* ").append(fileList.get(i).name).append("\n");
        }
        ((MaterialTextView) findViewById(IdRes.tvList)).setText(toPrint.toString());

        MaterialButton btnCopy = findViewById(IdRes.btnCopy);
        btnCopy.setOnClickListener(new ImportClickListener(this, 0));

    }

    @Override
    public final void onBackPressed() {
        // Back clears resumeRequested before finishing, whereas the toolbar up arrow handled below
        // only finishes.
        resumeRequested = false;
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
