package app.galratix;

import android.view.View;

import app.enums.ScreenMode;
import app.switchmap.UiUpdateTask;
import app.util.MarketUtils;

/**
 * Click handler shared by the back and confirm buttons; index 0 is the back button and any other
 * value is confirm, as wired in GalraTixFragment.onViewCreated2.
 */
public final class GalraTixClickListener implements View.OnClickListener
{
	public final int index;
	public final GalraTixFragment owner;

	public GalraTixClickListener(GalraTixFragment owner, int index) 
	{
		this.index = index;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		GalraTixFragment f = owner;
		switch (index) 
		{
		case 0: {
			// Back always hides the overlay, even when no quote is selected; the update task is
			// queued only outside Detail mode, with the flag false.
			if (f.quoteInfo != null && f.selectedQuote != null) 
    		{
    			if (f.subType != ScreenMode.Detail) 
    			{
    				MarketUtils.runInBackground(new UiUpdateTask(
    					f.quoteInfo, false, f.selectedQuote, 0));
    			}
    		}
			f.closePopupPage();
			break;
		}
		default: {
			// Confirm does nothing at all while no quote is selected, so the overlay stays open.
			if (f.selectedQuote != null) 
    		{
				if (f.quoteInfo != null) 
				{
					MarketUtils.runInBackground(new UiUpdateTask(
						f.quoteInfo, true, f.selectedQuote, 0));
				}
				f.closePopupPage();
    		}		
			break;
		}
		}
	}
}
