/*
 * Runnable that lays out a number pad once its root has been measured. It first sets the
 * visibility of optional rows and side buttons from four flags. It then derives key sizes from the
 * root's measured width and height and rewires the backspace button's RelativeLayout rules. Views
 * come from the pad's _views holder and key ids from TCUCNumPadView.keypadButtonIds, which needs
 * at least nine entries.
 */
package app.login;

import android.view.View;
import android.widget.RelativeLayout;

import app.util.MarketUtils;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class NumPadLayoutUpdater implements Runnable {
    public final TCUCNumPadView numPad;
    public final boolean showFirstRow;
    public final boolean showSecondRow;
    public final boolean showMiddle;
    public final boolean showSide;

    public NumPadLayoutUpdater(TCUCNumPadView numPad, boolean showFirstRow, boolean showSecondRow, boolean showMiddle, boolean showSide) {
        this.numPad = numPad;
        this.showFirstRow = showFirstRow;
        this.showSecondRow = showSecondRow;
        this.showMiddle = showMiddle;
        this.showSide = showSide;
    }

    @Override
    public final void run() {
        final TCUCNumPadView numPad = this.numPad;
        final NumPadViews v = numPad._views;
        if (null != v.valueLabel) {
            v.valueLabel.setVisibility(showFirstRow ? View.VISIBLE : View.GONE);
        }
        if (null != v.okLabel) {
            v.okLabel.setVisibility(showSecondRow ? View.VISIBLE : View.GONE);
        }
        if (null != v.rightButton) {
            // showMiddle drives both rightButton and priceLabel; showSide drives qtyLabel,
            // confirmButton and leftButton.
            v.rightButton.setVisibility(showMiddle ? View.VISIBLE : View.GONE);
        }
        if (null != v.priceLabel) {
            v.priceLabel.setVisibility(showMiddle ? View.VISIBLE : View.GONE);
        }
        if (null != v.qtyLabel) {
            v.qtyLabel.setVisibility(showSide ? View.VISIBLE : View.GONE);
        }
        if (null != v.confirmButton) {
            v.confirmButton.setVisibility(showSide ? View.VISIBLE : View.GONE);
        }
        if (null != v.leftButton) {
            v.leftButton.setVisibility(showSide ? View.VISIBLE : View.GONE);
        }

        final int[] ids = TCUCNumPadView.keypadButtonIds;
        // rootLayout is not null-checked and must be a measured RelativeLayout; each column is a
        // quarter of its width.
        final int w = ((RelativeLayout) v.rootLayout).getMeasuredWidth() / 4;
        final int h = ((RelativeLayout) v.rootLayout).getMeasuredHeight();
        final int s = MarketUtils.settings.dpToPx(BaseView.useSmallLayout ? 8 : 4);
        // Unit A fits four rows with five gaps and unit B fits three rows with four gaps. With
        // h=400 and s=8, A=(400-40)/4=90 and B=(400-32)/3=122 after integer division.
        final int unitHeightA = (h - s * 5) / 4;
        final int unitHeightB = (h - s * 4) / 3;

        if (null != v.backspaceButton) {
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.backspaceButton.getLayoutParams();
            final View eight = numPad.findViewById(ids[8]);
            final int six = (null != v.enterButton) ? v.enterButton.getId() : 0;
            final int eight_id = (null != eight) ? eight.getId() : 0;
            final int zero_id = (null != v.qtyLabel) ? v.qtyLabel.getId() : 0;
            final int label2_id = (null != v.rightButton) ? v.rightButton.getId() : 0;

            if (!BaseView.useSmallLayout) {
                // An anchor id of 0 leaves a rule unset, so a hidden side column or a missing view
                // drops that constraint.
                p.addRule(RelativeLayout.RIGHT_OF, showSide ? six : 0);
            }
            // When the side column is shown, backspace lines up with the enter button's row.
            // Otherwise it sits in the row of key ids[8], above rightButton, matching
            // rightButton's left and right edges.
            p.addRule(RelativeLayout.ALIGN_TOP, showSide ? six : eight_id);
            p.addRule(RelativeLayout.ALIGN_BOTTOM, showSide ? six : eight_id);

            p.addRule(RelativeLayout.ABOVE, showSide ? 0 : label2_id);
            p.addRule(RelativeLayout.ALIGN_LEFT, showSide ? (BaseView.useSmallLayout ? eight_id : 0) : label2_id);
            p.addRule(RelativeLayout.ALIGN_RIGHT, showSide ? eight_id : label2_id);

            v.backspaceButton.setLayoutParams(p);
        }

        if (!BaseView.useSmallLayout && null != v.enterButton) {
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.enterButton.getLayoutParams();
            // Enter is one and a half columns wide in the normal layout, for example 150 px for a
            // 100 px column.
            p.width = (int) ((double) w * 1.5);
            v.enterButton.setLayoutParams(p);
        }

        if (null != v.confirmButton) {
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.confirmButton.getLayoutParams();
            p.height = unitHeightB;
            v.confirmButton.setLayoutParams(p);
        }

        // Keys ids[1] and ids[5] are sized one column wide and unit A tall.
        final View three = numPad.findViewById(ids[1]);
        final View six = numPad.findViewById(ids[5]);
        if (null != three) {
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) three.getLayoutParams();
            p.width = w;
            p.height = unitHeightA;
            three.setLayoutParams(p);
        }
        if (null != six) {
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) six.getLayoutParams();
            p.width = w;
            p.height = unitHeightA;
            six.setLayoutParams(p);
        }
    }
}
