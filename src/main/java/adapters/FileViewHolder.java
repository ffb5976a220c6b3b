/*
 * Inflates the item_file row and fills it from a FileItem; every file list adapter uses this
 * holder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obriria.downloadmanager.R;

import model.FileItem;

/**
 * One row of the file lists: the name and, for files, the size.
 */
public class FileViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvName;
    public final TextView tvInfo;

    public FileViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
        tvName = itemView.findViewById(R.id.tvName);
        tvInfo = itemView.findViewById(R.id.tvInfo);
    }

    public void bind(FileItem item) {
        tvName.setText(item.name);
        // Folders get an empty text so a recycled row does not keep a file's size.
        tvInfo.setText(item.isFolder ? "" : item.sizeText);
    }
}
