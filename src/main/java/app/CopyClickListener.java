/*
 * Copies the export summary's files into the folder the uri points to on a background thread,
 * after checking the free space there, and closes the screen when done.
 */
package app;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obriria.downloadmanager.EFResumeActivity;
import com.obriria.downloadmanager.R;

import java.io.File;

import utils.AppUtils;

/**
 * The export summary's copy button: copies the screen's files into the destination folder when it
 * has room for totalSize bytes, then closes the screen. EFResumeActivity.isResumed keeps a second
 * tap from starting a second copy.
 */
public class CopyClickListener implements View.OnClickListener {

    private final EFResumeActivity activity;
    private final long totalSize;
    private final Uri uri;

    public CopyClickListener(EFResumeActivity activity, long totalSize, Uri uri) {
        this.activity = activity;
        this.totalSize = totalSize;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        // The static flag is set once a copy starts, so later taps do nothing.
        if (EFResumeActivity.isResumed) {
            return;
        }
        File folder = new File(uri.getPath() == null ? "" : uri.getPath());
        // getUsableSpace gives 0 for a path that names no partition, so a missing folder fails
        // this check whenever totalSize is above 0.
        if (folder.getUsableSpace() < totalSize) {
            Toast.makeText(activity, R.string.not_enough_space, Toast.LENGTH_LONG).show();
            return;
        }
        // Set before the thread starts, so a quick second tap already sees it.
        EFResumeActivity.isResumed = true;
        new Thread(() -> {
            AppUtils.copyFiles(activity.fileList, folder);
            // finish runs on the main thread because the copy ends on a worker thread.
            activity.runOnUiThread(activity::finish);
        }).start();
    }
}
