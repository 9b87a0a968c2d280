/*
 * Runnable posted to the UI thread that writes text into a view and then colours it by the style,
 * unless the style is CellStyle.None. No value is passed to the colouring. Holders pass mode 0 or
 * mode 1, and both branches do the same work.
 */
package app.list.ui;

import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorUtil;

public final class StateUpdateTask implements Runnable {
    public final int mode;

    public final boolean flag;
    public final CellStyle style;
    public final String text;
    public final View view;

    public StateUpdateTask(TextView textView, String text, CellStyle style, boolean flag, int mode) {
        this.mode = mode;
        this.view = textView;
        this.text = text;
        this.style = style;
        this.flag = flag;
    }

    @Override
    public void run() {
        if( mode == 0 ) {
            if (view == null) {
                return;
            }
            if ((view instanceof TextView)) {
                TextView textView = (TextView) view;
                // Null text is shown as an empty string.
                textView.setText(text != null ? text : "");
            }
            if (style != CellStyle.None) {
                // Because no value is passed, the colour depends only on the style and the flag.
                ColorUtil.setColorByStyle(view, style, null, flag);
            }
        }
        else {
            boolean isDebug = RowHolder.debugEnabled;

            if (view == null) {
                return;
            }
            if ((view instanceof TextView)) {
                TextView textView = (TextView) view;
                textView.setText(text != null ? text : "");
            }
            if (style != CellStyle.None) {
                ColorUtil.setColorByStyle(view, style, null, flag);
            }
        }
    }
}
