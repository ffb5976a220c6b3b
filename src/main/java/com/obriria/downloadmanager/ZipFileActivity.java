/*
 * Builds a zip archive from the files passed in as the parcelable list "file_objects". A form
 * collects name, password, compression level and AES strength. The compress button rejects a name
 * already present in MainActivity's static file list, then starts CompressTask on the thread pool.
 * The task maps the spinner positions to zip4j settings and writes "<name>.zip" into the
 * "file_explorer_path" folder from preferences, or the download folder by default. Afterwards it
 * shows a failure toast, or a notification when enabled, reloads the main list at that folder and
 * closes the screen.
 */
package com.obriria.downloadmanager;

import adapters.FileListAdapter;
import helpers.FileNameUtils;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import utils.AppUtils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;

import model.FileItem;

public class ZipFileActivity extends AppCompatActivity {

    /**
     * Set from the intent in onCreate; the click handler passes this list to CompressTask.
     */
    public ArrayList<FileItem> selectedFiles;
    /**
     * Shared with CompressTask, which shows it before compressing and hides it afterwards.
     */
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Without extras the screen closes; if the extras carry no "file_objects" list, the
            // form is never wired up.
            if (getIntent() != null && getIntent().getExtras() != null) {

                setContentView(R.layout.activity_zip_file);
                selectedFiles = getIntent().getExtras().getParcelableArrayList("file_objects");

                if (selectedFiles != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(AppUtils.getColor(this, R.color.black));
                    }

                    // Change status bar color
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(AppUtils.getColor(this, R.color.blue_status_bar));
                        getWindow().setNavigationBarColor(AppUtils.getColor(this, R.color.black));
                    }

                    Toolbar toolbar = findViewById(R.id.toolbar);
                    if (toolbar != null) {
                        toolbar.setTitle(R.string.new_zip);
                        toolbar.setTitleTextColor(AppUtils.getColor(this, R.color.white));
                        toolbar.setBackgroundColor(AppUtils.getColor(this, R.color.blue));
                        setSupportActionBar(toolbar);
                        toolbar.setNavigationIcon(R.drawable.ic_back);
                    }

                    progressBar = findViewById(R.id.pbLine);
                    progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

                    Spinner spCompression = findViewById(R.id.spCompression);

                    // Spinner positions, not labels, reach CompressTask; position 2 is preselected
                    // below and maps to normal deflate.
                    ArrayAdapter<CharSequence> compressionAdapter = ArrayAdapter.createFromResource(this,
                            R.array.compression_types, android.R.layout.simple_spinner_item);
                    compressionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Set adapter to spinner
                    spCompression.setAdapter(compressionAdapter);

                    // Select level compression by default
                    spCompression.setSelection(2);

                    // Position 0, 1 or 2 later selects AES 128, 192 or 256, but only when a
                    // password is entered.
                    Spinner spEncryption = findViewById(R.id.spEncryption);

                    ArrayAdapter<CharSequence> encryptionAdapter = ArrayAdapter.createFromResource(this,
                            R.array.encryption_types, android.R.layout.simple_spinner_item);
                    encryptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Set adapter to spinner
                    spEncryption.setAdapter(encryptionAdapter);

                    final EditText fileName = findViewById(R.id.etFileName);
                    final EditText zipPassword = findViewById(R.id.etZipPassword);

                    Button btnCompress = findViewById(R.id.btnCompress);

