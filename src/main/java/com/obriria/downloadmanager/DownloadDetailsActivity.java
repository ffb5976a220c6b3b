/*
 * Shows the details of one download passed in the launching intent. It sets up the window, toolbar
 * and day or night colors, then fills the icon, status, URL, name, size and last-modified date
 * from a DownloadItem. The item is kept in a field so that the share action in
 * onOptionsItemSelected can send its URL later. onCreate must call setContentView before any
 * findViewById, and it builds the Preferences instance before reading its static accessors.
 */
package com.obriria.downloadmanager;

import app.ColorRes;
import app.DrawableRes;
import app.FileIconListener;
import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.StringRes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import model.DownloadItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import utils.ScreenUtils;
import utils.FileUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import settings.Preferences;

import permission.PermissionHelper;

import util.ColorUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

// Aquí se representan los detalles de una descarga.
public class DownloadDetailsActivity extends AppCompatActivity {

	/**
	 * Set once in onCreate from the "download_object" extra, and null when the intent has no such
	 * extra; onOptionsItemSelected reads its url for sharing.
	 */
	public DownloadItem downloadItem = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first, as the activity lifecycle requires, and the layout is set
		// before every findViewById below, which would otherwise find no views.
		super.onCreate(savedInstanceState);
		ScreenUtils.prepareWindow(this);
		setContentView(LayoutRes.activity_download_details);

		// * Preferencias.
		new Preferences(this);

		// onCreate goes on after this call without checking any result, so the views below are
		// filled either way.
		if (!Preferences.isPermissionGranted())
			PermissionHelper.requestPermission(this);

