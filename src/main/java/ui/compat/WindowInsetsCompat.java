/*
 * Static helpers around Android window inset APIs: they switch light navigation and status bar
 * appearance on a WindowInsetsController, and build inset animations, their bounds and builder
 * insets. Each call passes its arguments straight to the platform method.
 */
package ui.compat;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsCompat {

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // The first argument is the appearance value and the second the mask of flags to change,
        // so passing the flag twice turns light navigation bars on without touching other
        // appearance flags.
        windowInsetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        // A value of 0 under the same mask turns the light navigation flag off.
        windowInsetsController.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void reset() {
        // Intentionally empty.
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        // The two insets become the animation's lower and upper bounds.
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        // typeMask selects the inset types the animation covers; the duration is in milliseconds.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        // type is an inset type mask from WindowInsets.Type.
        builder.setInsets(type, insets);
    }
}
