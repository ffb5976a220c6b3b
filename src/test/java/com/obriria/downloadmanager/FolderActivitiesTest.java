/*
 * Tests ChangeFolderActivity and DefaultFolderActivity on a prepared tree: browsing into and out
 * of folders, choosing a folder and saving it, switching the storage option, and creating folders
 * through the dialog. Every test starts from the Files folder set up in @Before as the explorer
 * path.
 */
package com.obriria.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import settings.Preferences;

@RunWith(RobolectricTestRunner.class)
public class FolderActivitiesTest {

    private File home;
    private File music;

    /**
     * Builds Files/Music/Rock, Files/Videos and Files/Music/song.mp3, then sets Files as the
     * explorer path.
     */
    @Before
    public void explorerFolderWithSubfolders() throws Exception {
        home = new File(Environment.getExternalStorageDirectory(), "Files");
        music = new File(home, "Music");
        new File(music, "Rock").mkdirs();
        new File(home, "Videos").mkdirs();
        TestSupport.file(music, "song.mp3", 5);
        new Preferences(RuntimeEnvironment.getApplication()).setFileExplorerPath(home.getPath());
    }

    @Test
    public void changeFolderBrowsesAndSavesTheChosenFolderIntoTheMainList() {
        // MainActivity is set up so that its static file list exists to be refreshed when a folder
        // is chosen.
        Robolectric.buildActivity(MainActivity.class).setup();
        ChangeFolderActivity screen = Robolectric.buildActivity(ChangeFolderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvFileList);
        assertEquals(home.getPath(), ((TextView) screen.findViewById(R.id.tvPath)).getText().toString());
        // Only the folders Music and Videos are counted, and Music is first in the list.
        assertEquals(2, screen.adapter.getItemCount());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(music.getPath(), screen.adapter.currentPath);
        // Music holds Rock and song.mp3, yet only one item shows, so the picker lists folders
        // only.
        assertEquals(1, screen.adapter.getItemCount());

        // Back moves up one level to Files without closing the screen.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getPath(), screen.adapter.currentPath);
        assertFalse(screen.isFinishing());

        list.getChildAt(0).performClick();
        screen.findViewById(R.id.llSelectFolder).performClick();
        // Choosing a folder saves it under both the home path key and the explorer path key.
        assertEquals(music.getPath(), Preferences.sharedPreferences.getString("file_explorer_home_path", null));
        assertEquals(music.getPath(), Preferences.sharedPreferences.getString("file_explorer_path", null));
        // The main list is reloaded from Music, with the folder Rock before the file song.mp3.
        assertEquals("Rock", adapters.FileListAdapter.fileList.get(0).name);
        assertEquals("song.mp3", adapters.FileListAdapter.fileList.get(1).name);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchingToInternalStorageShowsItsRootAndBackAtTheRootCloses() {
        // Starting on the SD option means the click below really switches storage.
        Preferences.sharedPreferences.edit().putInt("get_storage_option", R.id.rbSdStorage).apply();
        ChangeFolderActivity screen = Robolectric.buildActivity(ChangeFolderActivity.class).setup().get();
        screen.findViewById(R.id.rbInternalStorage).performClick();
        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals(root, screen.adapter.currentPath);
        assertEquals(root, Preferences.sharedPreferences.getString("file_explorer_path", null));
        // The internal storage choice stores 0 under value_home_path.
        assertEquals(0, Preferences.sharedPreferences.getInt("value_home_path", -1));

        screen.onBackPressed();
        // At the storage root, back closes the screen instead of going up.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newFolderDialogCreatesTheFolderAndAnEmptyNameCreatesNothing() {
        DefaultFolderActivity screen = Robolectric.buildActivity(DefaultFolderActivity.class).setup().get();
        int before = home.list().length;

        // An empty name creates nothing, and the helper still checks that the dialog was closed.
        newFolder(screen, "");
        assertEquals(before, home.list().length);

        newFolder(screen, "Books");
        assertTrue(new File(home, "Books").isDirectory());
        // Files now holds Music, Videos and Books.
        assertEquals(3, DefaultFolderActivity.adapter.getItemCount());

        // After the adapter is moved into Music, back returns it to Files.
        DefaultFolderActivity.adapter.refreshData(music.getPath());
        screen.onBackPressed();
        assertEquals(home.getPath(), DefaultFolderActivity.adapter.currentPath);
    }

    /**
     * Opens the new-folder dialog from the menu, enters the name, presses OK and checks that the
     * dialog closed.
     */
    private static void newFolder(DefaultFolderActivity screen, String name) {
        shadowOf(screen).clickMenuItem(R.id.action_new_folder);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFolderName)).setText(name);
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
