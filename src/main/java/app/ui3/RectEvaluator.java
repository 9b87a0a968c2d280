/*
 * Interpolates each edge of a Rect linearly as start plus (end minus start) times fraction,
 * truncated to int; for example, left going from 0 to 100 at fraction 0.25 gives 25.
 */
package app.ui3;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public final class RectEvaluator implements TypeEvaluator {
    @NotNull
    @Override
    public final Object evaluate(float fraction, @NotNull Object startValue, @NotNull Object endValue) {
        Rect start = (Rect) startValue;
        Rect end = (Rect) endValue;
        // Building a new Rect on each call leaves start and end unchanged.
        Rect nowRect = new Rect();
        int left = start.left;
        nowRect.left = (int) ((end.left - left) * fraction + left);
        int top = start.top;
        nowRect.top = (int) ((end.top - top) * fraction + top);
        int right = start.right;
        nowRect.right = (int) ((end.right - right) * fraction + right);
        int bottom = start.bottom;
        nowRect.bottom = (int) (fraction * (end.bottom - bottom) + bottom);
        return nowRect;
    }
}
