/*
 * Shows the entries of a zip archive passed in as the parcelable "file_object", using an
 * UnzipListAdapter with a line progress bar. The adapter and the current sort choice live in
 * static fields. This lets the search listener and the nested sort dialog reach them without
 * holding the activity. Typing in the toolbar SearchView filters the list through UnzipFilter. The
 * sort dialog maps a radio choice to an order code and, on OK, re-sorts the adapter's static
 * entries and redraws all rows.
 */
package com.obriria.downloadmanager;

import adapters.UnzipListAdapter;
import adapters.UnzipListAdapter.UnzipFilter;
import utils.AppUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;

import model.FileItem;

public class UnzipActivity extends AppCompatActivity {

    /**
     * Replaced every time onCreate receives a valid file; the search listener and
     * SortDialogFragment read it directly.
     */
    @SuppressLint("StaticFieldLeak")
    public static UnzipListAdapter unzipAdapter;
    /**
     * Holds the radio view id of the last sort choice, not the 0–3 order code; onCreate resets it
     * to file name, and the dialog uses it to preselect a button.
     */
    public static int sortById;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu exists.
     */
    public SearchView searchView;

    public final void setToolbarTitle(FileItem file) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {

            // Upper-cases the first character and lower-cases the rest, e.g. "REPORT.ZIP" becomes
            // "Report.zip" and "a" becomes "A". An empty name makes substring throw, which the
            // catch in onCreate absorbs.
            String title = file.name.substring(0, 1).toUpperCase() + file.name.substring(1).toLowerCase();

            toolbar.setTitle(title);
            toolbar.setTitleTextColor(AppUtils.getColor(this, R.color.white));
            toolbar.setBackgroundColor(AppUtils.getColor(this, R.color.blue));
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_unzip);

