/*
 * Runnable that writes one string into a WelcomeView label. Mode 0 targets the title label and any
 * other mode targets the content label. A null string is written as empty text, and a missing
 * label is skipped.
 */
package app.ui.refresh;

import android.widget.TextView;

/**
 * Updates the title (mode 0) or content text of a WelcomeView.
 */
public final class WelcomeTextTask implements Runnable {
    
    public final int mode;
    public final WelcomeView welcomeView;
    public final String text;

    public WelcomeTextTask(WelcomeView welcomeView, String text, int mode) {
        this.mode = mode;
        this.welcomeView = welcomeView;
        this.text = text;
    }

    @Override
    public final void run() {
        final WelcomeView welcomeView = this.welcomeView;
        String text = this.text;

        switch (this.mode) {
            case 0:
                TextView titleView = welcomeView.views.titleLabel;
                if (titleView != null) {
                    // The null-to-empty step happens only when the label exists, so a null text
                    // with a missing label changes nothing.
                    if (text == null) {
                        text = "";
                    }
                    titleView.setText(text);
                }
                break;
            default:
                TextView contentView = welcomeView.views.contentLabel;
                if (contentView != null) {
                    if (text == null) {
                        text = "";
                    }
                    contentView.setText(text);
                }
                break;
        }
    }
}
