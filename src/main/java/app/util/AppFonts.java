/*
 * Holds the typefaces the app sets on its text as shared static fields. Before init runs they are
 * the platform's built-in faces, and init replaces each with a face created from a system font
 * family name. overrideFont swaps one of Typeface's own static fields by reflection, so text that
 * falls back to that default picks up the given face.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/** The app's typefaces, taken from the device's font families. */
public class AppFonts {

    public static Typeface appTypeface = Typeface.SANS_SERIF;
    public static Typeface regular = Typeface.SANS_SERIF;
    public static Typeface bold = Typeface.DEFAULT_BOLD;
    public static Typeface italic = Typeface.SANS_SERIF;
    public static Typeface boldItalic = Typeface.DEFAULT_BOLD;
    public static Typeface title = Typeface.DEFAULT_BOLD;
    public static Typeface defaultFont = Typeface.DEFAULT;

    public static void init(Context context) {
        appTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        regular = appTypeface;
        bold = Typeface.create("sans-serif", Typeface.BOLD);
        italic = Typeface.create("sans-serif", Typeface.ITALIC);
        boldItalic = Typeface.create("sans-serif", Typeface.BOLD_ITALIC);
        title = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        defaultFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /** Replaces one of Typeface's static defaults (DEFAULT, SANS_SERIF, ...) with the given face. */
    public static void overrideFont(String defaultFontName, Typeface typeface) {
        try {
            // getDeclaredField looks only at fields declared on Typeface itself, so the name must
            // match one exactly, e.g. "SANS_SERIF".
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A failure is only printed: the old face stays in place and the caller never hears of
            // it.
            e.printStackTrace();
        }
    }
}