		MaterialToolbar toolbar = (MaterialToolbar) findViewById(IdRes.toolbar);
		if (toolbar != null) {
			int tvColor = ColorUtils.getColor(DownloadDetailsActivity.this.getApplicationContext(), ColorRes.white);
			int colorToolbar = ColorUtils.getColor(getApplicationContext(), ColorRes.primary);
			toolbar.setTitle(getString(StringRes.details));
			toolbar.setTitleTextColor(tvColor);
			toolbar.setBackgroundColor(colorToolbar);
			// setSupportActionBar must run before getSupportActionBar is asked for the bar, and
			// the navigation icon is set last so it is the one the toolbar ends up showing.
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null)
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(DrawableRes.ic_back);
		}

		// One flag chooses both the system bar colors and the view colors below, so the two stay
		// in step.
		boolean isNightThemeActive = Preferences.isDarkMode();

		int colorWhite = ColorUtils.getColor(this, ColorRes.white);
		int colorBlack = ColorUtils.getColor(this, ColorRes.black);
		int colorDarkWhite = ColorUtils.getColor(this, ColorRes.dark_white);
		int colorBlackItem = ColorUtils.getColor(this, ColorRes.black_item);

		ScreenUtils.colorSystemBars(this, ColorRes.black, ColorRes.white, ColorRes.black_background, ColorRes.dark_light, isNightThemeActive);

		LinearLayout linearLayout1 = (LinearLayout) findViewById(IdRes.llMain);
		MaterialTextView textView1 = (MaterialTextView) findViewById(IdRes.tvUrl);
		MaterialTextView textView2 = (MaterialTextView) findViewById(IdRes.tvLastModify);
		MaterialTextView textView3 = (MaterialTextView) findViewById(IdRes.tvSize);

		ImageView imageView1 = (ImageView) findViewById(IdRes.ivStatus);
		ImageView imageView2 = (ImageView) findViewById(IdRes.ivUrlLink);
		ImageView imageView3 = (ImageView) findViewById(IdRes.ivCalendar);

		LinearLayout linearLayout2 = (LinearLayout) findViewById(IdRes.llSeparator01);
		LinearLayout linearLayout3 = (LinearLayout) findViewById(IdRes.llSeparator02);

		// Night theme uses a black page, white text, blue-tinted icons and black_item separators;
		// the day branch mirrors it with a white page, black text, black_background tints and
		// dark_white separators.
		if (isNightThemeActive) {
			linearLayout1.setBackgroundColor(colorBlack);
			textView1.setTextColor(colorWhite);
			textView2.setTextColor(colorWhite);
			textView3.setTextColor(colorWhite);
			ColorUtils.setImageTint(DownloadDetailsActivity.this, imageView1, ColorRes.blue_text_tab);
			ColorUtils.setImageTint(DownloadDetailsActivity.this, imageView2, ColorRes.blue_text_tab);
			ColorUtils.setImageTint(DownloadDetailsActivity.this, imageView3, ColorRes.blue_text_tab);
			linearLayout2.setBackgroundColor(colorBlackItem);
			linearLayout3.setBackgroundColor(colorBlackItem);
		} else {
			linearLayout1.setBackgroundColor(colorWhite);
			textView1.setTextColor(colorBlack);
			textView2.setTextColor(colorBlack);
			textView3.setTextColor(colorBlack);
			ColorUtils.setImageTint(DownloadDetailsActivity.this, imageView1, ColorRes.black_background);
			ColorUtils.setImageTint(DownloadDetailsActivity.this, imageView2, ColorRes.black_background);
			ColorUtils.setImageTint(DownloadDetailsActivity.this, imageView3, ColorRes.black_background);
			linearLayout2.setBackgroundColor(colorDarkWhite);
			linearLayout3.setBackgroundColor(colorDarkWhite);
		}

		// * Se rellenan los datos.
		if (getIntent() != null) {
			//noinspection deprecation (Comprobar API).
			downloadItem = getIntent().getParcelableExtra("download_object");
			// All the filling below needs the item; without it the views keep whatever the layout
			// gives them.
			if (downloadItem != null) {
				ImageView imageViewFileIcon = (ImageView) findViewById(IdRes.ivFileIcon);

				// Only image extensions get a real preview, which Glide loads from the file path;
				// other types show a background color chosen per extension in the else branch.
				if (FileUtils.isImage(downloadItem.extension)) { // Es una imagen.
					RequestBuilder requestBuilder;
					FileIconListener iconListener;
					// GIFs go through the asGif() builder and pass 0 to the listener, while other
					// images use a Drawable request and pass 1. Both use the same transform
					// and disk cache strategy.
					if (downloadItem.extension.equalsIgnoreCase("gif")) { // Los GIF son especiales...
						requestBuilder = Glide.with(this).asGif()
								.load(new File(downloadItem.path))
								.transform(new CenterCrop())
								.diskCacheStrategy(DiskCacheStrategy.DATA);
						iconListener = new FileIconListener(DownloadDetailsActivity.this, imageViewFileIcon, 0);
					} else {
						requestBuilder = Glide.with(this).asDrawable()
								.load(new File(downloadItem.path))
								.transform(new CenterCrop())
								.diskCacheStrategy(DiskCacheStrategy.DATA);
						iconListener = new FileIconListener(DownloadDetailsActivity.this, imageViewFileIcon, 1);
					}
					// The listener is attached before into() starts the load, so it sees the
					// outcome of this request.
					requestBuilder.listener(iconListener).into(imageViewFileIcon);
				} else {
					imageViewFileIcon.setBackgroundColor(ColorUtils.getColor(this, FileUtils.getTypeColor(downloadItem.extension)));
				}

				// * Estado.
				MaterialTextView textView = (MaterialTextView) findViewById(IdRes.tvStatus);
				// Starts empty, so an unknown status code shows no text while still getting the
				// green color from the last branch.
				String statusText = "";
				int statusSelectedColor;
				// Codes are checked in the order 0, 2, 1, 3: 0 (downloading) and 2 (completed) are
				// green, 1 (canceled) is orange and 3 (deleted) is red; for example, status 1
				// shows the canceled string in orange.
				if (downloadItem.status == 0) {
					statusText = getString(StringRes.downloading);
					statusSelectedColor = ColorUtils.getColor(this, ColorRes.green);
				} else if (downloadItem.status == 2) {
					statusText = getString(StringRes.completed);
					statusSelectedColor = ColorUtils.getColor(this, ColorRes.green);
				} else if (downloadItem.status == 1) {
					statusText = getString(StringRes.canceled);
					statusSelectedColor = ColorUtils.getColor(this, ColorRes.orange);
				} else if (downloadItem.status == 3) {
					statusText = getString(StringRes.deleted);
					statusSelectedColor = ColorUtils.getColor(this, ColorRes.red);
				} else {
					statusSelectedColor = ColorUtils.getColor(this, ColorRes.green);
				}

				textView.setText(statusText);
				textView.setTextColor(statusSelectedColor);

				// * URL.
				((MaterialTextView) findViewById(IdRes.tvUrl)).setText(downloadItem.url);

				// * Nombre del archivo.
				((MaterialTextView) findViewById(IdRes.tvFileName)).setText(downloadItem.name);

				// * Tamaño.
				((MaterialTextView) findViewById(IdRes.tvSize)).setText(FileUtils.formatSize(0, downloadItem.sizeBytes));

				// * Fecha de última modificación y hora.
				MaterialTextView textViewDateHourLastModify = (MaterialTextView) findViewById(IdRes.tvLastModify);
				// lastModified is stored as text holding epoch milliseconds and is parsed here for
				// the long-format date; the label is built as downloaded_the, a space, the date, a
				// space, and then the hour appended below.
				String stringLastModifyDateHour = getString(StringRes.downloaded_the)
						+ " "
						+ FileUtils.formatDate(DateFormat.LONG, Long.parseLong(downloadItem.lastModified))
						+ " ";

				// * Añadir la hora al texto.
				long lastModifyLong = Long.parseLong(downloadItem.lastModified);

				{
					// Stays empty if formatting throws, so the label then ends with the date and a
					// trailing space.
					String hour = "";
					try {
						Locale locale = Locale.getDefault();
						// HH is a 24-hour field, read in the default locale and time zone, so a
						// time of 2:05 in the afternoon shows as 14:05.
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
	 * Up finishes the activity, share sends the download's URL as text through ScreenUtils, and
	 * any other id goes to the superclass.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else if (id == IdRes.action_share) {
			// Uses the downloadItem filled in onCreate.
			ScreenUtils.shareText(DownloadDetailsActivity.this, downloadItem.url);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closes the activity directly with finish instead of the default back handling.
	 */
	@Override
	public final void onBackPressed() {
		finish();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_download_details into the toolbar that onCreate set as the action bar.
		getMenuInflater().inflate(MenuRes.menu_download_details, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
