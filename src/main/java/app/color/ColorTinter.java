/*
 * Reads the tint settings and display density from the theme once. Colors whose opaque value
 * equals the base color are then combined with the tint color through
 * ThemeColors.withScaledAlpha, at a strength that grows logarithmically with elevation.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.theme.ThemeColors;

import com.google.android.material.resources.MaterialAttributes;

import hr.calbelix.dubrovnikapp.R;

public class ColorTinter {
  private final float density;
  private final int baseColor;
  private final int tintColor;
  private final boolean enabled;

  public ColorTinter(Context ctx) {
    enabled = MaterialAttributes.resolveBoolean(ctx, R.attr.tintEnabled, false);
    tintColor = ThemeColors.resolveAttrData(ctx, R.attr.tintColor, 0);
    baseColor = ThemeColors.resolveAttrData(ctx, R.attr.baseColor, 0);
    density = ctx.getResources().getDisplayMetrics().density;
  }

  private boolean isBaseColor(int originalColor) {
    return ColorUtils.setAlphaComponent(originalColor, 0xFF) == baseColor;
  }

  public float computeAlpha(float z) {
    // No tint without a positive density and elevation.
    if (density <= 0f || z <= 0f) {
      return 0f;
    }

    // Example: a z equal to density gives log1p(1) ≈ 0.693 and alpha ≈ (2 + 3.12) / 100 ≈ 0.051;
    // reaching the cap of 1 needs a very large z.
    float log = (float) Math.log1p(z / density);
    float alpha = (2f + log * 4.5f) / 100f;
    return Math.min(alpha, 1f);
  }

  public int tint(int color, float z) {
    // The elevation z is converted to a tint strength here.
    float desiredTint = computeAlpha(z);
    int originalAlpha = Color.alpha(color);
    int opaqueColor = ColorUtils.setAlphaComponent(color, 0xFF);
    int result =  ThemeColors.withScaledAlpha(opaqueColor, tintColor, desiredTint);
    return ColorUtils.setAlphaComponent(result, originalAlpha);
  }

  public int tintIfEnabled(int color, float z) {
    return enabled && isBaseColor(color) ? tint(color, z) : color;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
