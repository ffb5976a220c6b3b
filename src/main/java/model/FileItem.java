/*
 * Holds the values the file lists show for a file, folder or zip entry: the extension and size
 * text are worked out once, when the item is built. Items are written to a Parcel in a fixed field
 * order to travel between screens. There is no equals, so lists compare items by reference.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import utils.FileUtils;

import java.io.File;

/**
 * A file or folder as the lists and screens show it; travels between screens as an extra.
 */
public class FileItem implements Parcelable {

    public String name;
    public String path;
    public String extension;
    public String sizeText;
    public long size;
    public long lastModified;
    public boolean isFolder;

    public FileItem(String name, String path, long size, long lastModified, boolean isFolder) {
        this.name = name;
        this.path = path;
        int dot = name.lastIndexOf('.');
        // Text after the last dot: "a.tar.gz" gives "gz", "README" gives "" and ".nomedia" gives
        // "nomedia"; folders always get "".
        this.extension = isFolder || dot < 0 ? "" : name.substring(dot + 1);
        this.size = size;
        // Formatted once here, so changing size later leaves the text as it was.
        this.sizeText = FileUtils.formatSize(0, size);
        this.lastModified = lastModified;
        this.isFolder = isFolder;
    }

    public FileItem(File file) {
        // For a folder, File.length is not its content size; a missing file gives 0 for both
        // length and time.
        this(file.getName(), file.getPath(), file.length(), file.lastModified(), file.isDirectory());
    }

    protected FileItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        extension = in.readString();
        sizeText = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        // A boolean travels as one byte: 1 for a folder, 0 otherwise.
        isFolder = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(extension);
        dest.writeString(sizeText);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeByte((byte) (isFolder ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
