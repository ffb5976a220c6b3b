/*
 * Browses folders only: each refresh lists the subfolders of a path, shows the path in tvPath and
 * redraws. It starts on the saved explorer path or the download folder, a row tap descends,
 * upDirectory climbs, and ivHome jumps to the root of the storage chosen by storageType. The path
 * is not saved here.
 */
package adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import model.FileItem;
import settings.Preferences;
import utils.AppUtils;

/**
 * The folders under currentPath; a tap opens one, ivHome goes back to the storage's root. It starts
 * on the saved explorer folder.
 */
public class FileExplorerAdapter extends RecyclerView.Adapter<FileViewHolder> {

    public String currentPath;

    /**
     * 0 internal storage, 1 SD card.
     */
    public int storageType;

    private final Activity activity;
    private final TextView tvPath;
    private List<FileItem> folders;

    public FileExplorerAdapter(Activity activity, ImageView ivFolder, TextView tvPath, ImageView ivHome) {
        this.activity = activity;
        this.tvPath = tvPath;
        // Builds Preferences so its static field is bound before the reads below.
        new Preferences(activity);
        storageType = Preferences.sharedPreferences.getInt("value_home_path", 0);
        ivHome.setOnClickListener(v -> refreshData(getHomePath()));
        refreshData(Preferences.sharedPreferences.getString("file_explorer_path", AppUtils.getDownloadFolder(activity)));
    }

    /**
     * Root of the chosen storage; internal storage when no SD card is found.
     */
    public String getHomePath() {
        String sdCard = AppUtils.getSdCardPath(activity);
        return storageType == 1 && sdCard != null ? sdCard : AppUtils.getExternalStorage();
    }

    public void refreshData(String path) {
        currentPath = path;
        tvPath.setText(path);
        // Only directories pass, sorted by name; an unreadable folder gives an empty list.
        folders = FileListAdapter.list(new File(path), File::isDirectory);
        notifyDataSetChanged();
    }

    public void upDirectory() {
        // getParent is null at the filesystem root, where the call leaves the list as it is.
        String parent = new File(currentPath).getParent();
        if (parent != null) {
            refreshData(parent);
        }
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        FileItem folder = folders.get(position);
        holder.bind(folder);
        // The row's path becomes the new current folder.
        holder.itemView.setOnClickListener(v -> refreshData(folder.path));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
