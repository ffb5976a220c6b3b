/*
 * Lists the regular files directly inside the app's files folder, loaded on a background thread
 * and handed to the main thread through the activity's handler. files holds the whole load and
 * shown the filtered part of it that binding reads. A long press opens an action mode: taps then
 * toggle rows in selected, the export item passes them to EFResumeActivity, and closing the mode
 * clears them. Every change calls notifyDataSetChanged so row backgrounds follow the selection.
 */
package adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.obriria.downloadmanager.EFResumeActivity;
import com.obriria.downloadmanager.ExportFilesActivity;
import com.obriria.downloadmanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapters.FileListAdapter;
import adapters.FileViewHolder;
import model.FileItem;
import util.ColorUtils;

/**
 * The files in the app's storage, loaded off the main thread. A long press starts the selection
 * mode, where taps select files and its action opens the export summary with them.
 */
public class ExportFilesAdapter extends RecyclerView.Adapter<FileViewHolder> {

    /**
     * Non-null only while the selection mode is open; taps select only then, and a long press
     * opens a mode only when this is null.
     */
    public ActionMode actionMode;

    private final ExportFilesActivity activity;
    private List<FileItem> files = new ArrayList<>();
    private List<FileItem> shown = new ArrayList<>();
    /**
     * Holds the same FileItem objects as files; FileItem defines no equals, so contains and remove
     * match by reference, and a selection survives filtering because named keeps the same objects.
     */
    private final ArrayList<FileItem> selected = new ArrayList<>();

    private final ActionMode.Callback selectionMode = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_export_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != R.id.action_export) {
                return false;
            }
            Intent intent = new Intent(activity, EFResumeActivity.class);
            // The extra gets a fresh list rather than selected itself, which the mode clears when
            // it closes.
            intent.putParcelableArrayListExtra("file_list", new ArrayList<>(selected));
            activity.startActivity(intent);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Reset first so the next long press opens a new mode; clearing and redrawing removes
            // every highlight.
            actionMode = null;
            selected.clear();
            notifyDataSetChanged();
        }
    };

    public ExportFilesAdapter(ExportFilesActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            // Only regular files pass the filter, so subfolders are left out.
            List<FileItem> loaded = FileListAdapter.list(activity.getFilesDir(), File::isFile);
            activity.handler.post(() -> {
                // Runs on the main thread; shown is reset to the whole load, so a query typed
                // before loading finished no longer applies.
                files = loaded;
                shown = loaded;
                progressBar.setVisibility(View.GONE);
                notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * Shows the files whose name holds the query, ignoring case.
     */
    public void filter(String query) {
        shown = FileListAdapter.named(files, query);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        FileItem file = shown.get(position);
        holder.bind(file);
        holder.itemView.setBackgroundColor(selected.contains(file)
                ? ColorUtils.getColor(activity, R.color.blue_text_tab) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            if (actionMode != null) {
                toggle(file);
            }
        });
        // The first long press opens the mode and selects that row; later ones toggle like a tap.
        // Returning true consumes the press so no click follows it.
        holder.itemView.setOnLongClickListener(v -> {
            if (actionMode == null) {
                actionMode = activity.startSupportActionMode(selectionMode);
            }
            toggle(file);
            return true;
        });
    }

    private void toggle(FileItem file) {
        // remove returns false when the file was not selected, so one call either deselects or
        // selects it.
        if (!selected.remove(file)) {
            selected.add(file);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
