/*
 * Shows the files of the saved explorer folder, or the download folder when none is saved. The
 * adapter sits in a static field so other screens can call refreshData on it, which is also why
 * the lint warning about a static view-related field is suppressed.
 */
package com.obriria.downloadmanager;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FileListAdapter;
import settings.Preferences;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the files of the explorer folder. Other screens reload it through the static
 * adapter.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Texts of the notifications on show; NotifyBroadcastReceiver clears them.
     */
    public static List<String> notifications = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    public static FileListAdapter fileListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        // Builds Preferences so its static field is bound before the read below.
        new Preferences(this);
        String path = Preferences.sharedPreferences.getString("file_explorer_path", AppUtils.getDownloadFolder(this));
        // The adapter lists the folder in its constructor, before it is attached to the list.
        fileListAdapter = new FileListAdapter(path);
        ((RecyclerView) findViewById(R.id.rvFileList)).setAdapter(fileListAdapter);
    }
}
