/*
 * Applies a text or colour change to one view when run. The constructor fixes the view, two
 * payload values, the animate flag and the kind, and run casts them by kind before calling
 * ColorUtil.setColorByStyle. Kinds 1 to 3 skip a null label, while kinds 4 and 5 pass the view
 * through as given.
 */
package androidx.fragment.app;

import android.view.View;
import android.widget.TextView;

import app.table.TableRowController;
import app.util.CellStyle;
import app.util.ColorUtil;

/**
 * Posted view update; {@link #kind} picks what is applied to the view {@link #view}.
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
 * {@link #animate} is the animate flag handed to ColorUtil.
 */
public final class ViewStyleUpdate implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object view;
    public final Object i;
    public final Object j;
    public final boolean animate;

    /**
     * The parameter order is owner, view, first, second, animate, kind; only kind 5 reads owner.
     */
    public ViewStyleUpdate(Object owner, Object view, Object first, Object second, boolean animate, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.i = first;
        this.j = second;
        this.animate = animate;
    }

    @Override
    public final void run() {
        // Any kind other than 1 to 4 runs the default branch and needs a TableRowController as its
        // owner.
        switch (kind) {
            case 1:
            case 2: {
                TextView label = (TextView) view;
                String text = (String) i;
                CellStyle style = (CellStyle) j;
                if (label != null) {
                    // Null text is shown as empty.
                    label.setText(text != null ? text : "");
                    // CellStyle.None keeps the label's current colour; the colour call gets the
                    // style but a null value.
                    if (style != CellStyle.None) {
                        ColorUtil.setColorByStyle(label, style, null, animate);
                    }
                }
                return;
            }
            case 3: {
                TextView label = (TextView) view;
                CellStyle style = (CellStyle) i;
                // A null number leaves the colour as it is.
                if (label != null && style != CellStyle.None && j != null) {
                    ColorUtil.setColorByStyle(label, style, j, animate);
                }
                return;
            }
            case 4:
                ColorUtil.setColorByStyle((View) view, (CellStyle) i, j, animate);
                return;
            default: {
                TableRowController row = (TableRowController) owner;
                // row.updating is read when the task runs, not when it is posted. With animate
                // true but the row no longer updating, the colour is set without the flash.
                ColorUtil.setColorByStyle((View) view, (CellStyle) i, j, animate && row.updating);
                return;
            }
        }
    }
}
