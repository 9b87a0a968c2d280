/*
 * Runnable that shows or hides optional rows on one of six screens from two flags. mode picks the
 * screen and the cast of target, which must match. Modes 0 and 1 anchor the quantity row below the
 * lowest visible price row. Mode 2 anchors the instruction layout, keeping the RelativeLayout
 * rules pointing at a shown view when rows are removed with GONE.
 */
package app.melbelio;

import android.view.View;
import android.widget.RelativeLayout;

import app.base2.ChangeListener;
import app.binding.AlertViews;
import app.list.QuoteDetailView;
import app.list.WatchlistFragment;
import app.orders.ui.ExecViews;
import app.orders.ui.OrderDetailFragment;
import app.quote4.GalraTixViewState;
import app.stocktransfer.StockTransferFragment;

public final class VisibilityUpdater implements Runnable {

    public final int mode;
    public final ChangeListener target;
	/**
	 * Their meaning depends on the mode. In mode 3 and the last mode, a true flag hides some views
	 * instead of showing them.
	 */
	public final boolean firstVisible, secondVisible;
	
	public VisibilityUpdater(ChangeListener owner, boolean firstVisible, boolean secondVisible, int classId) {
		this.mode = classId;
		this.target = owner;
		this.firstVisible = firstVisible;
		this.secondVisible = secondVisible;
	}
	
	@Override
	public final void run() {
		switch (mode) {
        case 0:
			// update visibility of item views
			final ItemViewHolder itemViews = ((MelbeLioFragment)target).views;
			// The anchor starts at price 1, which is read without a null check, and moves down to
			// price 2 and then price 3 as each is shown. For example, first false and second true
			// anchors quantity below price 3.
			int mrldId = itemViews.price1Container.getId();
			if (itemViews.price2Container != null) {
				itemViews.price2Container.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
				if (firstVisible) {
					mrldId = itemViews.price2Container.getId();
				}
			}
			if (itemViews.price3Container != null) {
				itemViews.price3Container.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
				if (secondVisible) {
					mrldId = itemViews.price3Container.getId();
				}
			}
			// addRule overwrites the earlier BELOW anchor on these params, so repeated runs
			// replace the rule instead of adding another.
			if (itemViews.qtyContainer != null) {
				((RelativeLayout.LayoutParams)itemViews.qtyContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, mrldId);
			}
			return;
        case 1:
			// update visibility of item views
			final ItemViewHolder rejViews = ((CancelOrderFragment)target).views;
			// Same anchoring as mode 0, but on the caption column; each value view follows the
			// visibility of its caption.
			int idBelow = rejViews.price1Caption.getId();
			if (rejViews.price2Caption != null) {
				rejViews.price2Caption.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
				rejViews.price2Value.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
				if (firstVisible) {
					idBelow = rejViews.price2Caption.getId();
				}
			}
			if (rejViews.price3Caption != null) {
				rejViews.price3Caption.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
				rejViews.price3Value.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
				if (secondVisible) {
					idBelow = rejViews.price3Caption.getId();
				}
			}
			if (rejViews.qtyCaption != null) {
				((RelativeLayout.LayoutParams)rejViews.qtyCaption.getLayoutParams()).addRule(RelativeLayout.BELOW, idBelow);
			}
			return;
        case 2:
			// update visibility of item views
			final ExecViews ordViews = ((OrderDetailFragment)target).views;
			// The execution group (layout and button) and the instruction group follow the two
			// flags; the instruction layout sits below the execution layout while that is shown,
			// otherwise below the remark row. Zero stands for "no anchor".
			int idFirst = 0, idSecond = 0;
			if (ordViews.remarkView != null) {
				idFirst = ordViews.remarkView.getId();
			}
			if (ordViews.execLayout != null) {
				idSecond = ordViews.execLayout.getId();
			}
			int idThird = firstVisible ? idSecond : idFirst;
			if (ordViews.execLayout != null) {
				ordViews.execLayout.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
			}
			if (ordViews.execButton != null) {
				ordViews.execButton.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
			}
			if (ordViews.instrLayout != null) {
				ordViews.instrLayout.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
				((RelativeLayout.LayoutParams)ordViews.instrLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, idThird);
			}
			if (ordViews.instrButton != null) {
				ordViews.instrButton.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
			}
			return;
        case 3:
        	final QuoteDetailView quoteView = (QuoteDetailView)target;
        	if (quoteView.rowViews != null && quoteView.rowViews.indicator != null) {
        		// indicatorHidden on the view takes priority: the indicator is GONE when that is
        		// set, otherwise INVISIBLE when the first flag is true and VISIBLE when it is
        		// false.
        		quoteView.rowViews.indicator.setVisibility(quoteView.indicatorHidden ? View.GONE : (firstVisible ? View.INVISIBLE : View.VISIBLE));
        	}
        	if (quoteView.divider != null) {
        		// A true second flag removes the divider from the layout.
        		quoteView.divider.setVisibility(secondVisible ? View.GONE : View.VISIBLE);
        	}
			return;
        case 4:
			// update visibility of item views
			final GalraTixViewState viewHolder = ((WatchlistFragment)target).viewHolder;
			if (viewHolder.upperPanel != null) {
				// INVISIBLE rather than GONE keeps each panel's space, so the layout around it
				// doesn't shift.
				viewHolder.upperPanel.setVisibility(firstVisible ? View.VISIBLE : View.INVISIBLE);
			}
			if (viewHolder.lowerPanel != null) {
				viewHolder.lowerPanel.setVisibility(secondVisible ? View.VISIBLE : View.INVISIBLE);
			}
			return;
        default: // case 5:
			// update visibility of item views
			final AlertViews alertViews = ((StockTransferFragment)target).views;
			// At most one of the two views is visible. The icon shows when only the first flag is
			// set, the action button when neither is, and both are hidden whenever the second flag
			// is set.
			if (alertViews.iconView != null) {
				((View) alertViews.iconView).setVisibility((firstVisible && !secondVisible) ? View.VISIBLE : View.INVISIBLE);
			}
			if (alertViews.actionButton != null) {
				((View) alertViews.actionButton).setVisibility((!firstVisible && !secondVisible) ? View.VISIBLE : View.INVISIBLE);
			}
			return;
		}
	}
}
