/*
 * Runs on the activity thread to update StockTransferFragment's layout. UPDATE_VISIBILITY toggles
 * the header: the back button is visible only while the fragment is loading, and the symbol label
 * and index-type image only while it is not. Any other kind first passes the permission check to
 * the confirmation child. Then, when that child and the frame container both exist, it replaces
 * the container's content with the child through an animated transaction added to the back stack.
 */
package app.stocktransfer;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.res.AnimRes;

public final class StockTransferUiTask implements Runnable {
    static final int UPDATE_VISIBILITY = 0;
	public final int kind;
    public final StockTransferFragment fragment;

	public StockTransferUiTask(StockTransferFragment panel, int nKind) {
		this.kind = nKind;
		this.fragment = panel;
	}

    @Override
    public final void run() {
        switch (kind) {
	        default: {
                TransferConfirmFragment orderFragment = fragment.orderFragment;
                if (orderFragment != null) {
                    orderFragment.setRequired(fragment.hasPermission());
                }

                if (orderFragment != null && (FrameLayout) fragment.views.frameContainer != null) {
                    FragmentManager p = fragment.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction trans = p.beginTransaction();
                    trans.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    trans.replace(((FrameLayout) fragment.views.frameContainer).getId(), fragment.orderFragment);
                    trans.addToBackStack(null);
                    // commitAllowingStateLoss lets the transaction go through even after the host
                    // has saved its state, at the cost of the change being lost if that state is
                    // restored.
                    trans.commitAllowingStateLoss();
                }

		        break;
            }
            case UPDATE_VISIBILITY: {
		        Button btnBack = (Button) fragment.views.backButton;
                if (btnBack != null) {
                        btnBack.setVisibility(fragment.loading ? View.VISIBLE : View.GONE);
                }

                TextView lblSymbol = (TextView) fragment.views.symbolLabel;
                if (lblSymbol != null) {
                        lblSymbol.setVisibility(fragment.loading ? View.GONE : View.VISIBLE);
                }

                ImageView imgIndexType = (ImageView) fragment.views.indexTypeImage;
                if (imgIndexType != null) {
                        imgIndexType.setVisibility(fragment.loading ? View.GONE : View.VISIBLE);
                }
                break;
            }
        }
	}
}
