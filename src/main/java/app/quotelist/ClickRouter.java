package app.quotelist;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.quote4.ChartStyleSet;

/**
 * Routes clicks based on an action code: 0 submits the search text,
 * the other codes switch the filter mode.
 */
public final class ClickRouter implements View.OnClickListener {

	public final int action;
	public final StockSearchFragment host;

	/**
	 * Constructs the router bound to the given host and action code.
	 */
	public ClickRouter(StockSearchFragment host, int action) {
		this.action = action;
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		// Codes 1 and 2 select filter modes 0 and 2, and every other code selects mode 1. The
		// header colors are refreshed before the state is saved.
		switch (this.action) {
			case 0: {
				// Nothing is submitted without a callback, so the search text stays unchanged.
				if (this.host.searchCallback == null) {
					return;
				}
				ChartStyleSet shared = this.host.viewHolder;
				String text = ((CustEditText) shared.valueH).getText().toString();
				this.host.searchText = text;
				((SearchCallback) this.host.searchCallback).onSubmit();
				return;
			}
			case 1: {
				this.host.filterMode = 0;
				this.host.refreshHeaderColors();
				this.host.saveSearchState();
				return;
			}
			case 2: {
				this.host.filterMode = 2;
				this.host.refreshHeaderColors();
				this.host.saveSearchState();
				return;
			}
			default: {
				int state = 1;
				this.host.filterMode = state;
				this.host.refreshHeaderColors();
				this.host.saveSearchState();
				return;
			}
		}
	}
}
