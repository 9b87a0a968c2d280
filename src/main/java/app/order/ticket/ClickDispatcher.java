/*
 * Routes a click to RightSubTicketFragment3's static handlers by the mode fixed at construction:
 * mode 1 refreshes, while mode 0 and any other value submit.
 */
package app.order.ticket;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener
{
	public final int mode;
	public final RightSubTicketFragment3 fragment;

	public ClickDispatcher(RightSubTicketFragment3 fragment, int mode)
	{
		this.mode = mode;
		this.fragment  = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		switch (this.mode)
		{
		default:
			RightSubTicketFragment3.handleSubmit(this.fragment, v);
			break;
		case 0:
			RightSubTicketFragment3.handleSubmit(this.fragment, v);
			break;
		case 1:
			RightSubTicketFragment3.handleRefresh(this.fragment, v);
		}
	}
}
