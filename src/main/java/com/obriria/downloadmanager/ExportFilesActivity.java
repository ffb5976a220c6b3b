/*
 * Lists files for export in a RecyclerView backed by an ExportFilesAdapter, which receives this
 * activity and the progress bar. The search widget from the options menu hands its query text to a
 * SearchQueryListener. onResume closes any selection action mode the adapter still holds. Back
 * first clears an active query and only closes the screen when no query is left.
 */
package com.obriria.downloadmanager;

import adapter.ExportFilesAdapter;

import app.ColorRes;
import app.DrawableRes;
import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.SearchQueryListener;
import app.StringRes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import utils.ScreenUtils;
import com.google.android.material.appbar.MaterialToolbar;

import settings.Preferences;

import util.ColorUtils;

public class ExportFilesActivity extends AppCompatActivity {

	/**
	 * Null until onCreateOptionsMenu finds the widget, which is why onBackPressed checks it.
	 */
	public SearchView searchView;
	/**
	 * Created in onCreate; onResume reads and clears its actionMode field.
	 */
	public ExportFilesAdapter adapter;

	public final Handler handler = new Handler(Looper.getMainLooper()); // - Proporciona un mecanismo de uso común manejado por subprocesos para ejecutar tareas en el subproceso principal de la aplicación.

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.prepareWindow(this);
		setContentView(LayoutRes.activity_export_files);

		MaterialToolbar toolbar = (MaterialToolbar) findViewById(IdRes.toolbar);
		if (toolbar != null) {
			int tvColor = ColorUtils.getColor(ExportFilesActivity.this.getApplicationContext(), ColorRes.white);
			int colorToolbar = ColorUtils.getColor(getApplicationContext(), ColorRes.primary);
			toolbar.setTitle(getString(StringRes.export_files));
			toolbar.setTitleTextColor(tvColor);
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

		if (isNightThemeActive) {
			relativeLayout.setBackgroundColor(colorBlack);
		} else {
			relativeLayout.setBackgroundColor(colorWhite);
		}

		// * ProgressBar.
		ProgressBar progressBar = (ProgressBar) findViewById(IdRes.pbCircle);

		RecyclerView recyclerView = (RecyclerView) findViewById(IdRes.rvExportFiles);
		// The adapter is given the progress bar before the list is attached to the RecyclerView.
		adapter = new ExportFilesAdapter(ExportFilesActivity.this, progressBar);
		recyclerView.setAdapter(adapter);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public final void onResume() {
		super.onResume();

		// * Eliminar el modo de selección si está activo.
		if (adapter != null && adapter.actionMode != null) {
			// The mode is ended first and the field is then cleared, so a later resume does not
			// try to finish it again.
			adapter.actionMode.finish();
			adapter.actionMode = null;
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuRes.menu_main_export_files, menu);

		// * Buscador.
		searchView = (SearchView) menu.findItem(IdRes.action_search_widget).getActionView();
		// getActionView can return null, so the listener is set only when the widget exists.
		if (searchView != null) {
			searchView.setOnQueryTextListener(new SearchQueryListener(ExportFilesActivity.this));
		}

		// Returning true makes the inflated menu show.
		return true;
	}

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
		// With query text present, back collapses the search view and clears the text without
		// submitting it (the false argument) and keeps the activity open; a second back then
		// finishes.
		if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
			searchView.onActionViewCollapsed();
			searchView.setQuery("", false);
		} else {
			finish();
		}
	}
}
