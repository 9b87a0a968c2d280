/*
 * Sets text on a MelbeLioFragment screen as a deferred Runnable: mode 0 writes the message view
 * and any other mode writes the title view.
 */
package app.pelromex;

import android.view.View;
import android.widget.TextView;

import app.text.StringUtils;

public final class TextUpdater implements Runnable {

    public final int mode;
    public final MelbeLioFragment owner;
    public final String text;

    public TextUpdater(MelbeLioFragment owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // 空文本时隐藏
                TextView textView = owner.views.messageView;
                if (textView != null) {
                    textView.setText(text);
                    // The text is always written first; blank text, as judged by
                    // StringUtils.isBlank, then hides the message but keeps its layout space.
                    textView.setVisibility(StringUtils.isBlank(text) ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            default:
                TextView titleLabel = owner.views.titleView;
                if (titleLabel != null) {
                    titleLabel.setText(text);
                }
                break;
        }
    }
}
