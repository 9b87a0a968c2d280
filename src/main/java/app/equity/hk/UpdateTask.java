/*
 * Runnable that refreshes one part of the fragment's panel, chosen by kind: 0 reloads the table, 1
 * binds each price box to a segment looked up in the owner's market data, and any other kind
 * scrolls the chart to the top. Each view is null-checked, so a missing view skips only its own
 * step.
 */
package app.equity.hk;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.config.ItemRegistry;
import app.config.SessionState;

//
// == Update tasks...
//
public final class UpdateTask implements Runnable {
	public final int kind;	// Update kind
	public final EquityHkFragment owner;
	
	// Constructor...
	public UpdateTask(EquityHkFragment owner, int kind) {
		// Initialise
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			// Reload the table
		case 0:
			UITableView tableView = owner.views.tableView;
			if (tableView != null) {
				tableView.reloadData();
			}
			return;
							
			// Update price boxes
		case 1:
			PanelViews views = owner.views;
			UCPriceBoxView instance = views.priceBox1;
			// The three boxes take their codes from the session fields logLevelName, dbPath and
			// dbUser in turn, each passed to getSegment with true.
			SessionState sessionState = owner.session;
			ItemRegistry registry = owner.marketData;
			// Set values
			if (instance != null) {
				String code = sessionState.logLevelName;
				instance.setDataContext(registry.getSegment(code, true));
			}				
			instance = views.priceBox2;
			if (instance != null) {
				String code = sessionState.dbPath;
				instance.setDataContext(registry.getSegment(code, true));
			}				
			instance = views.priceBox3;
			if (instance != null) {
				String code = sessionState.dbUser;
				instance.setDataContext(registry.getSegment(code, true));
			}
			return;

		// Covers every kind other than 0 and 1.
		default:
			CompositeCtrl chartCtrl = owner.views.chartCtrl;
			if (chartCtrl != null) {
				chartCtrl.scrollToTop(true);
			}
			return;
		}
		
	}
	
}
