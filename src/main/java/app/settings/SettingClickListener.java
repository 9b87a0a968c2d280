/*
 * Handles clicks on the system info page, choosing its behavior from the action code given at
 * construction. Code 0 closes the settings page through ClickAction. Any other code starts a VIEW
 * intent for a web page from the owning fragment.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import actions.ClickAction;


public final class SettingClickListener implements View.OnClickListener {
	public final int action;
	public final SystemInfoFragment owner;

	public SettingClickListener(SystemInfoFragment fragment, int action) {
		super();
		this.action = action;
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				ClickAction.closeSettingsPage(this.owner);
				break;
			}
			default: { // chart
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri data = Uri.parse("https://www.tradingview.com/screener/");
				if (data != null) {
					intent.setData(Uri.parse("https://www.tradingview.com/screener/"));
					this.owner.startActivity(intent);
				}
				break;
			}
		}
	}
}
