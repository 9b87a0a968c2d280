/*
 * Moves a view vertically while a window-insets animation runs. translateByIme takes the first
 * running animation whose type mask has bit 8 set and sets the view's translationY to
 * MotionUtils.lerpInt of endY, that animation's fraction and 0.
 */
package app.sheet;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import app.motion.MotionUtils;

public final class ImeOffsetHelper {
    public final int[] location;
    public final View view;
    public int startY;
    public int endY;
    public WindowInsets lastInsets;

    public ImeOffsetHelper(View view) {
        int[] coords = new int[2];
        this.location = coords;
        this.view = view;
    }

    public final void translateByIme(WindowInsetsCompat insets, List runningAnimations) {
        // Only the first matching animation is used. If none matches, the view's translation stays
        // as it was.
        for (Object next : runningAnimations) {
            WindowInsetsAnimationCompat animation = (WindowInsetsAnimationCompat) next;
            if ((animation.getTypeMask() & 8) != 0) {
                float translation = MotionUtils.lerpInt(endY, animation.getFraction(), 0);
                this.view.setTranslationY(translation);
                return;
            }
        }
    }
}
