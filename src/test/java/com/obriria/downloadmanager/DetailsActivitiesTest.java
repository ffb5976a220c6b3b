/*
 * Opens DownloadDetailsActivity and FileDetailsActivity with prepared items and checks the texts,
 * colours and thumbnail they show and the intent their share menu item sends. The shared helper
 * unwraps the chooser so both tests can inspect the inner send intent.
 */
package com.obriria.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.DownloadItem;
import model.FileItem;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivitiesTest {

    /**
     * A fixed timestamp in milliseconds, so the expected date text can be worked out the same way
     * the screen formats it.
     */
    private static final long TIME = 1_700_000_000_000L;

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds the expected "date hour" text in a long date style with 24-hour time, using the
     * default locale and time zone the screen also uses.
     */
    private static String dateHour(long time) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(new Date(time)) + " "
                + new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    private static Intent shared(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent sits inside the chooser as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void downloadDetailsShowTheDownloadAndShareItsUrl() {
        DownloadItem download = new DownloadItem();
        download.name = "backup.zip";
        download.extension = "zip";
        download.url = "https://downloads.test/backup.zip";
        download.path = "/sdcard/Download/backup.zip";
        // Status 2 is expected to show as "Completed" in green.
        download.status = 2;
        // 3,145,728 bytes divides by 1024 twice to exactly 3, so the size reads "3 MB".
        download.sizeBytes = 3 * 1024 * 1024;
        download.lastModified = String.valueOf(TIME);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadDetailsActivity.class).putExtra("download_object", download);
        DownloadDetailsActivity screen = Robolectric.buildActivity(DownloadDetailsActivity.class, start).setup().get();

        assertEquals("Completed", text(screen, R.id.tvStatus));
        assertEquals(screen.getColor(R.color.green), ((TextView) screen.findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals(download.url, text(screen, R.id.tvUrl));
        assertEquals("backup.zip", text(screen, R.id.tvFileName));
        assertEquals("3 MB", text(screen, R.id.tvSize));
        assertEquals("Downloaded on " + dateHour(TIME), text(screen, R.id.tvLastModify));
        // A zip extension falls in the archive list and gets the blue background.
        assertEquals(screen.getColor(R.color.blue), ((ColorDrawable) screen.findViewById(R.id.ivFileIcon).getBackground()).getColor());

        Intent send = shared(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(download.url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fileDetailsShowTheFileWithItsThumbnailAndShareIt() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 8x8 PNG is written so that the screen can decode a thumbnail from it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        png.setLastModified(TIME);
        FileItem item = new FileItem(png);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileDetailsActivity.class).putExtra("file_object", item);
        FileDetailsActivity screen = Robolectric.buildActivity(FileDetailsActivity.class, start).setup().get();

        assertEquals("Photo.png", text(screen, R.id.tvFileName));
        assertEquals(png.getPath(), text(screen, R.id.tvPath));
        assertEquals(item.sizeText, text(screen, R.id.tvSize));
        // The PNG is smaller than 1024 bytes, so its size stays in the byte unit.
        assertTrue(item.sizeText.endsWith(" B"));
        assertEquals("Modified on " + dateHour(TIME), text(screen, R.id.tvLastModify));
        ImageView icon = screen.findViewById(R.id.ivFileIcon);
        // The thumbnail is loaded asynchronously, so the test polls until the image view has a
        // drawable.
        TestSupport.waitFor(() -> icon.getDrawable() != null);

        Intent send = shared(screen);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uris.get(0).getScheme());
        // The authority is the package name plus ".provider", the one getContentUri uses.
        assertEquals("com.obriria.downloadmanager.provider", uris.get(0).getAuthority());
        // Opening the stream shows that the provider actually resolves the uri to the file.
        assertNotNull(screen.getContentResolver().openInputStream(uris.get(0)));
    }
}
