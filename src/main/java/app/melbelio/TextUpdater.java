/*
 * Runnable that writes an order status text into the status view of one of three screens. It
 * colours that view from the status and the order's bsType. Mode 0 casts target to
 * MelbeLioFragment, mode 1 to CancelOrderFragment and any other mode to OrderDetailFragment, so
 * the mode must match the target type.
 */
package app.melbelio;

import android.widget.TextView;

import app.base.BasePageFragment;
import app.enums.OrderStatus;
import app.order.Order2;
import app.orders.ui.ExecViews;
import app.orders.ui.OrderDetailFragment;
import app.util.ColorUtil;

public final class TextUpdater implements Runnable {

	public final int mode;
	public final BasePageFragment target;
	public final String text;
	public final OrderStatus format;
	/**
	 * Only its bsType is read, and it must be non-null whenever the status view exists.
	 */
	public final Order2 data;
	
	public TextUpdater(BasePageFragment target, String text, OrderStatus format, Order2 data, int classId) { 
		this.mode = classId;
		this.target = target;
		this.text = text;
		this.format = format;
		this.data = data;
	}
	
	@Override
	public final void run() {
		switch (mode) {
        case 0:
			// set text value of main status
			final ItemViewHolder itemViews = ((MelbeLioFragment)target).views;
			if (itemViews.statusValue != null) {
				itemViews.statusValue.setText(text);
				// The same status, view, bsType and false arguments are passed in all three modes.
				ColorUtil.setOrderStatusColor(format, itemViews.statusValue, data.bsType, false);
			}
			return;
        case 1:
			// set text value of main status
			final ItemViewHolder rejViews = ((CancelOrderFragment)target).views;
			if (rejViews.statusValue != null) {
				rejViews.statusValue.setText(text);
				ColorUtil.setOrderStatusColor(format, rejViews.statusValue, data.bsType, false);
			}
			return;
        default: // case 2:
			// set text value of main status
			final ExecViews ordViews = ((OrderDetailFragment)target).views;
			if (ordViews.statusValue != null) {
				ordViews.statusValue.setText(text);
				ColorUtil.setOrderStatusColor(format, ordViews.statusValue, data.bsType, false);
			}
			return;
		}
	}
}
