/*
 * Resolves theme attributes. resolveAttr gives null when the theme has no value for the attribute;
 * the colour lookups throw instead, naming the caller that needs the attribute.
 */
package attributes;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public final class ThemeResolver {
    private ThemeResolver() {}

    public static TypedValue resolveAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        return context.getTheme().resolveAttribute(attr, typedValue, true) ? typedValue : null;
    }

    public static int resolveColorByName(Context context, int attr, String name) {
        TypedValue typedValue = resolveAttr(context, attr);
        if (typedValue == null) {
            throw new IllegalArgumentException(name + " requires a value for the "
                    + context.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return typedValue.data;
    }

    public static int resolveViewAttr(View view, int attr) {
        return resolveColorByName(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
