/*
 * Runnable, posted to the UI thread, that closes one of the fragment's two popups. Action 0 closes
 * the status popup and any other value closes the buy/sell popup. It does nothing if that popup
 * was never created or is no longer showing.
 */
package app.historyorder;

public final class DialogDismisser implements Runnable
{
	//==========Fields==========
	public final int action;
	public final HistOrderbookFragment owner;

	//==========Constructors==========
	public DialogDismisser(HistOrderbookFragment owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	//==========Public methods==========
	@Override
	public void run()
	{
		switch(this.action)
		{
			case 0:
				if(this.owner.statusPopupContainer != null && this.owner.statusPopupContainer.isShowing())
					this.owner.statusPopupContainer.dismiss();
				break;
			default:
				if(this.owner.buySellPopupContainer != null && this.owner.buySellPopupContainer.isShowing())
					this.owner.buySellPopupContainer.dismiss();
				break;
		}
	}
}
