/*
 * Adjusts the bottom part of the page in one pass: the snap footer's height, which of the two
 * bottom bars is shown, and the bottom margin of the broker list container.
 * PelvaVioFragment.updateListHeight posts it to the host activity. It reads the fragment's shared
 * EipoViews holder and skips each view that onCreateView has not bound yet.
 */
package app.pelvavio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.settings.EipoViews;

/**
 * 現金交易 Layout 調整物件
 */
public final class LayoutRefresher implements Runnable {
	/**
	 * True shows the snap bottom bar and hides the regular bottom container; false does the
	 * reverse.
	 */
	public final boolean visible;
	public final PelvaVioFragment fragment;
	/**
	 * Already in pixels; the caller converts 32dp or 50dp before constructing this object.
	 */
	public final int bottomMargin;

	public LayoutRefresher(PelvaVioFragment fragment, boolean boolVal, int intVal) {
		this.fragment = fragment;
		this.visible = boolVal;
		this.bottomMargin = intVal;
	}

    @Override
    public final void run() {
        PelvaVioFragment owner = this.fragment;
        View footer = owner.views.footerSnap;
        EipoViews views = owner.views;
        if (footer != null) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) footer.getLayoutParams();
            owner.applyLayoutMode();
            // The footer's height is forced to 0 after the owner's applyLayoutMode call. Passing
            // the params back through setLayoutParams is what makes the view request a new layout.
            relativeLayoutParams.height = 0;
            views.footerSnap.setLayoutParams(relativeLayoutParams);
        }
        View bottomView = views.bottomContainer;
        if (bottomView != null) {
            boolean verticalOrientation = this.visible;
            // The two bars are always set to opposite states, so exactly one of them is visible.
            bottomView.setVisibility(verticalOrientation ? View.GONE : View.VISIBLE);
            views.bottomSnapContainer.setVisibility(verticalOrientation ? View.VISIBLE : View.GONE);
        }
        FrameLayout l = views.brokerListContainer;
        if (l != null) {
            // 設定清單下方邊界
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();
            // Left, top and right margins are reset to 0 here, not kept.
            layoutParams.setMargins(0, 0, 0, this.bottomMargin);
            views.brokerListContainer.setLayoutParams(layoutParams);
        }
    }
}