                    // All form values are read at click time and copied into a new task, so later
                    // edits do not affect a running compression.
                    btnCompress.setOnClickListener(v -> {
                        String name = fileName.getText().toString();

                        FileListAdapter fileListAdapter = MainActivity.fileListAdapter;

                        // Check if file already exists
                        if (fileListAdapter != null) {
                            String zipName = FileNameUtils.concat(name, ".zip");

                            boolean exists = false;

                            // Scans the main list's static fileList up to getItemCount(),
                            // comparing case-insensitively and stopping at the first match.
                            for (int i = 0; i < fileListAdapter.getItemCount() && !exists; i++) {
                                if (zipName.equalsIgnoreCase(FileListAdapter.fileList.get(i).name)) {
                                    exists = true;
                                }
                            }

                            // Compression starts only if no name matched; the early return skips
                            // the toast.
                            if (!exists) {
                                String password = zipPassword.getText().toString();
                                int compressionType = spCompression.getSelectedItemPosition();
                                int encryptionType = spEncryption.getSelectedItemPosition();

                                CompressTask compressTask = new CompressTask(name, password, compressionType, encryptionType, selectedFiles);
                                // THREAD_POOL_EXECUTOR lets the task run alongside other
                                // AsyncTasks instead of waiting on the default serial executor.
                                compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                return;
                            }
                        }

                        // Shown both when the name already exists and when MainActivity's adapter
                        // is null; in both cases nothing is compressed.
                        Toast.makeText(getApplicationContext(), R.string.file_has_been_downloaded, Toast.LENGTH_SHORT).show();
                    });
                }
            } else {
                finish();
            }
        } catch (Throwable e) {
            // Do nothing
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inner class, so it uses the activity's progressBar, context and finish().
     */
    @SuppressLint("StaticFieldLeak")
    private class CompressTask extends AsyncTask<Void, Void, String> {

        public ArrayList<FileItem> files;
        public String fileName;
        public String password;
        public int compressionLevel;
        public int encryptionMode;

        /**
         * Holds the form values captured at click time; compressionLevel and encryptionMode are
         * raw spinner positions.
         */
        public CompressTask(String fileName, String password, int compressionLevel,
                     int encryptionMode, ArrayList<FileItem> files) {
            this.files = files;
            this.fileName = fileName;
            this.password = password;
            this.compressionLevel = compressionLevel;
            this.encryptionMode = encryptionMode;
        }

        @Override
        public void onPreExecute() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public String doInBackground(Void... params) {

            // Stays empty on any failure. onPostExecute then reports the failure instead of the
            // notification.
            String path = "";

            try {
                // Initiate zip parameters which will be used to configure
                // all settings for the file that needs to be added to the Zip file
                ZipParameters zipParameters = new ZipParameters();

                // Set compression method to deflate
                zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

                // Set the compression level
                int level;

                // Position 3 has no branch and, like any other unlisted value, falls to NORMAL,
                // same as 2. Position 4 gives MAXIMUM and 5 gives ULTRA.
                if (compressionLevel == 0) {
                    level = Zip4jConstants.DEFLATE_LEVEL_FASTEST;
                } else if (compressionLevel == 1) {
                    level = Zip4jConstants.DEFLATE_LEVEL_FAST;
                } else if (compressionLevel == 2) {
                    level = Zip4jConstants.DEFLATE_LEVEL_NORMAL;
                } else if (compressionLevel == 4) {
                    level = Zip4jConstants.DEFLATE_LEVEL_MAXIMUM;
                } else if (compressionLevel == 5) {
                    level = Zip4jConstants.DEFLATE_LEVEL_ULTRA;
                } else {
                    level = Zip4jConstants.DEFLATE_LEVEL_NORMAL;
                }
                zipParameters.setCompressionLevel(level);

                // An empty password skips encryption entirely, and the encryption spinner is then
                // ignored.
                if (!password.isEmpty()) {
                    zipParameters.setEncryptFiles(true);

                    // Set encryption method to AES Zip Encryption
                    zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);

                    // Set the AES key strength from the selected encryption type
                    int encryption;

                    // Maps spinner position to key size: 0 gives 128, 1 gives 192, 2 gives 256;
                    // anything else falls back to 128.
                    if(encryptionMode == 0) {
                        encryption = Zip4jConstants.AES_STRENGTH_128;
                    } else if(encryptionMode == 1) {
                        encryption = Zip4jConstants.AES_STRENGTH_192;
                    } else if(encryptionMode == 2) {
                        encryption = Zip4jConstants.AES_STRENGTH_256;
                    } else {
                        encryption = Zip4jConstants.AES_STRENGTH_128;
                    }

                    zipParameters.setAesKeyStrength(encryption);

                    // Set password
                    if (password != null) {
                        zipParameters.setPassword(password.toCharArray());
                    }
                }

                // Reads "file_explorer_path" from the preferences file named after the package,
                // defaulting to the download folder. For example, folder "/sdcard/Download" and
                // name "photos" give "/sdcard/Download/photos.zip".
                Context context = getApplicationContext();
                SharedPreferences sp = context.getSharedPreferences(
                        context.getPackageName(), Context.MODE_PRIVATE);

                // Name the zip file
                path = sp.getString("file_explorer_path",
                        AppUtils.getDownloadFolder(getApplicationContext())) +
                        File.separator + fileName + ".zip";

                // Initiate zip file object and compress files and folders
                ZipFile zipFile = new ZipFile(path);

                // With a null or empty list nothing is added, yet the built path is still
                // returned, so onPostExecute treats the run as a success.
                if (files != null && files.size() > 0) {

                    for (FileItem file : files) {

                        if (file != null) {

                            // Skips an item whose path equals the destination folder, comparing
                            // case-insensitively, so the folder the archive is written into is not
                            // added to itself.
                            if (file.path
                                    .equalsIgnoreCase(sp.getString("file_explorer_path",
                                            AppUtils.getDownloadFolder(getApplicationContext())))) {
                                continue;
                            }

                            // Folders go in through addFolder with their contents, plain files
                            // through addFile; both use the same parameters.
                            if (file.isFolder) {

                                // Add folder to the zip file
                                zipFile.addFolder(new File(file.path), zipParameters);

                            } else {

                                // Add file to the zip file
                                zipFile.addFile(new File(file.path), zipParameters);
                            }
                        }
                    }
                }

            }  catch (Throwable e) {
                // Any error from zip4j or the preferences lookup empties the path, which
                // onPostExecute reports as a failure.
                path = "";
            }

            return path;
        }

        @Override
        public void onPostExecute(String path) {
            // Hidden before either outcome is reported.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            Context context = getApplicationContext();
            SharedPreferences sp = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);

            // Report a failed compression; else show a notification if notifications are enabled
            if (path.isEmpty()) {
                // An empty path only comes from the failure branch in doInBackground.
                Toast.makeText(getApplicationContext(), R.string.zip_failed, Toast.LENGTH_LONG).show();
            } else if (sp.getBoolean("notify", false)) {

                // The notification appears only when the "notify" preference is true. setChannelId
                // replaces the "notify" id given to the builder, so the channel created below must
                // use this same id.
                String channelId = "notify_zip";

                // Show notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "notify");
                builder.setSmallIcon(R.drawable.ic_small_icon);
                builder.setContentTitle(getString(R.string.zip_done));
                builder.setContentText(path);
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                builder.setChannelId(channelId);
                builder.setAutoCancel(true);

                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                if (manager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        NotificationChannel mChannel = new NotificationChannel(channelId, "zip",
                                NotificationManager.IMPORTANCE_HIGH);

                        // On Android O and later a notification needs an existing channel;
                        // creating one that already exists with this id makes no new channel.
                        manager.createNotificationChannel(mChannel);
                    }
                    // The fixed id 3 makes each finished zip replace the previous zip notification
                    // instead of stacking.
                    manager.notify(3, notification);
                }
            }

            // Reloads the main list at the destination folder so the new archive shows up there.
            if (MainActivity.fileListAdapter != null) {
                MainActivity.fileListAdapter.refreshData(sp.getString("file_explorer_path",
                        AppUtils.getDownloadFolder(getApplicationContext())));
            }

            // Closes the screen after both success and failure.
            finish();
        }
    }
}
