package app.order.ticket;

import android.view.View;

import app.common.MessageHelper;
import app.enums.Exchange;
import app.util.MarketUtils;

/**
 * Click handler for the parent fragment: kind 0 adds the current instrument to the symbol list,
 * and any other kind (the back button) switches back to the entry page without resetting it.
 */
public final class ActionClickListener2 implements View.OnClickListener
{
	public final int kind;
	public final RightSubTicketFragment2 owner;
	
	public ActionClickListener2( final RightSubTicketFragment2 paramParent, final int paramValue )
	{
		kind = paramValue;
		owner = paramParent;
	}

	@Override
	public final void onClick( final View paramView )
	{
		switch ( kind )
		{
			case 0:
				if ( owner.symbolListSource != null && owner.instrument != null )
				{
					/* Response: exists,invalid,full,success */
					String code = MarketUtils.normalizeCode( owner.instrument.code, Exchange.None,2 );
					// Checks run in order: already present, not tradable, list full, and only then
					// is the code added. Each failure shows its own message and leaves the list
					// unchanged.
					if ( owner.symbolListSource.containsSymbol( code ) )
						MessageHelper.showQuoteExists( code );
					else if ( !MarketUtils.isTradable( code ) )
						MessageHelper.showInvalidSymbol( code );
					else if ( owner.symbolListSource.isFull() )
						MessageHelper.showQuoteFull();
					else
					{
						owner.symbolListSource.addSymbol( code );
						// The updated list is sent only after a successful add.
						owner.sendCommand( owner.symbolListSource );
						MessageHelper.showQuoteSaved( code );
					}
				}
				break;
			default:
				owner.loadQuote( false );
				break;
		}
	}
}
