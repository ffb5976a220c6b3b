/*
 * Reads every entry of a zip archive on a background thread, then on the main thread stores them
 * in the static entries and a copy in shown, which the list binds. orderBy sorts a given list
 * together with shown, and UnzipFilter replaces shown with the entries whose names match. Because
 * entries is static, the filter always reads the archive loaded last.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import model.FileItem;

/**
 * The entries of a zip archive, read off the main thread while the progress bar shows.
 */
public class UnzipListAdapter extends RecyclerView.Adapter<FileViewHolder> {

    /**
     * Every entry of the archive; the list shows those that pass the last filter.
     */
    public static List<FileItem> entries = new ArrayList<>();

    private List<FileItem> shown = new ArrayList<>();

    public UnzipListAdapter(Activity activity, String zipPath, ProgressBar progressBar) {
        // Cleared at once, so a filter run before reading ends finds nothing.
        entries = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            List<FileItem> read = new ArrayList<>();
            try (ZipFile zip = new ZipFile(zipPath)) {
                Enumeration<? extends ZipEntry> all = zip.entries();
                while (all.hasMoreElements()) {
                    ZipEntry entry = all.nextElement();
                    // getName is the full path inside the archive, so it serves as name and path
                    // and a query also matches folder names. ZipEntry gives -1 for an unknown size
                    // or time.
                    read.add(new FileItem(entry.getName(), entry.getName(), entry.getSize(), entry.getTime(), entry.isDirectory()));
                }
            } catch (IOException e) {
                // Entries read before the failure are still posted; an archive that cannot be
                // opened shows an empty list.
                e.printStackTrace();
            }
            activity.runOnUiThread(() -> {
                entries = read;
                // A separate copy, so sorting or filtering shown leaves entries in archive order.
                shown = new ArrayList<>(read);
                progressBar.setVisibility(View.GONE);
                notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * Sorts the list and the entries on show: 0 by name, 1 size, 2 extension, 3 last modified.
     */
    public void orderBy(List<FileItem> list, int order) {
        Comparator<FileItem> comparator;
        if (order == 1) {
            // Ascending; entries of unknown size (-1) come first.
            comparator = (a, b) -> Long.compare(a.size, b.size);
        } else if (order == 2) {
            // Folders and dotless names have an empty extension, so they sort first.
            comparator = (a, b) -> a.extension.compareToIgnoreCase(b.extension);
        } else if (order == 3) {
            comparator = (a, b) -> Long.compare(a.lastModified, b.lastModified);
        } else {
            comparator = (a, b) -> a.name.compareToIgnoreCase(b.name);
        }
        Collections.sort(list, comparator);
        // No notify happens here; the caller must redraw to show the new order.
        Collections.sort(shown, comparator);
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        holder.bind(shown.get(position));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /**
     * Shows the entries whose name holds the query, ignoring case.
     */
    public static class UnzipFilter extends Filter {

        private final UnzipListAdapter adapter;

        public UnzipFilter(UnzipListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // Runs on the Filter's worker thread and reads the static entries, not shown, so each
            // query searches the whole archive.
            List<FileItem> found = FileListAdapter.named(entries, query.toString());
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence query, FilterResults results) {
            // Runs on the main thread, where replacing shown is what binding reads.
            adapter.shown = (List<FileItem>) results.values;
            adapter.notifyDataSetChanged();
        }
    }
}
