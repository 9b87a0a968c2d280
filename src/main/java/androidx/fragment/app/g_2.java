package androidx.fragment.app;

import android.view.View;
import android.widget.TextView;

import app.table.TableRowController;
import app.util.CellStyle;
import app.util.ColorUtil;

/**
 * Posted view update; {@link #f} picks what is applied to the view {@link #h}.
 * <ul>
 * <li>1 (BaseSettingsFragment.setTextLater) and 2 (BasePageFragment.setTextAsync): set the text
 * {@link #i}, then colour it by the style {@link #j} unless that is None.</li>
 * <li>3 (BasePageFragment.setTextNumber): colour the label by the style {@link #i} for the number
 * {@link #j}; the text is left as it is.</li>
 * <li>4 (BasePageFragment.applyViewStyle): colour the view by the style {@link #i} for the value
 * {@link #j}.</li>
 * <li>5 (TableRowController.applyValue): as 4; the flash is shown only while the row is
 * updating.</li>
 * </ul>
 * {@link #k} is the animate flag handed to ColorUtil.
 */
public final class g_2 implements Runnable {
    public final int f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final boolean k;

    /**
     * a and b go into i and j, and their meaning depends on kind (see the class comment). owner is
     * read only by the default branch.
     */
    public g_2(Object owner, Object view, Object a, Object b, boolean animate, int kind) {
        this.f = kind;
        this.g = owner;
        this.h = view;
        this.i = a;
        this.j = b;
        this.k = animate;
    }

    @Override
    public final void run() {
        switch (f) {
            case 1:
            case 2: {
                TextView label = (TextView) h;
                String text = (String) i;
                CellStyle style = (CellStyle) j;
                if (label != null) {
                    // Null text is shown as empty.
                    label.setText(text != null ? text : "");
                    // A style of None means the text keeps whatever colour it already has.
                    if (style != CellStyle.None) {
                        ColorUtil.setColorByStyle(label, style, null, k);
                    }
                }
                return;
            }
            case 3: {
                TextView label = (TextView) h;
                CellStyle style = (CellStyle) i;
                // A null number leaves the colour as it is.
                if (label != null && style != CellStyle.None && j != null) {
                    ColorUtil.setColorByStyle(label, style, j, k);
                }
                return;
            }
            case 4:
                // Unlike kinds 1 to 3, nothing here checks the view or the style. Both go straight
                // to ColorUtil.
                ColorUtil.setColorByStyle((View) h, (CellStyle) i, j, k);
                return;
            default: {
                TableRowController row = (TableRowController) g;
                // Every kind not listed above lands here, so owner must be a TableRowController.
                // The flash animates only while row.updating is true.
                ColorUtil.setColorByStyle((View) h, (CellStyle) i, j, k && row.updating);
                return;
            }
        }
    }
}
