/*
 * Shows the details of one file passed in the launching intent. After the window, toolbar and day
 * or night colors are set, it fills the preview or type color, name, path, size, and last-modified
 * date and hour from a FileItem. The item is kept in a field so that the share action can later
 * build a content URI for the same path and share it. setContentView must come before every
 * findViewById, and the Preferences instance is built before its static accessors are read.
 */
package com.obriria.downloadmanager;

import app.ColorRes;
import app.DrawableRes;
import app.FileIconListener;
import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.StringRes;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import permission.PermissionHelper;

import model.FileItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import utils.ScreenUtils;
import utils.FileUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import settings.Preferences;

import util.ColorUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

// Aquí se representan los detalles de un archivo.
public class FileDetailsActivity extends AppCompatActivity {

	/**
	 * Set in onCreate from the "file_object" extra, and null when the intent lacks it;
	 * onOptionsItemSelected reads its path for sharing.
	 */
	public FileItem fileItem = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The layout is set before every findViewById below, which would otherwise find no views.
		super.onCreate(savedInstanceState);
		ScreenUtils.prepareWindow(this);
		setContentView(LayoutRes.activity_file_details);

		// * Preferencias.
		new Preferences(this);

		// onCreate goes on after this call without checking any result, so the views are filled
		// either way.
		if (!Preferences.isPermissionGranted())
			PermissionHelper.requestPermission(this);

