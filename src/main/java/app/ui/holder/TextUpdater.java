/*
 * Each instance is built with all its inputs in final fields, and run() casts the target and
 * payload by kind, so the caller must pair them. Kind 0 needs a TradeRowHolder with a String,
 * which TradeRowHolder.updateField posts; any other kind needs an OrderDetailFragment with an
 * Order2. In both branches the numeric value only chooses the colour style, while the text comes
 * from the payload.
 */
package app.ui.holder;

import android.widget.TextView;

import app.base2.ChangeListener;
import app.order.Order2;
import app.orders.ui.ExecViews;
import app.orders.ui.OrderDetailFragment;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.ValueFormatter;

import views.DetailViewHolder;

/**
 * Posts a formatted value to a label on the UI thread. Kind 0 updates the fund-flow
 * label of a {@link TradeRowHolder}; any other kind updates the buy/sell label of an
 * {@link OrderDetailFragment}.
 */
public final class TextUpdater implements Runnable {

    public final ChangeListener target;
    public final int kind;
    public final Object payload;
    public final double value;

    public TextUpdater(ChangeListener target, Object payload, double value, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        double value = this.value;
        Object payload = this.payload;
        ChangeListener target = this.target;
        switch (kind) {
            case 0: {
                TradeRowHolder row = (TradeRowHolder) target;
                String text = (String) payload;
                DetailViewHolder views = row.views;
                // A row whose fund-flow label is absent from its layout ignores the update
                // entirely.
                TextView ffLabel = (TextView) views.ffLabel;
                if (ffLabel != null) {
                    ffLabel.setText(text);
                    CellStyle style = CellStyle.StyleUpDown;
                    // The label shows the preformatted text, while StyleUpDown picks the colour
                    // from the raw number and the row's enabled flag, read when this task runs
                    // rather than when it was posted.
                    ColorUtil.setColorByStyle((TextView) views.ffLabel, style, value, row.enabled);
                }
                return;
            }
            default: {
                OrderDetailFragment fragment = (OrderDetailFragment) target;
                Order2 order = (Order2) payload;
                ExecViews views = fragment.views;
                if (views.bsTypeValue != null) {
                    // The side text is derived from the order's bsType here, on the UI thread, and
                    // then styled with BuySellCap using the passed value.
                    String sideText = ValueFormatter.getSideLabel(order.bsType, true);
                    fragment.setTextWithStyle(views.bsTypeValue, sideText, CellStyle.BuySellCap, value);
                }
                return;
            }
        }
    }
}