            // Without extras the screen closes. With extras but no "file_object", it stays open on
            // the bare layout.
            if (getIntent() != null && getIntent().getExtras() != null) {
                FileItem file = getIntent().getExtras().getParcelable("file_object");

                if (file != null) {
                    // Change status bar color
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(AppUtils.getColor(this, R.color.blue_status_bar));
                        getWindow().setNavigationBarColor(AppUtils.getColor(this, R.color.black));
                    }

                    // Set toolbar title and color
                    setToolbarTitle(file);

                    // Each newly opened archive starts sorted by file name in the dialog's
                    // preselection.
                    UnzipActivity.sortById = R.id.rbFileName;
                    ProgressBar progressBar = findViewById(R.id.pbLine);
                    // SRC_IN with white tints the indeterminate bar to match the toolbar.
                    progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

                    RecyclerView recyclerView = findViewById(R.id.rvUnzipList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setItemAnimator(null); // Prevent blink animation

                    // The adapter receives the archive path and the progress bar, so it can show
                    // work while reading the entries.
                    UnzipActivity.unzipAdapter = new UnzipListAdapter(this, file.path, progressBar);
                    recyclerView.setAdapter(unzipAdapter);
                }
            } else {
                finish();
            }

        } catch (Throwable e) {
            // Do nothing
        }
    }

    @Override
    public void onBackPressed() {
        // First press clears and collapses an active search; a later press, with an empty query,
        // closes the activity.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.onActionViewCollapsed();
            searchView.setQuery("", false);
        } else {
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_unzip, menu);

        MenuItem item = menu.findItem(R.id.action_search_widget);

        searchView = (SearchView) item.getActionView();

        // Change search icon through the private search button field
        try {
            // Reads SearchView's private "mSearchButton" field by reflection to swap in a white
            // icon. Any failure returns false, which hides the menu and leaves the query listener
            // unattached.
            Field searchField = SearchView.class.getDeclaredField("mSearchButton");
            searchField.setAccessible(true);
            ImageView searchButton = (ImageView) searchField.get(searchView);
            if (searchButton != null) {
                searchButton.setImageResource(R.drawable.ic_search_white);
            }
        } catch (Throwable e) {
            return false;
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Builds a fresh UnzipFilter around the shared adapter on every text change;
                // returns false when no adapter exists yet.
                if (UnzipActivity.unzipAdapter != null) {
                    // Filter files with query
                    new UnzipFilter(UnzipActivity.unzipAdapter).filter(s);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens as text changes.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Opens the sort dialog, which applies its choice to the static adapter itself.
            case R.id.action_order:

                SortDialogFragment orderDialog = new SortDialogFragment();
                orderDialog.show(getSupportFragmentManager(), "");
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static nested, so the fragment manager can recreate it without an activity instance; it
     * talks to the screen only through UnzipActivity's static fields.
     */
    public static class SortDialogFragment extends DialogFragment {

        /**
         * Order code passed to orderBy: 0 name, 1 size, 2 extension, 3 last modified.
         */
        public int sortOrder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            if (getActivity() != null) {

                View view = null;

                try {
                    // Inflating against the content root with attachToRoot false lets the layout's
                    // own parameters be resolved without adding it there.
                    view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_zip_sort_by,
                            (ViewGroup) getActivity().findViewById(android.R.id.content), false);
                } catch (Throwable e) {
                    // On inflate failure the dialog is dismissed and view stays null, so the code
                    // below falls back to the default dialog.
                    try {
                        dismiss();
                    } catch (Throwable ex) {
                        // Do nothing
                    }
                }

                if (view != null) {
                    final RadioGroup rgOrderBy = view.findViewById(R.id.rgOrderBy);

                    rgOrderBy.setOnCheckedChangeListener((group, checkedId) -> {

                        // An id matching none of the four buttons leaves the order at 0, file
                        // name.
                        int getSortOrder = 0;

                        if (checkedId == R.id.rbFileName) {
                            getSortOrder = 0;

                        } else if (checkedId == R.id.rbFileSize) {
                            getSortOrder = 1;

                        } else if (checkedId == R.id.rbFileExtension) {
                            getSortOrder = 2;

                        } else if (checkedId == R.id.rbFileLastModified) {
                            getSortOrder = 3;
                        }

                        sortOrder = getSortOrder;

                        // Updated on every click, so even after Cancel the next opening preselects
                        // the last button clicked.
                        UnzipActivity.sortById = checkedId;
                    });

                    // Checked after the listener is set, so sortOrder follows the preselection.
                    rgOrderBy.check(UnzipActivity.sortById);

                    Button btnOk = view.findViewById(R.id.btnOk);

                    // For example, picking size stores 1, and OK calls orderBy(entries, 1), then
                    // marks every row from 0 to getItemCount() as changed so they redraw.
                    btnOk.setOnClickListener(v -> {
                        if (unzipAdapter != null) {
                            unzipAdapter.orderBy(UnzipListAdapter.entries, sortOrder);
                            unzipAdapter.notifyItemRangeChanged(0, unzipAdapter.getItemCount());
                        }

                        try {
                            dismiss();
                        } catch (Throwable e) {
                            // Do nothing
                        }
                    });

                    Button btnCancel = view.findViewById(R.id.btnCancel);

                    // Cancel only dismisses; the list keeps its current order.
                    btnCancel.setOnClickListener(v -> {
                        try {
                            dismiss();
                        } catch (Throwable e) {
                            // Do nothing
                        }
                    });

                    // The dialog is shown from the builder and then sized. Its background is
                    // replaced and its width fixed at 300 dp converted to pixels, with height
                    // wrapping content. If show() throws, an unshown dialog is built with the same
                    // styling and returned instead.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setView(view);

                    try {
                        Dialog dialog = builder.show();

                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(AppUtils.getDrawable(getActivity(), R.drawable.dialog_bg));
                            dialog.getWindow().setLayout(AppUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        return dialog;
                    } catch (Throwable e) {
                        Dialog dialog = builder.create();

                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(AppUtils.getDrawable(getActivity(), R.drawable.dialog_bg));
                            dialog.getWindow().setLayout(AppUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        return dialog;
                    }
                } else {
                    // Reached when inflation failed and view stayed null.
                    return super.onCreateDialog(savedInstanceState);
                }
            } else {
                // No host activity, so the layout inflater is unavailable.
                return super.onCreateDialog(savedInstanceState);
            }
        }
    }
}
