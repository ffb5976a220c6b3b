/*
 * A download's fields for the details screen, written to and read from a Parcel so it can travel
 * as an intent extra.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download as the details screen shows it. status: 0 downloading, 1 canceled, 2 completed,
 * 3 deleted; lastModified holds milliseconds as text.
 */
public class DownloadItem implements Parcelable {

    public String name;
    public String url;
    public String path;
    public String extension;
    public int status;
    public long sizeBytes;
    public String lastModified;

    public DownloadItem() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one order without the
     * other shifts every later value.
     */
    protected DownloadItem(Parcel in) {
        name = in.readString();
        url = in.readString();
        path = in.readString();
        extension = in.readString();
        status = in.readInt();
        sizeBytes = in.readLong();
        lastModified = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(extension);
        dest.writeInt(status);
        dest.writeLong(sizeBytes);
        dest.writeString(lastModified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the item from a parcel through this field.
     */
    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            return new DownloadItem(in);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
}
