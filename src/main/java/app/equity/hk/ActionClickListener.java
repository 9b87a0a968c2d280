/*
 * Handles taps on the fragment's buttons, with the action chosen by the kind fixed at
 * construction. Kind 0 prepares the stock selection panel and shows its dialog. Kinds 1 and 2, and
 * any other value, forward to the owner's onWatchItemClick with 0, 1 or 2. The owner's views,
 * appDelegate and pendingKey are read at click time, not at construction.
 */
package app.equity.hk;

import android.view.View;

import app.quote3.MarketConfig;
import app.res.AppBaseDelegate;

import app.enums.Exchange;

import app.util.MarketUtils;

//
// Button click listeners...
//
public final class ActionClickListener implements View.OnClickListener {
	public final int kind;	// Click listener kind
	public final EquityHkFragment owner;

	// Constructor...
	public ActionClickListener(EquityHkFragment owner, int kind) {
		// Initialise
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		PanelViews views;
		SelectPanel currentQuote;
		
		// Check click event type...	
		switch (this.kind) {
			// Select from the stock list...
			case 0:
				views = owner.views;
				currentQuote = views.currentQuote;			
				// Both the selection panel and the dialog must exist; if either is null the click
				// does nothing.
				if (currentQuote != null && views.dialog != null) {
					AppBaseDelegate delegate = owner.appDelegate;
					// compact stays false when no delegate is attached; otherwise it is true only
					// when MarketConfig.hasPackAccess() returns false.
					boolean compact = (delegate != null) ? !MarketConfig.hasPackAccess() : false;
					currentQuote.compact = compact;
					// The pending key is normalised with Exchange.None and 4 before being shown as
					// the selected name.
					String code = MarketUtils.normalizeCode(owner.pendingKey, Exchange.None, 4);
					views.currentQuote.setSelectedName(code);
					views.dialog.show();
				}
				return;
				
			case 1:
				owner.onWatchItemClick(0);
				return;
				
			case 2:
				owner.onWatchItemClick(1);
				return;
				
			// Catches kind 3 and any unexpected kind value.
			default:
				owner.onWatchItemClick(2);
				return;
		}
	}

}
