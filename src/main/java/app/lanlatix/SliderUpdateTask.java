/*
 * Sets the ticket slider to the stored value and then applies the input view's current minValue
 * and maxValue as its range. It does nothing when no slider is bound.
 */
package app.lanlatix;

import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;
import com.google.android.material.slider.Slider;

public final class SliderUpdateTask implements Runnable {

    public final UCEipoTicketInputView inputView;
    public final float value;

    public SliderUpdateTask(UCEipoTicketInputView inputView, float value) {
        this.inputView = inputView;
        this.value = value;
    }

    @Override
    public void run() {
        UCEipoTicketInputView inputView = this.inputView;
        Slider slider = inputView.views.sliderView;
        if (slider != null) {
            slider.setValue(value);
            // The bounds are read when the task runs, not when it is created, so they reflect any
            // range change made in between.
            inputView.views.sliderView.setValueFrom(inputView.minValue);
            inputView.views.sliderView.setValueTo(inputView.maxValue);
        }
    }
}
