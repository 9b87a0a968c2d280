package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayUtils {

  public static final int[] themeAttrs =
      new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] overlayAttrs = new int[] {R.attr.materialThemeOverlay};

  /**
   * Returns a ContextThemeWrapper when materialThemeOverlay resolves to a resource that the
   * context does not already apply; otherwise returns baseContext unchanged.
   */
  public static Context wrapWithOverlay(Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Conditionally wrap the context with the overlay 'materialThemeOverlay' attr if the context
    // doesn't
    // wrap itself with the theme and not already wrapped.
    TypedArray tintArrayForOverlay =
        baseContext.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
    int themeOverlayResourceId = tintArrayForOverlay.getResourceId(0, 0);
    tintArrayForOverlay.recycle();

    boolean wrapWithThemeOverlay = true;
    // Skipping the wrap when the same overlay is already applied stops repeated nesting of the
    // same overlay.
    if (baseContext instanceof ContextThemeWrapper) {
      wrapWithThemeOverlay =
          ((ContextThemeWrapper) baseContext).getThemeResId() != themeOverlayResourceId;
    }

    if (themeOverlayResourceId != 0 && wrapWithThemeOverlay) {
      ContextThemeWrapper themeOverlayContext =
          new ContextThemeWrapper(baseContext, themeOverlayResourceId);

      TypedArray tintArrayForTheme = baseContext.obtainStyledAttributes(attrs, themeAttrs);
      int themeResourceId = tintArrayForTheme.getResourceId(0, 0);
      int compatThemeResourceId = tintArrayForTheme.getResourceId(1, 0);
      tintArrayForTheme.recycle();

      // android:theme takes precedence; the second attribute is used only when the first is unset.
      if (themeResourceId == 0) {
        themeResourceId = compatThemeResourceId;
      }

      if (themeResourceId != 0) {
        // Reapplying the view's own theme after the overlay lets the explicit theme override the
        // overlay values.
        themeOverlayContext.getTheme().applyStyle(themeResourceId, true);
      }

      return themeOverlayContext;
    }

    return baseContext;
  }
}
