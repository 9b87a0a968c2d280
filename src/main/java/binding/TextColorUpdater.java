package binding;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

/**
 * Sets a label of the index price bar (kind 2, the only kind the bar posts): the text, null
 * becoming empty, and the colour, which Integer.MIN_VALUE leaves as it is (the used/excess
 * caption keeps its colour).
 */
public final class TextColorUpdater implements Runnable {
    public final TextView textView;
    public final String text;
    public final int color;

    /**
     * owner and kind are not stored; only the label, the text and the colour are kept.
     */
    public TextColorUpdater(UCIndexPriceChgView owner, TextView textView, String text, int color, int kind) {
        this.textView = textView;
        this.text = text;
        this.color = color;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Without a label the task does nothing.
        if (this.textView == null) {
            return;
        }
        this.textView.setText(this.text == null ? "" : this.text);
        // Because of this sentinel, that exact colour value can never be applied through this
        // task.
        if (this.color != Integer.MIN_VALUE) {
            this.textView.setTextColor(this.color);
        }
    }
}