		MaterialToolbar toolbar = (MaterialToolbar) findViewById(IdRes.toolbar);
		if (toolbar != null) {
			int tvColor = ColorUtils.getColor(FileDetailsActivity.this.getApplicationContext(), ColorRes.white);
			int colorToolbar = ColorUtils.getColor(getApplicationContext(), ColorRes.primary);
			toolbar.setTitle(getString(StringRes.details));
			toolbar.setTitleTextColor(tvColor);
			toolbar.setBackgroundColor(colorToolbar);
			// setSupportActionBar must come before getSupportActionBar, and the navigation icon is
			// set last so it is the one the toolbar shows.
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null)
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(DrawableRes.ic_back);
		}

		// One flag chooses both the system bar colors and the view colors, so the two stay in
		// step.
		boolean isNightThemeActive = Preferences.isDarkMode();

		int colorWhite = ColorUtils.getColor(this, ColorRes.white);
		int colorBlack = ColorUtils.getColor(this, ColorRes.black);
		int colorDarkWhite = ColorUtils.getColor(this, ColorRes.dark_white);
		int colorBlackItem = ColorUtils.getColor(this, ColorRes.black_item);

		ScreenUtils.colorSystemBars(this, ColorRes.black, ColorRes.white, ColorRes.black_background, ColorRes.dark_light, isNightThemeActive);

		LinearLayout linearLayout1 = (LinearLayout) findViewById(IdRes.llMain);
		MaterialTextView textView1 = (MaterialTextView) findViewById(IdRes.tvPath);
		MaterialTextView textView2 = (MaterialTextView) findViewById(IdRes.tvLastModify);

		ImageView imageView1 = (ImageView) findViewById(IdRes.ivFile);
		ImageView imageView2 = (ImageView) findViewById(IdRes.ivFolder);
		ImageView imageView3 = (ImageView) findViewById(IdRes.ivCalendar);

		LinearLayout linearLayout2 = (LinearLayout) findViewById(IdRes.llSeparator01);
		LinearLayout linearLayout3 = (LinearLayout) findViewById(IdRes.llSeparator02);

		// Night theme uses a black page, white text, blue icon tints and black_item separators;
		// day mirrors it with white, black, black_background tints and dark_white separators. Only
		// the path and date texts are recolored here.
		if (isNightThemeActive) {
			linearLayout1.setBackgroundColor(colorBlack);
			textView1.setTextColor(colorWhite);
			textView2.setTextColor(colorWhite);
			ColorUtils.setImageTint(FileDetailsActivity.this, imageView1, ColorRes.blue_text_tab);
			ColorUtils.setImageTint(FileDetailsActivity.this, imageView2, ColorRes.blue_text_tab);
			ColorUtils.setImageTint(FileDetailsActivity.this, imageView3, ColorRes.blue_text_tab);
			linearLayout2.setBackgroundColor(colorBlackItem);
			linearLayout3.setBackgroundColor(colorBlackItem);
		} else {
			linearLayout1.setBackgroundColor(colorWhite);
			textView1.setTextColor(colorBlack);
			textView2.setTextColor(colorBlack);
			ColorUtils.setImageTint(FileDetailsActivity.this, imageView1, ColorRes.black_background);
			ColorUtils.setImageTint(FileDetailsActivity.this, imageView2, ColorRes.black_background);
			ColorUtils.setImageTint(FileDetailsActivity.this, imageView3, ColorRes.black_background);
			linearLayout2.setBackgroundColor(colorDarkWhite);
			linearLayout3.setBackgroundColor(colorDarkWhite);
		}

		// * Se rellenan los datos.
		if (getIntent() != null) {
			//noinspection deprecation (Comprobar API).
			fileItem = getIntent().getParcelableExtra("file_object");
			// All the filling below needs the item; without it the views keep whatever the layout
			// gives them.
			if (fileItem != null) {
				ImageView imageViewFileIcon = (ImageView) findViewById(IdRes.ivFileIcon);

				// Only image extensions get a Glide preview loaded from the file path; other types
				// show a background color picked per extension.
				if (FileUtils.isImage(fileItem.extension)) { // Es una imagen.
					RequestBuilder requestBuilder;
					FileIconListener iconListener;
					// GIFs use the asGif() builder and pass 0 to the listener, while other images use
					// a Drawable request and pass 1. The transform and disk cache strategy
					// are the same in both.
					if (fileItem.extension.equalsIgnoreCase("gif")) {
						requestBuilder = Glide.with(this).asGif()
								.load(new File(fileItem.path))
								.transform(new CenterCrop())
								.diskCacheStrategy(DiskCacheStrategy.DATA);
						iconListener = new FileIconListener(FileDetailsActivity.this, imageViewFileIcon, 0);
					} else {
						requestBuilder = Glide.with(this).asDrawable()
								.load(new File(fileItem.path))
								.transform(new CenterCrop())
								.diskCacheStrategy(DiskCacheStrategy.DATA);
						iconListener = new FileIconListener(FileDetailsActivity.this, imageViewFileIcon, 1);
					}
					// The listener is attached before into() starts the request.
					requestBuilder.listener(iconListener).into(imageViewFileIcon);
				} else {
					imageViewFileIcon.setBackgroundColor(ColorUtils.getColor(this, FileUtils.getTypeColor(fileItem.extension)));
				}

				// * Nombre del archivo.
				((MaterialTextView) findViewById(IdRes.tvFileName)).setText(fileItem.name);

				// * Ruta.
				((MaterialTextView) findViewById(IdRes.tvPath)).setText(fileItem.path);

				// * Tamaño.
				((MaterialTextView) findViewById(IdRes.tvSize)).setText(fileItem.sizeText);

				// * Fecha de última modificación y hora.
				MaterialTextView textViewDateHourLastModify = (MaterialTextView) findViewById(IdRes.tvLastModify);
				// lastModified is already a long of epoch milliseconds, so no parsing is needed;
				// the label is the modified string, a space, the long-format date, a space, and
				// then the hour.
				String stringLastModifyDateHour = getString(StringRes.modified)
						+ " "
						+ FileUtils.formatDate(DateFormat.LONG, fileItem.lastModified)
						+ " ";

				// * Añadir la hora al texto.
				long lastModifyLong = fileItem.lastModified;

				{
					// Stays empty if formatting throws, which leaves the label ending with the
					// date and a trailing space.
					String hour = "";
					try {
						Locale locale = Locale.getDefault();
						// HH gives a 24-hour value in the default locale and time zone, so a
						// quarter past nine in the evening shows as 21:15.
						SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", locale);
						Date date = new Date(lastModifyLong);
						hour = dateFormat.format(date);
					} catch (Exception e) {
						e.printStackTrace();
					}
					stringLastModifyDateHour += hour;
				}

				textViewDateHourLastModify.setText(stringLastModifyDateHour);
			}
		}
	}

	/**
	 * Up finishes, share sends the file itself rather than text, and any other id goes to the
	 * superclass.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else if (id == IdRes.action_share) {
			// Sharing happens only when the file still exists and FileUtils.getContentUri returns
			// a URI. True is returned either way, so the menu event counts as handled.
			File file = new File(fileItem.path);
			if (file.exists()) {
				Uri uriFile = FileUtils.getContentUri(FileDetailsActivity.this, file);
				if (uriFile != null) {
					// A one-element list, because shareFiles takes a list of URIs.
					ArrayList<Uri> uris = new ArrayList<>();
					uris.add(uriFile);
					ScreenUtils.shareFiles(FileDetailsActivity.this, uris);
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closes with finish instead of the default back handling.
	 */
	@Override
	public final void onBackPressed() {
		finish();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_file_details into the toolbar that onCreate set as the action bar.
		getMenuInflater().inflate(MenuRes.menu_file_details, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
