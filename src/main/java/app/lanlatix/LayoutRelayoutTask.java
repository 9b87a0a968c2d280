/*
 * Works out the ticket panel's height from the rows that are present and resizes the composite
 * control to fit. Each fixed row adds its layout height plus spacing. Three optional rows and a
 * trailing margin row are shown or hidden by the flags, and each shown row is chained below the
 * last placed row. Fee, total and confirm add fixed amounts built from sideMargin, extraGap and
 * bottomMargin instead of their own heights. The result is applied with a floor of 400 relative to
 * anchorView.
 */
package app.lanlatix;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;

public final class LayoutRelayoutTask implements Runnable {

    public final UCEipoTicketInputView inputView;
    /**
     * This gap is added after every row that is counted.
     */
    public final int spacing;
    public final boolean showFirst;
    public final boolean showSecond;
    public final boolean showThird;
    /**
     * Fee and total each use this value as their height contribution.
     */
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
        // lastId holds the id of the last placed row, so the next optional row gets a BELOW rule.
        // It stays 0 when no fixed row exists.
        int lastId = 0;
        if (views.viewSubPrice != null) {
            lastBottom += ((RelativeLayout.LayoutParams) views.viewSubPrice.getLayoutParams()).height + spacing;
            lastId = views.viewSubPrice.getId();
        }
        if (views.viewAppType != null) {
            lastBottom += ((RelativeLayout.LayoutParams) views.viewAppType.getLayoutParams()).height + spacing;
            lastId = views.viewAppType.getId();
        }
        if (views.viewSubQty != null) {
            lastBottom += ((RelativeLayout.LayoutParams) views.viewSubQty.getLayoutParams()).height + spacing;
            lastId = views.viewSubQty.getId();
        }
        if (views.viewMarginType != null) {
            // A hidden row is GONE, adds no height and leaves lastId unchanged, so the next shown
            // row chains to the previous visible one.
            views.viewMarginType.setVisibility(this.showFirst ? View.VISIBLE : View.GONE);
            if (this.showFirst) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.viewMarginType.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.viewMarginType.setLayoutParams(params);
                lastBottom += params.height + spacing;
                lastId = views.viewMarginType.getId();
            }
        }
        if (views.viewMarginAmt != null) {
            views.viewMarginAmt.setVisibility(this.showSecond ? View.VISIBLE : View.GONE);
            if (this.showSecond) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.viewMarginAmt.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.viewMarginAmt.setLayoutParams(params);
                lastBottom += params.height + spacing;
                lastId = views.viewMarginAmt.getId();
            }
        }
        if (views.viewMarginRate != null) {
            views.viewMarginRate.setVisibility(this.showThird ? View.VISIBLE : View.GONE);
            if (this.showThird) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.viewMarginRate.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.viewMarginRate.setLayoutParams(params);
                lastBottom += params.height + spacing;
                lastId = views.viewMarginRate.getId();
            }
        }
        if (views.viewMargin != null) {
            // This row follows showFirst, the same flag as the margin type row. It does not update
            // lastId because nothing is chained below it here.
            views.viewMargin.setVisibility(!this.showFirst ? View.GONE : View.VISIBLE);
            if (this.showFirst) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.viewMargin.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastId);
                views.viewMargin.setLayoutParams(params);
                lastBottom += params.height + spacing;
            }
        }
        if (views.viewFee != null) {
            // Fee and total each add sideMargin plus spacing instead of their measured height.
            lastBottom += sideMargin + spacing;
        }
        if (views.viewTotal != null) {
            lastBottom += sideMargin + spacing;
        }
        if (views.btnConfirm != null) {
            // Confirm adds extraGap plus twice bottomMargin. Take spacing 10, three fixed rows of
            // 100, showFirst alone with rows of 80 and 60, sideMargin 50, extraGap 20 and
            // bottomMargin 15. The rows give 330 + 90 + 70 = 490, fee and total raise it to 610,
            // and confirm makes it 660.
            lastBottom = lastBottom + extraGap + (bottomMargin * 2);
        }
        // The height never goes below 400, so a computed 250 becomes 400. Nothing is resized
        // without both a listener and an anchor.
        if (inputView.listener != null && anchorView != null) {
            ((CompositeCtrl) inputView.listener.views.compositeCtrl).setViewHeight(Math.max(400, lastBottom), anchorView);
        }
    }
}
