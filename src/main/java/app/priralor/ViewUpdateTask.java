/*
 * UI-thread task posted by QuoteDetailFragment that carries a boolean: action 0 passes it to the
 * CompositeCtrl's postScrollTo, and any other action uses it to hide or show the expand broker
 * button.
 */
package app.priralor;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class ViewUpdateTask implements Runnable {
	
	public final int action;
	public final QuoteDetailFragment fragment;
	/**
	 * For action 0 the scroll argument; for other actions true hides the button.
	 */
	public final boolean hidden;
		
	public ViewUpdateTask(QuoteDetailFragment owner, boolean hidden, int actionId) {
		action = actionId;
		fragment = owner;
		this.hidden = hidden;
	}

	@Override
	public final void run() {
		switch (action) {
            case 0: {
                CompositeCtrl compCtrl;
                compCtrl = (CompositeCtrl) fragment.views.compositeCtrl;
                if (compCtrl != null) {
                    compCtrl.postScrollTo(hidden);
                }
                break;
            }
            default: {
                final View view = fragment.views.expandBrokerButton;
                if (view != null) {
                    // INVISIBLE keeps the button's space in the layout, unlike GONE.
                    view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            }
        }
	}
}
