package app.ui.list;

import android.widget.TextView;

/**
 * Posted to the UI thread to set a TextView's text.
 *
 * <p>{@code mode == 0} sets the text directly on the target. Other modes
 * skip a null target and show {@code null} text as an empty string.</p>
 */
public final class SetTextTask implements Runnable {

    public final int mode;
    public final TextView label;
    public final String text;

    public SetTextTask(TextView label, String text, int mode) {
        this.mode = mode;
        this.label = label;
        this.text = text;
    }

    @Override
    public void run() {
        String t = text;
        TextView target = label;

        switch (mode) {
            // Mode 0 does no null check: a null target throws, and null text is passed through
            // unchanged.
            case 0:
                target.setText(t);
                break;

            default:
                if (target != null) {
                    // Every other mode ignores a null target and shows null text as an empty
                    // string.
                    target.setText(t == null ? "" : t);
                }
                break;
        }
    }
}
