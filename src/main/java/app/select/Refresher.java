/*
 * Runnable that performs one deferred UI update on a SelectorView, chosen by kind. refreshAdapters
 * queues kind 0, and onAttachedToWindow posts kind 1. Any other kind updates the card margins and
 * the right shadow from hideRight.
 */
package app.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

// ====================
// Refresher
// ====================
final public class Refresher implements Runnable {

	public final int kind;
	public final SelectorView owner;

	public Refresher( SelectorView owner, int kind ) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {

		SelectorView owner = this.owner;

		switch( kind ) {

			case 0:
				// Adapters stay null until setMode first changes the mode, so each one is checked.
				if( owner.leftAdapter != null ) {
					owner.leftAdapter.notifyDataSetChanged();
				}
				if( owner.rightAdapter != null ) {
					owner.rightAdapter.notifyDataSetChanged();
				}
				break;

			case 1: {
				// Only Double mode resizes, and the left ListView must sit in a RelativeLayout for
				// the cast to work. Example: a measured width of 600 and a ratio of 0.4 give 240
				// px.
				if( owner.mode.equals( Mode.Double ) ) {

					// adjust width
					ListView view = (ListView)owner.widgets.leftView;
					if( view != null ) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
						params.width = (int)((float)owner.getMeasuredWidth() * owner.getLeftWidthRatio());
						((ListView)owner.widgets.leftView).setLayoutParams( params );
					}
				}
				break;
			}

			default: {

				final int MARGIN = 8;

				// right skip margin
				ViewGroup viewL = (ViewGroup)owner.widgets.cardBack;
				if( viewL != null ) {
					ViewGroup.LayoutParams params = viewL.getLayoutParams();
					if( params instanceof RelativeLayout.LayoutParams ) {
						RelativeLayout.LayoutParams paramsL = (RelativeLayout.LayoutParams)params;
						// Right and bottom margins are 8 px while the right side shows and 0 when
						// hideRight is set; left and top stay 0.
						paramsL.setMargins( 0, 0, (owner.hideRight ? 0 : MARGIN), (owner.hideRight ? 0 : MARGIN) );
					}
				}

				// shadow
				{
					View v = owner.widgets.rightShadow;
					if( v != null ) {
						// The shadow is hidden together with the right side.
						v.setVisibility( owner.hideRight ? View.GONE : View.VISIBLE );
					}
				}
				break;
			}
		}
	}
}
