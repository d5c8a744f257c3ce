package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Static helpers for screen sizes, units, dates, formats and resources, on the app context. */
public class AppUtils {

    /** The 11-character video id after youtu.be/, watch?v=, embed/, v/ or shorts/. */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{11})");

    private static Context context() {
        return AppInit.getAppContext();
    }

    /** A device whose smaller side is at least 600 dp. */
    public static boolean isTablet() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * A device whose smaller side is at least 720 dp, wide enough for lists to keep 156 dp side
     * padding in landscape.
     */
    public static boolean useSidePadding() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    public static int dpToPx(float dp) {
        return AppInit.dpToPx(dp);
    }

    /** Side of a square grid cell when the screen's width is split into the given columns. */
    public static int getGridItemSize(Context context, int columns) {
        return context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    /** The drawable, tinted with the colour resource. */
    public static Drawable tintDrawable(int drawableRes, int colorRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, getColor(colorRes));
        return drawable;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** The MIME type for the path's extension, e.g. "image/jpeg"; null for an unknown one. */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /** The YouTube video id in a video URL, or null when the URL holds none. */
    public static String extractVideoId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The map and list icon for a place category name. */
    public static int getIconId(String category) {
        switch (category) {
            case "Restaurants":
                return R.drawable.ic_cat_restaurants;
            case "Beaches":
                return R.drawable.ic_cat_beaches;
            case "Museums":
                return R.drawable.ic_cat_museums;
            case "Nightlife":
                return R.drawable.ic_cat_nightlife;
            case "Hotels":
                return R.drawable.ic_cat_hotels;
            default:
                return R.drawable.ic_cat_default;
        }
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    /** Compares ids by value; the backend's ids grow with their creation time. */
    public static int compare(String a, String b) {
        return a.compareTo(b);
    }

    /** A date in milliseconds as e.g. "05.03.2024". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(time));
    }

    /** A time in milliseconds as e.g. "14:05". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** The day of the week, e.g. "Monday". */
    public static String dayName(long time) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A byte count for reading, e.g. 1500 gives "1.5 kB" in SI units (powers of 1000) and
     * "1.5 KiB" in binary ones (powers of 1024).
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /** The format for converted amounts: grouped, with at most four decimals. */
    public static NumberFormat getNumberFormat() {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMaximumFractionDigits(4);
        return format;
    }
}
