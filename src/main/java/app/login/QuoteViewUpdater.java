/*
 * Runnable acting on a UCQuoteBasicView by mode: 0 switches its animation on, and any other mode
 * shows either the holder form's pairLayout or its tlogView, depending on isPending.
 */
package app.login;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;

import login.AccountFormFragment;

public final class QuoteViewUpdater implements Runnable {

	public final UCQuoteBasicView quoteView;
	public final int mode;

	public QuoteViewUpdater(UCQuoteBasicView view, int mode) {
		this.mode = mode;
		this.quoteView = view;
	}

	@Override
	public final void run() {

		final int mode = this.mode;
		final UCQuoteBasicView quoteView = this.quoteView;
		switch (mode) {
			case 0:
				int t = UCQuoteBasicView.DEFAULT_CODE;
				quoteView.animationEnabled = true;
				break;
			
			default:
				// The holder must be non-null. While pending, tlogView shows and pairLayout hides;
				// otherwise the reverse.
				final AccountFormFragment form = quoteView.holder;
				if (null != form.pairLayout) {
					form.pairLayout.setVisibility(quoteView.isPending ? View.GONE : View.VISIBLE);
				}
				if (null != form.tlogView) {
					form.tlogView.setVisibility(quoteView.isPending ? View.VISIBLE : View.GONE);
				}
				break;
		}
	}
}
