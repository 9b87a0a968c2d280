package app.lanlatix;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;

/**
 * Posted relayout that shows or hides the optional rows, chains them vertically and sizes the
 * container to their total height.
 */
public final class LayoutRelayoutTask implements Runnable {

    public final UCEipoTicketInputView inputView;
    public final int spacing;
    public final boolean showFirst;
    public final boolean showSecond;
    public final boolean showThird;
    public final int sideMargin;
    public final int extraGap;
    public final int bottomMargin;
    public final View anchorView;

    public LayoutRelayoutTask(UCEipoTicketInputView inputView, int spacing, boolean showFirst, boolean showSecond, boolean showThird, int sideMargin, int extraGap, int bottomMargin, View anchorView) {
        this.inputView = inputView;
        this.spacing = spacing;
        this.showFirst = showFirst;
        this.showSecond = showSecond;
        this.showThird = showThird;
        this.sideMargin = sideMargin;
        this.extraGap = extraGap;
        this.bottomMargin = bottomMargin;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        UCEipoTicketInputView inputView = this.inputView;
        EipoTicketViews views = inputView.views;
        // Sum the heights of the shown rows, chaining each optional row below the previous one
        int lastBottom = 0;
        // Zero means no anchor yet, so the first chained row has no sibling to sit below.
        int lastId = 0;
        if (views.header != null) {
            lastBottom += ((RelativeLayout.LayoutParams) views.header.getLayoutParams()).height + spacing;
            lastId = views.header.getId();
        }
        if (views.summary != null) {
            lastBottom += ((RelativeLayout.LayoutParams) views.summary.getLayoutParams()).height + spacing;
            lastId = views.summary.getId();
        }
        if (views.footer != null) {
            lastBottom += ((RelativeLayout.LayoutParams) views.footer.getLayoutParams()).height + spacing;
            lastId = views.footer.getId();
        }
        // The first flag controls both the detail row and the detail footer.
        if (views.detail != null) {
            views.detail.setVisibility(this.showFirst ? View.VISIBLE : View.GONE);
            if (this.showFirst) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.detail.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.detail.setLayoutParams(params);
                lastBottom += params.height + spacing;
                lastId = views.detail.getId();
            }
        }
        if (views.secondRow != null) {
            views.secondRow.setVisibility(this.showSecond ? View.VISIBLE : View.GONE);
            if (this.showSecond) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.secondRow.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.secondRow.setLayoutParams(params);
                lastBottom += params.height + spacing;
                lastId = views.secondRow.getId();
            }
        }
        if (views.thirdRow != null) {
            views.thirdRow.setVisibility(this.showThird ? View.VISIBLE : View.GONE);
            if (this.showThird) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.thirdRow.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.thirdRow.setLayoutParams(params);
                lastBottom += params.height + spacing;
                lastId = views.thirdRow.getId();
            }
        }
        if (views.detailFooter != null) {
            // The footer is chained but does not update lastId because nothing is placed below it.
            views.detailFooter.setVisibility(!this.showFirst ? View.GONE : View.VISIBLE);
            if (this.showFirst) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.detailFooter.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.detailFooter.setLayoutParams(params);
                lastBottom += params.height + spacing;
            }
        }
        // These rows add a fixed sideMargin instead of their own layout height.
        if (views.marginRow != null) {
            lastBottom += sideMargin + spacing;
        }
        if (views.payRow != null) {
            lastBottom += sideMargin + spacing;
        }
        if (views.hintRow != null) {
            // The hint row adds extraGap plus twice bottomMargin; for example 20 + 2×8 = 36.
            lastBottom = lastBottom + extraGap + (bottomMargin * 2);
        }
        // The container height is never set below 400; for example a total of 350 still becomes
        // 400.
        if (inputView.listener != null && anchorView != null) {
            ((CompositeCtrl) inputView.listener.layoutHolder.container).setViewHeight(Math.max(400, lastBottom), anchorView);
        }
    }
}
