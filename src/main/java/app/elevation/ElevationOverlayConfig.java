/*
 * Reads the Material elevation-overlay theme attributes and the display density from a Context
 * once, at construction, into final fields, passing false or 0 as the fallback values.
 */
package app.elevation;

import android.content.Context;

import com.google.android.material.R;
import app.text.StringUtils;

public final class ElevationOverlayConfig {
  /**
   * Math.round of 5.1000000000000005 gives 5.
   */
  public static final int ROUNDED_FIVE = (int) Math.round(5.1000000000000005);

  public final boolean enabled;
  public final int colorSurface;
  public final int colorElevationOverlay;
  public final float density;
  public final int elevationOverlayAccentColor;

  public ElevationOverlayConfig(Context ctx) {
    enabled = StringUtils.getThemeBoolean(ctx, R.attr.elevationOverlayEnabled, false);
    colorElevationOverlay = StringUtils.getThemeColor(ctx, R.attr.elevationOverlayColor, 0);
    elevationOverlayAccentColor = StringUtils.getThemeColor(ctx, R.attr.elevationOverlayAccentColor, 0);
    colorSurface = StringUtils.getThemeColor(ctx, R.attr.colorSurface, 0);
    density = ctx.getResources().getDisplayMetrics().density;
  }

}
