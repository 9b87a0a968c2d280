/*
 * Restyles one confirmation row when run. A nonzero mode treats target as a TicketConfirmRow and
 * mode 0 as a ConfirmRowHolder, so the mode must match the target's type or the cast throws
 * ClassCastException. Both paths give title and value the same pixel text size, style the title
 * with the given caption style and paint the root background.
 */
package app.order.ticket;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.Sample;
import app.enums.AppSettingKey;
import app.ticket.TicketConfirmRow;
import app.util.CellStyle;
import app.util.ColorUtil;
import views.ViewRefs;

public final class RowStyleUpdater implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * Size in pixels, as from Resources.getDimension; title and value both get this same size.
     */
    public final float textSizePx;
    public final CellStyle style;
    /**
     * A color int, not a resource id; ConfirmRowHolder passes 0 for non-header rows.
     */
    public final int backgroundColor;

    public RowStyleUpdater(Object target, float textSizePx, CellStyle style, int backgroundColor, int mode) {
        this.mode = mode;
        this.target = target;
        this.textSizePx = textSizePx;
        this.style = style;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final void run() {
        CellStyle valueStyle = CellStyle.StyleVal;
        if (this.mode != 0) {
            TicketConfirmRow ticketConfirmRow = (TicketConfirmRow) this.target;
            TextView titleView = ticketConfirmRow.views.title;
            if (titleView != null) {
                // COMPLEX_UNIT_PX takes textSizePx as raw pixels, as
                // returned by getDimension.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizePx);
            }
            ViewRefs viewRefs = ticketConfirmRow.views;
            ColorUtil.applyStyleNoValue(viewRefs.title, this.style);
            TextView textView = viewRefs.value;
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizePx);
            }
            Sample order;
            // A buying-power row with a balance is coloured from the buying power using the down-only
            // style. Every other value uses the plain value style.
            if (ticketConfirmRow.fieldType == AppSettingKey.BuyingPower && (order = ticketConfirmRow.orderBalance) != null) {
                ColorUtil.setColorByStyle(viewRefs.value, CellStyle.StyleDownOnly, order.buyingPower, false);
            } else {
                ColorUtil.applyStyleNoValue(viewRefs.value, valueStyle);
            }
            View layout = (ViewGroup) viewRefs.root;
            if (layout != null) {
                layout.setBackgroundColor(this.backgroundColor);
            }
            return;
        }
        // In this mode 0 path the value is never colored from a number and always gets the plain
        // value style.
        ConfirmRowHolder confirmRowHolder = (ConfirmRowHolder) this.target;
        TextView titleView2 = confirmRowHolder.views.title;
        if (titleView2 != null) {
            titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizePx);
        }
        ColorUtil.applyStyleNoValue(confirmRowHolder.views.title, this.style);
        TextView textView3 = confirmRowHolder.views.value;
        if (textView3 != null) {
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizePx);
        }
        ColorUtil.applyStyleNoValue(confirmRowHolder.views.value, valueStyle);
        // The root gets the header color or 0, as chosen in ConfirmRowHolder.applyStyle.
        View layout3 = (ViewGroup) confirmRowHolder.views.root;
        if (layout3 != null) {
            layout3.setBackgroundColor(this.backgroundColor);
        }
    }
}
