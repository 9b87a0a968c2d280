/*
 * Runnable that sets the value label of a FundConfirmRowHolder to the theme's value text colour,
 * when that label exists.
 */
package app.fund.ui;

public final class OrderValueColorTask implements Runnable {
    public final FundConfirmRowHolder fragment;
    public final int action;
    public OrderValueColorTask(FundConfirmRowHolder fragment, int action) { this.action = action; this.fragment = fragment; }

    @Override
    public final void run() {
        // Both action branches apply the same colour, so the action value does not change the
        // result.
        switch (action) {
            case 0:
                android.widget.TextView tv = fragment.views.value;
                if (tv != null) tv.setTextColor(app.util.MarketUtils.getThemeColor(app.res.ResourceIds.FGCOLOR_TEXT_VAL));
                break;
            default:
                android.widget.TextView tv2 = fragment.views.value;
                if (tv2 != null) tv2.setTextColor(app.util.MarketUtils.getThemeColor(app.res.ResourceIds.FGCOLOR_TEXT_VAL));
                break;
        }
    }
}
