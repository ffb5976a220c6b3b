/*
 * Tests the export and import flows: ExportFilesActivity's filtered list and its action-mode
 * export into EFResumeActivity, and the two summary screens that copy files out to a chosen folder
 * or into app storage. The files helper gives every test the same two files of 1000 and 2072
 * bytes, 3072 bytes together, which is shown as "3 KB".
 */
package com.obriria.downloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import model.FileItem;
import settings.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Creates both files in the given folder and returns them as items, in the order the summary
     * lists them.
     */
    private ArrayList<FileItem> files(File folder) throws Exception {
        ArrayList<FileItem> list = new ArrayList<>();
        list.add(new FileItem(TestSupport.file(folder, "notes.txt", 1000)));
        list.add(new FileItem(TestSupport.file(folder, "movie.mp4", 2072)));
        return list;
    }

    @Test
    public void exportListFiltersAndItsSelectionOpensTheSummary() throws Exception {
        files(app.getFilesDir());
        // An empty subfolder is added, and the list still counts 2, so folders are not offered for
        // export.
        new File(app.getFilesDir(), "folder").mkdirs();
        ExportFilesActivity screen = Robolectric.buildActivity(ExportFilesActivity.class).setup().get();
        TestSupport.waitFor(() -> screen.adapter.getItemCount() == 2);

        // The uppercase query still matches notes.txt, and the count is checked at once, so
        // filtering is case-insensitive and synchronous.
        screen.searchView.setQuery("NOTES", false);
        assertEquals(1, screen.adapter.getItemCount());
        // Idling lays out the list so that its first child exists for the long click.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.rvExportFiles);
        // A long click starts the selection action mode, and the export action then sends the
        // selection on to the summary.
        list.getChildAt(0).performLongClick();
        assertNotNull(screen.adapter.actionMode);
        screen.adapter.actionMode.getMenu().performIdentifierAction(R.id.action_export, 0);

        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(EFResumeActivity.class.getName(), summary.getComponent().getClassName());
        ArrayList<FileItem> chosen = summary.getParcelableArrayListExtra("file_list");
        assertEquals(1, chosen.size());
        assertEquals("notes.txt", chosen.get(0).name);
    }

    @Test
    public void exportSummaryCopiesTheFilesIntoTheExternalFolder() throws Exception {
        File destination = new File(app.getExternalFilesDir(null), "export");
        destination.mkdirs();
        new Preferences(app);
        // The destination is stored as a file uri string, and the summary shows it as a plain
        // absolute path.
        Preferences.preferences.edit().putString("external_folder", Uri.fromFile(destination).toString()).apply();
        Intent start = new Intent(app, EFResumeActivity.class).putParcelableArrayListExtra("file_list", files(app.getFilesDir()));
        EFResumeActivity screen = Robolectric.buildActivity(EFResumeActivity.class, start).setup().get();

        assertEquals(destination.getAbsolutePath(), text(screen, R.id.tvPath));
        // 1000 + 2072 = 3072 bytes, exactly 3 KB.
        assertEquals("3 KB", text(screen, R.id.tvSize));
        assertEquals("* notes.txt\n* movie.mp4\n", text(screen, R.id.tvList));
        screen.findViewById(R.id.btnCopy).performClick();
        TestSupport.waitFor(screen::isFinishing);
        // The copy must match the source byte for byte, and the source holds 2072 zero bytes.
        assertArrayEquals(new byte[2072], Files.readAllBytes(new File(destination, "movie.mp4").toPath()));
        assertEquals(1000, new File(destination, "notes.txt").length());
    }

    @Test
    public void exportWithoutRoomAtTheDestinationCopiesNothing() throws Exception {
        File destination = new File(app.getExternalFilesDir(null), "full");
        destination.mkdirs();
        new Preferences(app);
        Preferences.preferences.edit().putString("external_folder", Uri.fromFile(destination).toString()).apply();
        ArrayList<FileItem> list = files(app.getFilesDir());
        // Only the item's recorded size is raised, not the file itself, so the room check fails
        // before any copy starts.
        list.get(0).size = Long.MAX_VALUE / 2;
        Intent start = new Intent(app, EFResumeActivity.class).putParcelableArrayListExtra("file_list", list);
        EFResumeActivity screen = Robolectric.buildActivity(EFResumeActivity.class, start).setup().get();

        screen.findViewById(R.id.btnCopy).performClick();
        assertEquals(app.getString(R.string.not_enough_space), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The destination stays empty, and the screen stays open after the not-enough-space toast.
        assertEquals(0, destination.list().length);
    }

    @Test
    public void importSummaryCopiesTheFilesIntoTheAppStorage() throws Exception {
        // The source is in external app storage, and the fixed destination is the app's internal
        // files folder.
        File source = new File(app.getExternalFilesDir(null), "incoming");
        Intent start = new Intent(app, IFResumeActivity.class).putParcelableArrayListExtra("file_list", files(source));
        IFResumeActivity screen = Robolectric.buildActivity(IFResumeActivity.class, start).setup().get();

        assertEquals(app.getFilesDir().getAbsolutePath(), text(screen, R.id.tvPath));
        assertEquals("3 KB", text(screen, R.id.tvSize));
        assertEquals("* notes.txt\n* movie.mp4\n", text(screen, R.id.tvList));
        screen.findViewById(R.id.btnCopy).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(Arrays.asList(app.getFilesDir().list()).containsAll(Arrays.asList("notes.txt", "movie.mp4")));
        assertEquals(2072, new File(app.getFilesDir(), "movie.mp4").length());
    }
}
