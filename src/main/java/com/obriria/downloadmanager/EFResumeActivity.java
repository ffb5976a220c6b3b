/*
 * Shows a summary before files are exported. It reads the list of FileItem objects from the
 * "file_list" extra, the destination folder from the "external_folder" preference, the total size
 * in bytes and one line per file name. The summed size and the destination URI are handed to a
 * CopyClickListener on the copy button, which starts the copy. The static isResumed flag is reset
 * to false when the screen is created and again on back press.
 */
package com.obriria.downloadmanager;

import app.ColorRes;
import app.CopyClickListener;
import app.DrawableRes;
import app.IdRes;
import app.LayoutRes;
import app.StringRes;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import model.FileItem;

import utils.ScreenUtils;
import utils.FileUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import settings.Preferences;

import util.ColorUtils;

import java.io.File;
import java.util.ArrayList;

public class EFResumeActivity extends AppCompatActivity {

	/**
	 * Static, so one value is shared by every instance; this class only ever sets it to false.
	 */
	public static boolean isResumed = false;

	public LinearLayout infoLayout;

	/**
	 * Filled from the intent in onCreate; null when there is no intent or no such extra.
	 */
	public ArrayList<FileItem> fileList = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.prepareWindow(this);
		setContentView(LayoutRes.activity_export_files_resume);

		MaterialToolbar toolbar = (MaterialToolbar) findViewById(IdRes.toolbar);
		if (toolbar != null) {
			int tvColor = ColorUtils.getColor(EFResumeActivity.this.getApplicationContext(), ColorRes.white);
			int colorToolbar = ColorUtils.getColor(getApplicationContext(), ColorRes.primary);
			// These setTitle and setSubtitle overloads take string resource ids directly, so
			// getString is not needed here.
			toolbar.setTitle(StringRes.export_files);
			toolbar.setSubtitle(StringRes.export_files_resume);
			toolbar.setTitleTextColor(tvColor);
			toolbar.setSubtitleTextColor(tvColor);
			toolbar.setBackgroundColor(colorToolbar);
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null)
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(DrawableRes.ic_back);
		}

		new Preferences(this);
		boolean isNightThemeActive = Preferences.isDarkMode();

		int colorBlack = ColorUtils.getColor(this, ColorRes.black);
		int colorWhite = ColorUtils.getColor(this, ColorRes.white);

		ScreenUtils.colorSystemBars(this, ColorRes.black, ColorRes.white, ColorRes.black_background, ColorRes.dark_light, isNightThemeActive);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(IdRes.llMain);
		MaterialTextView textView1 = (MaterialTextView) findViewById(IdRes.tvPath);
		MaterialTextView textView2 = (MaterialTextView) findViewById(IdRes.tvList);
		MaterialTextView textView3 = (MaterialTextView) findViewById(IdRes.tvSize);

		if (isNightThemeActive) {
			relativeLayout.setBackgroundColor(colorBlack);
			textView1.setTextColor(colorWhite);
			textView2.setTextColor(colorWhite);
			textView3.setTextColor(colorWhite);
		} else {
			relativeLayout.setBackgroundColor(colorWhite);
			textView1.setTextColor(colorBlack);
			textView2.setTextColor(colorBlack);
			textView3.setTextColor(colorBlack);
		}

		// Reset on each creation, before the file list is read.
		isResumed = false;

		// * Obtenemos la lista de archivos.
		if (getIntent() != null)
			fileList = getIntent().getParcelableArrayListExtra("file_list");

		// Holds the sum of every size as a long. For example, files of 1,000, 2,500 and 500
		// bytes give 4,000, and the same total is passed to the copy listener.
		long totalSize = 0; // - En bytes.

		// * Mostramos.
		infoLayout = (LinearLayout) findViewById(IdRes.llInfo);

		// * Carpeta destino.
		Uri uri = Uri.parse(Preferences.preferences.getString("external_folder", ""));
		// The folder is shown only when the URI parsed from the stored preference has a path; that
		// path is turned into an absolute File path, and otherwise tvPath is left untouched.
		if (uri.getPath() != null) {
			File f1 = new File(uri.getPath());
			String absolutePath = f1.getAbsolutePath();
			((MaterialTextView) findViewById(IdRes.tvPath)).setText(absolutePath);
		}

		// fileList must be non-null here.
		for (int i = 0; i < fileList.size(); i++) // - Obtenemos la información para mostrarla en la lista.
			totalSize += fileList.get(i).size; // - En bytes.

		// * Formateamos.
		String totalSizeText = FileUtils.formatSize(0, totalSize);

		// * Tamaño total de archivos (en bytes).
		((MaterialTextView) findViewById(IdRes.tvSize)).setText(totalSizeText);

		// Each name becomes "* " plus the name and a newline, so files a.txt and b.jpg give "*
		// a.txt\n* b.jpg\n", which ends in a newline.
		StringBuilder listText = new StringBuilder();
		if (fileList != null) {
			for (int i = 0; i < fileList.size(); i++) {
				FileItem fileItem = fileList.get(i);
				listText.append("* ").append(fileItem.name).append("\n");
			}
		}

		// * Lista de archivos.
		((MaterialTextView) findViewById(IdRes.tvList)).setText(listText.toString());

		// * Iniciamos la copia de los archivos.
		((MaterialButton) findViewById(IdRes.btnCopy)).setOnClickListener(new CopyClickListener(EFResumeActivity.this, totalSize, uri));
	}

	/**
	 * Up only finishes, and unlike onBackPressed it leaves isResumed as it is.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onBackPressed() {
		// Cleared before finishing, so the shared flag is false once this screen is left with
		// back.
		isResumed = false;
		finish();
	}
}
