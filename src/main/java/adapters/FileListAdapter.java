/*
 * Lists the files and folders of one path and also holds the listing and name-matching helpers the
 * other adapters share. refreshData fills the static fileList, so every instance shows the last
 * folder any of them loaded.
 */
package adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import model.FileItem;

/**
 * The main screen's list: the files and folders of one folder.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileViewHolder> {

    /**
     * Static, so refreshData on any instance replaces what all of them bind.
     */
    public static List<FileItem> fileList = new ArrayList<>();

    public FileListAdapter(String path) {
        refreshData(path);
    }

    /**
     * The entries of a folder that pass the filter (all of them with null), folders first, then by
     * name ignoring case. An unreadable folder gives an empty list.
     */
    public static List<FileItem> list(File folder, FileFilter filter) {
        List<FileItem> items = new ArrayList<>();
        File[] files = folder.listFiles(filter);
        if (files != null) {
            for (File file : files) {
                items.add(new FileItem(file));
            }
        }
        // Folders sort before files whatever their names; e.g. folder "zip" comes before file
        // "Apple", and "apple" and "Banana" order as a, b.
        Collections.sort(items, (a, b) -> a.isFolder != b.isFolder ? (a.isFolder ? -1 : 1)
                : a.name.compareToIgnoreCase(b.name));
        return items;
    }

    /**
     * The items whose name holds the query, ignoring case.
     */
    public static List<FileItem> named(List<FileItem> items, String query) {
        // Locale.ROOT keeps case folding the same on every device locale; an empty query matches
        // every item, since every name contains "".
        String lower = query.toLowerCase(Locale.ROOT);
        List<FileItem> found = new ArrayList<>();
        for (FileItem item : items) {
            if (item.name.toLowerCase(Locale.ROOT).contains(lower)) {
                found.add(item);
            }
        }
        return found;
    }

    public void refreshData(String path) {
        fileList = list(new File(path), null);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        holder.bind(fileList.get(position));
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }
}
