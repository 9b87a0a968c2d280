/*
 * An abstract drawable that is also its own drawable callback and is tint-aware; subclasses
 * implement onDrawableUpdated.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

public abstract class CallbackDrawable extends Drawable implements Drawable.Callback, TintAwareDrawable {

    public abstract void onDrawableUpdated(Drawable drawable);
}
