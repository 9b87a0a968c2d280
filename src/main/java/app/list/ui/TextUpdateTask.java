/*
 * Runnable posted to the UI thread that sets a view's text and then colours the view by a style
 * and a value; both modes behave the same. Unlike StateUpdateTask, the view may be any View: views
 * that are not text views skip the text step but can still be coloured.
 */
package app.list.ui;

import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorUtil;

public final class TextUpdateTask implements Runnable {
    public final int mode;

    public final boolean flag;
    public final Object value;
    public final CellStyle style;
    public final String text;
    public final View view;

    public TextUpdateTask(View view, String text, CellStyle style, Object value, boolean flag, int mode) {
        this.mode = mode;
        this.view = view;
        this.text = text;
        this.style = style;
        this.value = value;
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
            // Colouring needs both a real style and a non-null value; for example, style None or a
            // null value leaves only the text set.
            if (style != CellStyle.None && value != null) {
                ColorUtil.setColorByStyle(view, style, value, flag);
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
            if (style != CellStyle.None && value != null) {
                ColorUtil.setColorByStyle(view, style, value, flag);
            }
        }
    }
}
