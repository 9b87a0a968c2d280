/*
 * Handles clicks on CashTransferFragment buttons by action code. Codes 0 and 1 both call
 * refreshState, 2 calls resetLoading(false), and 3 calls queryTransfer. Any other code toggles the
 * owner's stretchable panel, using the clicked view's Boolean tag as the current expanded state.
 */
package app.cashtransfer;

import android.animation.ValueAnimator;
import android.view.View;

import app.ui3.AnimationUpdater;
import app.chart.AnimationEndListener;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final CashTransferFragment owner;

    public ConfirmClickListener(CashTransferFragment target, int action) {
        this.action = action;
        this.owner = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
        case 0:
            owner.refreshState();
            break;
        case 1:
            owner.refreshState();
            break;
        case 2:
            owner.resetLoading(false);
            break;
        case 3:
            owner.queryTransfer();
            break;
        default:
            PickerViews views = owner.views;
            if (views.actionButton != null) {
                if (owner.listFragment != null) {
                    owner.listFragment.clearFieldErrors();
                }

                // The clicked view must carry a Boolean tag, or unboxing fails. A false tag
                // animates from 0 to 530 dp in pixels over 100 ms with the expand-right drawable;
                // a true tag runs the reverse with expand-left. The new state is stored on
                // views.actionButton.
                boolean expanded = !((Boolean) view.getTag());
                int stretchAmount = MarketUtils.settings.dpToPx(530);
                int logicalWidth = expanded ? 0 : stretchAmount;
                int targetWidth = expanded ? stretchAmount : 0;
                int stretchResource = expanded ? ResourceIds.DRAW_BTN_EXPAND_RIGHT : ResourceIds.DRAW_BTN_EXPAND_LEFT;
                ValueAnimator animation = ValueAnimator.ofInt(logicalWidth, targetWidth);
                animation.addUpdateListener(new AnimationUpdater(4, owner));
                animation.addListener(new AnimationEndListener(owner, stretchResource, 4));
                animation.setDuration(100L);
                animation.start();
                views.actionButton.setTag(Boolean.valueOf(expanded));
            }
        }
    }
}
