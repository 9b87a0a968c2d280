/*
 * A Runnable that sets a view's text and may color it through ColorUtil.setColorByStyle; mode
 * decides how null text, null values and view types are handled. The general constructor takes
 * mode as given. The UCIndexPriceChgView constructor fixes mode 0 with flag false.
 */
package app.chart.ui;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

import app.table.TableRowController;
import app.util.CellStyle;
import app.util.ColorUtil;

public final class TextUpdater implements Runnable {
    /**
     * Only the default mode reads target, casting it to TableRowController.
     */
    public final Object target;

    public final View view;
    public final String text;
    public final Object value;
    public final CellStyle style;
    public final boolean flag;

    public final int mode;

    public TextUpdater(Object target, View view, String text, CellStyle style, Object value, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.text = text;
        this.style = style;
        this.value = value;
        this.flag = flag;
    }

    public TextUpdater(UCIndexPriceChgView indexPriceChg, TextView headerText, String txt, Number change, CellStyle style) {
        this.mode = 0;
        this.target = indexPriceChg;

        this.view = headerText;
        this.text = txt;
        this.value = change;
        this.style = style;
        this.flag = false;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Null text is shown as empty and skips coloring. Coloring also needs a non-null
            // value, which is cast to Number, so any other type throws ClassCastException.
            case 0: {
                TextView tx = (TextView) this.view;
                if (tx != null) {
                    tx.setText((CharSequence) (this.text != null ? this.text : ""));

                    if (this.text != null) {
                        Number number = (Number) this.value;
                        if (number != null)
                            ColorUtil.setColorByStyle((View) tx, this.style, number, this.flag);
                    }
                }
                return;
            }
            // Coloring runs even when text was null; it is skipped only for style None or a null
            // value.
            case 1: {
                TextView tx = (TextView) this.view;
                if (tx != null) {
                    tx.setText(this.text != null ? text : "");

                    if (this.style != CellStyle.None && this.value != null)
                        ColorUtil.setColorByStyle((View) tx, this.style, this.value, this.flag);
                }
                return;
            }
            // Text is set as given, including null. A view of neither type keeps its text but can
            // still be colored, and value may be null here.
            case 2:
                if (this.view != null) {
                    if (this.view instanceof TextView)
                        ((TextView) view).setText(this.text);
                    else if (view instanceof CustEditText)
                        ((CustEditText) view).setText(this.text);

                    if (this.style != CellStyle.None)
                        ColorUtil.setColorByStyle(this.view, this.style, this.value, this.flag);
                }
                return;

            // The flag applies only while the target row is updating: flag true with updating
            // false passes false. Because && short-circuits, target is cast only when flag is
            // true.
            default:
                if (this.view != null) {
                    if (this.view instanceof TextView)
                        ((TextView) view).setText(this.text != null ? this.text : "");

                    if (this.style != CellStyle.None) {
                        CellStyle style = this.style;
                        ColorUtil.setColorByStyle(this.view, style, this.value, this.flag && ((TableRowController) this.target).updating);
                    }
                }
                return;
        }
    }
}
