package app.base2;

import android.view.View;

/**
 * Describes one action dialog button: its label, its colour style and its click listener.
 */
public final class DialogButtonInfo {

    /**
     * Button Text
     */
    public final String text;

    /**
     * Button Style
     * <pre>
     * 1: Red
     * Other: Default (Blue)
     * </pre>
     */
    public final int style;

    /**
     * Button Click Listener
     */
    public final View.OnClickListener listener;

    public DialogButtonInfo(String text, int style, View.OnClickListener listener) {
        this.text = text;
        this.style = style;
        this.listener = listener;
    }

}
