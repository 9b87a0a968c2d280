/*
 * Applies a slider's value only when the user lifts their finger, choosing the action by kind.
 * Kind 0 casts the target to FontSizeSettingFragment and passes it a scale. Any other kind casts
 * it to UCEipoTicketInputView, stores the raw value, then recalculates the quantity and the total
 * label. A target that does not match its kind fails the cast with a ClassCastException.
 */
package app.settings;

import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;
import com.google.android.material.slider.Slider;

import app.base2.ChangeListener;

public final class SliderValueListener implements Slider.OnSliderTouchListener {

    public final ChangeListener target;
    public final int kind;

    public SliderValueListener(ChangeListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
        // The value is applied when the touch ends.
        return;
    }

    @Override
    public final void onStopTrackingTouch(Slider slider) {
        int kind = this.kind;
        ChangeListener target = this.target;
        switch (kind) {
            case 0: {
                FontSizeSettingFragment fragment = (FontSizeSettingFragment) target;
                // The slider works in tenths, so a slider value of 12 becomes a ratio of 1.2, with
                // a refresh requested.
                fragment.setRatio(slider.getValue() / 10.0F, true);
                return;
            }
            default: {
                UCEipoTicketInputView view = (UCEipoTicketInputView) target;
                view.setSliderValue(slider.getValue());
                view.recalcQuantity();
                view.updateTotalLabel();
                return;
            }
        }
    }
}
