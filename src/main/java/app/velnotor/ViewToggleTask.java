/*
 * Performs one view change on the fragment, chosen by a fixed action code: 0 hides the
 * price-change view, 1 collapses the list view and aligns the bottom bar with it, and any other
 * code shows the price-change view.
 */
package app.velnotor;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import app.util.MarketUtils;

public final class ViewToggleTask implements Runnable {
    public final int action;
    public final VelnoTorFragment owner;
    
    public ViewToggleTask(VelnoTorFragment fragment, int action) {
        this.action = action;
        owner = fragment;
    }
    
    @Override
    public final void run() {
        VelnoTorFragment fragment = owner;
        switch (action) {
            case 0: {
                // INVISIBLE keeps the view's space in the layout, so surrounding views do not
                // shift.
                fragment.views.priceChgView.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                // Without a list view the task does nothing.
                if (fragment.views.listView != null) {
                    MarketUtils.checkLimit(fragment.retryPolicy);
                    IndexViewHolder views = fragment.views;
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) views.listView.getLayoutParams();
                    fragment.applyLayoutMode();
                    // The height is zeroed after applyLayoutMode runs, and the bottom bar's margin
                    // then copies it, here 0.
                    params.height = 0;
                    views.listView.setLayoutParams(params);
                    
                    RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) views.bottomBar.getLayoutParams();
                    bottomParams.bottomMargin = params.height;
                    views.bottomBar.setLayoutParams(bottomParams);
                    break;
                }
                break;
            }
            default: {
                // 0 is View.VISIBLE, so visibility is only set when the view is invisible or gone.
                if (fragment.views.priceChgView.getVisibility() != 0) {
                    fragment.views.priceChgView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
        }
    }
}
