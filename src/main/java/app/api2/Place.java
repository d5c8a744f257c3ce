/*
 * Carries every field of one post as public, mutable fields and moves them through Android
 * Parcels. The public constructor and the Parcel constructor fill the same fields. writeToParcel
 * writes them in exactly the order the Parcel constructor reads them back, so a new field must go
 * in at the same place in both and in the constructor's argument list. The content blocks are kept
 * as JSON text, and getContent parses that text again on each call.
 */
package app.api2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/** One post or place from the backend, as PlaceLoader parses it. */
public class Place implements Parcelable {

    public String id;
    public String authorId;
    public String authorName;
    public String mainOption;
    public String title;
    public String description;
    public boolean isPlace;
    public String category;
    public String address;
    public double latitude;
    public double longitude;
    public String url;
    /** The content blocks as JSON text. */
    public String content;
    public long contentUpdated;
    public int contentVersion;
    /** suboptions.top: the place's rank in the top ten. */
    public int order;
    /** suboptions.wtd: the place's position among the things to do. */
    public int sortOrder;
    public int accessibilityOrder;
    public boolean disabled;
    public long updated;
    /** Creation time in milliseconds. */
    public long timestamp;
    /** The post's version, sent with image URLs so that a changed image is fetched again. */
    public int version;

    public Place(String id, String authorId, String authorName, String mainOption, String title,
                 String description, boolean isPlace, String category, String address,
                 double latitude, double longitude, String url, String content, long contentUpdated,
                 int contentVersion, int order, int sortOrder, int accessibilityOrder,
                 boolean disabled, long updated, long timestamp, int version) {
        this.id = id;
        this.authorId = authorId;
        this.authorName = authorName;
        this.mainOption = mainOption;
        this.title = title;
        this.description = description;
        this.isPlace = isPlace;
        this.category = category;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.url = url;
        this.content = content;
        this.contentUpdated = contentUpdated;
        this.contentVersion = contentVersion;
        this.order = order;
        this.sortOrder = sortOrder;
        this.accessibilityOrder = accessibilityOrder;
        this.disabled = disabled;
        this.updated = updated;
        this.timestamp = timestamp;
        this.version = version;
    }

    /** The content blocks; an empty array when the text is missing or not a JSON array. */
    public JSONArray getContent() {
        try {
            // A new array is parsed from the text on each call. The catch also takes
            // NullPointerException, so a failure of either kind yields an empty array instead of
            // an exception.
            return new JSONArray(content);
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }

    protected Place(Parcel in) {
        // Java evaluates the arguments left to right, so the reads follow the same order as the
        // writes in writeToParcel. The two booleans arrive as ints, where 1 is true and any other
        // value is false.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt() == 1, in.readString(), in.readString(),
                in.readDouble(), in.readDouble(), in.readString(), in.readString(), in.readLong(),
                in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt() == 1, in.readLong(), in.readLong(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeString(mainOption);
        dest.writeString(title);
        dest.writeString(description);
        // Booleans go out as 1 or 0 because the reading side compares with 1; disabled below
        // follows the same rule.
        dest.writeInt(isPlace ? 1 : 0);
        dest.writeString(category);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeLong(contentUpdated);
        dest.writeInt(contentVersion);
        dest.writeInt(order);
        dest.writeInt(sortOrder);
        dest.writeInt(accessibilityOrder);
        dest.writeInt(disabled ? 1 : 0);
        dest.writeLong(updated);
        dest.writeLong(timestamp);
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild a Place, or an array of them, from a Parcel,
     * as when a Place travels in a Bundle of fragment arguments.
     */
    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
