/*
 * Runnable posted to the UI thread that only colours a text view by style and numeric value,
 * leaving its text untouched; both modes behave the same.
 */
package app.list.ui;

import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorUtil;

public final class ValueUpdateTask implements Runnable {
    public final int mode;

    public final boolean flag;
    public final Object value;
    public final CellStyle style;
    public final View view;

    public ValueUpdateTask(TextView textView, CellStyle style, Number value, boolean flag, int mode) {
        this.mode = mode;
        this.view = textView;
        this.style = style;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public void run() {
        if( mode == 0 ) {
            // Nothing happens without a view, a style other than None and a value, so a null
            // number leaves the previous colour in place.
            if (view == null || style == CellStyle.None || value == null) {
                return;
            }
            ColorUtil.setColorByStyle(view, style, value, flag);
        }
        else {
            boolean isDebug = RowHolder.debugEnabled;

            if (view == null || style == CellStyle.None || value == null) {
                return;
            }
            ColorUtil.setColorByStyle(view, style, value, flag);
        }
    }
}
