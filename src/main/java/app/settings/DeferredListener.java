/*
 * Adapts a Material slider's value-change events to SliderCallback by passing each onValueChange
 * call on unchanged to onSliderChanged. The target and kind are fixed at construction and kept for
 * that callback.
 */
package app.settings;

import com.google.android.material.slider.Slider;

import app.base2.ChangeListener;
import app.slider.SliderCallback;

public final class DeferredListener implements Slider.OnChangeListener, SliderCallback {

    public final ChangeListener target;
    public final int kind;

    public DeferredListener(ChangeListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** The slider moved: SliderCallback.onSliderChanged acts for the target by kind. */
    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        onSliderChanged(slider, value, fromUser);
    }
}
