/*
 * Copies the import summary's files into the app's files folder on a background thread for action
 * 0, then closes the screen; a static flag keeps repeated taps from starting another copy.
 */
package ui;

import android.view.View;

import com.obriria.downloadmanager.IFResumeActivity;

import utils.AppUtils;

/**
 * The import summary's buttons; action 0 is copy: it copies IFResumeActivity.fileList into the
 * app's files folder, then closes the screen. IFResumeActivity.resumeRequested keeps a second tap
 * from starting a second copy.
 */
public class ImportClickListener implements View.OnClickListener {

    private final IFResumeActivity activity;
    private final int action;

    public ImportClickListener(IFResumeActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any other action and any tap after a copy has started do nothing.
        if (action != 0 || IFResumeActivity.resumeRequested) {
            return;
        }
        // Set before the thread starts, so a quick second tap already sees it.
        IFResumeActivity.resumeRequested = true;
        new Thread(() -> {
            AppUtils.copyFiles(IFResumeActivity.fileList, activity.getFilesDir());
            // finish is posted to the main thread because the copy ends on a worker thread.
            activity.runOnUiThread(activity::finish);
        }).start();
    }
}
