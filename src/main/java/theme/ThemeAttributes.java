/*
 * Reads a boolean theme attribute, giving the default when the theme has no boolean value for it.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import attributes.ThemeResolver;

public final class ThemeAttributes {
    private ThemeAttributes() {}

    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = ThemeResolver.resolveAttr(context, attr);
        return typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN
                ? typedValue.data != 0 : defaultValue;
    }
}
