/*
 * Lets the user browse folders and pick one as the file explorer folder, with a
 * FileExplorerAdapter doing the listing and navigation. A radio group switches between internal
 * storage and the SD card. It stores the chosen radio id and a 0/1 home-path value in preferences,
 * then reloads the adapter at that storage root. Tapping the select-folder row saves the adapter's
 * currentPath, reloads MainActivity's static file list there and closes the screen. Back moves up
 * one level until the adapter's home path is reached. The permission request with code 1001
 * triggers a reload and a fresh SD card check.
 */
package com.obriria.downloadmanager;

import adapters.FileExplorerAdapter;
import settings.Preferences;
import utils.AppUtils;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class ChangeFolderActivity extends AppCompatActivity {

    /**
     * Created in onCreate; stays null if setup threw before that point, which is why onBackPressed
     * and onRequestPermissionsResult test it first.
     */
    public FileExplorerAdapter adapter;

    @Override
    public void onBackPressed() {

        // Walks up one directory per press, comparing case-insensitively. For example, currentPath
        // "/storage/emulated/0/Download" with home "/storage/emulated/0" reloads
        // "/storage/emulated/0"; a press at the home path closes the screen.
        if (adapter != null &&
                !adapter.currentPath.equalsIgnoreCase(adapter.getHomePath())) {
            adapter.refreshData(new File(adapter.currentPath).getParent());
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every setup step sits in one catch-all, so a failure midway leaves a partly wired screen
        // and possibly a null adapter instead of a crash.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_folder);

            // Change status bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(AppUtils.getColor(this, R.color.blue_status_bar));
                getWindow().setNavigationBarColor(AppUtils.getColor(this, R.color.black));
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.change_folder));
                toolbar.setTitleTextColor(AppUtils.getColor(this, R.color.white));
                toolbar.setBackgroundColor(AppUtils.getColor(this, R.color.blue));
                setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_back);
            }

            ImageView ivFolder =  findViewById(R.id.ivFolder);
            final TextView tvPath = findViewById(R.id.tvPath);
            ImageView ivHome =  findViewById(R.id.ivHome);

            RecyclerView fileList = findViewById(R.id.rvFileList);

            fileList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            fileList.setItemAnimator(null); // Prevent blink animation

            // The header views (folder icon, path label, home icon) are handed to the adapter
            // together with the activity.
            adapter = new FileExplorerAdapter(this, ivFolder, tvPath, ivHome);

            fileList.setAdapter(adapter);

            final RadioGroup rgSelectStorage = findViewById(R.id.rgSelectStorage);
            RadioButton rbSdStorage = findViewById(R.id.rbSdStorage);

            // The stored option is a radio view id, defaulting to the internal storage button when
            // nothing has been saved.
            final Preferences appPreferences = new Preferences(getApplicationContext());

            // Restore the saved storage option
            int checkedId = appPreferences.preferences.getInt("get_storage_option", R.id.rbInternalStorage);

            // Check radio button by default
            rgSelectStorage.check(checkedId);

            // Show sd card option?
            if (AppUtils.getSdCardPath(getApplicationContext()) == null) {
                // INVISIBLE rather than GONE keeps the button's space in the layout when no SD
                // card path is found.
                rbSdStorage.setVisibility(View.INVISIBLE);
            } else {
                rbSdStorage.setVisibility(View.VISIBLE);
            }

            // Attached after the initial check() call, so restoring the saved option at startup
            // does not fire it; only later selections persist and reload.
            rgSelectStorage.setOnCheckedChangeListener((group, checkedId1) -> {
                SharedPreferences.Editor editor = appPreferences.preferences.edit();
                editor.putInt("get_storage_option", checkedId1);
                editor.apply();

                // value is 0 for internal storage and 1 for the SD card. An id matching neither
                // button leaves value 0 and an empty path. If getSdCardPath returns null, that
                // null is what gets stored and loaded.
                int value = 0;
                String path = "";

                if (checkedId1 == R.id.rbInternalStorage) {
                    path = AppUtils.getExternalStorage();
                } else if (checkedId1 == R.id.rbSdStorage) {
                    path = AppUtils.getSdCardPath(getApplicationContext());
                    value = 1;
                }

                // The same 0/1 value is written to "value_home_path" and copied into
                // adapter.storageType before the reload, so the adapter knows which root it is on.
                SharedPreferences.Editor homeEditor = appPreferences.preferences.edit();
                homeEditor.putInt("value_home_path", value);
                homeEditor.apply();
                appPreferences.setFileExplorerPath(path);
                adapter.storageType = value;
                adapter.refreshData(path);
            });

            LinearLayout llSelectFolder = findViewById(R.id.llSelectFolder);
            // Saves whatever folder the explorer is showing at the moment of the tap, under
            // "file_explorer_home_path" and through setFileExplorerPath.
            llSelectFolder.setOnClickListener(v -> {
                String path = adapter.currentPath;
                SharedPreferences.Editor editor = appPreferences.preferences.edit();
                editor.putString("file_explorer_home_path", path);
                editor.apply();
                appPreferences.setFileExplorerPath(path);

                // MainActivity's adapter is static and may be null when that screen has not built
                // it; the null check skips the reload then.
                if (MainActivity.fileListAdapter != null) {
                    MainActivity.fileListAdapter.refreshData(path);
                }
                finish();
            });

            // Request code 1001 must match the case handled in onRequestPermissionsResult.
            AppUtils.checkWriteSettings(this, 1001);
        }  catch (Throwable e) {
            // Do nothing
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Nothing to reload if onCreate failed before the adapter existed.
            if (adapter == null) return;

            switch (requestCode) {
                case 1001:
                    // An empty grantResults array would throw here; the surrounding catch swallows
                    // it.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        adapter.refreshData(adapter.currentPath);

                        // Repeats the SD card visibility check from onCreate now that the
                        // permission has been granted.
                        RadioButton rbSdStorage = findViewById(R.id.rbSdStorage);

                        if (AppUtils.getSdCardPath(this) == null) {
                            rbSdStorage.setVisibility(View.INVISIBLE);
                        } else {
                            rbSdStorage.setVisibility(View.VISIBLE);
                        }
                    }
                break;
            }
        }  catch (Throwable e) {
            // Do nothing
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Triggered by the toolbar's back arrow set in onCreate.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
