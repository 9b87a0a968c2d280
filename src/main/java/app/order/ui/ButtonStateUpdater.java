/*
 * A Runnable that applies one boolean to one control of an OrderRowView. It is posted to the
 * activity through MarketUtils.runOnActivity, as OrderListAdapter does, and the action code picks
 * both the control and what the boolean does to it.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

import app.res.ResourceIds;
import app.util.MarketUtils;

public final class ButtonStateUpdater implements Runnable {
    public final int action;
    public final OrderRowView holder;
    public final boolean checked;

    public ButtonStateUpdater(OrderRowView view, boolean enabled, int type) {
        action = type;
        holder = view;
        checked = enabled;
    }

    @Override
    public void run() {
        switch (action) {
            // Action 0 enables the email-row button when true; when false it disables it and hides
            // it, keeping its layout space.
            case 0:
                ImageButton button2 = (ImageButton) holder.viewHolder.emailRow;
                if (button2 != null) {
                    button2.setEnabled(checked);
                    button2.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case 1:
                // Action 1 stores the flag on the row first, so OrderListAdapter's next check of
                // holder.checked sees the new state. It then swaps between the checked and
                // unchecked themed drawables.
                holder.checked = checked;
                ImageButton button3 = (ImageButton) holder.viewHolder.emailRow;
                if (button3 != null) {
                    int drawableId = checked ? ResourceIds.DRAW_BTN_CHECKED : ResourceIds.DRAW_BTN_UNCHECKED;
                    button3.setImageResource(MarketUtils.getThemeResId(drawableId));
                }
                break;
            case 2:
                ImageButton extra = (ImageButton) holder.viewHolder.confirmRow;
                if (extra != null) {
                    extra.setEnabled(checked);
                }
                break;
            // Any code other than 0, 1 or 2 enables or disables the row's extra view.
            default:
                View itemAction = holder.viewHolder.extraView;
                if (itemAction != null) {
                    itemAction.setEnabled(checked);
                }
                break;
        }
    }
}
