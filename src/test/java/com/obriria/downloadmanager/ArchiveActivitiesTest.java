/*
 * Tests the zip screens under Robolectric: UnzipActivity's listing, search and size sort, and
 * ZipFileActivity's compression with and without a password, the failure toast and notification,
 * and the refusal of a name that already exists. The compress helper drives ZipFileActivity
 * through its form and returns as soon as the button is clicked, so each test decides for itself
 * whether to wait for the screen to finish or only to idle the looper.
 */
package com.obriria.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import adapters.UnzipListAdapter;
import model.FileItem;
import settings.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ArchiveActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the names, in order, so lists of items can be compared with a plain list of
     * strings.
     */
    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void unzipListsTheEntriesFiltersAndSortsThem() throws Exception {
        File zip = new File(app.getFilesDir(), "archive.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry sizes are 30, 10 and 20 bytes, so ordering by size gives a.png, c.log,
            // b.txt, which differs from both insertion order and name order.
            for (String[] entry : new String[][]{{"b.txt", "30"}, {"a.png", "10"}, {"c.log", "20"}}) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(new byte[Integer.parseInt(entry[1])]);
            }
        }
        Intent start = new Intent(app, UnzipActivity.class).putExtra("file_object", new FileItem(zip));
        UnzipActivity screen = Robolectric.buildActivity(UnzipActivity.class, start).setup().get();
        // The entries are listed in the background, so the test polls until all three appear.
        TestSupport.waitFor(() -> UnzipActivity.unzipAdapter.getItemCount() == 3);

        // The uppercase ".PNG" still matches only a.png, so the filter ignores case.
        screen.searchView.setQuery(".PNG", false);
        TestSupport.waitFor(() -> UnzipActivity.unzipAdapter.getItemCount() == 1);
        screen.searchView.setQuery("", false);
        TestSupport.waitFor(() -> UnzipActivity.unzipAdapter.getItemCount() == 3);

        shadowOf(screen).clickMenuItem(R.id.action_order);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rbFileSize).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(List.of("a.png", "c.log", "b.txt"), names(UnzipListAdapter.entries));
        // sortById is static, so the chosen sort outlives this dialog and is in effect when the
        // dialog is opened again below.
        assertEquals(R.id.rbFileSize, UnzipActivity.sortById);

        shadowOf(screen).clickMenuItem(R.id.action_order);
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK without choosing anything keeps the size order, which shows that the dialog
        // starts from the saved choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(List.of("a.png", "c.log", "b.txt"), names(UnzipListAdapter.entries));
    }

    /**
     * Points the file explorer at the target folder and sets up MainActivity before opening
     * ZipFileActivity with two input files of 100 and 200 bytes, then types the name and password
     * and presses compress.
     */
    private ZipFileActivity compress(File folder, String name, String password) throws Exception {
        new Preferences(app).setFileExplorerPath(folder.getPath());
        Robolectric.buildActivity(MainActivity.class).setup();
        ArrayList<FileItem> files = new ArrayList<>();
        files.add(new FileItem(TestSupport.file(new File(app.getFilesDir(), "in"), "one.txt", 100)));
        files.add(new FileItem(TestSupport.file(new File(app.getFilesDir(), "in"), "two.txt", 200)));
        Intent start = new Intent(app, ZipFileActivity.class).putParcelableArrayListExtra("file_objects", files);
        ZipFileActivity screen = Robolectric.buildActivity(ZipFileActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.etFileName)).setText(name);
        ((EditText) screen.findViewById(R.id.etZipPassword)).setText(password);
        screen.findViewById(R.id.btnCompress).performClick();
        return screen;
    }

    @Test
    public void newZipHoldsTheFilesAndANotificationIsPostedWhenAsked() throws Exception {
        File folder = new File(app.getExternalFilesDir(null), "zips");
        folder.mkdirs();
        new Preferences(app);
        // Turning notify on is what the notification assertion below depends on.
        Preferences.sharedPreferences.edit().putBoolean("notify", true).apply();
        ZipFileActivity screen = compress(folder, "bundle", "");
        // The screen finishes once compression ends, so this waits for the zip to be written.
        TestSupport.waitFor(screen::isFinishing);

        ZipFile zip = new ZipFile(new File(folder, "bundle.zip"));
        List<?> headers = zip.getFileHeaders();
        assertEquals(2, headers.size());
        assertFalse(zip.isEncrypted());
        // The first header is one.txt, so entries are stored in the order the files were passed.
        assertEquals("one.txt", ((FileHeader) headers.get(0)).getFileName());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        // The new zip appears in the main file list, which MainActivity loaded from the same
        // explorer folder.
        assertTrue(names(adapters.FileListAdapter.fileList).contains("bundle.zip"));
    }

    @Test
    public void passwordEncryptsTheEntriesWithAes() throws Exception {
        File folder = new File(app.getExternalFilesDir(null), "secret");
        folder.mkdirs();
        ZipFileActivity screen = compress(folder, "locked", "s3cret");
        TestSupport.waitFor(screen::isFinishing);

        for (Object header : new ZipFile(new File(folder, "locked.zip")).getFileHeaders()) {
            assertTrue(((FileHeader) header).isEncrypted());
            assertEquals(99, ((FileHeader) header).getEncryptionMethod());
        }
        // Notify is not switched on in this test, so a successful zip posts no notification.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void aFailedZipIsReportedAndNoDoneNotificationIsPosted() throws Exception {
        new Preferences(app);
        Preferences.sharedPreferences.edit().putBoolean("notify", true).apply();
        // The "gone" folder is never created, so writing bundle.zip there fails.
        ZipFileActivity screen = compress(new File(app.getExternalFilesDir(null), "gone"), "bundle", "");
        TestSupport.waitFor(screen::isFinishing);

        assertEquals(app.getString(R.string.zip_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void anExistingNameIsRefusedWithAToast() throws Exception {
        File folder = new File(app.getExternalFilesDir(null), "taken");
        // An existing 7-byte "Report.zip" differs from the typed "report" only in case, and the
        // test expects it to count as taken.
        File existing = TestSupport.file(folder, "Report.zip", 7);
        ZipFileActivity screen = compress(folder, "report", "");
        // Only idling here, because on refusal the screen stays open and waiting for it to finish
        // would never end.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.file_has_been_downloaded), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The existing file keeps its 7 bytes and is still the only file in the folder, so nothing
        // was overwritten or added.
        assertEquals(7, existing.length());
        assertEquals(1, folder.list().length);
    }
}
