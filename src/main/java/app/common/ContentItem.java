package app.common;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One content block of a post: text, file, gallery, location or video. Each constructor fills the
 * fields its type uses; the others stay null.
 */
public class ContentItem {

    public String type;
    public String value;
    /** Text style flags: b, i, ar, ac, u, st, h, ld. */
    public String style;
    public String fileExt;
    public long fileSize;
    public String fileType;
    /** The file's or the video's URL (or local path). */
    public String src;
    public String thumb;
    public String width;
    public String height;
    /** Width to height, e.g. "1.5"; "0" when unknown. */
    public String ratio;
    public String latitude;
    public String longitude;
    /** The gallery's images as JSON text. */
    private String imagesJson;

    /** A file block. */
    public ContentItem(String type, String fileExt, long fileSize, String fileType, String src, String value) {
        this.type = type;
        this.fileExt = fileExt;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.src = src;
        this.value = value;
    }

    /** A text block. */
    public ContentItem(String type, String value, String style) {
        this.type = type;
        this.value = value;
        this.style = style;
    }

    /** A gallery block. */
    public ContentItem(String type, String imagesJson) {
        this.type = type;
        this.imagesJson = imagesJson;
    }

    /** A location block. */
    public ContentItem(String type, String value, String latitude, String longitude) {
        this.type = type;
        this.value = value;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** A video block. */
    public ContentItem(String type, String value, String src, String thumb, String width, String height, String ratio) {
        this.type = type;
        this.value = value;
        this.src = src;
        this.thumb = thumb;
        this.width = width;
        this.height = height;
        this.ratio = ratio;
    }

    /** The gallery's images, parsed anew from the JSON text on each call. */
    public JSONArray getImages() {
        try {
            return new JSONArray(imagesJson);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
