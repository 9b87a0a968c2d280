package app.slider;

import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;
import com.google.android.material.slider.Slider;

import app.settings.DeferredListener;
import app.settings.FontSizeSettingFragment;
import app.base2.ChangeListener;

/**
 * Listeners for the dispatching the events introduced by {@link FundAvailViews}.
 */
public interface SliderCallback {
    /**
     * The implementer must be a DeferredListener. Kind 0 expects a FontSizeSettingFragment owner;
     * every other kind expects a UCEipoTicketInputView owner.
     */
    default void onSliderChanged(Object slider, float value, boolean fromUser) {
        Slider source = (Slider) slider;
        DeferredListener listener = (DeferredListener) this;
        int kind = listener.kind;
        ChangeListener owner = listener.target;
        switch (kind) {
            case 0:
                {
                    FontSizeSettingFragment fragment = (FontSizeSettingFragment) owner;
                    // The slider value is tenths of the scale, e.g. 12 gives 1.2.
                    fragment.setRatio(value / 10.0F, false);
                    break;
                }
            default:
                {
                    UCEipoTicketInputView view = (UCEipoTicketInputView) owner;
                    // 只处理用户拖动产生的变化
                    if (!fromUser) {
                        break;
                    }
                    // Reads the slider's current value rather than the passed value, then
                    // recomputes the amount from it and the total, as a typed amount does.
                    view.setSliderValue(source.getValue());
                    view.recalcQuantity();
                    view.updateTotalLabel();
                    break;
                }
        }
    }
}
