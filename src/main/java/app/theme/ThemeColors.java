/*
 * Resolves theme attributes from a Context or View, either throwing or falling back when an
 * attribute can't be resolved, and blends colours using ColorUtils.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Thin static wrappers over MaterialAttributes plus colour blending helpers; every method is
 * stateless.
 */
public class ThemeColors {
    public static int resolveAttrData(Context context, int attr, int fallbackValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        // Returns the raw data word, which for a colour attribute is the ARGB value; the fallback
        // is used only when the attribute doesn't resolve.
        return typedValue != null ? typedValue.data : fallbackValue;
    }

    public static int resolveColorByName(Context context, int attr, String name) {
        // name only labels the error that resolveOrThrow raises when the attribute is missing.
        return MaterialAttributes.resolveOrThrow(context, attr, name);
    }

    public static int resolveViewAttr(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    public static int resolveViewAttrOrDefault(View view, int attr, int fallbackValue) {
        return resolveAttrData(view.getContext(), attr, fallbackValue);
    }

    public static int compositeColor(int background, int foreground) {
        // Background comes first here, the reverse of ColorUtils.compositeColors' argument order.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int withScaledAlpha(int background, int color, float factor) {
        int alpha = Color.alpha(color);
        // For example, alpha 200 with factor 0.5 becomes 100; factor must keep the rounded result
        // within 0 to 255, since setAlphaComponent rejects values outside that range.
        return compositeColor(background, ColorUtils.setAlphaComponent(color, Math.round(alpha * factor)));
    }
}
