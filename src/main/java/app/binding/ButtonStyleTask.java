package app.binding;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Styles one button on the UI thread: its text colour and its background drawable, where a null
 * drawable leaves the button without a background. Kind 3 is the only kind posted: NewsFragment
 * colours each market button, the background drawn in the market's colour.
 */
public final class ButtonStyleTask implements Runnable {

    public final TextView button;
    public final int textColor;
    public final Drawable background;

    /**
     * owner and kind are not kept; the task uses only the button, colour and drawable.
     */
    public ButtonStyleTask(Object owner, TextView button, int textColor, Drawable background, int kind) {
        this.button = button;
        this.textColor = textColor;
        this.background = background;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A null button skips both calls.
        if (this.button != null) {
            this.button.setTextColor(this.textColor);
            this.button.setBackground(this.background);
        }
    }
}
