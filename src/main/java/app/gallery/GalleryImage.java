package app.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/** An image or video handed to the gallery screens: its URL or path, a cached copy and a caption. */
public class GalleryImage implements Parcelable {

    public String path;
    /** Path of a local copy; empty when there is none. */
    public String cachedPath;
    public String description;

    public GalleryImage(String path, String cachedPath, String description) {
        this.path = path;
        this.cachedPath = cachedPath;
        this.description = description;
    }

    protected GalleryImage(Parcel in) {
        path = in.readString();
        cachedPath = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cachedPath);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
