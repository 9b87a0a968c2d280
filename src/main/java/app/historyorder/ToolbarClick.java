/*
 * Click listener shared by the history order book toolbar that dispatches on action. Actions 0 and
 * 1 reload the view, and 2 clears the stock code filter and reloads. Actions 3 and 4 open the side
 * and status popups, 5 and 6 open the from and to date pickers with their current dates, and 7
 * opens settings anchored to the clicked view.
 */
package app.historyorder;

import android.view.View;

import app.account.ui.LayoutViews;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ToolbarClick implements View.OnClickListener
{
	// ==========Fields==========
	public final int action;
	public final HistOrderbookFragment owner;

	// ==========Constructors==========
	public ToolbarClick(HistOrderbookFragment owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	// ==========Public methods==========
	@Override
	public void onClick(View v)
	{
		switch(this.action)
		{
			case 0:
				this.owner.refreshView();
				break;
			case 1:
				this.owner.refreshView();
				break;
			case 2:
				this.owner.stockCode = "";
				this.owner.updateStockCodeField();
				final int accountType = owner.session.accountType;
				final LayoutViews views = owner.views;
				final View vTab = (accountType == 9 || accountType == 6) ? views.statusView : views.emailRow;
				owner.refreshView();
				break;
			case 3:
				this.owner.showBuySellPopup(v);
				break;
			case 4:
				this.owner.showStatusPopup(v);
				break;
			case 5:
				this.owner.showDatePicker(v, this.owner.dateFromPicker, this.owner.dateFrom);
				break;
			case 6:
				this.owner.showDatePicker(v, this.owner.dateToPicker, this.owner.dateTo);
				break;
			case 7:
				HistOrderbookFragment.showSettingsPopup(this.owner, v);
				break;
			default:
				// Any other action anchors the settings popup to the fragment's extraView, which
				// must be a CustImageButton or the cast throws.
				HistOrderbookFragment.showSettingsPopup(this.owner, (CustImageButton)this.owner.views.extraView);
				break;
		}
	}
}
