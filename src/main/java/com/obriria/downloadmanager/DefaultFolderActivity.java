/*
 * Lets the user browse storage folders, pick one as the file explorer's home folder and create new
 * folders, saving choices to shared preferences. onCreate sets up the toolbar and list and creates
 * a static adapter that the back key, the options menu and the nested dialog all share. It also
 * restores the saved storage option into a radio group. Switching storage saves the option and a 0
 * or 1 storage type, then reloads the list from that storage's root. Tapping the select row saves
 * the folder being browsed, refreshes MainActivity's list if it exists and closes the screen; the
 * new-folder menu item opens NewFolderDialog for the current folder.
 */
package com.obriria.downloadmanager;

import adapters.FileExplorerAdapter;
import settings.Preferences;
import utils.AppUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class DefaultFolderActivity extends AppCompatActivity {

    /**
     * Static so the nested static NewFolderDialog can reach the adapter without a reference to
     * this activity; it is assigned in onCreate, and the annotation silences the lint warning
     * about a static field holding a context-bound object.
     */
    @SuppressLint("StaticFieldLeak")
    public static FileExplorerAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time until the current path equals the home path, ignoring
        // case, and only then closes; the null check covers a back press when onCreate never
        // assigned the adapter.
        if(adapter != null && !adapter.currentPath.equalsIgnoreCase(adapter.getHomePath())) {
            adapter.upDirectory();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_folder);

            // The status and navigation bar colour setters exist only from API 21 (Lollipop),
            // hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(AppUtils.getColor(DefaultFolderActivity.this, R.color.blue_status_bar));
                window.setNavigationBarColor(AppUtils.getColor(DefaultFolderActivity.this, R.color.black));
            }

            // Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            if(toolbar != null) {
                toolbar.setTitle(getString(R.string.change_folder));
                toolbar.setTitleTextColor(AppUtils.getColor(DefaultFolderActivity.this, R.color.white));
                toolbar.setBackgroundColor(AppUtils.getColor(DefaultFolderActivity.this, R.color.blue));
                setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_back);
            }

            ImageView ivFolder = findViewById(R.id.ivFolder);
            TextView tvPath = findViewById(R.id.tvPath);
            ImageView ivHome = findViewById(R.id.ivHome);
            RecyclerView recyclerView = findViewById(R.id.rvFileList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DefaultFolderActivity.this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(null);
            adapter = new FileExplorerAdapter(DefaultFolderActivity.this, ivFolder, tvPath, ivHome);
            recyclerView.setAdapter(adapter);

            RadioGroup radioGroup = findViewById(R.id.rgSelectStorage);
            RadioButton radioButton = findViewById(R.id.rbSdStorage);
            Preferences getStoragePrefs = new Preferences(getApplicationContext());
            // The saved value is a radio button view id, defaulting to the internal storage
            // button, so it only restores correctly while those ids match the layout.
            int getSelectedID = getStoragePrefs.preferences.getInt("get_storage_option", R.id.rbInternalStorage);
            radioGroup.check(getSelectedID);

            // INVISIBLE rather than GONE keeps the SD button's space in the layout when no SD card
            // path is found.
            if(AppUtils.getSdCardPath(getApplicationContext()) == null) {
                radioButton.setVisibility(View.INVISIBLE);
            } else {
                radioButton.setVisibility(View.VISIBLE);
            }

            // The listener is attached after check(), so restoring the saved selection above does
            // not itself save preferences or reload the list.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                SharedPreferences.Editor saveStorageOption = getStoragePrefs.preferences.edit();
                saveStorageOption.putInt("get_storage_option", checkedId);
                saveStorageOption.apply();

                // These defaults stay in place when checkedId matches neither button: an empty
                // path and storage type 0. Internal storage gives type 0 with the external storage
                // root; SD gives type 1 with the SD card path.
                String homePath = "";
                int getVal = 0;

                if(checkedId == R.id.rbInternalStorage) {
                    File storageDir = Environment.getExternalStorageDirectory();
                    if(storageDir != null) {
                        homePath = storageDir.getPath();
                    }
                } else if(checkedId == R.id.rbSdStorage) {
                    getVal = 1;
                    homePath = AppUtils.getSdCardPath(getApplicationContext());
                }

                SharedPreferences.Editor setVal = getStoragePrefs.preferences.edit();
                setVal.putInt("value_home_path", getVal);
                setVal.apply();

                getStoragePrefs.setFileExplorerPath(homePath);
                // The storage type is set before refreshData so the adapter already holds the new
                // value when the listing reloads.
                adapter.storageType = getVal;
                adapter.refreshData(homePath);
            });

            // Folder
            LinearLayout llSelectFolder = findViewById(R.id.llSelectFolder);
            llSelectFolder.setOnClickListener(v -> {
                // Saves the folder currently being browsed, which can be any subfolder, not only
                // the storage root.
                String path = adapter.currentPath;
                SharedPreferences.Editor edit = getStoragePrefs.preferences.edit();
                edit.putString("file_explorer_home_path", path);
                edit.apply();

                getStoragePrefs.setFileExplorerPath(path);

                // MainActivity's static adapter may be null when that screen's list was never
                // built, so it is refreshed only if present.
                if(MainActivity.fileListAdapter != null) {
                    MainActivity.fileListAdapter.refreshData(path);
                }

                finish();
            });
        } catch (Throwable ignored) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back icon arrives as android.R.id.home and closes the screen at once,
        // unlike the back key, which climbs folders first.
        if(id == android.R.id.home) {
            finish();
            return true;
        } else if(id == R.id.action_new_folder) {
            try {
                Bundle bundle = new Bundle();
                // The folder is captured when the menu item is tapped and travels in the fragment
                // arguments, so the dialog reads it from its bundle.
                bundle.putString("folder_path", adapter.currentPath);

                NewFolderDialog newFolderDialog = new NewFolderDialog();
                newFolderDialog.setArguments(bundle);
                newFolderDialog.show(getSupportFragmentManager(), "");
            } catch (Throwable ignored) {}
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default_folder, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds an inflated custom layout inside an AlertDialog; OK creates the named folder under
     * the path in its arguments and reloads the shared adapter.
     */
    public static class NewFolderDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if(getActivity() != null) {
                View dialogView = null;
                try {
                    // Passing the content view as parent with attach set to false lets the
                    // layout's root parameters resolve without adding the view to the activity.
                    ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
                    dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_new_folder, viewGroup, false);
                } catch (Throwable ignored) {
                    try {
                        dismiss();
                    } catch (Throwable ignored1) {}
                }
                if(dialogView != null) {
                    EditText etFolderName = dialogView.findViewById(R.id.etFolderName);
                    Button btnOk = dialogView.findViewById(R.id.btnOk);
                    btnOk.setOnClickListener(v -> {
                        if(getActivity() != null) {
                            if(etFolderName != null) {
                                String getName = etFolderName.getText().toString();
                                // An empty name skips creation but still refreshes and dismisses.
                                // For example, path "/storage/emulated/0/Download" and name
                                // "Music" give "/storage/emulated/0/Download/Music".
                                if(getArguments() != null && !getName.isEmpty()) {
                                    String getPath = getArguments().getString("folder_path");
                                    String createPath = getPath + File.separator + getName;

                                    File file = new File(createPath);
                                    // mkdir creates only the last path component; an existing file
                                    // or folder with that name is left untouched.
                                    if(!file.exists()) {
                                        file.mkdir();
                                    }
                                }

                                if(adapter != null) {
                                    adapter.refreshData(adapter.currentPath);
                                }
                            }
                        }

                        try {
                            dismiss();
                        } catch (Throwable ignored) {}
                    });

                    Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(v -> {
                        try {
                            dismiss();
                        } catch (Throwable ignored) {}
                    });

                    Context dialogContext = getActivity();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialogContext);
                    alertDialog.setView(dialogView);

                    try {
                        // show() displays the dialog at once and returns it; the background
                        // drawable and the 300 dp width are applied to its window afterwards.
                        Dialog alert = alertDialog.show();
                        if(alert.getWindow() != null) {
                            alert.getWindow().setBackgroundDrawable(AppUtils.getDrawable(getActivity(), R.drawable.dialog_bg));
                            int width = AppUtils.dpToPx(300);
                            alert.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                        }
                        return alert;
                    } catch (Throwable ignored) {
                        // If show() throws, the dialog is built with create() instead and returned
                        // unshown, with the same background and width applied.
                        Dialog alert = alertDialog.create();
                        if(alert.getWindow() != null) {
                            alert.getWindow().setBackgroundDrawable(AppUtils.getDrawable(getActivity(), R.drawable.dialog_bg));
                            int width = AppUtils.dpToPx(300);
                            alert.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                        }
                        return alert;
                    }
                }
            }
            // Reached only when there is no activity or inflation failed, returning the
            // DialogFragment's default dialog.
            return super.onCreateDialog(savedInstanceState);
        }
    }
}
