/*
 * Robolectric tests of MainActivity's file list and notification clearing. They share static
 * state: MainActivity.fileListAdapter, adapters.FileListAdapter.fileList and
 * MainActivity.notifications are read and changed directly, so each check relies on the activity
 * or receiver having set or cleared those fields.
 */
package com.obriria.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheDownloadFolderByDefaultAndRefreshDataShowsAnother() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The files are written before setup, so the listing made while the activity starts
        // already includes them.
        TestSupport.file(downloads, "song.mp3", 10);
        new File(downloads, "Albums").mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "10 B" is the size text for the 10-byte file, and texts collects only visible views, so
        // the rows must have been laid out.
        assertTrue(TestSupport.texts(main.findViewById(R.id.rvFileList)).containsAll(Arrays.asList("Albums", "song.mp3", "10 B")));
        assertEquals("Albums", adapters.FileListAdapter.fileList.get(0).name);

        File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "other");
        TestSupport.file(other, "b.txt", 1);
        TestSupport.file(other, "a.txt", 1);
        // Idling the main looper afterwards lets any work queued on it finish before the count is
        // read.
        MainActivity.fileListAdapter.refreshData(other.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MainActivity.fileListAdapter.getItemCount());
        // b.txt is written before a.txt, so a.txt coming first shows that the order does not
        // follow write order.
        assertEquals("a.txt", adapters.FileListAdapter.fileList.get(0).name);
    }

    @Test
    public void broadcastClearsTheNotifications() {
        // The list is static, so this entry stays until the receiver clears it.
        MainActivity.notifications.add("download finished");
        Application app = RuntimeEnvironment.getApplication();
        // The explicit intent targets NotifyBroadcastReceiver, and delivery runs on the main
        // looper, which is why the looper is idled before the check.
        app.sendBroadcast(new Intent(app, NotifyBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.notifications.isEmpty());
    }
}
